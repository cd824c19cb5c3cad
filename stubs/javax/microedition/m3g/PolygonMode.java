/* Stand-in for the handset's JSR 184 renderer (no registry serves it): keeps what it is given and draws nothing. */
package javax.microedition.m3g;

public class PolygonMode extends Object3D {
  public static final int CULL_BACK = 160;
  public static final int CULL_FRONT = 161;
  public static final int SHADE_SMOOTH = 165;
  private int culling = CULL_BACK;
  private int shading = SHADE_SMOOTH;
  private boolean perspectiveCorrection;

  /**
   * Any value is kept; JSR 184 rejects unknown modes.
   */
  public void setCulling(int mode) {
    culling = mode;
  }

  public void setShading(int mode) {
    shading = mode;
  }

  public void setPerspectiveCorrectionEnable(boolean enable) {
    perspectiveCorrection = enable;
  }
}
