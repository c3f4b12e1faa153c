/*
 * Persists one boolean, the debug switch, in the private file "fg_debug_sp"; reads default to
 * false and each write commits at once.
 */
package com.fg.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's debug-log switch that FGDebug reads and toggles; off until set.
 */
public class FGDebugSharedPreferences {

	private String FILE_NAME = "fg_debug_sp";
	private String SDK_DEBUG = "sdkDebug";

	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor editor;

	public FGDebugSharedPreferences(Context context) {
		mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		editor = mSharedPreferences.edit();
	}

	public boolean isSDKDebug() {
		return mSharedPreferences.getBoolean(SDK_DEBUG, false);
	}

	public void setSDKDebug(boolean isDebug) {
		// commit writes synchronously on the calling thread, so the new flag is stored before this
		// method returns.
		editor.putBoolean(SDK_DEBUG, isDebug);
		editor.commit();
	}
}
