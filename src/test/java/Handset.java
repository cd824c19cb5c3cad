import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/** Runs MainApp in MicroEmulator's headless mode inside the test JVM and presses keys as the handset does. */
final class Handset {
  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

  /** Starts MainApp (once per JVM) and skips the two logos to the main menu, item 0 marked. */
  static void startAtMenu() {
    start();
    // Two presses skip the two logos.
    key(FIRE);
    key(FIRE);
    waitFor(() -> current() instanceof MenuScreen);
  }

  /** Starts MainApp on a 240x320 device; startApp has run when this returns. */
  static void start() {
    // "--rms memory" keeps the record store in memory, so saves last only as long as this JVM.
    Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240", "320", "MainApp"});
  }

  /** Presses and releases a key, then gives the screen's loop time to act on it. */
  static void key(int code) {
    MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
    MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
    // The screens' loops must act on a key within these 350 ms, because the tests assert straight
    // after.
    sleep(350);
  }

  /** Presses a soft button (SOFT1 left, SOFT2 right), which runs the command placed on it. */
  static void softKey(String name) {
    Vector buttons = DeviceFactory.getDevice().getButtons();
    J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
    for (int i = 0; i < buttons.size(); i++) {
      J2SEButton button = (J2SEButton) buttons.elementAt(i);
      if (button.getName().equals(name)) {
        // Soft buttons send no character.
        input.buttonPressed(button, '\0');
        input.buttonReleased(button, '\0');
      }
    }
    sleep(350);
  }

  static Displayable current() {
    return Display.getDisplay(MainApp.getInstance()).getCurrent();
  }

  static GameScreen2 game() {
    // Waits until the loop runs, not just until the screen shows, since a level loads first.
    waitFor(() -> current() instanceof GameScreen2 && ((GameScreen2) current()).running);
    return (GameScreen2) current();
  }

  /** The colour of one pixel of the screen as the display paints it now. */
  static int pixel(int x, int y) {
    Image screen = Image.createImage(240, 320);
    // The current screen is painted into an off-screen image the size of the device.
    MIDletBridge.getMIDletAccess().getDisplayAccess().paint(screen.getGraphics());
    int[] rgb = new int[1];
    screen.getRGB(rgb, 0, 1, x, y, 1, 1);
    // The mask drops the alpha byte, so colours compare as 0xRRGGBB.
    return rgb[0] & 0xffffff;
  }

  /**
   * The goal is the first TimedActor among the objects; with none, this gives null.
   */
  static TimedActor goal() {
    for (Actor actor : game().objects) {
      if (actor instanceof TimedActor) {
        return (TimedActor) actor;
      }
    }
    return null;
  }

  /** Saves a game as saveState does: map code for each level from 1, level number and score. */
  static void save(int[] codes, int level, int score) {
    Hashtable table = new Hashtable();
    for (int i = 0; i < codes.length; i++) {
      // Level numbers are string keys from "1": codes[0] goes under "1".
      table.put(String.valueOf(i + 1), String.valueOf(codes[i]));
    }
    SaveStore.saveIntMap(table);
    SaveStore.saveLevel(level);
    SaveStore.saveScore(score);
  }

  /** From the main menu with item 0 marked: Continue, which starts the saved level. */
  static GameScreen2 continueGame() {
    // From item 0, one step down marks item 1, Continue.
    key(DOWN);
    key(FIRE);
    return game();
  }

  /** Keys that walk the player on map 1 from its start around the box onto the goal. */
  static void walkToGoalOnMap1() {
    for (int code : new int[] {LEFT, UP, RIGHT, UP, UP, UP, UP, RIGHT, UP}) {
      key(code);
    }
  }

  static void waitFor(BooleanSupplier condition) {
    // Waits up to 500 × 20 ms = 10 s.
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      sleep(20);
    }
    // Checks again, so a timeout fails here instead of running on.
    assertTrue(condition.getAsBoolean());
  }

  static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }
}
