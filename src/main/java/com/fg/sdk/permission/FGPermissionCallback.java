/*
 * Callback that receives a permission request's code and its outcome.
 */
package com.fg.sdk.permission;

/**
 * which is FGPermissions.PERMISSION_SUCCESS, PERMISSION_FAIL or PERMISSION_SETTING.
 */
public interface FGPermissionCallback {
	void onPermissionCallback(int requestCode, int which);
}
