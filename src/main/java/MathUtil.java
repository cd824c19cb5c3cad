import java.util.Random;

/**
 * Utility Class on Numbers
 */
public final class MathUtil {

	private static Random random=new Random();
	
	/**
	 * Equivalent to rolling dice of sides
	 * @param sides
	 */
	public static int rollDie(int sides){
		// Returns 1 to sides inclusive; sides must be positive or nextInt throws.
		return random.nextInt(sides)+1;
	}
	
	/**
	 * Concatenate an array of bytes to an integer
	 * @param arr
	 */
	public static final int bytesToInt(byte[] arr){
		// Little-endian: arr[0] is the low byte. Needs at least four bytes.
		return ((arr[3]&0xFF)<<24)
				+((arr[2]&0xFF)<<16)
				+((arr[1]&0xFF)<<8)
				+(arr[0]&0xFF);
	}
	
	/**
	 * Concatenate an array of bytes to a short
	 * @param arr
	 */
	public static final short bytesToShort(byte[] arr){
		// arr[1] keeps its sign, so {0x00,0xFF} gives -256.
		return (short) ((arr[1]<<8)+(0xFF & arr[0]));
	}
	
	/**
	 * Translate an integer into a sequence of byte values
	 * @param n
	 */
	public static byte[] intToBytes(int n)
	{
	    // Big-endian, the reverse of bytesToInt, so the two are not inverses: intToBytes(1) gives
	    // {0,0,0,1}.
	    byte[] b = new byte[4];
	    b[0] = (byte)((n >> 24)&0xff);
	    b[1] = (byte)((n >> 16)&0xff);
	    b[2] = (byte)((n >> 8)&0xff);
	    b[3] = (byte)(n&0xff);
	    return b;
	}
	
	/**
	 * Shell Sort method
	 * @param a
	 * @param n
	 */
	public static void sortInts(int[] a,int n) {
        // Gaps run 3, 1, then 0, which ends the loop; only the first n entries are sorted.
        for (int gap = 3; gap > 0; gap = (gap == 1) ? 0 : ((gap == 2)? 1 : gap / 2)) {
            // do insertion sort
            for (int i = 0; i < n; i++) {
                int j = i;
                int temp = a[i];
                // each gap-sublist is sorted by insertion sort.
                while (j >= gap && a[j - gap] > temp) {
                    a[j] = a[j - gap];
                    j -= gap;
                }
                a[j] = temp;
            }
        }
	}
}
