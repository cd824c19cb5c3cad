/*
 * Reads a text resource of key|value lines into a hashtable when constructed. The constructor then
 * stores itself as the static instance, so getInstance returns null until one is built.
 */
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public final class StringTable {

  private Hashtable strings = new Hashtable();
  private static StringTable instance;

  public final static StringTable getInstance() {
    return instance;
  }

  private void loadStrings(String path) {
    String line = "";
    InputStream strFile = null;
    InputStreamReader isr = null;
    DelimitedReader dr = null;
    DelimitedReader linedr = null;
    String key = null;
    String value = null;

    try {
      strFile = this.getClass().getResourceAsStream(path);
      isr = new InputStreamReader(strFile);
      dr = new DelimitedReader(isr, strFile.available());

      while ((line = dr.readUntil('\n')) != null) {
        linedr = new DelimitedReader(line);
        key = linedr.readUntil('|');
        // For "title|Hello\r" the key is "title" and the value "Hello", without the carriage
        // return.
        value = linedr.readUntil('\r');
        this.strings.put(key, value);
        if (line == null) {
          break;
        }
      }

      strFile.close();

    } catch(Exception e) {
      // Do nothing
    }
  }

  public final String getString(String key) {
    if (this.strings.containsKey(key)) {
      return (String)this.strings.get(key);
    } else {
      // A missing key gives a single space, not null.
      return String.valueOf(' ');
    }
  }

  public StringTable(String path) {
    this.loadStrings(path);
    instance = this;
  }

}
