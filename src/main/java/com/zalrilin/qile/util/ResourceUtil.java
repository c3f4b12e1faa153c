/*
 * Looks up this package's string, drawable, style and layout resources by name through
 * getIdentifier; each lookup logs the name when nothing is found.
 */
package com.zalrilin.qile.util;

import android.content.Context;

public class ResourceUtil {
	public static int getStringId(Context context, String name) {
		// getIdentifier returns 0 for an unknown name, and that 0 is returned as-is, so callers
		// must check it before using the id.
		int i = context.getResources().getIdentifier(name, "string", context.getPackageName());

		if (i <= 0) {
			LogUtil.log("GetResource", "getResourceStringID找不到资源id : 资源名 = " + name);
		}

		return i;
	}

	/**
	 * Returns an empty string instead of failing when the named string resource does not exist.
	 */
	public static String getString(Context context, String name) {
		String s = "";
		int i = context.getResources().getIdentifier(name, "string", context.getPackageName());

		if (i > 0) {
			s = context.getResources().getString(i);
		} else {
			LogUtil.log("GetResource", "getResourceString找不到资源id : 资源名 = " + name);
		}

		return s;
	}

	public static int getDrawableId(Context context, String name) {
		int i = context.getResources().getIdentifier(name, "drawable", context.getPackageName());

		if (i <= 0) {
			LogUtil.log("GetResource", "getResourceDrawableID找不到资源id : 资源名 = " + name);
		}

		return i;
	}

	public static int getStyleId(Context context, String name) {
		int i = context.getResources().getIdentifier(name, "style", context.getPackageName());

		if (i <= 0) {
			LogUtil.log("GetResource", "getResourceStyleID找不到资源id : 资源名 = " + name);
		}

		return i;
	}

	public static int getLayoutId(Context context, String name) {
		int i = context.getResources().getIdentifier(name, "layout", context.getPackageName());

		if (i <= 0) {
			LogUtil.log("GetResource", "getResourceLayoutID找不到资源id : 资源名 = " + name);
		}

		return i;
	}
}
