/*
 * Encrypts or decrypts a whole byte array in one doFinal call. It builds a new Cipher from the
 * fixed key and IV for every call, so no Cipher state is shared between calls or threads.
 */
package com.ixlevel.newutil;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 (CBC, PKCS5 padding) with the project's own key, shared by the app and its server.
 */
public class AES256Encryption {
	private static final byte[] KEY = "ixlevel-android-request-key-2014".getBytes();
	private static final byte[] IV = "ixlevel-iv-16byt".getBytes();

	public static byte[] encrypt(byte[] data) throws Exception {
		return cipher(Cipher.ENCRYPT_MODE).doFinal(data);
	}

	public static byte[] decrypt(byte[] data) throws Exception {
		return cipher(Cipher.DECRYPT_MODE).doFinal(data);
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The AES variant follows the key's length. The IV must be 16 bytes, the AES block size,
		// or init throws. Decryption throws when the input is not a multiple of 16 bytes or its
		// padding is wrong.
		cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
		return cipher;
	}
}
