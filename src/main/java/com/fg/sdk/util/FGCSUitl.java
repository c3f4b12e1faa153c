/*
 * Keeps the context it is built with; it has no other members.
 */
package com.fg.sdk.util;

import android.content.Context;

/**
 * Customer service helper for a context.
 */
public class FGCSUitl {

	private Context context;

	public FGCSUitl(Context context) {
		this.context = context;
	}
}
