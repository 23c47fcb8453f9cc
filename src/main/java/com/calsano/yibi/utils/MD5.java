/*
 * Hashes a string to its 32-character hex MD5 digest.
 */
package com.calsano.yibi.utils;

import java.security.MessageDigest;

public class MD5 {

	/** Lower-case hex MD5 of the string's UTF-8 bytes. */
	public static String GetMD5Code(String strObj) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(strObj.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns the negative byte -1 into 255. With %02x padding, that
				// gives "ff", and 0x0a gives "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
