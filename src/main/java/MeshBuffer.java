/**
 * Buffers a List of triangle coordinates
 * for creating polygon mesh
 *
 */
public final class MeshBuffer {

	public int[] indices;
	public int indexCount;
	public int vertexCount;
	private int texCoordCount;

	public short[] positions;
	public short[] texCoords;
	public short[] texCoords2;

	public byte[] flags;

	/**
	 * Only the indices that were used are zeroed, and the counters are reset so that the next mesh
	 * overwrites the buffers from the start.
	 */
	public final void clear(){		
		
		for(int i=0;i<indexCount;i++) indices[i]=0;

		texCoordCount=0;
		vertexCount=0;
		indexCount=0;
	}

	public final void addVertex(short[] fromPositions,short[] fromTexCoords,short[] fromTexCoords2,byte[] fromFlags,int index){

		// Each vertex takes 3 position values and 2 texture values. The fixed 192-short arrays
		// therefore hold up to 64 vertices for positions and up to 96 for texture coordinates.
		int poffset=3*index;
		for(int i=poffset;i<(poffset+3);i++){
			positions[vertexCount]=fromPositions[i];
			if(fromFlags!=null)
				flags[vertexCount]=fromFlags[i];
			vertexCount++;
		}
		
		poffset=2*index;
		for(int i=poffset;i<(poffset+2);i++){
			texCoords[texCoordCount]=fromTexCoords[i];
			if(fromTexCoords2!=null)
				texCoords2[texCoordCount]=fromTexCoords2[i];
			texCoordCount++;
		}
	}

	public final void addStrip(int[] from,int start,int end) {
		int tail=0;
		int head=0;
		int last=0;
		int k=start;
		boolean phase=true;

		// Consumes triangles in groups of three indices. For example, the triangles (0,1,2) and
		// (2,1,3) share the edge 2-1, so only 3 is appended, which gives 0,1,2,3. The tail and
		// head then alternate as the replaced vertex.
		while(k<end) {
			final int a1=from[k++];
			addIndex(a1);
			final int a2=from[k++];
			addIndex(a2);
			final int a3=from[k++];
			addIndex(a3);
			
			tail=a2;
			head=a3;
			phase=true;
			
			// continue the strip while the next triangle shares the current edge,
			// replacing the tail and the head vertex in turn
			while(k<end && head==from[k] && tail==from[k+1]){
				last=from[k+2];
				if(phase) tail=last;
				else head=last;
				addIndex(last);
				k+=3;
				phase=!phase;
			}
		}
		
	}
	
	private void addIndex(int i){
		indices[indexCount]=i;
		indexCount++;
	}
	
	public MeshBuffer(){
		indices=new int[64];
		indexCount=0;
		vertexCount=0;
		texCoordCount=0;

		positions=new short[192];
		texCoords=new short[192];
		texCoords2=new short[192];
		flags=new byte[192];
	}
}
