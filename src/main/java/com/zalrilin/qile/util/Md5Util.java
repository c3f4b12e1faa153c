/*
 * Hashes a string's default-charset bytes with MD5 and returns the 32-character lowercase hex
 * digest, or null when the MD5 algorithm is unavailable.
 */
package com.zalrilin.qile.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 将字符串加密,生成对应的MD5值
 */
public class Md5Util {
	public static String md5(String string) {
		byte[] hash;
		String hex = null;
		
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(string.getBytes());
			hash = digest.digest();

			StringBuffer hexString = new StringBuffer("");
			
			for (int i = 0; i < hash.length; i++) {
				int v = hash[i];
				
				// Maps the signed byte into 0..255 and pads values below 16, so byte -1 becomes ff
				// and byte 10 becomes 0a.
				if (v < 0) {
					v += 256;
				}
				
				if (v < 16) {
					hexString.append("0");
				}
				
				hexString.append(Integer.toHexString(v));
			}
			
			hex = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return hex;
	}
}
