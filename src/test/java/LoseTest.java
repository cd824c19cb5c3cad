/*
 * Runs out map 1's 30-second timer after one box push, then checks that the lose image shows and
 * that FIRE restarts the timer with box and player back at their starts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 7: the time limit of map 1 (30 s) runs out. */
public class LoseTest {
  @Test
  public void timeUpShowsTheLoseImageAndFireRestartsTheTimerWithEveryActorAtItsStart() {
    Handset.startAtMenu();
    Handset.save(new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, 1, 0);
    GameScreen2 game = Handset.continueGame();
    Actor player = game.objects[0];
    Actor box = game.objects[1];
    Handset.key(Handset.UP);
    Handset.key(Handset.FIRE);
    assertEquals(512, box.position[2], 0.01f);

    // Polls once a second for at most 35 s, past the 30 s limit, and stops as soon as remainingMs
    // reaches zero; the extra 300 ms gives a frame time to draw the lose image.
    for (int i = 0; i < 35 && Handset.goal().remainingMs > 0; i++) {
      Handset.sleep(1000);
    }
    Handset.sleep(300);
    assertTrue(Handset.goal().remainingMs <= 0);
    assertEquals("lose image", 0xaa1e1e, Handset.pixel(120, 92));
    Handset.key(Handset.UP);
    assertEquals(384, player.position[2], 0.01f);

    Handset.key(Handset.FIRE);
    assertTrue(Handset.goal().remainingMs > 29000);
    assertEquals(384, box.position[2], 0.01f);
    // back at the start (z 128), then FIRE's own step forward
    assertEquals(256, player.position[2], 0.01f);
  }
}
