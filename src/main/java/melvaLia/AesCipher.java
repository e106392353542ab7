/*
 * Encrypts and decrypts strings with AES in CBC mode under a fixed key and IV, both recovered at
 * call time through Rc4Cipher.applyDefaultRc4. encryptToHex and decryptFromHex wrap the raw cipher
 * calls, turn bytes into uppercase hex and back, and turn any failure into null. Each call
 * rebuilds the key and IV, so the same text always gives the same hex.
 */
package melvaLia;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesCipher {
	// The key bytes are stored RC4-masked and unmasked on each use.
	public static byte[] defaultKey() {
		// A fresh RC4 state is made per call, so every call returns the same 16 bytes.
		return Rc4Cipher.applyDefaultRc4(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
	}
	// Falls back to an all-zero IV when decoding fails.
	public static byte[] defaultIv() {
		try {
			byte[] iv = Base64Codec.decode("IUQSvE6r1TfFPdPEjfklLw==".getBytes("UTF-8"), 2);
			if (null != iv) {
				// The decoded array is unmasked in place and returned.
				return Rc4Cipher.applyDefaultRc4(iv);
			}
		} catch (Exception e) {
		}
		return new byte[16];
	}
	public static void appendHexByte(StringBuffer buffer, byte value)
	{
		// The byte is sign-extended by the shift, so the mask keeps only the high nibble; 0xA7
		// gives 'A' then '7'.
		buffer.append("0123456789ABCDEF".charAt(0xF & value >> 4));
		buffer.append("0123456789ABCDEF".charAt(value & 0xF));
	}
	public static byte[] aesDecrypt(byte[] keyBytes, byte[] data)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		
		SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// Mode 2 is Cipher.DECRYPT_MODE; the IV must match the one used by aesEncrypt for the
		// first block to decrypt.
		cipher.init(2, secretKeySpec, new IvParameterSpec(AesCipher.defaultIv()));
		return cipher.doFinal(data);
	}
	public static byte[] aesEncrypt(byte[] keyBytes, byte[] data)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		
		SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// Mode 1 is Cipher.ENCRYPT_MODE.
		cipher.init(1, secretKeySpec, new IvParameterSpec(AesCipher.defaultIv()));
		return cipher.doFinal(data);
	}
	public static String bytesToHex(byte[] bytes) {
		if (null == bytes) return "";
		StringBuffer hex = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			AesCipher.appendHexByte(hex, bytes[i]);
		}
		return hex.toString();
	}
	public static byte[] hexToBytes(String hex) {
		// An odd-length string drops its last character.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// "FF" parses to 255 and byteValue wraps it to -1; a non-hex pair throws
			// NumberFormatException.
			bytes[i] = Integer.valueOf(hex.substring(i << 1, (i << 1) + 2), 16).byteValue();
		}
		return bytes;
	}
	
	public static String encryptToHex(String text) {
		byte[] bytes= null;
		try {
			// getBytes uses the platform default charset, as does the String built in
			// decryptFromHex, so both sides must run with the same charset.
			bytes = AesCipher.aesEncrypt(defaultKey(), text.getBytes());
		} catch (Exception e) {
		}
		if (null != bytes) {
			return bytesToHex(bytes);
		}
		return null;
	}
	public static String decryptFromHex(String hex) {
		try {
			// Bad hex, a null argument or a padding failure all land in the catch and yield null.
			byte[] bytes = AesCipher.aesDecrypt(defaultKey(), hexToBytes(hex));
			return new String(bytes);
		} catch (Exception e) {
		}
		return null;
	}
	
	
}
