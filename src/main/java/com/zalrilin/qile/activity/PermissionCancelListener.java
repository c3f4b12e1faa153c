/*
 * Negative button of the permission dialog: reports a denial through notifyDenied, which also
 * finishes the activity.
 */
package com.zalrilin.qile.activity;

import android.content.DialogInterface;

class PermissionCancelListener implements DialogInterface.OnClickListener {
	final PermissionActivity activity;

	PermissionCancelListener(PermissionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.notifyDenied();
	}
}
