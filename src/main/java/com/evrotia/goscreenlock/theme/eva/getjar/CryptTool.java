/*
 * Encrypts and decrypts strings with AES in GCM mode. Encryption puts a fresh random 12-byte IV in
 * front of the ciphertext and Base64-encodes the whole. Decryption splits the IV back off, and any
 * failure yields null.
 */
package com.evrotia.goscreenlock.theme.eva.getjar;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密, key为16个字符; 密文为 Base64(iv + 密文)
 */
public class CryptTool {
	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final int IV_LENGTH = 12;

	public static String encrypt(String text, String key) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			// A new random IV on every call means the same text and key give different output each
			// time.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key, iv);
			byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
			// For text "hi": 2 bytes plus the 16-byte GCM tag give 18, plus 12 IV bytes give 30,
			// which Base64 turns into 40 characters.
			byte[] out = new byte[IV_LENGTH + encrypted.length];
			System.arraycopy(iv, 0, out, 0, IV_LENGTH);
			System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	//不能用该key解密时返回null
	public static String decrypt(String text, String key) {
		try {
			byte[] in = Base64.decode(text, Base64.NO_WRAP);
			// Input shorter than 12 bytes, a wrong key or altered bytes all throw here or in
			// doFinal, and the catch turns that into null.
			Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key, java.util.Arrays.copyOf(in, IV_LENGTH));
			return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher getCipher(int mode, String key, byte[] iv) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The key's UTF-8 bytes are the AES key, so 16 ASCII characters give AES-128; the tag
		// length is 128 bits.
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new GCMParameterSpec(128, iv));
		return cipher;
	}
}
