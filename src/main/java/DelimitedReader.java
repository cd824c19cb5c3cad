import java.io.InputStreamReader;

/**
 * Text Reader class using a delimiter symbol to separate tokens
 *
 */
public final class DelimitedReader {
	
	/**
	 * The input plain text string
	 */
	private String text;
	
	/**
	 * The input String position
	 */
	private int pos=0;
	
	/**
	 * A text reader for a well defined and formated string
	 * @param in
	 */
	public DelimitedReader(String in){
		text=in;
	}
	
	/**
	 * A text reader for InputStreamReader and known size
	 * @param ir
	 * @param size
	 */
	public DelimitedReader(InputStreamReader ir,int size){
		// The whole text is read at once; a short read leaves zero chars at the end, and errors
		// leave text null.
		char[] buf=new char[size];
		try {
			ir.read(buf);
			this.text=new String(buf);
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
		if(pos==text.length()) return null;
		StringBuffer sb=new StringBuffer();
		char chr;
		while((chr=text.charAt(pos))!=ch){
			sb.append(chr);
			pos++;
		}
		// Moves past the delimiter so it is left out of the next token.
		pos++;
		return sb.toString();
	}


		
}
