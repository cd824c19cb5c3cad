import javax.microedition.lcdui.Image;

/**
 * The score digits: ten glyphs 8 pixels wide, '0' to '9' side by side in one image.
 */
public final class DigitFont {

  private static Image[] glyphs = new Image[10];

  /**
   * Cuts the glyphs from an image in the loaded archives; a missing image leaves them null.
   */
  public final static void loadFont(String path) {
    try {
      Image font = Image.createImage(AssetManager.getInstance().openStream(path));
      for (int i = 0; i < 10; i++) {
        // Glyph i starts at x = i * 8, so '7' takes columns 56 to 63.
        glyphs[i] = Image.createImage(font, i * 8, 0, 8, font.getHeight(), 0);
      }
    } catch (Exception e) {
      // Do nothing
    }
  }

  public final static Image getGlyph(char digit) {
    // A char outside '0' to '9' indexes outside the array and throws.
    return glyphs[digit - '0'];
  }
}
