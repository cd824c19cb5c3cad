import java.util.Hashtable;

import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.SkinnedMesh;

/**
 * A class for Mesh Management
 * Caches pre-loaded models as Skinned Mesh
 *
 */
public final class MeshCache {

	/**
	 * A hashtable for storing mesh resources
	 */	
	private static Hashtable cache=new Hashtable(); 
	
	
	
	/**
	 * Load the M3G data as Skinned Mesh object
	 * @param path
	 */
	public static SkinnedMesh loadMesh(String path){
		SkinnedMesh o=null;
		AssetManager l=AssetManager.getInstance();
		// A path is loaded once; later callers share the same SkinnedMesh.
		if(cache.containsKey(path)){
			o=(SkinnedMesh)cache.get(path);//Get it from cache
			return o;
		}
		
		try {
		Object3D[] arr=Loader.load(l.loadBytes(path),0);
		for(int i=0;i<arr.length;i++)
			if(arr[i] instanceof SkinnedMesh){
				o=(SkinnedMesh)arr[i];
				cache.put(path,o);
				return (SkinnedMesh)cache.get(path);
			}		
			
		} catch (Exception e) { }
		
		return null;
	}


}
