/**
 *  This is a section of vertices (mesh) that uses the same texture
 */
public final class Section {
  public short firstVertex;
  public short vertexCount;
  public short firstIndex;
  public short indexCount;
  public String textureName;
}
