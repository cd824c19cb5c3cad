import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Mesh;

public final class MeshEntity extends Actor {

  public Mesh mesh;

  /**
   * Order is translate, then yaw about Y, then uniform scale by radius, so the scale is applied to
   * the mesh first.
   */
  private void updateTransform() {
    this.transform.setIdentity();
    this.transform.postTranslate(this.position[0], this.position[1], this.position[2]);
    this.transform.postRotate(this.rotation[1], 0, 1, 0);
    this.transform.postScale(this.radius, this.radius, this.radius);
  }

  public final void loadMesh(String path) {
    this.mesh = MeshLoader.getMesh(path);
  }

  /**
   * The parameters are stored crosswise: position goes into oldRotation and direction into
   * oldPosition. reset() then copies these into rotation, position and direction.
   */
  public final void setTransform(float[] direction, float[] position) {
    // Store the start transform
    if (direction != null) {
      VectorMath.copyVector(position, oldRotation);
      VectorMath.copyVector(direction, oldPosition);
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
      
      boolean collides = (VectorMath.distance(actors[i].position, this.position) < 128) ? true : false;

      if (collides) {
        return true;
      }
    }

    return false;
  }

  public final void reset() {
    VectorMath.copyVector(oldRotation, rotation);
    VectorMath.copyVector(oldPosition, position);
    VectorMath.copyVector(oldPosition, direction);
  }

  public final int getType() {
    return 1;
  }

  public final void dispose() {
    this.mesh = null;
  }

}
