/*
 * Three tests share one MainApp started once and run in name order, because each depends on the
 * record store and screens the one before left behind. With level 10 saved, walking map 1 to its
 * goal and pressing FIRE through the splash must lead to name entry for a high score, or straight
 * to the menu for a low one. The last test reuses the game screen still held from the second.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 12 (and job 6 past level 10): winning level 10 on map 1 ends the game; then Continue on a missing map. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameEndTest {
  /**
   * Level 10's code is 1, so winLevelTen plays map 1, the map walkToGoalOnMap1 is written for.
   */
  static final int[] CODES = {2, 3, 4, 5, 6, 7, 8, 9, 10, 1};

  @BeforeClass
  public static void start() {
    Handset.startAtMenu();
  }

  static void winLevelTen() {
    GameScreen2 game = Handset.continueGame();
    assertEquals(10, game.levelNumber);
    Handset.walkToGoalOnMap1();
    Handset.key(Handset.FIRE);
    Handset.waitFor(() -> Handset.current() instanceof SplashScreen);
    // The win past level 10 shows a splash, and by then the level number must be back to 1.
    assertEquals(1, game.levelNumber);
    Handset.key(Handset.FIRE);
  }

  @Test
  public void a_aHighScoreAsksForTheNameAndOkSavesItAndTheGame() {
    Handset.save(CODES, 10, 100);
    winLevelTen();
    Handset.waitFor(() -> Handset.current() instanceof TextBox);
    ((TextBox) Handset.current()).setString("ACE");
    Handset.softKey("SOFT2");
    assertTrue(Handset.current() instanceof MenuScreen);
    Form table = ScoreScreen.getInstance().createDisplay();
    assertEquals(1, table.size());
    String entry = ((StringItem) table.get(0)).getText();
    assertTrue(entry.startsWith("ACE "));
    // The entry reads the name, a space and the score, so text from index 4 on is the score, which
    // must exceed the saved 100.
    assertTrue(Integer.parseInt(entry.trim().substring(4)) > 100);
    assertEquals(1, SaveStore.loadLevel());
    assertEquals(0, SaveStore.loadScore());
  }

  @Test
  public void b_aLowScoreGoesStraightToTheMenu() {
    // Five scores from 100000 to 500000 fill the table, so a single level won from a score of 0 is
    // expected to fall below the lowest.
    for (int i = 1; i <= 5; i++) {
      ScoreScreen.getInstance().saveHiScore("TOP", 100000 * i);
    }
    Handset.save(CODES, 10, 0);
    winLevelTen();
    Handset.waitFor(() -> Handset.current() instanceof MenuScreen);
  }

  @Test
  public void c_continueOnASavedLevelWhoseMapIsMissingEndsAtTheMenu() {
    GameScreen2 game = (GameScreen2) GameScreen.getCurrent();
    Handset.save(new int[] {12, 2, 3, 4, 5, 6, 7, 8, 9, 10}, 1, 0);
    Handset.key(Handset.DOWN);
    Handset.key(Handset.FIRE);
    // Continue must read code 12 for level 1 into the same game object; the level then ends at the
    // menu with the game loop stopped.
    Handset.waitFor(() -> "12".equals(game.levelCodes.get("1")) && Handset.current() instanceof MenuScreen);
    assertFalse(game.running);
  }
}
