/**
 *  A map entity with its key-value properties
 */
public final class Entity {

  public int count;
  public Property[] properties = new Property[8];

  /**
   * Converts file axes in place: new Y is old Z, and new Z is minus old Y. For example, (1,2,3)
   * becomes (1,3,-2), and X is also negated on a bonus map.
   */
  private static void convertAxes(float[] v) {
    float temp = v[2];
    v[2] = -v[1];
    v[1] = temp;
    if (GameScreen.getCurrent().isBonus()) {
      v[0] *= -1;
    }
  }

  public final String getProperty(String key) {
    for (int i = 0; i < this.count; i++) {
      if (this.properties[i].key.equals(key)) {
        return this.properties[i].value;
      }
    }

    return null;
  }

  public final String getClassName() {
    return this.getProperty("classname");
  }

  /**
   * Parses "x y z" separated by single spaces. The third value takes the rest of the string, and
   * non-numeric text throws NumberFormatException.
   */
  public final float[] getOrigin() {
    String value = this.getProperty("origin");
    if (value == null) {
      return null;
    }

    float[] v = new float[3];
    int pos = 0;
    int prevPos = 0;

    for (int i = 0; i < 3; i++) {
      pos = value.indexOf(" ", pos);
      if (pos == -1) {
        v[i] = Float.parseFloat(value.substring(prevPos));
      } else {
        v[i] = Float.parseFloat(value.substring(prevPos, pos));
      }
      prevPos = ++pos;
    }

    convertAxes(v);

    return v;
  }

  public final float[] getAngles() {
    String value = this.getProperty("angles");
    if (value == null) {
      return null;
    }

    float[] v = new float[3];
    int pos = 0;
    int prevPos = 0;

    for (int i = 0; i < 3; i++) {
      pos = value.indexOf(" ", pos);
      if (pos == -1) {
        v[i] = Float.parseFloat(value.substring(prevPos));
      } else {
        v[i] = Float.parseFloat(value.substring(prevPos, pos));
      }
      prevPos = ++pos;
    }
    
    // Turns the yaw by 180 degrees on a bonus map, to match the mirrored X axis.
    if (GameScreen.getCurrent().isBonus()) {
      v[1] += 180;
    }

    return v;
  }

}
