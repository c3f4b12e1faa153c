/*
 * Writes info-level log lines under the fixed tag "FGSDK".
 */
package com.fg.sdk.util;

import android.util.Log;

public class FGLog {

	private static final String TAG = "FGSDK";

	public static void log(String msg) {
		Log.i(TAG, msg);
	}
}
