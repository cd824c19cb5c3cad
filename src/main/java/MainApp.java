/*
 * Runs the MIDlet lifecycle and switches between the game's screens through a static singleton
 * that the screens call back into. startApp loads the asset archives, string table and font once,
 * shows the logo on its own thread, then builds the menu, splash, score and game screens. Menu
 * choices arrive as calls to intro, continueGame, score or help. A finished game goes through
 * gameOver and later goHiScore, which either returns to the menu or opens a name prompt whose OK
 * command stores the high score. saveState writes progress only after startup has finished.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MainApp extends MIDlet implements CommandListener {

    /** Main Components **/
    private GameScreen2 gameCanvas;
    private MenuScreen menuScreen;
    private SplashScreen infoScreen;

    private ScoreScreen scoreScreen;

    /** Game State **/
    private int pendingScore;
    private int score;
    /**
     * Set only at the end of the first startApp, so a destroyApp that runs before setup finishes
     * makes saveState write nothing.
     */
    private boolean initialized=false;

    /** Singleton **/
    private static MainApp instance;

    /** Commands **/
    private final Command menuCommand=new Command("Menu",Command.BACK,0);
    private final Command okCommand=new Command("Ok",Command.OK,0);

    /** Keycode **/
    public static final int MENU_KEY=-6;

    /**
     * Play. Start the game
     */
    public void play(){
        Display.getDisplay(this).setCurrent(gameCanvas);
        // The flag is false here and true in continueGame, and that flag is the only difference
        // between the two ways a game is started.
        gameCanvas.resetLevels(false);
        gameCanvas.startGame();
    }
    /**
     * Intro
     */
    public void intro(){
        Display.getDisplay(this).setCurrent(infoScreen);
        infoScreen.showSplash("intro.png",2);
        new Thread(infoScreen).start();
    }

    /**
     * Continue: unpause the game if it is running, else start the saved one
     */
    public void continueGame(){
        Display.getDisplay(this).setCurrent(gameCanvas);
        // A game that is still running was paused under the menu, so it is resumed instead of
        // being reset.
        if(gameCanvas.running) {
            gameCanvas.togglePause();
            return;
        }
        gameCanvas.resetLevels(true);
        gameCanvas.startGame();
    }

    /**
     * Show the menu
     * @param item the selected item
     */
    public void showMenu(int item){
        menuScreen.show(item);
        Display.getDisplay(this).setCurrent(menuScreen);
        new Thread(menuScreen).start();
    }

    /**
     * Return the singleton instance
     */
    public static MainApp getInstance() {
		return instance;
	}

    /**
     * Application state
     * @return true if initialized
     */
    public boolean isInited(){
        return initialized;
    }

    public MainApp() {
        instance=this;
    }

    /**
     * Starts up the state
     * @throws javax.microedition.midlet.MIDletStateChangeException
     */
    public final void startApp() throws MIDletStateChangeException{
        String urlRoot="";
        // startApp can be called again after the MIDlet is paused, and the null check makes the
        // loading and screen setup happen only once.
        if(gameCanvas==null){
            AssetManager assets = new AssetManager();
            // The archives must be loaded before the screens are built, because screens such as
            // MenuScreen read their images through AssetManager.getInstance.
            assets.loadArchive(urlRoot+"textures.pkx");
            assets.loadArchive(urlRoot+"models.pkx");
            assets.loadArchive(urlRoot+"gfx.pkx");
            new StringTable(urlRoot+"en.res");
            DigitFont.loadFont("font.png");
            LogoScreen logo=new LogoScreen();
            Display.getDisplay(this).setCurrent(logo);
            new Thread(logo).start();
            menuScreen=new MenuScreen();
            infoScreen=new SplashScreen();
            scoreScreen=new ScoreScreen();
            gameCanvas=new GameScreen2(false);
            this.initialized=true;
        }
    }


    /**
     * Help
     */
    public void help(){
        Display.getDisplay(this).setCurrent(infoScreen);
        infoScreen.showSplash("help.png",1);
        new Thread(infoScreen).start();
    }

    /**
     * Pause the application
     */
    public final void pauseApp() {

    }

    public final void saveState(){
        if(this.initialized){
            // The level codes, level number and score are written together, so the saved state
            // matches a single moment of the game.
            SaveStore.saveIntMap(gameCanvas.levelCodes);
            SaveStore.saveLevel(gameCanvas.levelNumber);
            SaveStore.saveScore(gameCanvas.score);
        }
    }
    /**
     * Destroy the application
     * @param b
     */
    public final void destroyApp(boolean b) throws MIDletStateChangeException{
        this.saveState();
        this.notifyDestroyed();
    }

    /**
     * Handle the menu command and the user's input for the name
     * @param command
     * @param displayable
     */
    public void commandAction(Command command, Displayable displayable) {
        // Only the high score display has menuCommand, and it returns to the menu with item 1
        // selected.
        if(command==menuCommand)
            showMenu(1);
        if(command==okCommand){
            this.saveState();
            // The cast holds because okCommand is added only to the TextBox built in goHiScore.
            ScoreScreen.getInstance().saveHiScore(((TextBox)displayable).getString(),this.pendingScore);
            showMenu(0);
        }
    }

    /**
     * Check if the user's score is a hiscore
     * If not then return to menu
     */
    public void goHiScore(){
        if(!ScoreScreen.getInstance().isHighScore(score)) {
            this.saveState();
            showMenu(0);
            return;
        }

        this.pendingScore=score;
        // The TextBox allows at most 3 characters with constraint 0, so a player name is up to
        // three characters of any kind.
        TextBox d=new TextBox(StringTable.getInstance().getString("NAME"),"",3,0);
        d.addCommand(okCommand);
        d.setCommandListener(this);
        Display.getDisplay(this).setCurrent(d);
    }

    public void gameOver(int score){
        // The score is kept here because goHiScore reads the field instead of taking a parameter.
        this.score=score;
        Display.getDisplay(this).setCurrent(infoScreen);
        infoScreen.showSplash("outro.png",3);
        new Thread(infoScreen).start();
    }

    /**
     * Display the high score screen
     */
    public void score(){
        Displayable display=ScoreScreen.getInstance().createDisplay();
        display.addCommand(menuCommand);
        display.setCommandListener(this);
        Display.getDisplay(this).setCurrent(display);
    }
}
