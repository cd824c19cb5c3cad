import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The menu of the game.
 */
public final class SelectionMenu {

	/**
	 * Check if resources loaded
	 */
	private boolean loaded=false;	

	/**
	 * Current selected item
	 */
	public int selected=0;

	/**
	 * The background
	 */
	private Image bgImg;

	/**
	 * The selector
	 */
	private Image selectImg;

	private void loadImages(){
		AssetManager assets=AssetManager.getInstance();
		try{
		this.bgImg=Image.createImage(assets.openStream("gmenu.png"));
		this.selectImg=Image.createImage(assets.openStream("msel.png"));
		this.loaded=true;
		}catch(Exception e) {}
	}

	/**
	 * Offset coordinates
	 */
	private int oX;
	private int oY;
	
	public SelectionMenu(){
		
	}
	
	/**
	 * Center on screen
	 * @param w
	 * @param h
	 */
	public final void centerOn(final int w,final int h){
		this.loadImages();
		// If loading fails, offsets stay unchanged and draw shows nothing.
		if(this.loaded){
		this.oX=(w-this.bgImg.getWidth())/2;
		this.oY=(h-this.bgImg.getHeight())/2;
		}
	}

	/**
	 * Draw the menu
	 * @param g
	 */
	public final void draw(Graphics g){
		if(this.loaded){
		g.drawImage(bgImg,oX,oY,Graphics.TOP|Graphics.LEFT);
		// Rows are 13 pixels apart, starting 8 pixels down.
		g.drawImage(selectImg,oX+2,oY+8+(selected*(4+9)),Graphics.TOP|Graphics.LEFT);
		}
	}
	
	/**
	 * Select next item in list
	 */
	public final void nextItem(){
		// Three items, wrapping in both directions.
		selected=(++selected)%3;
	}
	
	/**
	 * Select previous item in list
	 */
	public final void prevItem(){
		--selected;
		if(selected<0) selected=2;
		else selected%=3;
	}
}
