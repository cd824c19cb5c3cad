import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;

public final class LevelMap {

  // Mesh rendering
  public Group root = null;
  private MeshBuffer geometry = new MeshBuffer();  
  private TextureCache textures = new TextureCache();
  
  // Map mesh data
  private short[] positions = null;
  private short[] texCoords = null;
  private short[] lightmapCoords = null;
  private byte[] normals = null;  
  private int vertexCount = 0;
  private int texCoordCount = 0;
  private boolean hasColors = false;
  private Section[] sections = null;
  private int sectionCount = 0;
  private int[] triangleIndices = null;
  private int triangleCount = 0;
  private Entity[] entities = new Entity[64];
  private int entityCount = 0;
  
  // Identity matrix for rendering
  private Transform transform = new Transform();

  /**
   * Builds an empty map. Nothing is usable until load() succeeds and sets root.
   */
  public LevelMap() {
  }

  /**
   *  Renders the map
   */
  public final void render(Graphics3D g3d) {
    // root is null before a successful load and after a failed one, so only call this after load()
    // returned true.
    g3d.render(root, this.transform);    
  }

  /**
   *  Finds a certain entity origin and angles
   */
  public final void fillEntityTransform(String className, int entityNum, float[] origin, float[] angles) {
    int counter = entityNum;
    // The count is computed and then discarded, so it has no effect on the result.
    countEntities(className);
    
    for (int i = 0; i < this.entityCount; i++) {
      // getClassName() returns null for an entity with no "classname" property, so the name asked
      // for is compared with it, not the other way round.
      if (className.equals(this.entities[i].getClassName())) {
        if (counter == 0) {
          VectorMath.copyVector(this.entities[i].getOrigin(), origin);
          VectorMath.copyVector(this.entities[i].getAngles(), angles);
        }
        // The counter keeps decreasing after the match, so only the entity where it passes zero is
        // copied. For example, entityNum 1 copies the second match.
        counter--;
      }
    }
    
  }
  
  /**
   *  Finds a certain entity object and properties
   */
  public final Entity getEntity(String className, int entityNum) {
    int counter = entityNum;
    
    for (int i = 0; i < this.entityCount; i++) {
      if (className.equals(this.entities[i].getClassName())) {
        if (counter == 0) {
          return this.entities[i];
        }
        counter--;
      }
    }
    
    return null;
  }

  /**
   *  Returns the count of a certain entity
   */
  private int countEntities(String className) {
    int count = 0;
    
    for (int i = 0; i < this.entityCount; i++) {
      if (className.equals(this.entities[i].getClassName())) {
        count++;
      }
    }
    
    return count;
  }

  /**
   *  Loads the map data
   */
  public final boolean load(int mapIndex) {
    Mesh mesh;
    Texture2D texture = null;
    GameScreen screen = GameScreen.getCurrent();

    // All counters are used as write cursors by the read methods, so they must be zero before
    // loadLevel runs.
    this.entityCount = 0;
    this.sectionCount = 0;
    this.triangleCount = 0;
    this.texCoordCount = 0;
    this.vertexCount = 0;

    // Clear old map
    if (this.root != null) {
      this.root = null;
    }
    
    // Load geometry
    screen.showLoading(0, 100);
    // The read methods swallow their own errors. A short or broken file can therefore still return
    // true here, and sectionCount == 0 is the only emptiness check.
    if (!loadLevel(mapIndex) || this.sectionCount == 0) {
      return false;
    }

    // Build it
    this.root = new Group();
    try {
      int curSection = 0;
      Section section;

      while (curSection < this.sectionCount) {
        // Next section
        section = this.sections[curSection];
        screen.showLoading(curSection, this.sectionCount);
        // MeshBuffer is reused for every section, so it must be cleared before each one.
        this.geometry.clear();

        // Each vertex in the section's range is copied into the buffer. The range runs from
        // firstVertex up to, but not including, firstVertex + vertexCount.
        for (int i = section.firstVertex; i < (section.firstVertex + section.vertexCount); i++) {
          this.geometry.addVertex(this.positions, this.texCoords, this.lightmapCoords, this.normals, i);
        }
        // The end argument is exclusive. For example, firstIndex 10 and indexCount 6 covers
        // indices 10..15.
        this.geometry.addStrip(this.triangleIndices, section.firstIndex, (section.firstIndex + section.indexCount));

        // "sky_env" sections are skipped entirely and get no mesh.
        if (!section.textureName.equals("sky_env")) {
          texture = this.textures.getTexture(section.textureName + ".png");
          // Culling is flipped when isBonus() is true. This matches the X axis mirroring in
          // readVertices, which reverses the triangle winding.
          mesh = MeshBuilder.buildMesh(texture, null, this.geometry, !this.hasColors,
              (screen.isBonus()) ? PolygonMode.CULL_BACK : PolygonMode.CULL_FRONT);
          if (mesh != null) {
            // Only append mesh if the texture was ok
            MeshUtil.setPerspectiveCorrection(mesh, true);
            // Any name that contains "_a" matches, not only names that end with it.
            if (section.textureName.indexOf("_a") != -1) {
              // Textures marked with "_a" use modulate blending
              MeshUtil.setBlendMode(mesh, Texture2D.FUNC_MODULATE);
            }
            this.root.addChild(mesh);
          }
        }

        curSection++;
      }

    } catch(Exception e) {
      // Any failure drops the whole partially built tree, so load() returns false rather than
      // returning a map with missing sections.
      this.root = null;
    } finally {
      // Free some ram
      this.positions = null;
      this.texCoords = null;
      this.normals = null;
      this.sections = null;
      this.triangleIndices = null;
      this.geometry.clear();
    }

    if (this.root == null) {
      return false;
    }

    return true;
  }

