/*
 * Builds one M3G Mesh from a filled MeshBuffer. Positions, texture coordinates, optional second
 * texture coordinates and optional per-vertex colors are wrapped in VertexArrays and a
 * VertexBuffer. The whole index list becomes a single triangle strip, and an Appearance carries
 * the given culling mode and the textures. Blending, wrapping and filtering are set on the passed
 * Texture2D objects themselves.
 */
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

public final class MeshBuilder {

  public static Mesh buildMesh(Texture2D texture, Texture2D lightmap, MeshBuffer buffer, boolean useShades, int facing) {
    VertexArray texCoords0 = null;
    VertexArray texCoords1 = null;
    VertexArray vertices = null;
    VertexArray colors = null;
    // The buffer counts position shorts, three per vertex.
    int vertexCount = buffer.vertexCount / 3;

    // Positions
    vertices = new VertexArray(vertexCount, 3, 2);
    // Each vertex takes three shorts here, so buffer.positions must hold at least three times
    // vertexCount values.
    vertices.set(0, vertexCount, buffer.positions);
    
    // Texture coords
    texCoords0 = new VertexArray(vertexCount, 2, 2);
    texCoords0.set(0, vertexCount, buffer.texCoords);
    if (lightmap != null) {
      texCoords1 = new VertexArray(vertexCount, 2, 2);
      texCoords1.set(0, vertexCount, buffer.texCoords2);
    }
    
    // Colors
    if (useShades) {
      colors = new VertexArray(vertexCount, 3, 1);
      // Three byte components per vertex are read from buffer.flags as the vertex color.
      colors.set(0, vertexCount, buffer.flags);
    }

    VertexBuffer vbuffer = new VertexBuffer();
    vbuffer.setPositions(vertices, 1.0f, null);
    // The scale is 1/255, so a stored coordinate of 255 maps to 1.0 and 510 maps to 2.0, which
    // repeats the texture once more.
    vbuffer.setTexCoords(0, texCoords0, 0.003921569f, null);
    if (lightmap != null) {
      vbuffer.setTexCoords(1, texCoords1, 0.003921569f, null);
    }
    if (useShades) {
      vbuffer.setColors(colors);
    }
    
    // One strip whose length is buffer.indexCount, so the mesh draws all its indices as a single
    // strip.
    TriangleStripArray indices = new TriangleStripArray(buffer.indices, new int[]{ buffer.indexCount });
    Appearance appearance = new Appearance();

    // Culling
    PolygonMode pm = new PolygonMode();
    pm.setCulling(facing);
    pm.setShading(PolygonMode.SHADE_SMOOTH);
    appearance.setPolygonMode(pm);

    try {
      if (texture != null) {
        if (useShades) {
          // TextureCache hands out the same Texture2D for the same path, so this blending choice
          // applies to every mesh sharing that texture.
          texture.setBlending(Texture2D.FUNC_MODULATE);
        } else {
          texture.setBlending(Texture2D.FUNC_REPLACE);
        }
        texture.setWrapping(Texture2D.WRAP_REPEAT, Texture2D.WRAP_REPEAT);
        texture.setFiltering(Texture2D.FILTER_LINEAR, Texture2D.FILTER_LINEAR);
        appearance.setTexture(0, texture);
      }
      if (lightmap != null) {
        lightmap.setBlending(Texture2D.FUNC_MODULATE);
        lightmap.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
        lightmap.setFiltering(Texture2D.FILTER_LINEAR, Texture2D.FILTER_LINEAR);
        appearance.setTexture(1, lightmap);
      }
    } catch(Exception e) {
      // A failed texture setup yields no mesh; LevelMap.load skips null meshes.
      return null;
    }

    return new Mesh(vbuffer, indices, appearance);
  }

}
