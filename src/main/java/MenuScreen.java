/*
 * Draws the full-screen main menu and reports the user's choice to MainApp. show sets the running
 * flag, loads the menu image and computes a layout centred on the screen. The thread MainApp
 * starts then repaints every 50 ms until FIRE clears the flag, releases the image and dispatches
 * the selected index. Index 4 closes the application.
 */
import com.hellomoto.fullscreen.FullCn;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The main menu of the video game
 *
 */
public final class MenuScreen extends FullCn implements Runnable{

	private Image menuScreenGfx;
	
	/**
	 * volatile because the key handler clears it on the event thread while run polls it on its own
	 * thread.
	 */
	private volatile boolean running=false;

	private int x;
	private int y;
	
	private int imageX;
	private int imageY;
	private int menuX;
	private int menuY;
	private int lineLength;
	private int spaceY;

	private int selected=0;

	/**
	 * Show the menu screen
	 * @param index
	 */
	public final void show(int index){
		running=true;
		selected=index;
		loadImage();
		organize();
	}

	/**
	 * Compute the layout from the screen size
	 */
	private void organize(){
		x=(this.getWidth()/2);
		y=(this.getHeight()/2);
		imageX=x-menuScreenGfx.getWidth()/2;
		imageY=y-menuScreenGfx.getHeight()/2;
		
		// The menu text offsets are fixed pixel distances from the top-left corner of the centred
		// image.
		menuX=imageX+56;
		menuY=imageY+60;
		spaceY=21;
		lineLength=80;
	}

	/**
	 * Load the images from cache
	 */
	private void loadImage(){
		AssetManager assets=AssetManager.getInstance();
		try{
		menuScreenGfx=Image.createImage(assets.openStream("mnu.png"));
		}catch(Exception e){}
	}

	//Constructor
	public MenuScreen(){
		super();
		this.setFullScreenMode(true);
	}

	/**
	 * Painter
	 * @param g
	 */
	public final void paint(final Graphics g){
		g.setColor(0,0,0);
		g.fillRect(0,0,this.getWidth(),this.getHeight());
		
		if(menuScreenGfx!=null){
		g.drawImage(menuScreenGfx,imageX,imageY,Graphics.TOP|Graphics.LEFT);

		g.setColor(128,0,0);
		// The bar is drawn one row below the item, at menuY+spaceY*(selected+1). For example,
		// selected=2 puts it at menuY+63, with its left edge 8 pixels left of menuX.
		g.fillRect(menuX-8,menuY+spaceY+(selected*spaceY),lineLength,2);
		}
	}
	
	/**
	 * Thread
	 */
	public final void run(){
		while(running){
			try {
				this.repaint();
				Thread.sleep(50);
			} catch (Exception e) {}
		}
		// The image is dropped after each use, and the next show loads it again.
		menuScreenGfx=null;
		switch(selected){
		case 0:
			MainApp.getInstance().intro();
			break;
		case 1:
			MainApp.getInstance().continueGame();
			break;
		case 2:
			MainApp.getInstance().score();
			break;
		case 3:
			MainApp.getInstance().help();
			break;
		default:
			try { MainApp.getInstance().destroyApp(false); } catch (Exception e) {}
			break;
		}
	}	

	/**
	 * Handle User's input
	 */	
	public final void KEYPRESSED(int key){
		int k=this.getGameAction(key);
		switch(k){
		case FullCn.DOWN:
			// Wraps around five items, so DOWN from 4 goes to 0 and UP from 0 goes to 4.
			selected=(++selected)%5;
			break;
		case FullCn.UP:
			--selected;
			if(selected<0) selected=4;
			else selected%=5;
			break;
		case FullCn.FIRE:
			running=false;
			break;
		}
	}

}
