/**
 *  This is a key-value pair of a map entity
 */
public final class Property {
  /**
   * Either field may be null if the closing quotes were missing when the line was parsed.
   */
  public String key;
  public String value;
}
