/*
 * Plays one saved game across tests that run in name order and share its state: each test starts
 * where the previous one left the player, the level and the menu mark. The saved codes make level
 * 1 map 1 and level 2 map 4, so a win moves the later tests onto map 4's boxes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 10, 4, 6, 5 and 9 on a saved game: level 1 plays map 1, level 2 map 4. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {
  static final int UP = Handset.UP, LEFT = Handset.LEFT, RIGHT = Handset.RIGHT, FIRE = Handset.FIRE;

  @BeforeClass
  public static void start() {
    Handset.startAtMenu();
    // The starting score of 500 lets the third test measure the win bonus on its own.
    Handset.save(new int[] {1, 4, 3, 2, 5, 6, 7, 8, 9, 10}, 1, 500);
  }

  static Actor player() {
    return Handset.game().objects[0];
  }

  static Actor boxAt(float x, float z) {
    for (Actor actor : Handset.game().objects) {
      // Boxes are matched by exact float position, which works because every position here is a
      // whole multiple of 128.
      if (actor instanceof MeshEntity && actor.position[0] == x && actor.position[2] == z) {
        return actor;
      }
    }
    throw new AssertionError("no box at " + x + "," + z);
  }

  static void assertAt(Actor actor, float x, float z) {
    assertEquals(x, actor.position[0], 0.01f);
    assertEquals(z, actor.position[2], 0.01f);
  }

  @Test
  public void a_continueStartsTheSavedLevel() {
    GameScreen2 game = Handset.continueGame();
    assertEquals(1, game.levelNumber);
    assertEquals(500, game.score);
    assertEquals("4", game.levelCodes.get("2"));
    assertAt(player(), 384, 128);
  }

  @Test
  public void b_upStepsLeftTurnsAndABoxOrWallUndoesTheStep() {
    // A step moves one 128 cell along z; the second UP runs into a box or wall and is undone.
    Handset.key(UP);
    assertAt(player(), 384, 256);
    Handset.key(UP);
    assertAt(player(), 384, 256);
    // After LEFT the player faces 90 degrees and UP moves along +x: two steps reach x 640, and the
    // third is blocked.
    Handset.key(LEFT);
    assertEquals(90, player().rotation[1], 0.01f);
    Handset.key(UP);
    Handset.key(UP);
    assertAt(player(), 640, 256);
    Handset.key(UP);
    assertAt(player(), 640, 256);
  }

  @Test
  public void c_theGoalWinsOnceAndFireLoadsTheNextLevel() {
    GameScreen2 game = Handset.game();
    Thread loop = game.thread;
    for (int code : new int[] {RIGHT, UP, UP, UP, RIGHT, UP}) {
      Handset.key(code);
    }
    assertEquals(500, game.score);
    // The win adds at most a tenth of the milliseconds left, so remainingMs is read just before
    // the winning step.
    long remaining = Handset.goal().remainingMs;
    Handset.key(UP);
    assertTrue(game.score > 500 && game.score <= 500 + remaining / 10);
    assertEquals("win image", 0x1e961e, Handset.pixel(120, 100));
    int score = game.score;
    // Half a second later the score must still be the same, which shows the win is counted once.
    Handset.sleep(500);
    assertEquals(score, game.score);
    Handset.key(FIRE);
    Handset.waitFor(() -> game.levelNumber == 2 && game.running);
    assertNotSame(loop, game.thread);
    assertAt(player(), 128, 128);
  }

  @Test
  public void d_fireMovesTheBoxAheadButNotIntoABoxOrAWall() {
    Actor box = boxAt(256, 256);
    Actor door = boxAt(384, 512);
    Handset.key(UP);
    Handset.key(LEFT);
    Handset.key(FIRE);
    assertAt(box, 384, 256);
    assertAt(player(), 256, 256);
    Handset.key(FIRE);
    Handset.key(FIRE);
    assertAt(box, 512, 256);
    assertAt(player(), 384, 256);

    // Facing +z again, the player pushes the door box twice to z 768; the third push is blocked,
    // and neither box nor player moves.
    Handset.key(RIGHT);
    Handset.key(UP);
    Handset.key(FIRE);
    Handset.key(FIRE);
    assertAt(door, 384, 768);
    Handset.key(FIRE);
    assertAt(door, 384, 768);
    assertAt(player(), 384, 640);
  }

  @Test
  public void e_pauseMenuFreezesTheGameRestartsTheTimerClosesAndLeavesPaused() {
    GameScreen2 game = Handset.game();
    // MENU_KEY opens the pause menu, and its second item restarts the timer and puts the player
    // back at the start.
    Handset.key(MainApp.MENU_KEY);
    Handset.key(Handset.DOWN);
    Handset.key(FIRE);
    assertTrue(Handset.goal().remainingMs > Handset.goal().durationMs - 1000);
    assertAt(player(), 128, 128);

    Handset.sleep(1000);
    Handset.key(MainApp.MENU_KEY);
    Handset.key(Handset.DOWN);
    // remainingMs is read while the menu is open; two seconds later it must have lost under a
    // second, since the menu freezes the timer.
    long frozen = Handset.goal().remainingMs;
    Handset.sleep(2000);
    Handset.key(FIRE);
    assertTrue(Handset.goal().remainingMs > frozen - 1000);
    Handset.key(LEFT);
    Handset.key(UP);
    assertAt(player(), 256, 128);

    Handset.key(MainApp.MENU_KEY);
    Handset.key(Handset.DOWN);
    Handset.key(FIRE);
    assertTrue(Handset.current() instanceof MenuScreen);
    assertTrue(game.paused);
    Handset.key(FIRE);
    assertTrue(Handset.current() == game);
    assertFalse(game.paused);
    assertEquals(2, game.levelNumber);
  }

  @Test
  public void f_aNewGameFromThePauseMenuEndsTheOldLoopFirst() {
    Thread old = Handset.game().thread;
    Handset.key(MainApp.MENU_KEY);
    Handset.key(FIRE);
    Handset.key(Handset.UP);
    Handset.key(FIRE);
    Handset.key(FIRE);
    assertNotSame(old, Handset.game().thread);
    assertFalse(old.isAlive());
  }
}
