import java.io.InputStreamReader;

/**
 * Text Reader class using a delimiter symbol to separate tokens
 *
 */
public final class DelimitedReader {
	
	/**
	 * The input plain text string
	 */
	private String s;
	
	/**
	 * The input String position
	 */
	private int i=0;
	
	/**
	 * A text reader for a well defined and formated string
	 * @param in
	 */
	public DelimitedReader(String in){
		s=in;
	}
	
	/**
	 * A text reader for InputStreamReader and known size
	 * @param ir
	 * @param size
	 */
	public DelimitedReader(InputStreamReader ir,int size){
		// The whole text is read at once; a short read leaves zero chars at the end, and errors
		// leave s null.
		char[] buf=new char[size];
		try {
			ir.read(buf);
			this.s=new String(buf);
		} catch (Exception e) { }
	}
		
	/**
	 * Read content until a delimiter is hit
	 * @param ch
	 * @return substring
	 */
	public final String readUntil(char ch){
		// Returns null only when the input is used up exactly. If the delimiter is missing, charAt
		// throws past the end, so every token needs a trailing delimiter.
		if(i==s.length()) return null;
		StringBuffer sb=new StringBuffer();
		char chr;
		while((chr=s.charAt(i))!=ch){
			sb.append(chr);
			i++;
		}
		// Moves past the delimiter so it is left out of the next token.
		i++;
		return sb.toString();
	}


		
}
