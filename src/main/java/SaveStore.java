import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/**
 *  Class for saving and loading maps and settings in the record store
 */
public final class SaveStore {

  /**
   *  Saves a map of integers
   */
  public final static void saveIntMap(final Hashtable t) {
    byte[] buffer = null;
    RecordStore store = null;
    ByteArrayOutputStream byteOut = null;
    String index = "";
    String value = "";
    
    try {
      // Collect the record data in an output stream
      byteOut = new ByteArrayOutputStream();

      // Write keys and values to output stream
      Enumeration keys = t.keys();
      
      while (keys.hasMoreElements()) {
        index = keys.nextElement().toString();
        // Looks up by the string form. This only finds the value if the keys themselves are
        // strings.
        value = t.get(index).toString();
        buffer = MathUtil.intToBytes(Integer.parseInt(index));
        
        byteOut.write(buffer, 0, 4);
        
        buffer = MathUtil.intToBytes(Integer.parseInt(value));
        
        byteOut.write(buffer, 0, 4);
      }

      // Read back the output stream and write the record
      store = RecordStore.openRecordStore("te_store", true);
      
      // addRecord assigns the next id. This creates record 1 only when the store is empty.
      if (store.getNumRecords() < 1) {
        store.addRecord(byteOut.toByteArray(), 0, byteOut.size());
      } else {
        // 1: Key - value pairs of integers
        store.setRecord(1, byteOut.toByteArray(), 0, byteOut.size());
      }

      store.closeRecordStore();
      byteOut.close();

    } catch(Exception e) {
      // Do nothing
    }

  }

  /**
   *  Loads a map of integers
   */
  public final static Hashtable loadIntMap() {
    RecordStore store = null;
    ByteArrayInputStream byteIn = null;
    DataInputStream dataIn = null;
    Hashtable t = null;
    byte[] buffer = null;
    int index = 0;
    int value = 0;
    
    try {
      store = RecordStore.openRecordStore("te_store", false);

      if (store != null) {
        if (store.getNumRecords() > 0) {
          buffer = store.getRecord(1);

          // Create a byte input stream from the buffer
          byteIn = new ByteArrayInputStream(buffer);
          dataIn = new DataInputStream(byteIn);

          t = new Hashtable();
          // Each pair takes 8 bytes. A trailing partial pair throws, and the table built so far is
          // lost because t was already returned as null on that path.
          while (dataIn.available() > 0) {
            index = dataIn.readInt();
            value = dataIn.readInt();
            t.put(String.valueOf(index), String.valueOf(value));
          }

          store.closeRecordStore();
          dataIn.close();
        }
      }

    } catch(Exception e) {
      // Do nothing
    }

    return t;
  }

  public final static void saveLevel(final int level) {
    RecordStore store = null;

    try {
      // Write the record
      store = RecordStore.openRecordStore("te_store", true);
      // Record ids follow the order of adding, so a missing record 1 is added empty first.
      while (store.getNumRecords() < 1) {
        store.addRecord(null, 0, 0);
      }
      
      if (store.getNumRecords() < 2) {
        store.addRecord(MathUtil.intToBytes(level), 0, 4);
      } else {
        store.setRecord(2, MathUtil.intToBytes(level), 0, 4);
      }
      store.closeRecordStore();
      
    } catch(Exception e) {
      // Do nothing  
    }
  }

  public final static int loadLevel() {
    RecordStore store = null;
    ByteArrayInputStream byteIn = null;
    DataInputStream dataIn = null;
    int level = 1;
    byte[] buffer = null;
    
    try {
      store = RecordStore.openRecordStore("te_store", false);

      if (store != null) {
        if (store.getNumRecords() > 0) {
          buffer = store.getRecord(2);

          // Create a byte input stream from the buffer
          byteIn = new ByteArrayInputStream(buffer);
          dataIn = new DataInputStream(byteIn);

          level = dataIn.readInt();
          
          dataIn.close();
          store.closeRecordStore();
        }
      }
      
    } catch(Exception e) {
      // Do nothing  
    }
    
    return level;
  }
  
