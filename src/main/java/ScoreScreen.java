import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Form;

/**
 * The high score table: the five best scores with three-letter names, kept in the record store as
 * a map of score to name.
 */
public final class ScoreScreen {

  private static ScoreScreen instance;
  private Hashtable table;

  public ScoreScreen() {
    table = SaveStore.loadStringMap();
    if (table == null) {
      table = new Hashtable();
    }
    instance = this;
  }

  public final static ScoreScreen getInstance() {
    return instance;
  }

  /**
   * The saved scores, lowest first.
   */
  private int[] sortedScores() {
    int[] scores = new int[table.size()];
    int n = 0;
    Enumeration keys = table.keys();
    while (keys.hasMoreElements()) {
      // The keys are decimal score strings; anything else makes parseInt throw.
      scores[n++] = Integer.parseInt(keys.nextElement().toString());
    }
    MathUtil.sortInts(scores, n);
    return scores;
  }

  /**
   * True while the table has a free place or the score beats the lowest one.
   */
  public final boolean isHighScore(int score) {
    int[] scores = sortedScores();
    // An empty table gives true without reading scores[0]. A score equal to the lowest is not a
    // high score.
    return scores.length < 5 || score > scores[0];
  }

  /**
   * The name is padded or cut to the three bytes the record store keeps; a sixth entry drops the
   * lowest.
   */
  public final void saveHiScore(String name, int score) {
    // Scores are keys, so a repeated score replaces that name and the size stays the same. "A"
    // becomes "A  ".
    table.put(String.valueOf(score), (name + "   ").substring(0, 3));
    if (table.size() > 5) {
      // If the new score is the lowest of six, it is the one dropped.
      table.remove(String.valueOf(sortedScores()[0]));
    }
    SaveStore.saveStringMap(table);
  }

  /**
   * A form listing the table, best first.
   */
  public final Form createDisplay() {
    Form form = new Form(StringTable.getInstance().getString("HISCORES"));
    int[] scores = sortedScores();
    for (int i = scores.length - 1; i >= 0; i--) {
      form.append(table.get(String.valueOf(scores[i])) + " " + scores[i] + "\n");
    }
    return form;
  }
}
