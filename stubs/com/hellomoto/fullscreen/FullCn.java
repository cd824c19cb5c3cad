/* Stand-in for the handset maker's full-screen canvas (no registry serves it). */
package com.hellomoto.fullscreen;

import javax.microedition.lcdui.Canvas;

/** A Canvas that hands each key press to KEYPRESSED, which the screens override. */
public abstract class FullCn extends Canvas {
  protected void keyPressed(int keyCode) {
    KEYPRESSED(keyCode);
  }

  public void KEYPRESSED(int keyCode) {
  }
}
