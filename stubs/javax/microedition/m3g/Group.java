/* Stand-in for the handset's JSR 184 renderer (no registry serves it): keeps what it is given and draws nothing. */
package javax.microedition.m3g;

import java.util.Vector;

public class Group extends Node {
  private Vector children = new Vector();

  public void addChild(Node child) {
    children.addElement(child);
  }

  /**
   * Casts a ray against the triangle strips of the meshes in this group (node transforms and scope
   * aside) and keeps the nearest hit ahead of the origin in ri.
   */
  public boolean pick(int scope, float ox, float oy, float oz, float dx, float dy, float dz, RayIntersection ri) {
    float nearest = -1;
    for (int c = 0; c < children.size(); c++) {
      // Nested Groups are skipped here, while JSR 184 picks through every descendant node.
      if (!(children.elementAt(c) instanceof Mesh)) {
        continue;
      }
      Mesh mesh = (Mesh) children.elementAt(c);
      if (mesh.vertices == null || !(mesh.triangles instanceof TriangleStripArray)) {
        continue;
      }
      TriangleStripArray strips = (TriangleStripArray) mesh.triangles;
      int start = 0;
      for (int s = 0; s < strips.stripLengths.length; s++) {
        for (int i = start; i + 2 < start + strips.stripLengths[s]; i++) {
          float t = intersect(mesh.vertices, strips.indices[i], strips.indices[i + 1], strips.indices[i + 2],
              ox, oy, oz, dx, dy, dz);
          if (t >= 0 && (nearest < 0 || t < nearest)) {
            nearest = t;
          }
        }
        start += strips.stripLengths[s];
      }
    }
    if (nearest < 0) {
      return false;
    }
    ri.distance = nearest;
    return true;
  }

  /** Moller-Trumbore ray-triangle test, both faces; returns the ray parameter, or -1 for a miss. */
  private static float intersect(VertexBuffer vb, int a, int b, int c, float ox, float oy, float oz,
      float dx, float dy, float dz) {
    float ax = vb.position(a, 0), ay = vb.position(a, 1), az = vb.position(a, 2);
    float e1x = vb.position(b, 0) - ax, e1y = vb.position(b, 1) - ay, e1z = vb.position(b, 2) - az;
    float e2x = vb.position(c, 0) - ax, e2y = vb.position(c, 1) - ay, e2z = vb.position(c, 2) - az;
    float px = dy * e2z - dz * e2y, py = dz * e2x - dx * e2z, pz = dx * e2y - dy * e2x;
    float det = e1x * px + e1y * py + e1z * pz;
    if (det > -1e-6f && det < 1e-6f) {
      return -1;
    }
    float inv = 1 / det;
    float tx = ox - ax, ty = oy - ay, tz = oz - az;
    float u = (tx * px + ty * py + tz * pz) * inv;
    if (u < 0 || u > 1) {
      return -1;
    }
    float qx = ty * e1z - tz * e1y, qy = tz * e1x - tx * e1z, qz = tx * e1y - ty * e1x;
    float v = (dx * qx + dy * qy + dz * qz) * inv;
    if (v < 0 || u + v > 1) {
      return -1;
    }
    return (e2x * qx + e2y * qy + e2z * qz) * inv;
  }
}
