/*
 * Hands out Texture2D objects by asset path, creating each from an image stream through
 * AssetManager on first request.
 */
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Texture2D;

public final class TextureCache {

  private Hashtable cache = new Hashtable();

  /**
   *  Creates a new 2D texture
   */
  private Texture2D createTexture(String path) {
    AssetManager store = AssetManager.getInstance();
    Texture2D texture = null;
    InputStream imageIn = null;
    Image image = null;

    try {
      // Create 2D texture
      imageIn = store.openStream(path);

      image = Image.createImage(imageIn);

      texture = new Texture2D(new Image2D(Image2D.RGBA, image));

      // Only textures that were built get cached; after a failure null is returned, and the next
      // request tries again.
      cache.put(path, texture);

    } catch(Exception e) {
      // Do nothing
    }

    return texture;
  }

  /**
   *  Returns a 2D texture
   */
  public final Texture2D getTexture(String path) {
    if (cache.containsKey(path)) {
      return (Texture2D)cache.get(path);
    } else {
      return this.createTexture(path);
    }
  }

}
