/*
 * Three tests run in name order on one MainApp started once, and each leaves the menu current for
 * the next: help, the high score list, then a new game. The marked menu item carries over from
 * test to test, so each key count depends on where the previous test left the mark.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 2, 14, 13 and 3, in the order a user goes through them; each starts at the main menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
  @BeforeClass
  public static void start() {
    Handset.startAtMenu();
  }

  @Test
  public void a_upWrapsFromTheFirstItemToHelpWhichReturnsToTheMenu() {
    // From item 0, two UP presses wrap past the top to the help item.
    Handset.key(Handset.UP);
    Handset.key(Handset.UP);
    Handset.key(Handset.FIRE);
    assertTrue(Handset.current() instanceof SplashScreen);
    Handset.key(Handset.FIRE);
    Handset.waitFor(() -> Handset.current() instanceof MenuScreen);
    // a splash whose image is missing stays black until a key
    SplashScreen splash = new SplashScreen();
    // The splash runs on its own thread, as a screen loop would, and it is FIRE that hands control
    // back to the menu.
    splash.showSplash("none.png", 1);
    Display.getDisplay(MainApp.getInstance()).setCurrent(splash);
    new Thread(splash).start();
    Handset.waitFor(() -> Handset.current() == splash);
    assertEquals(0, Handset.pixel(120, 160));
    Handset.key(Handset.FIRE);
    Handset.waitFor(() -> Handset.current() instanceof MenuScreen);
  }

  @Test
  public void b_highScoresListBestFirstAndMenuReturns() {
    // records 1 to 3 first, as the name entry does before it saves a score
    MainApp.getInstance().saveState();
    ScoreScreen.getInstance().saveHiScore("ZED", 40);
    ScoreScreen.getInstance().saveHiScore("TOP", 900);
    // Two DOWN presses reach the high score item from the mark left after help.
    Handset.key(Handset.DOWN);
    Handset.key(Handset.DOWN);
    Handset.key(Handset.FIRE);
    Form form = (Form) Handset.current();
    assertEquals(2, form.size());
    assertTrue(((StringItem) form.get(0)).getText().startsWith("TOP 900"));
    assertTrue(((StringItem) form.get(1)).getText().startsWith("ZED 40"));
    Handset.softKey("SOFT1");
    assertTrue(Handset.current() instanceof MenuScreen);
  }

  @Test
  public void c_downWrapsToNewGameWhichDealsTenLevelsAndRunsLevelOne() {
    // The Menu command marks item 1; four steps down wrap to item 0.
    for (int i = 0; i < 4; i++) {
      Handset.key(Handset.DOWN);
    }
    Handset.key(Handset.FIRE);
    assertTrue(Handset.current() instanceof SplashScreen);
    Handset.key(Handset.FIRE);
    GameScreen2 game = Handset.game();
    assertEquals(1, game.levelNumber);
    // Each level's code is collected as a key, so ten distinct keys, each from 1 to 10, show that
    // the ten codes are a permutation of 1 to 10.
    Hashtable codes = new Hashtable();
    for (int level = 1; level <= 10; level++) {
      int code = Integer.parseInt((String) game.levelCodes.get(String.valueOf(level)));
      assertTrue(code >= 1 && code <= 10);
      codes.put(String.valueOf(code), "");
    }
    assertEquals(10, codes.size());
    assertTrue(game.level.root != null);
    assertTrue(game.objects[0] instanceof Player);
    assertTrue(Handset.goal().durationMs > 0);
    // These are the expected colours at the points where the timer bar and the first score digit
    // are drawn.
    assertEquals("timer bar", 0x8a7f49, Handset.pixel(120, 210));
    assertEquals("score digit", 0xe6e6e6, Handset.pixel(10, 8));
  }
}
