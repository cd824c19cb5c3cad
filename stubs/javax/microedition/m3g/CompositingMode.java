/* Stand-in for the handset's JSR 184 renderer (no registry serves it): keeps what it is given and draws nothing. */
package javax.microedition.m3g;

public class CompositingMode extends Object3D {
  public static final int ALPHA = 64;
  private int blending;

  /**
   * This stub takes any int, unlike JSR 184, which throws IllegalArgumentException for an unknown
   * mode.
   */
  public void setBlending(int mode) {
    blending = mode;
  }
}
