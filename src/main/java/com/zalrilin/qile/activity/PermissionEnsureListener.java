/*
 * Positive button of the permission dialog: opens the app settings screen and leaves the activity
 * open, so its onResume checks the permissions again on return.
 */
package com.zalrilin.qile.activity;

import android.content.DialogInterface;

import com.zalrilin.qile.bootstrap.PermissionUtils;

class PermissionEnsureListener implements DialogInterface.OnClickListener {
	final PermissionActivity activity;

	PermissionEnsureListener(PermissionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PermissionUtils.openAppSettings(activity);

	}
}
