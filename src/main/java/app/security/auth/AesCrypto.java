/*
 * Encrypts and decrypts strings with AES using a key derived from a PIN, and carries the
 * ciphertext as upper-case hex text. encrypt and decrypt derive the key the same way, so a value
 * encrypted under one PIN decrypts only with that same PIN.
 */
package app.security.auth;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import app.text.StringUtils;

public abstract class AesCrypto {
	/**
	 * Fixed PBKDF2 password used by both methods, with the PIN as the salt; changing this value
	 * makes all earlier ciphertext undecryptable.
	 */
	public static final char[] PBE_PASSWORD = "PBE_PASSWORD_PLACEHOLDER".toCharArray();

	public static String encrypt(String pin, String value) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// PBKDF2 runs 1000 iterations and produces a 256-bit key (0x100); the PIN bytes use the
		// platform default charset.
		byte[] secretKey = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(PBE_PASSWORD, pin.getBytes(), 1000, 0x100)).getEncoded();
		byte[] valueBytes = value.getBytes();
		SecretKeySpec skeySpec = new SecretKeySpec(secretKey, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

		byte[] encrypted = cipher.doFinal(valueBytes);
		if (encrypted == null) {
			return "";
		}
		// upper-case hex, two characters per byte
		StringBuffer buf = new StringBuffer(encrypted.length * 2);
		for (byte b : encrypted) {
			// The upper nibble comes first: byte 0x3A gives "3" then "A", and byte -1 gives "FF".
			buf.append("0123456789ABCDEF".charAt((b >> 4) & 0xf));
			buf.append("0123456789ABCDEF".charAt(b & 0xf));
		}
		return buf.toString();
	}
	public static String decrypt(String pin, String rawData) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Null or empty input returns null instead of throwing.
		if (StringUtils.isEmpty(rawData))
			return null;
		byte[] secretKey = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(PBE_PASSWORD, pin.getBytes(), 1000, 0x100)).getEncoded();
		// An odd-length string drops its last character; each pair such as "FF" parses to 255, and
		// byteValue narrows it to -1.
		byte[] encryptedData = new byte[rawData.length() / 2];
		for (int i = 0; i < encryptedData.length; i++) {
			encryptedData[i] = Integer.valueOf(rawData.substring(i * 2, (i * 2) + 2), 16).byteValue();
		}
		SecretKeySpec skeySpec = new SecretKeySpec(secretKey, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(encryptedData);
		return new String(decrypted);
	}
}
