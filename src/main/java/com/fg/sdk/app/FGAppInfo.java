/*
 * Reads the host app's own version code from the package manager and turns it into text, so 12
 * becomes "12".
 */
package com.fg.sdk.app;

import android.content.Context;
import android.content.pm.PackageManager;

public class FGAppInfo {

	/**
	 * The game app's version code as text, as sent to the servers; "" when it cannot be read.
	 */
	public static String getSDKVersion(Context context) {
		try {
			return "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
