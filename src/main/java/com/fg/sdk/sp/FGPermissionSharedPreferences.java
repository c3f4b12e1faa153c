/*
 * Persists one boolean in the private file "fg_permission_sp" through an Editor made once in the
 * constructor; every set commits at once.
 */
package com.fg.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the permission tips have been shown once; false until set.
 */
public class FGPermissionSharedPreferences {

	private String FILE_NAME = "fg_permission_sp";
	private String SHOW_PERMISSION_TIPS = "showPermissionTips";

	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor editor;

	public FGPermissionSharedPreferences(Context context) {
		mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		editor = mSharedPreferences.edit();
	}

	public boolean isShowPermissonTips() {
		return mSharedPreferences.getBoolean(SHOW_PERMISSION_TIPS, false);
	}

	public void setShowPermissonTips(boolean isShow) {
		editor.putBoolean(SHOW_PERMISSION_TIPS, isShow);
		// The commit is synchronous, so a read right after this call already sees the new value.
		editor.commit();
	}
}
