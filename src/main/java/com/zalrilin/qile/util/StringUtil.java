package com.zalrilin.qile.util;

public class StringUtil {
	/** public static boolean isEmpty(String string) */
	public static boolean isEmpty(String string) {
		if (string == null || string.equals("") || string.equals("null")) {
			return true;
		}

		return false;
	}
}
