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
	 * Show the loading progress
	 * @param progress
	 * @param total
	 */
	public abstract void showLoading(int progress,int total);
	
	/**
	 * Check if the level is a bonus map, played mirrored
	 */
	public abstract boolean isBonus();
	
	/**
	 * game loop
	 */
	public abstract void run();
}