  /**
   *  Reads map vertices from a file
   */
  private void readVertices(DataInputStream dis) {
    try {
      int vertCount = 0;
      byte[] buf = new byte[4];
      
      // First 4 bytes = vertex count
      dis.read(buf, 0, 4);
      vertCount = MathUtil.bytesToInt(buf);
      
      // Alloc memory
      this.positions = new short[vertCount * 3];
      this.texCoords = new short[vertCount * 2];
      
      // When hasColors is true, normals stays unallocated, so the normal writes below throw and
      // the catch ends reading after the first X/Y/Z.
      if (this.hasColors) {
        this.lightmapCoords = new short[vertCount * 2];
      } else {
        this.normals = new byte[vertCount * 3];
      }

      // vertexCount advances by 3 per vertex, so it ends at the number of shorts, not vertices.
      // For example, 100 vertices leaves vertexCount at 300.
      while (vertCount-- != 0) {
        dis.read(buf, 0, 2);
        this.positions[this.vertexCount++] = MathUtil.bytesToShort(buf);    // X
        // Mirrors X on a bonus map. The culling in load() and the axis handling in Entity follow
        // the same rule.
        if (GameScreen.getCurrent().isBonus()) {
          this.positions[this.vertexCount - 1] *= -1;
        }
        
        dis.read(buf, 0, 2);
        this.positions[this.vertexCount++] = MathUtil.bytesToShort(buf);     // Y
        dis.read(buf, 0, 2);
        this.positions[this.vertexCount++] = MathUtil.bytesToShort(buf);     // Z

        dis.read(buf, 0, 2);
        // Normal components are truncated to a byte, so only values from -128 to 127 survive
        // unchanged.
        this.normals[this.vertexCount - 3] = (byte)MathUtil.bytesToShort(buf);     // Normal X
        dis.read(buf, 0, 2);
        this.normals[this.vertexCount - 2] = (byte)MathUtil.bytesToShort(buf);     // Normal Y
        dis.read(buf, 0, 2);
        this.normals[this.vertexCount - 1] = (byte)MathUtil.bytesToShort(buf);     // Normal Z

        dis.read(buf, 0, 2);
        this.texCoords[this.texCoordCount++] = MathUtil.bytesToShort(buf);        // U
        dis.read(buf, 0, 2);
        this.texCoords[this.texCoordCount++] = MathUtil.bytesToShort(buf);        // V
      }

    } catch(Exception e) {
      // Do nothing
    }
  }

