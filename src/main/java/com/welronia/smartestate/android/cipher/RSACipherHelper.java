/*
 * Encrypts and decrypts strings with RSA in PKCS1 padding mode, using Base64 text for both keys
 * and ciphertext. Encryption cuts the plaintext into 39-character pieces, encrypts each piece with
 * the public key and joins the Base64 of every block. Decryption cuts its input into 174-character
 * pieces and reverses each one, so it only accepts text laid out in exactly such pieces. The
 * one-argument methods get their keys from native methods, which need the library loaded by the
 * private constructor, so instances come from getInstance. Keys passed as strings are rebuilt by
 * getPublicKey from X.509 bytes and by getPrivateKey from PKCS#8 bytes.
 */
package com.welronia.smartestate.android.cipher;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.text.TextUtils;
import android.util.Base64;

import com.welronia.smartestate.android.utils.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA加密工具类, 加密算法为RSA/ECB/PKCS1Padding，密钥由native库提供
 */
public class RSACipherHelper implements CipherHelper {

	private static final String TAG = "RSACipherHelper";

	private static final String RSA = "RSA";

	private static final String RSA_ECB_PKCS1Padding = "RSA/ECB/PKCS1Padding";

	private static final String RSA_ECB_NoPadding = "RSA/ECB/NoPadding";

	private static final int RSA_ECB_PKCS1Padding_BIT = 11;

	private static final int RSA_ECB_NoPadding_BIT = 1;

	/**
	 * Divisor that turns a modulus bit length into bytes in getKeyLength, e.g. 1024 bits / 8 =
	 * 128.
	 */
	private static final int RSA_MODULUS = 8;

	/**
	 * Plaintext piece length in characters, not bytes, so the UTF-8 byte count of each piece
	 * varies with its content.
	 */
	private static final int SPLIT_PLAINTEXT_LENGTH = 39;

	/**
	 * Piece length used by decrypt; it must equal the length each block takes in the Base64 output
	 * of encrypt, or a piece will span two blocks.
	 */
	private static final int SPLIT_CIPHERTEXT_LENGTH = 174;

	private static final String CHARSET = "UTF-8";// 用于加解密的字符串编码

	/**
	 * Name of the native library that provides getPrivateKey and getPublicKey.
	 */
	private static final String LIB_CIPHER_KEY = "keystore";

	private static RSACipherHelper mSingleton = null;

	private RSACipherHelper() {
		// Must run before any native key method is called; if the library cannot be loaded, the
		// error is thrown here, so getInstance fails instead of returning an instance.
		System.loadLibrary(LIB_CIPHER_KEY);
	}

	/**
	 * 单例模式获得RSA加密工具类实例
	 * 
	 */
	public static RSACipherHelper getInstance() {
		if (mSingleton == null) {
			mSingleton = new RSACipherHelper();
		}
		return mSingleton;
	}

