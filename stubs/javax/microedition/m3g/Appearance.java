/* Stand-in for the handset's JSR 184 renderer (no registry serves it): keeps what it is given and draws nothing. */
package javax.microedition.m3g;

public class Appearance extends Object3D {
  private PolygonMode polygonMode;
  private CompositingMode compositingMode;
  private Texture2D[] textures = new Texture2D[2];

  public void setPolygonMode(PolygonMode mode) {
    polygonMode = mode;
  }

  public PolygonMode getPolygonMode() {
    return polygonMode;
  }

  public void setCompositingMode(CompositingMode mode) {
    compositingMode = mode;
  }

  public void setTexture(int index, Texture2D texture) {
    textures[index] = texture;
  }

  public Texture2D getTexture(int index) {
    return textures[index];
  }
}
