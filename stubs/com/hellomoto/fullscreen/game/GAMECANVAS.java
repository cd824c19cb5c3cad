/* Stand-in for the handset maker's full-screen game canvas (no registry serves it). */
package com.hellomoto.fullscreen.game;

import javax.microedition.lcdui.game.GameCanvas;

/** A GameCanvas, key events not suppressed, that hands each key press to KEYPRESSED. */
public abstract class GAMECANVAS extends GameCanvas {
  public GAMECANVAS(boolean fullScreen) {
    super(false);
    setFullScreenMode(fullScreen);
  }

  protected void keyPressed(int keyCode) {
    KEYPRESSED(keyCode);
  }

  public void KEYPRESSED(int keyCode) {
  }
}
