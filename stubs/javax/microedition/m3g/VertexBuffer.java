/* Stand-in for the handset's JSR 184 renderer (no registry serves it): keeps what it is given and draws nothing. */
package javax.microedition.m3g;

public class VertexBuffer extends Object3D {
  VertexArray positions;
  float scale;
  float[] bias;
  private VertexArray[] texCoords = new VertexArray[2];
  private VertexArray colors;

  public void setPositions(VertexArray positions, float scale, float[] bias) {
    this.positions = positions;
    this.scale = scale;
    this.bias = bias;
  }

  public void setTexCoords(int index, VertexArray coords, float scale, float[] bias) {
    // Scale and bias are dropped here; JSR 184 keeps them.
    texCoords[index] = coords;
  }

  public void setColors(VertexArray colors) {
    this.colors = colors;
  }

  /** Position of a vertex: the array's value times the scale, plus the bias. */
  float position(int vertex, int axis) {
    return positions.get(vertex, axis) * scale + (bias == null ? 0 : bias[axis]);
  }
}
