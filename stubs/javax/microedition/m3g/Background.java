/* Stand-in for the handset's JSR 184 renderer (no registry serves it): keeps what it is given and draws nothing. */
package javax.microedition.m3g;

public class Background extends Object3D {
  private int color;

  public void setColor(int argb) {
    color = argb;
  }
}