	/**
	 * RSA公钥加密
	 * 
	 * @param pData
	 *            字符串明文
	 * @param pKey
	 *            RSA公钥
	 * @return String 密文字符串
	 */
	public String encrypt(final String pData, String pKey) {
		// Null or empty plaintext gives an empty string without touching the key.
		if (TextUtils.isEmpty(pData)) {
			return "";
		}

		StringBuffer _CipherText = new StringBuffer();

		try {
			Cipher _Cipher = Cipher.getInstance(RSA_ECB_PKCS1Padding);
			// Rebuilds the key from its Base64 X.509 form; a bad key string ends up in the catches
			// below.
			PublicKey _PublicKey = RSACipherHelper.getPublicKey(pKey);

			_Cipher.init(Cipher.ENCRYPT_MODE, _PublicKey);

			// Example: 80 characters split into pieces of 39, 39 and 2; each piece is encrypted
			// into its own block, and the blocks are appended in order.
			String[] _Arrays = splitString(pData,
					SPLIT_PLAINTEXT_LENGTH);
			for (String _Arr : _Arrays) {
				_CipherText.append(new BASE64Encoder().encode(_Cipher
						.doFinal(_Arr.getBytes(CHARSET))));
			}
		} catch (NoSuchAlgorithmException e) {
			// Each failure only prints its stack trace, and the buffer keeps the pieces appended
			// so far, so the result can be partial or empty.
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return _CipherText.toString();
	}

	/**
	 * RSA公钥加密
	 * 
	 * @param pData
	 *            字符串明文
	 * @return String 密文字符串
	 */
	@Override
	public String encrypt(String pData) {
		// 通过native库获取公钥加密
		return encrypt(pData, getPublicKey());
	}

	/**
	 * RSA私钥解密
	 * 
	 * @param pData
	 *            字符串密文
	 * @param pKey
	 *            RSA私钥
	 * @return String 明文字符串
	 */
	public String decrypt(String pData, String pKey) {
		LogUtil.d(TAG, "密文:" + pData);
		if (TextUtils.isEmpty(pData)) {
			return "";
		}
		StringBuffer _PlainText = new StringBuffer();
		try {
			Cipher cipher = Cipher.getInstance(RSA_ECB_PKCS1Padding);
			PrivateKey _PrivateKey = getPrivateKey(pKey);
			cipher.init(Cipher.DECRYPT_MODE, _PrivateKey);
			// Example: 348 characters give two 174-character pieces; each is Base64-decoded and
			// decrypted on its own, and the plaintexts are joined in order.
			String[] _Arrays = splitString(pData,
					SPLIT_CIPHERTEXT_LENGTH);
			for (String _Arr : _Arrays) {
				_PlainText.append(new String(cipher.doFinal(new BASE64Decoder()
						.decodeBuffer(_Arr)), CHARSET));
			}
		} catch (NoSuchAlgorithmException e) {
			// As in encrypt, failures are only printed, and the text decrypted so far is returned.
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return _PlainText.toString();
	}

	/**
	 * RSA私钥解密
	 * 
	 * @param pData
	 *            字符串密文
	 * @return String 明文字符串
	 */
	public String decrypt(String pData) {
		// 通过native库获取私钥解密
		return decrypt(pData, getPrivateKey());
	}

	/**
	 * 通过base64编码的公钥字符串将公钥还原，适用于RSA算法
	 * 
	 * @param pKey
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws IOException
	 */
	public static PublicKey getPublicKey(String pKey)
			throws NoSuchAlgorithmException, InvalidKeySpecException,
			IOException {
		// 解密由base64编码的公钥字节
		byte[] keyBytes;
		// Decodes the Base64 text into the DER bytes of an X.509 SubjectPublicKeyInfo.
		keyBytes = (new BASE64Decoder()).decodeBuffer(pKey);

		// 转换公钥材料
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(RSA);
		PublicKey publicKey = keyFactory.generatePublic(keySpec);

		return publicKey;

	}

	/**
	 * 通过base64编码的私钥字符串将私钥还原，适用于RSA算法
	 * 
	 * @param pKey
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws IOException
	 */
	public static PrivateKey getPrivateKey(String pKey)
			throws NoSuchAlgorithmException, InvalidKeySpecException,
			IOException {
		// 解密由base64编码的私钥字节
		byte[] keyBytes;
		// Same steps as getPublicKey, but the bytes are read as a PKCS#8 private key.
		keyBytes = (new BASE64Decoder()).decodeBuffer(pKey);

		// 转换私钥材料
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(RSA);
		PrivateKey privateKey = keyFactory.generatePrivate(keySpec);

		return privateKey;

	}

	/**
	 * 得到密钥字符串
	 **/
	@SuppressWarnings("unused")
	private String getKeyString(Key pKey) throws Exception {
		String sKey = Base64.encodeToString(pKey.getEncoded(),
				Base64.DEFAULT);
		return sKey;
	}

	/**
	 * 将字节数组按pLen长度分割，最后一块为剩余长度
	 * 
	 * @param pData
	 * @return
	 */
	@SuppressWarnings("unused")
	private static byte[][] splitArray(final byte[] pData, int pLen) {
		// Gives x full chunks plus one shorter chunk when y is not zero; e.g. 10 bytes with pLen 4
		// give chunks of 4, 4 and 2, and an empty array gives no chunks.
		int x = pData.length / pLen;
		int y = pData.length % pLen;
		int z = 0;
		if (y != 0) {

			z = 1;
		}
		byte[][] arrays = new byte[x + z][];
		byte[] arr;
		for (int i = 0; i < x + z; i++) {

			if (i == x + z - 1 && y != 0) {
				arr = new byte[y];
				System.arraycopy(pData, i * pLen, arr, 0, y);
			} else {
				arr = new byte[pLen];
				System.arraycopy(pData, i * pLen, arr, 0, pLen);
			}
			arrays[i] = arr;
		}
		return arrays;
	}

	// 将字符串按pLen长度分割，最后一块为剩余长度
	private static String[] splitString(String pString, int pLen) {
		// Same arithmetic on characters: "abcdefgh" with pLen 3 gives "abc", "def", "gh"; an empty
		// string gives an empty array, and pLen 0 throws ArithmeticException.
		int x = pString.length() / pLen;
		int y = pString.length() % pLen;
		int z = 0;
		if (y != 0) {

			z = 1;
		}
		String[] strings = new String[x + z];
		String str;
		for (int i = 0; i < x + z; i++) {

			// Only the last piece is shortened, and only when the length does not divide evenly.
			if (i == x + z - 1 && y != 0) {
				str = pString.substring(i * pLen, i * pLen + y);
			} else {
				str = pString.substring(i * pLen, i * pLen + pLen);
			}
			strings[i] = str;
		}
		return strings;
	}

	@SuppressWarnings("unused")
	private int getKeyLength(RSAKey pRsaKey) {
		// Key size in bytes, e.g. a 2048-bit modulus gives 256.
		return pRsaKey.getModulus().bitLength() / RSA_MODULUS;
	}

	/**
	 * Base64 key text returned by the native library; the one-argument decrypt passes it to
	 * getPrivateKey.
	 */
	private native String getPrivateKey();

	/**
	 * Base64 key text from the native library, passed by the one-argument encrypt to getPublicKey.
	 */
	private native String getPublicKey();

}
