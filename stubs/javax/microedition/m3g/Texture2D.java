/* Stand-in for the handset's JSR 184 renderer (no registry serves it): keeps what it is given and draws nothing. */
package javax.microedition.m3g;

public class Texture2D extends Object3D {
  public static final int FILTER_LINEAR = 209;
  public static final int FUNC_MODULATE = 227;
  public static final int FUNC_REPLACE = 228;
  public static final int WRAP_CLAMP = 240;
  public static final int WRAP_REPEAT = 241;
  private Image2D image;
  private int blending = FUNC_MODULATE;
  /**
   * Both start at 0, unlike the WRAP_REPEAT default in JSR 184.
   */
  private int[] wrapping = new int[2];
  private int[] filtering = new int[2];

  public Texture2D(Image2D image) {
    this.image = image;
  }

  public void setBlending(int func) {
    blending = func;
  }

  public void setWrapping(int wrapS, int wrapT) {
    wrapping[0] = wrapS;
    wrapping[1] = wrapT;
  }

  public void setFiltering(int levelFilter, int imageFilter) {
    filtering[0] = levelFilter;
    filtering[1] = imageFilter;
  }
}
