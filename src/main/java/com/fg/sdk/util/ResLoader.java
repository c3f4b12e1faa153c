/*
 * Thin static wrappers over Res: drawable, layout and style lookups return what Res returns, while
 * getString turns the id from Res into text.
 */
package com.fg.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.facebook.util.Res;

/**
 * Looks up the app's resources by name through Res.
 */
public class ResLoader {

	public static Drawable getDrawable(Context context, String name) {
		return Res.getDrawable(context, name);
	}

	public static int getLayout(Context context, String name) {
		return Res.getLayout(context, name);
	}

	/**
	 * Throws Resources.NotFoundException when the app has no string of that name.
	 */
	public static String getString(Context context, String name) {
		// Res.getString yields a resource id here, and getResources().getString resolves it in the
		// current locale.
		return context.getResources().getString(Res.getString(context, name));
	}

	public static int getStyle(Context context, String name) {
		return Res.getStyle(context, name);
	}
}
