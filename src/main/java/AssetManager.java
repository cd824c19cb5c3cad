import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Keeps the entries of the loaded .pkx archives (uncompressed tar) by name; the last one built is
 * the shared instance.
 */
public final class AssetManager {

  private static AssetManager instance;
  private Hashtable entries = new Hashtable();

  public AssetManager() {
    instance = this;
  }

  public final static AssetManager getInstance() {
    return instance;
  }

  /**
   * Reads every file of the archive; an entry of the same name as an earlier one replaces it. A
   * missing or unreadable archive throws.
   */
  public final void loadArchive(String path) {
    // Class.getResourceAsStream reads a name without a leading slash relative to the class's
    // package, so a slash is added to look from the classpath root.
    if (!path.startsWith("/")) {
      path = "/" + path;
    }
    try {
      InputStream in = getClass().getResourceAsStream(path);
      if (in == null) {
        throw new IOException();
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      int n;
      while ((n = in.read(buf)) > 0) {
        out.write(buf, 0, n);
      }
      in.close();
      byte[] tar = out.toByteArray();
      // 512-byte headers: a NUL-ended name, an octal size at 124 and the type at 156; each entry's
      // data is padded to 512 bytes, and an empty name ends the archive.
      int pos = 0;
      while (pos + 512 <= tar.length && tar[pos] != 0) {
        int nameEnd = pos;
        while (nameEnd < pos + 100 && tar[nameEnd] != 0) {
          nameEnd++;
        }
        int size = 0;
        // Reads octal digits up to the first other byte (space or NUL); for example "0000001274"
        // gives 700.
        for (int i = pos + 124; i < pos + 136 && tar[i] >= '0' && tar[i] <= '7'; i++) {
          size = size * 8 + (tar[i] - '0');
        }
        // Type '0' or NUL is a plain file; directories and other types are not stored, but their
        // size is still stepped over.
        if (tar[pos + 156] == '0' || tar[pos + 156] == 0) {
          byte[] data = new byte[size];
          System.arraycopy(tar, pos + 512, data, 0, size);
          entries.put(new String(tar, pos, nameEnd - pos), data);
        }
        // Data is rounded up to whole blocks: size 700 moves pos by 512 + 1024, and size 0 by 512
        // alone.
        pos += 512 + (size + 511) / 512 * 512;
      }
    } catch (Exception e) {
      // Any failure, truncated data included, comes out as this one exception naming the path.
      throw new RuntimeException("cannot read archive " + path);
    }
  }

  /**
   * Returns an entry's bytes; a missing entry throws.
   */
  public final byte[] loadBytes(String name) throws IOException {
    byte[] data = (byte[]) entries.get(name);
    if (data == null) {
      throw new IOException("no entry " + name);
    }
    return data;
  }

  /**
   * A stream over the whole entry, so available() gives its size.
   */
  public final InputStream openStream(String name) throws IOException {
    return new ByteArrayInputStream(loadBytes(name));
  }
}
