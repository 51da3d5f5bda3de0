/*
 * Static helpers that pass data straight to the one-argument encrypt or decrypt of a given
 * CipherHelper.
 */
package com.welronia.smartestate.android.cipher;

public class CipherUtils {

	public static String encrypt(String pData, CipherHelper pCipherHelper) {
		return pCipherHelper.encrypt(pData);
	}

	public static String decrypt(String pData, CipherHelper pCipherHelper) {
		return pCipherHelper.decrypt(pData);
	}

}
