/*
 * Continues a saved game whose level 1 has map code 6 and checks the mirrored start: player and
 * box at x -384, the player turned to 180 degrees, and a step into the wall undone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 8: code 6 plays map 1 mirrored on X. */
public class BonusMapTest {
  @Test
  public void codeSixLoadsMapOneMirroredWithTurnedAnglesAndWallsThatStillHold() {
    Handset.startAtMenu();
    Handset.save(new int[] {6, 2, 3, 4, 5, 1, 7, 8, 9, 10}, 1, 0);
    GameScreen2 game = Handset.continueGame();
    Actor player = game.objects[0];
    assertTrue(game.isBonus());
    assertEquals(-384, player.position[0], 0.01f);
    assertEquals(180, player.rotation[1], 0.01f);
    assertEquals(-384, game.objects[1].position[0], 0.01f);

    // facing the wall behind the start
    Handset.key(Handset.UP);
    assertEquals(128, player.position[2], 0.01f);
    // Two left turns face the player about, so the next step goes one 128 cell forward from the
    // start to z 256.
    Handset.key(Handset.LEFT);
    Handset.key(Handset.LEFT);
    Handset.key(Handset.UP);
    assertEquals(256, player.position[2], 0.01f);
  }
}
