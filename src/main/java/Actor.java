import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.RayIntersection;
import javax.microedition.m3g.Transform;

/**
 * A class for managing the physical existence of an object in the game world
 * This includes position data and collision detection
 *
 */
public abstract class Actor {
			
	/**
	 * The start position, which reset returns to
	 */
	public float[] startPosition=new float[]{0,0,0};

	/**
	 * The start rotation
	 */
	public float[] startRotation=new float[]{0,0,0};


	/**
	 * The position vector 
	 */
	public float[] position=new float[]{0,0,0};
	
	/**
	 * The position before the last move, origin of the picking ray
	 */
	public float[] previousPosition=new float[]{0,0,0};

	/**
	 * The rotation angles
	 */
	public float[] rotation=new float[]{0,0,0};
	
	/**
	 * The uniform scale of the model
	 */
	public float scale=10;

	/**
	 * The transform orientation matrix
	 */
	public Transform transform;

	/**
	 * Check if an actor can interact
	 */
	public boolean ready=false;

	/**
	 * Ray Intersection data
     */
	public RayIntersection rayHit;

	/**
	 * Actor types
	 */
	public abstract int getType();

	/**
	 * Reset the state of this actor
	 */
	public abstract void reset();

	/**
	 * Render
	 * @param g3d The Graphics3D context
	 * @param deltaTime The time step
	 */
	public abstract void render(Graphics3D g3d,int deltaTime);

	/**
	 * Pick against the given group
	 * @param root
	 */
	public abstract void pick(Group root);
	
	/**
	 * Check collision againts terrain and other actors
	 * @return True if a collision occured
	 */	
	public abstract boolean collide(Actor[] allActors,int index);
	
	/**
	 * Dispose
	 */	
	public abstract void dispose();
	
	//Constructor
	public Actor(){
		// Each actor owns its transform and ray data so they can be reused each frame.
		this.transform=new Transform();
		this.rayHit=new RayIntersection();
	}
	
}
