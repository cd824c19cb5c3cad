import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Hashtable;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Jobs 10 (nothing saved), 11 and 15: Continue deals a fresh game; Exit saves it and ends. */
public class ExitTest {
  @Test
  public void continueWithNothingSavedDealsFreshCodesAndExitSavesTheGameAndEnds() {
    Handset.startAtMenu();
    // the level saved into an empty store still lands in record 2
    SaveStore.saveLevel(3);
    assertEquals(3, SaveStore.loadLevel());
    GameScreen2 game = Handset.continueGame();
    // With no map codes saved, Continue deals fresh ones and starts at level 1 despite the saved
    // level 3.
    assertEquals(1, game.levelNumber);
    Hashtable codes = game.levelCodes;
    assertEquals(10, codes.size());

    Handset.key(MainApp.MENU_KEY);
    Handset.key(Handset.FIRE);
    // The Menu command marks item 1, and three steps down reach item 4, Exit.
    for (int i = 0; i < 3; i++) {
      Handset.key(Handset.DOWN);
    }
    Handset.key(Handset.FIRE);
    // A null context means the MIDlet has been destroyed.
    assertNull(MIDletBridge.getMIDletContext(MainApp.getInstance()));
    assertEquals(codes, SaveStore.loadIntMap());
    assertEquals(1, SaveStore.loadLevel());
    assertEquals(game.score, SaveStore.loadScore());
  }
}
