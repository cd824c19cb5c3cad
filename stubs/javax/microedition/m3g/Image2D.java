/* Stand-in for the handset's JSR 184 renderer (no registry serves it): keeps what it is given and draws nothing. */
package javax.microedition.m3g;

public class Image2D extends Object3D {
  public static final int RGBA = 100;
  private int format;
  private Object image;

  /**
   * Unlike JSR 184, an invalid format or image is not rejected.
   */
  public Image2D(int format, Object image) {
    this.format = format;
    this.image = image;
  }
}
