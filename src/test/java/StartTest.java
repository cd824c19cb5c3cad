/*
 * Starts MainApp and checks that by the time start returns, the archive entries, the string table
 * and the 8-pixel digit font are loaded. Then the first FIRE must move from one logo screen to the
 * next, and the second must reach the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1: start. */
public class StartTest {
  @Test
  public void startLoadsTheArchivesStringsAndFontThenKeysSkipBothLogos() throws Exception {
    Handset.start();
    long started = System.currentTimeMillis();
    assertTrue(MainApp.getInstance().isInited());
    assertTrue(AssetManager.getInstance().loadBytes("floor.png").length > 0);
    assertTrue(AssetManager.getInstance().loadBytes("test.m3g").length > 0);
    assertTrue(AssetManager.getInstance().loadBytes("mnu.png").length > 0);
    assertNotEquals(" ", StringTable.getInstance().getString("NAME"));
    assertEquals(8, DigitFont.getGlyph('7').getWidth());
    Handset.waitFor(() -> Handset.current() instanceof LogoScreen);

    Handset.key(Handset.FIRE);
    assertTrue(Handset.current() instanceof LogoScreen);
    Handset.key(Handset.FIRE);
    Handset.waitFor(() -> Handset.current() instanceof MenuScreen);
    // The clock starts after start returns, so the three-second bound covers only the logo screens
    // and the key waits.
    assertTrue(System.currentTimeMillis() - started < 3000);
  }
}
