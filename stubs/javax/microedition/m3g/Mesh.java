/* Stand-in for the handset's JSR 184 renderer (no registry serves it): keeps what it is given and draws nothing. */
package javax.microedition.m3g;

public class Mesh extends Node {
  VertexBuffer vertices;
  IndexBuffer triangles;
  private Appearance appearance;

  /**
   * Nulls are kept, where JSR 184 throws; pick skips such meshes.
   */
  public Mesh(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance) {
    this.vertices = vertices;
    this.triangles = triangles;
    this.appearance = appearance;
  }

  public Appearance getAppearance(int index) {
    return appearance;
  }
}
