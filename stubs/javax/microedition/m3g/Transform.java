/* Stand-in for the handset's JSR 184 renderer (no registry serves it): keeps what it is given and draws nothing. */
package javax.microedition.m3g;

/** No matrix is kept: nothing is drawn, and no caller reads one back. */
public class Transform {
  public void setIdentity() {
  }

  public void postTranslate(float tx, float ty, float tz) {
  }

  public void postRotate(float angle, float ax, float ay, float az) {
  }

  public void postScale(float sx, float sy, float sz) {
  }
}
