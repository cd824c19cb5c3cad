import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.SkinnedMesh;
import javax.microedition.m3g.Transform;

/**
 * The Player class is the actor controlled by the user
 *
 */
public final class Player extends Actor{

	/**
	 * The skinned mesh loaded from the mesh cache
	 */	
	private SkinnedMesh mesh; 
	
	/**
	 * The current camera transform
	 */
	public Transform cameraTransform=new Transform();

	/**
	 * The current camera following angle
	 */
	private int cameraAngle;

	private int cameraDistance;
	private int cameraHeight;

	/**
	 * Check if the player hit an obstacle
	 */
	private boolean hit=false;

	/**
	 * Check if an obstacle is near the player
	 */
	private boolean nearHit=false;

	/**
	 * Check if the player is pushing obj
	 */
	private boolean pushing=false;

	/**
	 * Check if the player has reached the goal
	 */
	public boolean reachedGoal=false;

	//Animation
	private int animState = -1;
	private int animStart = 0;
	private int animEnd = 0;
	private int animTime = 0;


	/**
	 * Advance the time for animation
	 * @param deltaTime
	 */
	private void advanceAnimation(int deltaTime) {

		switch ( animState ) {
			// State 1 (walking) loops 200 to 800 ms of the clip; any other state loops 1000 to
			// 1800.
			case 1: { animStart = 200; animEnd = 800; break; }
			default: { animStart = 1000; animEnd = 1800; break; }
		}

		mesh.animate(animTime);
		animTime += deltaTime;
		// Jumps back to the start of the loop instead of wrapping by the overshoot.
		if (animTime > animEnd) animTime=animStart;
	}

	/**
	 * Update the current transform
	 */
	private void updateTransform(){
		this.transform.setIdentity();
		this.transform.postTranslate(this.position[0],this.position[1],this.position[2]);
		this.transform.postRotate(this.rotation[1], 0.0f, 1.0f, 0.0f);
		this.transform.postScale(scale,scale,scale);		
		// After rendering, previousPosition equals position, so the next pick sees only the movement
		// made since this frame.
		VectorMath.copyVector(this.position,this.previousPosition);
	}

	/**
	 * Get the updated camera
	 * @return cameraTransform
	 * @param spin
	 */
	public final Transform updateCamera(boolean spin){
		float deltaAngle=this.rotation[1]-cameraAngle;
		if(!spin) {
            cameraDistance=10;
            cameraHeight=0;
			// Closes a third of the angle gap each call: a 90 degree turn moves the camera 60
			// degrees first.
			this.cameraAngle+=deltaAngle/1.5;
        }
		else {
            this.cameraAngle+=15;
            cameraDistance=10;
        }
		// The camera sits 80 units behind and 100 above the player, tilted down 15 degrees.
		float cameraX=position[0]+(float)Math.sin(Math.toRadians(-cameraAngle))*(70+this.cameraDistance);
		float cameraZ=position[2]-(float)Math.cos(Math.toRadians(-cameraAngle))*(70+this.cameraDistance);
		float cameraY=position[1]+(100+this.cameraHeight);
		cameraTransform.setIdentity();
		cameraTransform.postTranslate(cameraX,cameraY,cameraZ);
		cameraTransform.postRotate(cameraAngle+180,0.0f,1.0f,0.0f);
		cameraTransform.postRotate(-15.0f,1.0f,0.0f,0.0f);
		return cameraTransform;
	}

	/**
	 * Load the mesh from cache
	 * @param modelMeshFile
	 */
	public final void loadMesh(String modelMeshFile){
		mesh=MeshCache.loadMesh(modelMeshFile);
	}

	/**
	 * Place the actor somewhere
	 * @param position
	 * @param rotation
	 */
	public final void placeAt(float[] position,float[] rotation){
		if(position!=null){
			// Changes the caller's array, so each call with the same array lowers it again by 48.
			position[1]-=48.0f;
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
	public final void render(Graphics3D g3d,int deltaTime){
		if(mesh==null || !this.ready) return;
		//Animation
		this.advanceAnimation(deltaTime);

		//Render the mesh
		this.updateTransform();
		g3d.render(mesh,transform);
	}

	/**
	 * Cast a ray along the last move to detect obstacles
	 * @param root
	 */
	public final void pick(Group root){
        try{
        this.hit=false;
        this.nearHit=false;
        float[] dir=VectorMath.subtract(this.position,this.previousPosition);
        
        if(VectorMath.isZero(dir)) {
            this.animState=0;
            return;
        }
        dir=VectorMath.normalize(dir);
        // The ray starts at the previous position and points along the last move, so only
        // obstacles ahead are picked.
        if(root.pick(-1,previousPosition[0],previousPosition[1],previousPosition[2],dir[0],dir[1],dir[2],this.rayHit)){
            float rayDistance=this.rayHit.getDistance();
            // Within 256 units counts as near, which blocks pushing; within 128 the move is
            // undone.
            if(rayDistance<=128*2)
                this.nearHit=true;
            if(rayDistance<=64*2){
                this.hit=true;
                this.animState=0;
                VectorMath.copyVector(this.previousPosition,this.position);
            }else
                this.animState=1;
        }
        }catch(Exception e){}
	}

	/**
	 * Check collision against other actors
	 * @return True if a collision occurred
	 */
	public final boolean collide(Actor[] actors,int index){
		if(hit) {
            this.pushing=false;
            return true;
        }
        // This frame's move, applied to a pushed actor so it moves by the same amount.
        float[] velocity=VectorMath.subtract(this.position,this.previousPosition);
        for(int i=0;i<actors.length;i++){
            if(actors[i]==null || i==index) continue;
            float delta=VectorMath.distance(actors[i].position,this.position);
            // Actors closer than 128 units, one step, are in contact.
            if(delta<(64*2)) {
                // type 3 is a timed actor
                if(actors[i].getType()==3) this.reachedGoal=true;
                else if(pushing){
                    VectorMath.copyVector(actors[i].position,actors[i].previousPosition);
                    actors[i].position=VectorMath.add(actors[i].position,velocity);
                    // If the pushed actor collides or a wall is near, both actors go back to their
                    // previous positions.
                    if(actors[i].collide(actors,i) || nearHit){
                        VectorMath.copyVector(actors[i].previousPosition,actors[i].position);
                        VectorMath.copyVector(this.previousPosition,this.position);
                    }
                }else
                    VectorMath.copyVector(this.previousPosition,this.position);
            }
        }
        this.pushing=false;
        return false;
	}

    public final void moveForward(){
        // One step is 128 units along the current heading.
        this.position[0]+=128*(float)Math.sin(Math.toRadians(this.rotation[1]));
        this.position[2]+=128*(float)Math.cos(Math.toRadians(this.rotation[1]));
    }

    public final void turnLeft(){
        this.rotation[1]+=90;
    }
    public final void turnRight(){
        this.rotation[1]-=90;
    }

    public final void push() {
        this.pushing=true;
        this.moveForward();
    }

	/**
	 * Reset the state of this actor
	 */
	public final void reset(){
		VectorMath.copyVector(this.startRotation,this.rotation);
		VectorMath.copyVector(this.startPosition,this.position);
		VectorMath.copyVector(this.startPosition,this.previousPosition);
        this.cameraAngle=0;
        this.pushing=false;
        this.reachedGoal=false;
	}

	/**
	 * Dispose
	 */	
	public final void dispose(){
		mesh=null;
	}

	//Constructor
	public Player(){
		super();		
	}

	/**
	 * Actor types
	 */
	public final int getType() {
		return 0;
		}
	}
