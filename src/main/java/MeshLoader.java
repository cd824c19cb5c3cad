/*
 * Loads an M3G file through AssetManager and caches the first Mesh found in it by path, so later
 * calls return the same object.
 */
import java.util.Hashtable;

import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Object3D;

public final class MeshLoader {

  private static Hashtable meshCache = new Hashtable();

  public static Mesh getMesh(String path) {
    AssetManager store = AssetManager.getInstance();
    byte[] buffer = null;

    if (meshCache.containsKey(path)) {
      return (Mesh)meshCache.get(path);
    }

    try {
      buffer = store.loadBytes(path);
      Object3D[] list = Loader.load(buffer, 0);

      for (int i = 0; i < list.length; i++) {
        if (list[i] instanceof Mesh) {
          meshCache.put(path, list[i]);
          return (Mesh)meshCache.get(path);
        }
      }

    } catch(Exception e) {
      return null;
    }

    // Also reached when the file holds no Mesh; nothing is cached then.
    return null;
  }

}
