/*
 * Writes info-level log lines prefixed with the package name, behind a switch set by init.
 */
package com.zalrilin.qile.util;

import android.content.Context;
import android.util.Log;

public class LogUtil {
	public static boolean enabled = true;
	/**
	 * Stays null until init runs, so earlier messages start with null-->.
	 */
	public static String packageName;
	
	public static void init(Context context, boolean enabled)
	{
		packageName = context.getPackageName();
		LogUtil.enabled = enabled;
	}
	
	public static void log(String tag, String text)
	{
		if(enabled)
		{
			Log.i(tag, packageName + "-->" + text);
		}
	}
}
