/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using the
 * javax.crypto Cipher API. Each call builds a new Cipher from the given key and IV, so the two
 * methods share no state, and a round trip needs the same key and IV on both sides.
 */
package com.quanevel.utils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/* AES/CBC/PKCS5Padding encryption and decryption helpers*/
public class AesCipher {
	
	/**
	 * The key must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws. A wrong key or a
	 * damaged ciphertext usually fails the padding check with BadPaddingException.
	 */
	public static byte[] decrypt(byte[] iv, byte[] key, byte[] cipherText)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		IvParameterSpec IVspec = new IvParameterSpec(iv);
		SecretKeySpec keyspec = new SecretKeySpec(key, "AES");

		Cipher cipher = Cipher
				.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, keyspec, IVspec);

		return cipher.doFinal(cipherText);
	}
	
	/**
	 * The padding always adds at least one byte, so the output is the next multiple of 16 above
	 * the input length: 20 bytes of plaintext give 32, and 16 give 32.
	 */
	public static byte[] encrypt(byte[] iv, byte[] key, byte[] plainText)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		IvParameterSpec IVspec = new IvParameterSpec(iv);
		SecretKeySpec keyspec = new SecretKeySpec(key, "AES");

		Cipher cipher = Cipher
				.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keyspec, IVspec);

		return cipher.doFinal(plainText);
	}
}
