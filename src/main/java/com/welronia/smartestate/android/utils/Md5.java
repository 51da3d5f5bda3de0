/*
 * Hashes a string to the usual 32-character lower-case hex form of its MD5 digest.
 */
package com.welronia.smartestate.android.utils;

import java.security.MessageDigest;

public class Md5 {

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes of origin.
	 */
	public static String MD5Encode(String origin) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes negative bytes print as two digits: byte -1 becomes 255,
				// printed "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure, including a null origin, surfaces as an unchecked
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
