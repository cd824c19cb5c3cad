/* Stand-in for the handset's JSR 184 renderer (no registry serves it): keeps what it is given and draws nothing. */
package javax.microedition.m3g;

public class Graphics3D {
  private static Graphics3D instance;
  private Object target;
  private Camera camera;

  public static Graphics3D getInstance() {
    if (instance == null) {
      instance = new Graphics3D();
    }
    return instance;
  }

  /**
   * This stub binds again freely, unlike JSR 184, which throws IllegalStateException when a target
   * is already bound.
   */
  public void bindTarget(Object target) {
    this.target = target;
  }

  public void releaseTarget() {
    target = null;
  }

  public void clear(Background background) {
  }

  public void setCamera(Camera camera, Transform transform) {
    this.camera = camera;
  }

  public void render(Node node, Transform transform) {
  }
}
