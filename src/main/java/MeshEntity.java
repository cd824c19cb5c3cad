import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Mesh;

public final class MeshEntity extends Actor {

  public Mesh mesh;

  /**
   * Order is translate, then yaw about Y, then uniform scale, so the scale is applied to
   * the mesh first.
   */
  private void updateTransform() {
    this.transform.setIdentity();
    this.transform.postTranslate(this.position[0], this.position[1], this.position[2]);
    this.transform.postRotate(this.rotation[1], 0, 1, 0);
    this.transform.postScale(this.scale, this.scale, this.scale);
  }

  public final void loadMesh(String path) {
    this.mesh = MeshLoader.getMesh(path);
  }

  /**
   * Stores the start transform; reset() then copies it into rotation, position and
   * previousPosition.
   */
  public final void setTransform(float[] origin, float[] angles) {
    // Store the start transform
    if (origin != null) {
      VectorMath.copyVector(angles, startRotation);
      VectorMath.copyVector(origin, startPosition);
    }
    
    reset();

    this.ready = true;
  }

  public final void render(Graphics3D g3d, int renderPass) {
    if (this.mesh != null) {

      // Compensate for dislocation
      updateTransform();
      g3d.render(this.mesh, this.transform);

    }
  }

  public final void pick(Group root) {
  }

  /**
   * Index 0 is never checked. Returns true if any other actor not of type 3 is within 128 units.
   */
  public final boolean collide(Actor[] actors, int localIndex) {
    for (int i = 1; i < actors.length; i++) {
      if (actors[i] == null) {
        continue;
      }

      if (localIndex == i) {
        continue;
      }
      
      // Actors of type 3 don't count
      if (actors[i].getType() == 3) {
        continue;
      }
      
      if (VectorMath.distance(actors[i].position, this.position) < 128) {
        return true;
      }
    }

    return false;
  }

  public final void reset() {
    VectorMath.copyVector(startRotation, rotation);
    VectorMath.copyVector(startPosition, position);
    VectorMath.copyVector(startPosition, previousPosition);
  }

  public final int getType() {
    return 1;
  }

  public final void dispose() {
    this.mesh = null;
  }

}
