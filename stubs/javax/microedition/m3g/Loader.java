/* Stand-in for the handset's JSR 184 renderer (no registry serves it): keeps what it is given and draws nothing. */
package javax.microedition.m3g;

import java.io.IOException;
import java.util.Vector;

/**
 * Reads the M3G file layout (identifier, then sections of objects, little-endian) and returns a Mesh
 * for each Mesh object (type 14) and a SkinnedMesh for each SkinnedMesh object (type 16); their
 * contents are not decoded.
 */
public class Loader {
  private static final byte[] IDENTIFIER = { (byte) 0xAB, 0x4A, 0x53, 0x52, 0x31, 0x38, 0x34, (byte) 0xBB,
      0x0D, 0x0A, 0x1A, 0x0A };

  public static Object3D[] load(byte[] data, int offset) throws IOException {
    for (int i = 0; i < IDENTIFIER.length; i++) {
      if (offset + i >= data.length || data[offset + i] != IDENTIFIER[i]) {
        throw new IOException("not an M3G file");
      }
    }
    Vector found = new Vector();
    int section = offset + IDENTIFIER.length;
    while (section < data.length) {
      // Compressed sections throw and checksums go unchecked here, where JSR 184 inflates and
      // verifies them.
      if (data[section] != 0) {
        throw new IOException("compressed sections are not read");
      }
      int total = readInt(data, section + 1);
      if (total < 13) {
        throw new IOException("bad M3G section");
      }
      int end = section + 9 + readInt(data, section + 5);
      int pos = section + 9;
      while (pos < end) {
        int type = data[pos];
        if (type == 14) {
          found.addElement(new Mesh(null, null, null));
        } else if (type == 16) {
          found.addElement(new SkinnedMesh(null, null, null, null));
        }
        pos += 5 + readInt(data, pos + 1);
      }
      section += total;
    }
    Object3D[] result = new Object3D[found.size()];
    found.copyInto(result);
    return result;
  }

  private static int readInt(byte[] data, int pos) throws IOException {
    if (pos + 4 > data.length) {
      throw new IOException("truncated M3G file");
    }
    return (data[pos] & 0xFF) | (data[pos + 1] & 0xFF) << 8 | (data[pos + 2] & 0xFF) << 16
        | (data[pos + 3] & 0xFF) << 24;
  }
}
