/* Stand-in for the handset's JSR 184 renderer (no registry serves it): keeps what it is given and draws nothing. */
package javax.microedition.m3g;

public class SkinnedMesh extends Mesh {
  private Group skeleton;

  /**
   * A null skeleton is kept; JSR 184 throws.
   */
  public SkinnedMesh(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance, Group skeleton) {
    super(vertices, triangles, appearance);
    this.skeleton = skeleton;
  }
}