  /**
   *  Reads map sections from a file
   */
  private void readSections(DataInputStream dis) {
    char[] data = new char[8];
    int sectionCount = 0;

    try {
      byte[] buf = new byte[4];
      
      // First 4 bytes = section count
      dis.read(buf, 0, 4);
      sectionCount = MathUtil.bytesToInt(buf);
      
      this.sections = new Section[sectionCount];

      // Reading stops early on an exception. this.sectionCount then holds only the sections fully
      // read, and later array slots stay null.
      while (sectionCount-- != 0) {
        this.sections[this.sectionCount] = new Section();

        // 2b first vertex
        dis.read(buf, 0, 2);
        this.sections[this.sectionCount].firstVertex = MathUtil.bytesToShort(buf);
        
        // 2b vertex count
        dis.read(buf, 0, 2);
        this.sections[this.sectionCount].vertexCount = MathUtil.bytesToShort(buf);
        
        // 2b first index
        dis.read(buf, 0, 2);
        this.sections[this.sectionCount].firstIndex = MathUtil.bytesToShort(buf);
        
        // 2b index count
        dis.read(buf, 0, 2);
        this.sections[this.sectionCount].indexCount = MathUtil.bytesToShort(buf);
        
        for (int i = 0; i < 8; i++) {
          // 8b texture name
          data[i] = (char)dis.readByte();
        }
        // trim() removes padding from names shorter than 8 bytes. Bytes are widened one to one
        // into chars.
        this.sections[this.sectionCount].textureName = String.valueOf(data).trim();
        
        this.sectionCount++;
      }

    } catch(Exception e) {
      // Do nothing
    }

  }

  /**
   *  Reads map vertex indices from a file
   */
  private void readIndices(DataInputStream dis) {
    try {
      byte[] buf = new byte[4];
      
      // First 4 bytes = indices count
      dis.read(buf, 0, 4);
      int indexCount = MathUtil.bytesToInt(buf);
      
      this.triangleIndices = new int[indexCount];

      while (indexCount-- != 0) {
        dis.read(buf, 0, 4);
        this.triangleIndices[this.triangleCount++] = MathUtil.bytesToInt(buf);
      }

    } catch(Exception e) {
      // Do nothing
    }
  }

  /**
   *  Loads the map data from the level package
   */
  private boolean loadLevel(int mapIndex) {
    DataInputStream dis = null;
    AssetManager store = null;
    InputStreamReader isr = null;
    InputStream vertices = null;
    InputStream indices = null;
    InputStream entblock = null;
    String levelPath = "/";

    try {
      // Vertex data
      store = AssetManager.getInstance();
      // The package path is "/level<mapIndex>.pkx". For example, mapIndex 3 gives "/level3.pkx".
      store.loadArchive(levelPath + "level" + mapIndex + ".pkx");
      vertices = store.openStream("mv.bin");
      dis = new DataInputStream(vertices);
      readVertices(dis);
      // The four streams must be read in this order because load() needs the vertices, sections
      // and indices before it can build.
      dis.close();

      // Face data
      InputStream sections = store.openStream("mf.bin");
      dis = new DataInputStream(sections);
      readSections(dis);
      dis.close();

      // Vertex index dat
      indices = store.openStream("mi.bin");
      dis = new DataInputStream(indices);
      readIndices(dis);
      dis.close();

      // Entity data
      entblock = store.openStream("me.bin");
      isr = new InputStreamReader(entblock);
      // available() is used as the total size, so the reader assumes the whole entity stream is
      // available at once.
      readEntities(isr, entblock.available());
      isr.close();

      return true;

    } catch(Exception e) {
      return false;
    }
  }

  /**
   *  Reads the map entities from a file
   */
  private void readEntities(InputStreamReader isr, int fileSize) {
    DelimitedReader dr = null;
    DelimitedReader linedr = null;
    String entblock = "";
    String line = "";

    try {
      dr = new DelimitedReader(isr, fileSize);

      while (entblock != null) {
        // Text before each '{' is discarded.
        dr.readUntil('{');

        entblock = dr.readUntil('}');
        
        if (entblock == null) {
          // The whole thing is read
          break;
        }
        
        Entity entity = new Entity();

        linedr = new DelimitedReader(entblock);
        line = "";

        while (line != null) {
          line = linedr.readUntil('\n');

          // Skip empty lines
          if (line != null && !line.equals("")) {
            Property property = new Property();
            DelimitedReader quotedr = new DelimitedReader(line);
            quotedr.readUntil('"');
            String key = quotedr.readUntil('"');
            quotedr.readUntil('"');
            String value = quotedr.readUntil('"');
            property.key = key;
            property.value = value;
            // An entity holds at most 8 properties and the map at most 64 entities. Going past
            // either limit throws, and the catch stops parsing there.
            entity.properties[entity.count++] = property;
          }
        }

        this.entities[this.entityCount++] = entity;
      }

    } catch(Exception e) {
      // Do nothing;
    }
  }

}
