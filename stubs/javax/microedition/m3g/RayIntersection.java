/* Stand-in for the handset's JSR 184 renderer (no registry serves it): keeps what it is given and draws nothing. */
package javax.microedition.m3g;

public class RayIntersection {
  float distance;

  /** Distance from the ray's origin to the nearest hit, in units of the direction's length. */
  public float getDistance() {
    return distance;
  }
}
