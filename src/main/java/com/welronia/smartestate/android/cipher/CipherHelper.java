/*
 * Contract for string encryption and decryption, either with a built-in key or with a key the
 * caller supplies.
 */
package com.welronia.smartestate.android.cipher;

public interface CipherHelper {

	public String encrypt(String pData);

	public String encrypt(String pData, String pKey);

	public String decrypt(String pData);

	public String decrypt(String pData, String pKey);

}
