import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.m3g.PolygonMode;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, with MainApp running a level of map 1 (the maps draw their loading bar on it). */
public class RulesTest {
  @BeforeClass
  public static void start() {
    Handset.startAtMenu();
    Handset.save(new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, 1, 0);
    Handset.continueGame();
  }

  @Test
  public void anEmptySavedMapCountsAsNoSavedGame() {
    // An empty level map in the record store makes resetLevels deal ten fresh codes and start at
    // level 1, as if nothing were saved.
    SaveStore.saveIntMap(new Hashtable());
    GameScreen2 game = Handset.game();
    game.resetLevels(true);
    assertEquals(10, game.levelCodes.size());
    assertEquals(1, game.levelNumber);
  }

  @Test
  public void stringTableValuesEndAtTheCarriageReturnAndUnknownKeysGiveASpace() {
    assertEquals("Your name", StringTable.getInstance().getString("NAME"));
    assertEquals(" ", StringTable.getInstance().getString("NO_SUCH_KEY"));
  }

  @Test
  public void delimitedReaderNeedsEachDelimiterAndGivesNullAtTheEnd() {
    // Each readUntil returns the text up to the delimiter and steps past it, so the first and
    // third calls use up the opening quotes.
    DelimitedReader reader = new DelimitedReader("\"key\" \"value\"");
    reader.readUntil('"');
    assertEquals("key", reader.readUntil('"'));
    reader.readUntil('"');
    assertEquals("value", reader.readUntil('"'));
    // With no text left the reader gives null, but a delimiter missing from text that remains
    // throws.
    assertNull(reader.readUntil('"'));
    try {
      new DelimitedReader("no newline").readUntil('\n');
      fail();
    } catch (StringIndexOutOfBoundsException expected) {
    }
  }

  @Test
  public void levelMapLoadsAShippedMapAndNumbersEntitiesOfAClass() {
    LevelMap map = new LevelMap();
    assertTrue(map.load(4));
    assertTrue(map.root != null);
    // Entities of one class are numbered from 0: map 4 has box spawns 0 to 2 and no fourth.
    assertTrue(map.getEntity("info_box_spawn", 2) != null);
    assertNull(map.getEntity("info_box_spawn", 3));
    assertEquals("90", map.getEntity("info_player_goal", 0).getProperty("timelimit"));
    float[] origin = new float[3];
    map.fillEntityTransform("info_box_spawn", 1, origin, new float[3]);
    assertArrayEquals(map.getEntity("info_box_spawn", 1).getOrigin(), origin, 0.01f);
    // file axes (x, y, z) with z up become (x, z, -y)
    assertArrayEquals(new float[] {128, 64, 128}, map.getEntity("info_player_start", 0).getOrigin(), 0.01f);
    // load reports false for map 9.
    assertFalse(new LevelMap().load(9));
    // the test map 6 puts an entity with no classname before the others
    LevelMap six = new LevelMap();
    assertTrue(six.load(6));
    assertTrue(six.getEntity("info_player_start", 0) != null);
  }

  @Test
  public void meshBufferJoinsTrianglesThatShareTheLastEdgeIntoOneStrip() {
    MeshBuffer buffer = new MeshBuffer();
    // The triangles 0 1 2, 2 1 3 and 2 3 4 each start on the previous triangle's last edge, so
    // they join into the strip 0 1 2 3 4; 5 6 7 shares no edge and adds its three indices, giving
    // 8.
    buffer.addStrip(new int[] {0, 1, 2, 2, 1, 3, 2, 3, 4, 5, 6, 7}, 0, 12);
    assertEquals(8, buffer.indexCount);
    for (int i = 0; i < 8; i++) {
      assertEquals(i, buffer.indices[i]);
    }
  }

  @Test
  public void meshBuilderMakesOneVertexOfEachThreePositionShorts() {
    MeshBuffer buffer = new MeshBuffer();
    for (int i = 0; i < 22; i++) {
      // Sixty-six position shorts make 22 positions of three shorts, one for each vertex added.
      buffer.addVertex(new short[66], new short[44], null, new byte[66], i);
    }
    assertTrue(MeshBuilder.buildMesh(null, null, buffer, true, PolygonMode.CULL_BACK) != null);
  }

  @Test
  public void mapFilesAreLittleEndianAndSavesBigEndian() {
    // Map ints are read least significant byte first, so {0,0,0,0x80} is the sign bit alone and
    // {0,0xFF} is 0xFF00, or -256; intToBytes writes most significant first, and 258 = 0x0102
    // gives {0,0,1,2}.
    assertEquals(1, MathUtil.bytesToInt(new byte[] {1, 0, 0, 0}));
    assertEquals(Integer.MIN_VALUE, MathUtil.bytesToInt(new byte[] {0, 0, 0, (byte) 0x80}));
    assertEquals(-256, MathUtil.bytesToShort(new byte[] {0, (byte) 0xFF}));
    assertArrayEquals(new byte[] {0, 0, 1, 2}, MathUtil.intToBytes(258));
  }

  @Test
  public void assetManagerReadsEveryEntryOfAnArchiveAndThrowsForWhatIsMissing() throws Exception {
    AssetManager assets = AssetManager.getInstance();
    // me.bin must open with a brace and end in a newline, and available() on its stream must equal
    // its whole length.
    assets.loadArchive("/level2.pkx");
    byte[] entities = assets.loadBytes("me.bin");
    assertEquals('{', entities[0]);
    assertEquals('\n', entities[entities.length - 1]);
    assertEquals(entities.length, assets.openStream("me.bin").available());
    try {
      assets.loadBytes("nothing.bin");
      fail();
    } catch (IOException expected) {
    }
    try {
      // A missing archive must come out as a RuntimeException.
      assets.loadArchive("nothing.pkx");
      fail();
    } catch (RuntimeException expected) {
    }
  }

  @Test
  public void scoreTableKeepsTheFiveBestWithThreeLetterNames() {
    MainApp.getInstance().saveState();
    ScoreScreen scores = new ScoreScreen();
    for (int i = 1; i <= 4; i++) {
      scores.saveHiScore("P" + i, i * 10);
    }
    // LONGER is cut to LON. With 10 to 50 stored the table is full, so 10 is not a high score but
    // 11 is, and saving 15 pushes 10 out.
    scores.saveHiScore("LONGER", 50);
    assertFalse(scores.isHighScore(10));
    assertTrue(scores.isHighScore(11));
    scores.saveHiScore("A", 15);
    // a new table reads the names back from the record store
    Form table = new ScoreScreen().createDisplay();
    assertEquals(5, table.size());
    // The form lists the best first: LON 50 at the top, and at the bottom A padded to three
    // letters, then 15.
    assertEquals("LON 50\n", ((StringItem) table.get(0)).getText());
    assertEquals("A   15\n", ((StringItem) table.get(4)).getText());
  }
}