  public final static void saveScore(final int score) {
    RecordStore store = null;

    try {
      // Write the record
      store = RecordStore.openRecordStore("te_store", true);
      // Records 1 and 2 are added empty first where they are missing.
      while (store.getNumRecords() < 2) {
        store.addRecord(null, 0, 0);
      }
      
      if (store.getNumRecords() < 3) {
        store.addRecord(MathUtil.intToBytes(score), 0, 4);
      } else {
        store.setRecord(3, MathUtil.intToBytes(score), 0, 4);
      }
      store.closeRecordStore();
      
    } catch(Exception e) {
      // Do nothing  
    }
  }
  
  public final static int loadScore() {
    RecordStore store = null;
    ByteArrayInputStream byteIn = null;
    DataInputStream dataIn = null;
    int score = 0;
    byte[] buffer = null;
    
    try {
      store = RecordStore.openRecordStore("te_store", false);

      if (store != null) {
        if (store.getNumRecords() > 0) {
          buffer = store.getRecord(3);

          // Create a byte input stream from the buffer
          byteIn = new ByteArrayInputStream(buffer);
          dataIn = new DataInputStream(byteIn);

          score = dataIn.readInt();
          
          dataIn.close();
          store.closeRecordStore();
        }
      }
      
    } catch(Exception e) {
      // Do nothing  
    }
    
    return score;
  }

  /**
   *  Saves a map of strings
   */
  public final static void saveStringMap(final Hashtable t) {
    byte[] buffer = null;
    RecordStore store = null;
    ByteArrayOutputStream byteOut = null;
    String index = "";
    String value = "";
    
    try {
      // Collect the record data in an output stream
      byteOut = new ByteArrayOutputStream();

      // Write keys and values to output stream
      Enumeration keys = t.keys();
      
      while (keys.hasMoreElements()) {
        index = keys.nextElement().toString();
        value = t.get(index).toString();
        buffer = MathUtil.intToBytes(Integer.parseInt(index));
        
        byteOut.write(buffer, 0, 4);
        
        buffer = value.getBytes();
        
        byteOut.write(buffer);
      }

      // Read back the output stream and write the record
      store = RecordStore.openRecordStore("te_store", true);
      // Records 1 to 3 are added empty first where they are missing.
      while (store.getNumRecords() < 3) {
        store.addRecord(null, 0, 0);
      }
      
      if (store.getNumRecords() < 4) {
        store.addRecord(byteOut.toByteArray(), 0, byteOut.size());
      } else {
        // 4: Key - value pairs of strings
        store.setRecord(4, byteOut.toByteArray(), 0, byteOut.size());
      }

      store.closeRecordStore();
      byteOut.close();

    } catch(Exception e) {
      // Do nothing
    }

  }

  /**
   *  Loads a map of strings
   */
  public final static Hashtable loadStringMap() {
    RecordStore store = null;
    ByteArrayInputStream byteIn = null;
    DataInputStream dataIn = null;
    Hashtable t = null;
    byte[] buffer = null;
    int index = 0;
    // Each value is read as exactly 3 bytes, matching the fixed width that saveStringMap depends
    // on.
    byte[] value = new byte[3];
    char[] chars = new char[3];
    
    try {
      store = RecordStore.openRecordStore("te_store", false);

      if (store != null) {
        if (store.getNumRecords() > 0) {
          buffer = store.getRecord(4);

          // Create a byte input stream from the buffer
          byteIn = new ByteArrayInputStream(buffer);
          dataIn = new DataInputStream(byteIn);

          t = new Hashtable();
          while (dataIn.available() > 0) {
            index = dataIn.readInt();
            dataIn.read(value, 0, 3);
            for (int i = 0; i < 3; i++) {
              chars[i] = (char)value[i];
            }
            t.put(String.valueOf(index), String.valueOf(chars));
          }

          store.closeRecordStore();
          dataIn.close();
        }
      }

    } catch(Exception e) {
      // Do nothing
    }

    return t;
  }

}
