/*
 * Shows one centered image on black until a key is pressed, then leaves for the main menu, play or
 * the high-score screen according to the action given to showSplash. showSplash must set running
 * before run starts, or run ends at once.
 */
import com.hellomoto.fullscreen.FullCn;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends FullCn implements Runnable {
  private volatile boolean running = false;
  /**
   * Cleared by run when the splash ends, so the next showSplash loads its image again.
   */
  private boolean loaded = false;
  private int imageX;
  private int imageY;
  private int startAction;
  private Image image;

  public SplashScreen() {
    setFullScreenMode(true);
  }

  private void centerImage() {
    imageX = (getWidth() - image.getWidth()) / 2;
    imageY = (getHeight() - image.getHeight()) / 2;
  }

  private void loadImage(final String path) {
    final AssetManager manager = AssetManager.getInstance();
    try {
      image = Image.createImage(manager.openStream(path));
    } catch (final Exception exception) {
    }
    loaded = true;
  }

  public final void showSplash(final String path, final int action) {
    if (!loaded) {
      loadImage(path);
      // A missing image leaves the splash black; a key still ends it.
      if (image != null) {
        centerImage();
      }
    }
    running = true;
    startAction = action;
  }

  public final void paint(final Graphics graphics) {
    graphics.setColor(0);
    graphics.fillRect(0, 0, getWidth(), getHeight());
    if (running && image != null) {
      graphics.drawImage(image, imageX, imageY, Graphics.TOP | Graphics.LEFT);
    }
  }

  public final void run() {
    while (running) {
      try {
        repaint();
        Thread.sleep(50);
      } catch (final Exception exception) {
      }
    }
    loaded = false;
    image = null;
    // Action 1 shows the main menu, 2 starts play and 3 opens high scores; any other value does
    // nothing.
    switch (startAction) {
      case 1:
        MainApp.getInstance().showMenu(0);
        break;
      case 2:
        MainApp.getInstance().play();
        break;
      case 3:
        MainApp.getInstance().goHiScore();
        break;
      default:
        break;
    }
  }

  public final void KEYPRESSED(final int keyCode) {
    running = false;
  }
}
