/*
 * Encrypts and decrypts with DESede in ECB mode with PKCS5 padding. A 16-byte two-key key is first
 * expanded to the 24-byte K1 K2 K1 form; keys of any other length go to the cipher unchanged.
 */
package com.brinetec.android.plugin.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES (DESede/ECB/PKCS5Padding)，密钥 16 或 24 字节
 */
public final class TripleDes {

	public static byte[] encrypt(byte[] key, byte[] data) throws GeneralSecurityException {
		return run(Cipher.ENCRYPT_MODE, key, data);
	}

	public static byte[] decrypt(byte[] key, byte[] data) throws GeneralSecurityException {
		return run(Cipher.DECRYPT_MODE, key, data);
	}

	private static byte[] run(int mode, byte[] key, byte[] data) throws GeneralSecurityException {
		byte[] fullKey = key;
		if (key.length == 16) {
			// A two-key 3DES key: K1 K2 K1
			fullKey = new byte[24];
			System.arraycopy(key, 0, fullKey, 0, 16);
			// Bytes 0 to 7 (K1) are copied again into bytes 16 to 23, so the 16-byte key K1 K2
			// becomes K1 K2 K1.
			System.arraycopy(key, 0, fullKey, 16, 8);
		}
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(fullKey, "DESede"));
		// PKCS5 padding always adds 1 to 8 bytes: 9 bytes of input become 16, and 8 bytes also
		// become 16. Decrypting with the wrong key or wrong data throws a GeneralSecurityException
		// such as BadPaddingException.
		return cipher.doFinal(data);
	}
}
