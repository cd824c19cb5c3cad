/* Stand-in for the handset's JSR 184 renderer (no registry serves it): keeps what it is given and draws nothing. */
package javax.microedition.m3g;

public class VertexArray extends Object3D {
  private int components;
  private short[] values;

  /**
   * componentSize is ignored; JSR 184 allows only the matching set.
   */
  public VertexArray(int numVertices, int numComponents, int componentSize) {
    components = numComponents;
    values = new short[numVertices * numComponents];
  }

  /** Copies the values, as JSR 184 does, so the caller may reuse its array. */
  public void set(int firstVertex, int numVertices, short[] src) {
    System.arraycopy(src, 0, values, firstVertex * components, numVertices * components);
  }

  public void set(int firstVertex, int numVertices, byte[] src) {
    for (int i = 0; i < numVertices * components; i++) {
      values[firstVertex * components + i] = src[i];
    }
  }

  float get(int vertex, int component) {
    return values[vertex * components + component];
  }
}
