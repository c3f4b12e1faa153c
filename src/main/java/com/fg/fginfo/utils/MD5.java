/*
 * Computes an MD5 digest and renders its 16 bytes as 32 lowercase hex characters. A null string is
 * hashed as an empty one, and the byte version returns null if the digest cannot be produced.
 */
package com.fg.fginfo.utils;

import java.security.MessageDigest;

public class MD5 {

	public static String getMD5(String string) {
		
		if (string == null)
			string = "";
		
		// getBytes encodes with the platform default charset, so the same text could hash
		// differently under another default charset.
		return getMD5(string.getBytes());

	}

	public static String getMD5(byte[] data) {
		char md5String[] = null;

		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(data);
			byte[] bytes = md.digest();

			int j = 0;
			md5String = new char[16 * 2];
			for (int i = 0; i < 16; i++) {
				byte b = bytes[i];
				// Each byte becomes two hex digits, the high nibble first. For example, byte 0xA3
				// (-93) widens to 0xFFFFFFA3, >>> 4 then & 0xf gives 0xA, and b & 0xf gives 0x3,
				// producing "a3".
				md5String[j++] = hexDigits[b >>> 4 & 0xf];
				md5String[j++] = hexDigits[b & 0xf];
			}
			return new String(md5String);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

}
