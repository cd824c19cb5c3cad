/* Stand-in for the handset's JSR 184 renderer (no registry serves it): keeps what it is given and draws nothing. */
package javax.microedition.m3g;

public class TriangleStripArray extends IndexBuffer {
  int[] indices;
  int[] stripLengths;

  /** Copies the indices that the strips use and the strip lengths. */
  public TriangleStripArray(int[] indices, int[] stripLengths) {
    // Strips shorter than 3 are not rejected, unlike JSR 184.
    int total = 0;
    for (int i = 0; i < stripLengths.length; i++) {
      total += stripLengths[i];
    }
    this.indices = new int[total];
    System.arraycopy(indices, 0, this.indices, 0, total);
    this.stripLengths = new int[stripLengths.length];
    System.arraycopy(stripLengths, 0, this.stripLengths, 0, stripLengths.length);
  }
}
