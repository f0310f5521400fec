/*
 * Computes MD5 of a string or a byte array and renders the 16-byte digest as 32 lowercase hex
 * characters, returning null if any step throws.
 */
package com.ixlario.customer.util;

import java.security.MessageDigest;

public class Md5Util {

	public static final String getMessageDigest(String str) {
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		String result = null;
		try {
			// getBytes() uses the platform default charset, so non-ASCII text can hash differently
			// where that default differs.
			byte[] strTemp = str.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char[] chars = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The byte is sign-extended to int, so the mask is what keeps only the high
				// nibble. Example: 0xAB becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA and masks to 0xA;
				// with the low nibble this gives "ab".
				chars[k++] = hexDigits[byte0 >>> 4 & 0xf];
				chars[k++] = hexDigits[byte0 & 0xf];
			}
			result = new String(chars);
		} catch (Exception e) {
		}
		return result;
	}

	public static final String getMessageDigest(byte[] buffer) {
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		String result = null;
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(buffer);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char[] chars = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				chars[k++] = hexDigits[byte0 >>> 4 & 0xf];
				chars[k++] = hexDigits[byte0 & 0xf];
			}
			result = new String(chars);
		} catch (Exception e) {
		}
		return result;
	}

}
