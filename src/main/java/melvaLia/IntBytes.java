/*
 * Splits an int into four bytes, most significant first.
 */
package melvaLia;

public abstract class IntBytes {
	public static byte[] intToBytes(int data) {
		byte[] bytes = new byte[4];
		// A negative remainder still casts to the right low byte: -1 % 256 is -1, stored as 0xFF;
		// 258 gives {0, 0, 1, 2}.
		bytes[3] = (byte) (data % 256);
		bytes[2] = (byte) ((data >> 8) % 256);
		bytes[1] = (byte) ((data >> 16) % 256);
		bytes[0] = (byte) ((data >> 24) % 256);
		return bytes;
	}
}
