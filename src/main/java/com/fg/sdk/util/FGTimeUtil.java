/*
 * Gives the current epoch time in milliseconds as a string of digits.
 */
package com.fg.sdk.util;

public class FGTimeUtil {

	/**
	 * The current time in milliseconds, as text.
	 */
	public static String getTimestamp() {
		return "" + System.currentTimeMillis();
	}
}
