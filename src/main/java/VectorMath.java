/**
 * Helpers for three-element float vectors. add, subtract and normalize return new arrays, while
 * copyVector writes into dst, and distance is the length of b minus a. normalize divides by the
 * length, so a zero vector gives NaN components; isZero compares each component exactly with zero.
 */
public final class VectorMath {
  public static final boolean isZero(float[] vector) {
    if (vector[0] == 0.0F && vector[1] == 0.0F && vector[2] == 0.0F) {
      return true;
    }
    return false;
  }

  public static final void copyVector(float[] src, float[] dst) {
    dst[0] = src[0];
    dst[1] = src[1];
    dst[2] = src[2];
  }

  private static float length(final float[] vector) {
    return (float) Math.sqrt(vector[0] * vector[0] + vector[1] * vector[1]
        + vector[2] * vector[2]);
  }

  public static final float distance(final float[] a, final float[] b) {
    return length(subtract(b, a));
  }

  public static final float[] normalize(final float[] vector) {
    final float len = length(vector);
    return new float[] { vector[0] / len, vector[1] / len,
        vector[2] / len };
  }

  public static final float[] subtract(final float[] a, final float[] b) {
    return new float[] { a[0] - b[0], a[1] - b[1], a[2] - b[2] };
  }

  public static final float[] add(final float[] a, final float[] b) {
    return new float[] { a[0] + b[0], a[1] + b[1], a[2] + b[2] };
  }
}
