/*
 * Implements the RC4 stream cipher: createRc4State runs key scheduling into an Rc4State, and
 * applyRc4 XORs a keystream from that state over data in place. applyDefaultRc4 pairs the two with
 * a fixed key string, building a fresh state each time, so running it twice over the same array
 * restores the original bytes.
 */
package melvaLia;

public abstract class Rc4Cipher {
	/**
	 * Permutation plus the two stream indexes; applyRc4 writes i and j back so later calls
	 * continue the keystream.
	 */
	public static class Rc4State {
		public int[] sbox = new int[256];
		public int i;
		public int j;
	}
	// RC4 key scheduling; returns null when the key cannot be used.
	public static Rc4State createRc4State(String keyStr) {
		Rc4State rc4State = null;
		if (null != keyStr) {
			rc4State = new Rc4State();
			for (int i = 0; i < 256; i++) {
				rc4State.sbox[i] = i;
			}
			rc4State.i = 0;
			rc4State.j = 0;
			int j = 0;
			int keyIndex = 0;
			int sboxIndex = 0;
			try {
				for (; sboxIndex < 256; sboxIndex++) {
					int tmp = rc4State.sbox[sboxIndex];
					// The key characters are cycled through via keyIndex, so any key length
					// repeats across the 256 swaps.
					j = (int) (keyStr.charAt(keyIndex) + tmp + j) % 256;
					rc4State.sbox[sboxIndex] = rc4State.sbox[j];
					rc4State.sbox[j] = tmp;
					(keyIndex)++;
					keyIndex %= keyStr.length();
				}
			} catch (Exception e) {
				rc4State = null;
			}
		}
		return rc4State;
	}
	public static byte[] applyDefaultRc4(byte[] bytes) {
		byte[] resultBytes = null;
		if (null != bytes) {
			Rc4State rc4State = Rc4Cipher.createRc4State("QrMgt8GGYI6T52ZY5AnhtxkLzb8egpFn3j5JELI8H6wtACbUnZ5cc3aYTsTRbmkAkRJeYbtx92LPBWm7nBO9UIl7y5i5MQNmUZNf5QENurR5tGyo7yJ2G0MBjWvy6iAtlAbacKP0SwOUeUWx5dsBdyhxa7Id1APtybSdDgicBDuNjI0mlZFUzZSS9dmN8lBD0WTVOMz0pRZbR3cysomRXOO1ghqjJdTcyDIxzpNAEszN8RMGjrzyU7Hjbmwi6YNK");
			if (null != rc4State) {
				resultBytes = Rc4Cipher.applyRc4(bytes, rc4State);
			}
		}
		return resultBytes;
	}
	// Transforms the given array in place and advances the state.
	public static byte[] applyRc4(byte[] src, Rc4State rc4State) {
		byte[] dst = null;
		if ((null != src) && (null != rc4State)) {
			dst = src;
			int i = rc4State.i;
			int j = rc4State.j;
			for (int k = 0; k < src.length; k++) {
				i = (i + 1) % 256;
				int tmp = rc4State.sbox[i];
				j = (int) (j + tmp) % 256;
				rc4State.sbox[i] = rc4State.sbox[j];
				rc4State.sbox[j] = tmp;
				int index = (int) (rc4State.sbox[i] + tmp) % 256;
				// Because dst is src, the caller's array is overwritten with the result.
				dst[k] = ((byte) (rc4State.sbox[index] ^ src[k]));
			}
			rc4State.i = i;
			rc4State.j = j;
		}
		return dst;
	}
}
