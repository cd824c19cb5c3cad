/*
 * Adjusts a mesh's first appearance: alpha compositing with a texture blend mode, or perspective
 * correction.
 */
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Mesh;

public final class MeshUtil {
  /**
   * Needs appearance 0 to have texture 0.
   */
  public static void setBlendMode(final Mesh mesh, final int blendMode) {
    final CompositingMode mode = new CompositingMode();
    mode.setBlending(CompositingMode.ALPHA);
    mesh.getAppearance(0).setCompositingMode(mode);
    mesh.getAppearance(0).getTexture(0).setBlending(blendMode);
  }

  public static void setPerspectiveCorrection(final Mesh mesh, final boolean enable) {
    mesh.getAppearance(0).getPolygonMode().setPerspectiveCorrectionEnable(
        enable);
  }
}
