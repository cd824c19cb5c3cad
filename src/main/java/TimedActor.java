import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;

/**
 * A class for managing the physical existence of an object in the game world
 * Related to the Actor class this child class is timed and have
 * a specified duration.
 *
 */
public final class TimedActor extends Actor{

	/**
	 * The duration in milliseconds
	 */
	public long durationMs;
	public long remainingMs;

	public final void setDuration(int sec){
		// Computed as int, so durations above about 2147483 seconds overflow.
		this.durationMs=sec*1000;
	}
	
	/**
	 * Also stores the remaining time, which is negative or zero once time is up.
	 */
	public final boolean hasTimeLeft(long elapsedTime){
		remainingMs=durationMs-elapsedTime;
		if(remainingMs<=0) return false;
		return true;
	}
	
	/**
	 * Place the actor somewhere
	 * @param position
	 * @param rotation
	 */
	public final void placeAt(float[] position,float[] rotation){
		if(position!=null){
			VectorMath.copyVector(rotation,this.startRotation);
			VectorMath.copyVector(position,this.startPosition);
		}
		reset();
        this.ready=true;
	}

	/**
	 * Render
	 * @param g3d The Graphics3D context
	 * @param deltaTime The time step
	 */
	public final void render(Graphics3D g3d,int deltaTime){}
	
	/**
	 * Pick against the given group
	 * @param actors
	 */
	public final void pick(Group actors){}
	
	/**
	 * Check collision against other actors
	 * @return True if a collision occurred
	 */
	public final boolean collide(Actor[] allActors,int index){return false;}

	/**
	 * Reset the state of this actor
	 */
	public final void reset(){
		VectorMath.copyVector(this.startRotation,this.rotation);
		VectorMath.copyVector(this.startPosition,this.position);
		VectorMath.copyVector(this.startPosition,this.previousPosition);
	}

	/**
	 * Dispose
	 */
	public final void dispose(){}

	//Constructor
	public TimedActor(){
		super();		
	}

	
	/**
	 * Actor types
	 */
	public final int getType() {
		return 3;
		}
	}
