/* Stand-in for the handset's JSR 184 renderer (no registry serves it): keeps what it is given and draws nothing. */
package javax.microedition.m3g;

public class Camera extends Node {
  private float[] perspective;

  /**
   * This stub takes any values, unlike JSR 184, which throws for zero or negative ones.
   */
  public void setPerspective(float fovy, float aspectRatio, float near, float far) {
    perspective = new float[] { fovy, aspectRatio, near, far };
  }
}
