import com.hellomoto.fullscreen.game.GAMECANVAS;

/**
 * The main GameScreen
 *
 */
public abstract class GameScreen extends GAMECANVAS implements Runnable{
	
	/**
	 * A singleton instance of the current screen
	 */
	private static GameScreen current;
	
	/**
	 * Get the current screen
	 */
	public static GameScreen getCurrent(){
		return current;
	}

	//Constructor
	public GameScreen(boolean fullScreen){
		super(fullScreen);
		current=this;
	}
	
	/**
	 * Handle Touch
	 * @param x
	 * @param y
	 */
	public abstract void onTouch(int x,int y);
	
	/**
	 * Check if the game is active
	 */
	public abstract boolean isActive();
	
	/**
	 * game loop
	 */
	public abstract void run();
}
