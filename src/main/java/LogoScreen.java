/*
 * Plays an intro on a full-screen canvas: the left and right slices of a logo slide in from the
 * sides while the middle slice spirals inward, then a second image is shown on white, then the
 * main menu opens. run animates and repaints every 30 milliseconds. Once the app reports it is
 * initialized, animate sets fadeDone at 255 and introDone at 500 elapsed units, and a key press
 * does the same early. The worker drops the images as each phase ends, and paint, finding none
 * left, sets exit to end the loop.
 */
import com.hellomoto.fullscreen.FullCn;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LogoScreen extends FullCn implements Runnable {
  /**
   * Set once the logo phase is over; run then drops the logo images.
   */
  private volatile boolean fadeDone = false;
  private volatile boolean introDone = false;
  private volatile boolean exit = false;
  private Image logoImage;
  private Image logoLeft;
  private Image logoMiddle;
  private Image logoRight;
  private Image psLogo;
  private int centerX;
  private int logoY;
  private int psX;
  private int psY;
  private int leftX;
  private int leftY;
  private int leftTargetX;
  private int rightX;
  private int rightY;
  private int rightTargetX;
  private int orbitX;
  private int orbitY;
  private int orbitCenterX;
  private int orbitCenterY;
  private int angle = 0;
  private float radius;
  private int elapsed = 0;

  public LogoScreen() {
    setFullScreenMode(true);
    loadImages();
    layout();
  }

  /**
   * Example: on a 240-wide screen with a 45-wide left slice, leftTargetX is 120 - 53 = 67 and
   * rightTargetX is 128; the middle slice starts 64 pixels from its centre at (centerX - 8,
   * logoY).
   */
  private void layout() {
    centerX = getWidth() / 2;
    logoY = getHeight() / 2 - logoImage.getHeight() / 2;
    psX = (getWidth() - psLogo.getWidth()) / 2;
    psY = (getHeight() - psLogo.getHeight()) / 2;
    leftX = -64;
    leftY = logoY;
    leftTargetX = centerX - (logoLeft.getWidth() + 8);
    rightX = getWidth() + 64;
    rightY = logoY;
    rightTargetX = centerX + 8;
    orbitX = centerX - 8;
    orbitY = -64;
    orbitCenterX = centerX - 8;
    orbitCenterY = logoY;
    radius = 64.0F;
  }

  /**
   * Each tick adds 3 to elapsed, so reaching 255 takes 85 ticks. The larger threshold is tested
   * first, so introDone takes over once both hold, and both wait until the app is initialized.
   */
  private void animate() {
    elapsed += 3;
    if (MainApp.getInstance().isInited() && elapsed >= 500) {
      introDone = true;
      return;
    }
    if (MainApp.getInstance().isInited() && elapsed >= 255) {
      fadeDone = true;
      return;
    }
    // the middle piece spirals in towards its place
    if (radius > 0.0F) {
      orbitX = (int) (Math.sin(Math.toRadians(angle)) * radius) + orbitCenterX;
      orbitY = (int) (Math.cos(Math.toRadians(angle)) * radius) + orbitCenterY;
      // The radius drops by 2 per tick, so the spiral lasts 32 ticks and turns through 480
      // degrees.
      angle += 15;
      radius -= 2.0F;
    }
    // The left slice moves 8 per tick and steps back 1 at a time after overshooting: from -64
    // towards 67 it reaches 72, then returns in 5 ticks.
    if (leftX < leftTargetX) {
      leftX += 8;
    } else if (leftX > leftTargetX) {
      leftX--;
    }
    if (leftX != leftTargetX) {
      return;
    }
    // The right slice starts moving only once the left one has arrived.
    if (rightX < rightTargetX) {
      rightX++;
    } else if (rightX > rightTargetX) {
      rightX -= 8;
    }
    if (rightX != rightTargetX) {
      return;
    }
  }

  /**
   * Cuts slices at fixed columns of the logo, 45, 16 and 36 wide from x 0, 45 and 62; a failed
   * load is swallowed.
   */
  private void loadImages() {
    final AssetManager manager = AssetManager.getInstance();
    try {
      logoImage = Image.createImage(manager.openStream("logo.png"));
      psLogo = Image.createImage(manager.openStream("ps_logo.png"));
      logoLeft = Image.createImage(logoImage, 0, 0, 45,
          logoImage.getHeight(), 0);
      logoMiddle = Image.createImage(logoImage, 45, 0, 16, logoImage
          .getHeight(), 0);
      logoRight = Image.createImage(logoImage, 62, 0, 36,
          logoImage.getHeight(), 0);
    } catch (final Exception exception) {
    }
  }

  public final void paint(final Graphics graphics) {
    // The worker may drop the images while this paints: each is read once, the slices before
    // logoImage, which the worker drops first.
    final Image left = logoLeft;
    final Image middle = logoMiddle;
    final Image right = logoRight;
    final Image ps = psLogo;
    graphics.setColor(0, 0, 0);
    graphics.fillRect(0, 0, getWidth(), getHeight());
    if (logoImage != null) {
      graphics.drawImage(left, leftX, leftY, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(right, rightX, rightY, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(middle, orbitX, orbitY, Graphics.TOP | Graphics.LEFT);
    } else {
      if (ps != null) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.drawImage(ps, psX, psY, Graphics.TOP | Graphics.LEFT);
        return;
      }
      graphics.setColor(128, 128, 128);
      // With both phases over, paint ends the worker loop.
      exit = true;
    }
  }

  public final void run() {
    while (!exit) {
      try {
        animate();
        repaint();
        Thread.sleep(30);
      } catch (final Exception exception) {
      }
      if (fadeDone) {
        logoImage = null;
        logoLeft = null;
        logoMiddle = null;
        logoRight = null;
      }
      if (introDone) {
        psLogo = null;
      }
    }
    logoImage = null;
    logoLeft = null;
    logoMiddle = null;
    logoRight = null;
    psLogo = null;
    MainApp.getInstance().showMenu(0);
  }

  /**
   * Keys are ignored until the app is initialized; after that a press ends whichever phase is
   * showing.
   */
  public final void KEYPRESSED(final int keyCode) {
    if (MainApp.getInstance().isInited()) {
      if (logoImage != null) {
        fadeDone = true;
      } else {
        if (psLogo != null) {
          introDone = true;
        }
      }
    }
  }
}
