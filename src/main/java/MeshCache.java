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
		SkinnedMesh mesh=null;
		AssetManager assets=AssetManager.getInstance();
		// A path is loaded once; later callers share the same SkinnedMesh.
		if(cache.containsKey(path)){
			return (SkinnedMesh)cache.get(path);//Get it from cache
		}
		
		try {
		Object3D[] arr=Loader.load(assets.loadBytes(path),0);
		for(int i=0;i<arr.length;i++)
			if(arr[i] instanceof SkinnedMesh){
				mesh=(SkinnedMesh)arr[i];
				cache.put(path,mesh);
				return mesh;
			}		
			
		} catch (Exception e) { }
		
		return null;
	}


}
