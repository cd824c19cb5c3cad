/*
 * Runs one level at a time of a 3D game on its own thread. resetLevels deals each of the ten
 * levels a map code. startGame tears down any running level, loads the map with its player, boxes
 * and timed goal through startLevel, then starts run. The loop turns key flags set by KEYPRESSED
 * into player moves, advances logic and the 3D scene every updateInterval of game time, and draws
 * the HUD on every pass. Reaching the goal adds its remaining time to the score, and fire then
 * ends the loop so run loads the next level; a timer that runs out loses the round until fire
 * restarts it.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;

public final class GameScreen2 extends GameScreen {
  /**
   * Set by startLevel when the level's map code is above 5 and read through isBonus; startLevel
   * clears it first, so the initial true holds only until the first level starts.
   */
  private boolean bonus = true;
  public Thread thread = null;
  /**
   * Condition of the game loop; stop clears it, both from the game thread and from startGame.
   */
  public volatile boolean running = false;
  /**
   * Set when run's loop ends; while it is true, startGame skips stopping, joining and unloading,
   * as on the path from nextLevel, which has already unloaded the level on the game thread.
   */
  public boolean finished = false;
  public boolean paused = false;
  /**
   * Milliseconds of game time between logic and 3D updates; also passed to each actor's render.
   */
  public static int updateInterval = 150;
  public static int frameSleep = 5;
  /**
   * Indices 0 to 4 hold fire, up, down, left and right, set by KEYPRESSED and cleared by clearKeys
   * after each handled step.
   */
  public boolean[] keyStates = new boolean[7];
  public LevelMap level;
  public Camera camera = null;
  public Background background = null;
  /**
   * Height of the offscreen 3D view; initView replaces 128 with 184, and loadHudImages lays the
   * HUD out from it.
   */
  private int viewHeight = 128;
  private boolean fullViewport = false;
  private Image offscreenImage;
  private Graphics screenGraphics;
  private Graphics offscreenGraphics;
  private Graphics3D graphics3D;
  private boolean initialized = false;
  private int[] viewport = new int[] { 0, 0, 0, 0};
  private int viewWidth;
  private int clipHeight;
  private int hudHeight;
  private int hudX;
  private int barY;
  private int barHeight;
  private int barMaxHeight;
  private int hudTop;
  /**
   * Player, boxes and goal of the current level in load order; allocated once with 16 slots and
   * reused across levels.
   */
  public Actor[] objects;
  private boolean objectsAllocated = false;
  private int objectCount;
  private int playerIndex;
  private int goalIndex;
  private long frameCount;
  private int frameTime;
  /**
   * elapsedTime sums the measured length of each loop pass, and lastUpdateTime holds its value at
   * the last logic step; both restart at zero with each level or retry.
   */
  private long lastUpdateTime;
  private long elapsedTime;
  private boolean lost;
  private boolean won;
  /**
   * Set when fire is pressed after a win; run calls nextLevel once its loop ends.
   */
  private boolean advanceRequested;
  /**
   * Maps level numbers "1" to "10", as strings, to map code strings.
   */
  public Hashtable levelCodes = new Hashtable();
  public int levelNumber = 1;
  public int score;
  /**
   * Index 0 is the lose picture, 1 the win picture, 2 the panel drawn at hudTop, 3 the top panel,
   * 4 the win picture for level 10 and 5 the loading frame.
   */
  private Image[] hudImages;
  private boolean imagesLoaded = false;
  private SelectionMenu pauseMenu = new SelectionMenu();
  private boolean inMenu = false;
  /**
   * Marks that the current start already failed once, so a second failure goes to the menu instead
   * of retrying again.
   */
  private boolean retried = false;

  public GameScreen2(boolean fullscreen) {
    super(fullscreen);
  }

  /**
   * Appends the player at the next free slot and records its index; position and direction come
   * from the first entity named spawn.
   */
  private void loadPlayer(final String spawn) {
    final Player player = new Player();
    player.loadMesh("test.m3g");
    playerIndex = objectCount;
    final float[] pos = new float[3];
    final float[] dir = new float[3];
    level.fillEntityTransform(spawn, 0, pos, dir);
    player.placeAt(pos, dir);
    objects[objectCount++] = player;
  }

  /**
   * Tries entity indices 0, 1, 2 and so on until getEntity returns null, adding a mesh built from
   * each entity's model property; objects holds 16 entries in all.
   */
  private void loadBoxes(final String name) {
    int index = 0;
    Entity entity = null;
    while (true) {
      if ((entity = level.getEntity(name, index)) != null) {
        final MeshEntity mesh = new MeshEntity();
        mesh.loadMesh(entity.getProperty("model"));
        mesh.setTransform(entity.getOrigin(), entity.getAngles());
        objects[objectCount++] = mesh;
      }
      if (entity == null) {
        break;
      }
      index++;
    }
  }

  /**
   * The goal's time limit comes from the timelimit property, parsed as an integer; a non-numeric
   * value throws NumberFormatException.
   */
  private void loadGoal(final String name) {
    final TimedActor actor = new TimedActor();
    goalIndex = objectCount;
    Entity entity;
    if ((entity = level.getEntity(name, 0)) == null) {
      return;
    }
    actor.placeAt(entity.getOrigin(), entity.getAngles());
    actor.setDuration(Integer.parseInt(entity.getProperty("timelimit")));
    objects[objectCount++] = actor;
  }

  /**
   * Loads only on its first call. A failed image load is swallowed, and the finally block still
   * lays out the HUD from whatever loaded; the top panel at index 3 is optional. Example:
   * viewHeight 184 and a top panel 20 high give hudHeight 20, hudTop 180 + 19 = 199 and barY 253;
   * with no top panel hudTop stays 180.
   */
  private void loadHudImages() {
    if (imagesLoaded) {
      return;
    }
    final AssetManager manager = AssetManager.getInstance();
    hudImages = new Image[6];
    try {
      hudImages[0] = Image.createImage(manager.openStream("lose.png"));
      hudImages[1] = Image.createImage(manager.openStream("win.png"));
      hudImages[4] = Image.createImage(manager.openStream("win2.png"));
      hudImages[5] = Image.createImage(manager.openStream("loadbar.png"));
      hudImages[2] = Image.createImage(manager.openStream("hud1.png"));
      hudImages[3] = Image.createImage(manager.openStream("hud2.png"));
      pauseMenu.centerOn(viewWidth, clipHeight);
    } catch (final Exception exception) {
    } finally {
      if (hudImages[3] != null) {
        hudHeight = hudImages[3].getHeight();
      } else {
        hudHeight = 0;
      }
      // barHeight sets where the upper timer segment starts above barY; barMaxHeight is the
      // combined height of both segments.
      barHeight = 46;
      barMaxHeight = 23;
      hudX = hudImages[2].getWidth() / 2 - 10;
      hudTop = viewHeight - 4;
      if (hudImages[3] != null) {
        hudTop += hudImages[3].getHeight() - 1;
      }
      barY = hudTop + 54;
    }
    imagesLoaded = true;
  }

  /**
   * Resets the clock and round flags, allocates objects on first use, then builds the view, HUD
   * and map; when the map fails to load it returns false before any actor is loaded, with running
   * unchanged.
   */
  private boolean startLevel(final int levelNo) {
    elapsedTime = 0L;
    frameTime = 0;
    lastUpdateTime = 0L;
    frameCount = 0L;
    lost = false;
    won = false;
    bonus = false;
    if (!objectsAllocated) {
      objects = new Actor[16];
      objectsAllocated = true;
    }
    // A level number absent from levelCodes makes parseInt throw NumberFormatException.
    int code;
    // codes above 5 reuse one of the first five maps as a bonus variant
    if ((code = Integer.parseInt(String.valueOf(levelCodes.get(String
        .valueOf(levelNo))))) > 5) {
      // Example: a stored code of 8 loads map 3 as a bonus level; codes 1 to 5 load as they are.
      code -= 5;
      bonus = true;
    }
    // initView must run before loadHudImages, whose layout reads viewWidth, clipHeight and
    // viewHeight.
    initView();
    loadHudImages();
    level = new LevelMap();
    if (!level.load(code)) {
      return false;
    }
    loadPlayer("info_player_start");
    loadBoxes("info_box_spawn");
    loadGoal("info_player_goal");
    paused = false;
    finished = false;
    advanceRequested = false;
    running = true;
    return true;
  }

  /**
   * Builds the screen targets and camera once. The view is at most 352 wide, and wider screens are
   * clipped. Example: a 240 by 320 clip gives a 240 by 184 offscreen image and aspect 240 / 184,
   * about 1.30, for a 40-degree camera with planes at 1 and 9999.
   */
  private void initView() {
    if (initialized) {
      return;
    }
    float aspect = 0.0F;
    setFullScreenMode(true);
    screenGraphics = getGraphics();
    graphics3D = Graphics3D.getInstance();
    viewHeight = 184;
    viewWidth = screenGraphics.getClipWidth();
    clipHeight = screenGraphics.getClipHeight();
    if (viewWidth > 352) {
      screenGraphics.clipRect(0, 0, 352, clipHeight);
      viewWidth = 352;
    }
    if (fullViewport) {
      offscreenImage = Image.createImage(viewWidth, clipHeight);
    } else {
      offscreenImage = Image.createImage(viewWidth, viewHeight);
    }
    offscreenGraphics = offscreenImage.getGraphics();
    viewport[0] = 0;
    viewport[1] = 0;
    viewport[2] = viewWidth;
    if (fullViewport) {
      viewport[3] = clipHeight;
      aspect = viewWidth / (float) clipHeight;
    } else {
      viewport[3] = viewHeight;
      aspect = viewWidth / (float) viewHeight;
    }
    camera = new Camera();
    camera.setPerspective(40.0F, aspect, 1.0F, 9999.0F);
    background = new Background();
    background.setColor(0);
    initialized = true;
  }

  /**
   * Draws the 3D scene into the offscreen image, then blanks the screen and copies the image
   * hudHeight down, below the top panel. The player's camera transform is chosen with the
   * round-over flag, lost or won.
   */
  private void renderFrame() {
    graphics3D.bindTarget(offscreenGraphics);
    graphics3D.clear(background);
    graphics3D.setCamera(camera, ((Player) objects[playerIndex])
        .updateCamera(lost | won));
    if (level != null) {
      level.render(graphics3D);
    }
    for (int index = 0; index < objectCount; index++) {
      objects[index].render(graphics3D, updateInterval);
    }
    graphics3D.releaseTarget();
    screenGraphics.setColor(0, 0, 0);
    screenGraphics.fillRect(0, 0, viewWidth, clipHeight);
    if (fullViewport) {
      screenGraphics.drawImage(offscreenImage, 0, 0, 0);
    } else {
      screenGraphics.drawImage(offscreenImage, 0, hudHeight, 0);
    }
  }

  /**
   * The order sets the layering: the timer bar first, the panels over it, then the score, and the
   * win or lose picture on top.
   */
  private void drawHud() {
    drawTimerBar();
    drawHudTop();
    drawScore();
    if (lost) {
      drawLoseScreen();
    } else if (won) {
      drawWinScreen();
    }
  }

  /**
   * Tears down a running level first; if the map fails to load it retries once, and a map that
   * fails again ends at the main menu. Only the call that loaded the level starts the loop.
   */
  public final void startGame() {
    if (!finished) {
      stop();
      // The old loop must end before the level is reloaded, or it runs on beside the new one.
      if (thread != null) {
        try {
          thread.join();
        } catch (final InterruptedException exception) {
        }
      }
      unloadLevel();
    }
    // A failed start leaves running false and starts no thread.
    if (!startLevel(levelNumber)) {
      if (retried) {
        retried = false;
        MainApp.getInstance().showMenu(0);
      } else {
        retried = true;
        startGame();
      }
      return;
    }
    // Cleared on success, so a later level gets its own retry.
    retried = false;
    thread = new Thread(this);
    thread.start();
  }

  /**
   * Restarts the current round: the game clock goes back to zero, each actor is reset and the win
   * and lose flags are cleared; the map stays loaded.
   */
  private void resetTimers() {
    elapsedTime = 0L;
    lastUpdateTime = 0L;
    for (int index = 0; index < objectCount; index++) {
      objects[index].reset();
    }
    lost = false;
    won = false;
  }

  /**
   * Called on the game thread after its loop has ended; past level 10 the game ends instead of
   * loading.
   */
  private void nextLevel() {
    unloadLevel();
    levelNumber++;
    if (levelNumber > 10) {
      endGame();
    } else {
      startGame();
    }
  }

  /**
   * Exceptions in a pass are swallowed and the loop goes on. Neither the pause branch nor the menu
   * branch adds to elapsedTime, so the goal's clock stands still while either is active.
   */
  public final void run() {
    long startTime = 0;
    while (running) {
      try {
        if (paused) {
          Thread.sleep(100);
          continue;
        }
        if (inMenu) {
          handleInput();
          clearKeys();
          drawHud();
          pauseMenu.draw(screenGraphics);
          flushGraphics();
          Thread.sleep(50);
          continue;
        }
        // Example: with passes of 25 milliseconds, elapsedTime reaches 175 on the seventh pass,
        // the first value above 0 + 150, so logic and the 3D scene update once every seven passes
        // while the HUD redraws on each.
        startTime = System.currentTimeMillis();
        // the game logic and 3D scene advance at a fixed interval of game time
        if (elapsedTime > lastUpdateTime + updateInterval) {
          handleInput();
          clearKeys();
          updateGame();
          renderFrame();
          lastUpdateTime = elapsedTime;
        }
        drawHud();
        flushGraphics();
        Thread.sleep(frameSleep);
        // The measured pass time includes the sleep, so elapsedTime follows wall-clock time while
        // the loop runs.
        frameTime = (int) (System.currentTimeMillis() - startTime);
        frameCount += 1;
        elapsedTime += frameTime;
      } catch (final Exception exception) {
      }
    }
    finished = true;
    // True only after a won round and a fire press; nextLevel then runs here on this thread.
    if (advanceRequested) {
      nextLevel();
    }
  }

  public final void togglePause() {
    paused = !paused;
  }

  private void stop() {
    running = false;
  }

  /**
   * Slots 0 to 4 are cleared after each handled step, so one press acts in one step; a press
   * between steps waits for the next.
   */
  private void clearKeys() {
    keyStates[1] = false;
    keyStates[2] = false;
    keyStates[0] = false;
    keyStates[3] = false;
    keyStates[4] = false;
  }

  /**
   * In the menu, up and down move the selection and fire closes it: item 0 pauses and shows menu
   * 1, item 1 restarts the round, and any other item just closes it. In play, fire retries after a
   * loss, ends the loop with an advance after a win, and always pushes; moving forward and turning
   * work only while the round is undecided.
   */
  private void handleInput() {
    if (inMenu) {
      if (keyStates[1]) {
        pauseMenu.prevItem();
      }
      if (keyStates[2]) {
        pauseMenu.nextItem();
      }
      if (keyStates[0]) {
        inMenu = false;
        switch (pauseMenu.selected) {
          case 0:
            togglePause();
            MainApp.getInstance().showMenu(1);
            return;
          case 1:
            resetTimers();
            break;
        }
        return;
      }
      return;
    }
    if (keyStates[0]) {
      if (lost) {
        resetTimers();
      }
      if (won) {
        stop();
        advanceRequested = true;
      }
      ((Player) objects[playerIndex]).push();
    }
    if (!lost && !won) {
      if (keyStates[1]) {
        ((Player) objects[playerIndex]).moveForward();
      }
      if (keyStates[3]) {
        ((Player) objects[playerIndex]).turnLeft();
      }
      if (keyStates[4]) {
        ((Player) objects[playerIndex]).turnRight();
      }
    }
  }

  /**
   * Nothing changes once the round is decided. Example: reaching the goal with 12345 ms left adds
   * 1234 points; the round is lost once the goal reports no time left at the current elapsedTime.
   */
  private void updateGame() {
    if (won || lost) {
      return;
    }
    // The pick against the map's root comes before collide, which is given all objects from index
    // 0.
    objects[playerIndex].pick(level.root);
    objects[playerIndex].collide(objects, 0);
    if (((Player) objects[playerIndex]).reachedGoal) {
      won = true;
      score += (int) (((TimedActor) objects[goalIndex]).remainingMs / 10L);
    }
    if (!((TimedActor) objects[goalIndex]).hasTimeLeft(elapsedTime)) {
      lost = true;
    }
  }

  /**
   * Disposes and clears each loaded actor but keeps the array for the next level; System.gc then
   * asks the runtime to reclaim what was freed.
   */
  private void unloadLevel() {
    thread = null;
    level = null;
    for (int i = 0; i < objectCount; i++) {
      objects[i].dispose();
      objects[i] = null;
    }
    objectCount = 0;
    System.gc();
  }

  /**
   * The top panel is optional; the panel at index 2 is drawn at hudTop.
   */
  private void drawHudTop() {
    if (hudImages[3] != null) {
      screenGraphics.drawImage(hudImages[3], 0, 0, Graphics.TOP | Graphics.LEFT);
    }
    screenGraphics.drawImage(hudImages[2], 0, hudTop, Graphics.TOP | Graphics.LEFT);
  }

  private void drawLoseScreen() {
    final int x = viewWidth / 2 - hudImages[0].getWidth() / 2;
    final int y = viewHeight / 2 - hudImages[0].getHeight() / 2;
    screenGraphics.drawImage(hudImages[0], x, y, Graphics.TOP | Graphics.LEFT);
  }

  /**
   * Draws nothing when the goal has a negative duration or no time left. Both segments together
   * fill barMaxHeight in proportion: with 23, a 60000 ms limit and 15000 ms left, the upper
   * segment at barY - 29 is 5 high and the lower one at barY - 17 is 17 high.
   */
  private void drawTimerBar() {
    final long remaining = ((TimedActor) objects[goalIndex]).remainingMs;
    long duration;
    if ((duration = ((TimedActor) objects[goalIndex]).durationMs) < 0L) {
      return;
    }
    if (remaining == 0L) {
      return;
    }
    final int gone = (int) (duration - remaining);
    final int remainingBar = (int) (remaining * barMaxHeight / duration);
    final int goneBar = (int) (gone * barMaxHeight / duration);
    screenGraphics.setColor(138, 127, 73);
    screenGraphics.fillRect(hudX, barY - barHeight + goneBar, 20, remainingBar);
    screenGraphics.fillRect(hudX, barY - goneBar, 20, goneBar);
  }

  /**
   * Paints the loading frame centered, with a 63-pixel bar filled progress / total of the way, so
   * 3 of 6 gives 31 pixels. total must not be zero, and the HUD images must already be loaded.
   */
  public final void showLoading(final int progress, final int total) {
    final int centerX = viewWidth / 2;
    final int centerY = clipHeight / 2;
    screenGraphics.setColor(0, 0, 0);
    screenGraphics.fillRect(0, 0, viewWidth, clipHeight);
    screenGraphics.drawImage(hudImages[5], centerX
        - hudImages[5].getWidth() / 2, centerY - hudImages[5].getHeight() / 2,
        Graphics.TOP | Graphics.LEFT);
    screenGraphics.setColor(196, 196, 185);
    screenGraphics.fillRect(centerX - 31, centerY - 3, progress * 63 / total, 7);
    flushGraphics();
  }

  /**
   * Shifted down by half the top panel's height; level 10 shows its own win picture.
   */
  private void drawWinScreen() {
    final int x = viewWidth / 2 - hudImages[1].getWidth() / 2;
    int y = viewHeight / 2 - hudImages[1].getHeight() / 2;
    if (hudImages[3] != null) {
      y += hudImages[3].getHeight() / 2;
    }
    if (levelNumber == 10) {
      screenGraphics.drawImage(hudImages[4], x, y, Graphics.TOP | Graphics.LEFT);
    } else {
      screenGraphics.drawImage(hudImages[1], x, y, Graphics.TOP | Graphics.LEFT);
    }
  }

  /**
   * One glyph per decimal digit, 8 pixels apart from x 8: a score of 305 puts glyphs at x 8, 16
   * and 24.
   */
  private void drawScore() {
    final String text = String.valueOf(score);
    for (int index = 0; index < text.length(); index++) {
      screenGraphics.drawImage(DigitFont.getGlyph(text.charAt(index)),
          8 + index * 8, 4, Graphics.TOP | Graphics.LEFT);
    }
  }

  /**
   * Clears the score, then either restores the saved codes, level and score, or deals new codes
   * starting at level 1.
   */
  public final void resetLevels(final boolean loadSaved) {
    int levelNo = 1;
    levelCodes.clear();
    score = 0;
    Hashtable map = null;
    // A map saved before any game was dealt is empty and counts as none.
    if (loadSaved && (map = SaveStore.loadIntMap()) != null
        && !map.isEmpty()) {
      levelCodes = map;
      levelNumber = SaveStore.loadLevel();
      score = SaveStore.loadScore();
      return;
    }
    // give each of the ten levels a distinct random map code
    while (levelNo != 11) {
      final int code = MathUtil.rollDie(10);
      // Hashtable.contains tests values, so a code already given to an earlier level is rolled
      // again until ten distinct codes are dealt.
      if (!levelCodes.contains(String.valueOf(code))) {
        levelCodes.put(String.valueOf(levelNo), String.valueOf(code));
        levelNo++;
      }
    }
    levelNumber = 1;
  }

  public final boolean isBonus() {
    return bonus;
  }

  /**
   * Reports the final score, ends the loop and deals a fresh set of codes with the score back at
   * 0.
   */
  private void endGame() {
    MainApp.getInstance().gameOver(score);
    stop();
    resetLevels(false);
  }

  /**
   * Only records flags; the game thread acts on them in handleInput. The menu key is matched on
   * the raw key code before any game action.
   */
  public final void KEYPRESSED(final int keyCode) {
    final int gameAction = getGameAction(keyCode);
    super.KEYPRESSED(keyCode);
    // The menu key opens the pause menu.
    if (keyCode == MainApp.MENU_KEY) {
      inMenu = true;
      return;
    }
    switch (gameAction) {
      case FIRE:
        keyStates[0] = true;
        return;
      case LEFT:
        keyStates[3] = true;
        return;
      case UP:
        keyStates[1] = true;
        return;
      case RIGHT:
        keyStates[4] = true;
        return;
      case DOWN:
        keyStates[2] = true;
        return;
    }
  }
}
