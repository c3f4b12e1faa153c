/*
 * Requests the permissions named in the intent and reports the result to a callback that is
 * fetched from PermissionUtils by key, then finishes. onCreate reads the extras. onResume either
 * reports a grant straight away or starts the system request. onRequestPermissionsResult then
 * reports a grant, reports a denial, or shows a dialog that leads either to app settings or to a
 * denial. The pending flag keeps onResume from repeating the request on the resume that follows
 * the system dialog.
 */
package com.zalrilin.qile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import java.io.Serializable;

import com.zalrilin.qile.bootstrap.PermissionUtils;
import com.zalrilin.qile.callback.PermissionCallback;
import com.zalrilin.qile.util.ResourceUtil;

// 权限检查Activity，通过回调返回授权结果
public class PermissionActivity extends Activity {

	private String defaultTitle;

	private String defaultContent;

	private String defaultCancel;

	private String defaultEnsure;

	/**
	 * True when the next onResume should check and request the permissions. It is cleared after a
	 * request, so the following resume only sets it again.
	 */
	private boolean pending;

	private String[] permissions;

	private String permissionKey;

	private boolean showTip;

	private PermissionUtils.DialogInfo data;

	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(TextUtils.isEmpty(data.title) ? defaultTitle : data.title);
		builder.setMessage(TextUtils.isEmpty(data.content) ? defaultContent : data.content);
		builder.setNegativeButton(TextUtils.isEmpty(data.cancel) ? defaultCancel : data.cancel, new PermissionCancelListener(this));
		builder.setPositiveButton(TextUtils.isEmpty(data.ensure) ? defaultEnsure : data.ensure,new PermissionEnsureListener(this));
		builder.setCancelable(false);
		builder.show();
	}
	
	
	private void onPermissionsNeeded(String[] permissions) {
		ActivityCompat.requestPermissions(this, permissions, 0x40);
	}

	final void notifyDenied() {
		PermissionCallback callback = PermissionUtils.takeCallback(permissionKey);
		if (callback != null) {
			callback.onDenied(permissions);
		}
		finish();
	}

	private void notifyGranted() {
		PermissionCallback callback = PermissionUtils.takeCallback(permissionKey);
		if (callback != null) {
			callback.onGranted(permissions);
		}
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a permission extra there is nothing to request, so the activity closes without
		// calling any callback.
		if (getIntent() == null || !getIntent().hasExtra("permission")) {
			finish();
			return;
		}
		pending = true;
		permissions = getIntent().getStringArrayExtra("permission");
		permissionKey = getIntent().getStringExtra("key");
		showTip = getIntent().getBooleanExtra("showTip", true);
		Serializable serializable = getIntent().getSerializableExtra("tip");
		defaultTitle = ResourceUtil.getString(this,"permission_activity_title_default");
		defaultContent = ResourceUtil.getString(this,"permission_activity_content_default");
		defaultCancel = ResourceUtil.getString(this,"permission_activity_cancle_default");
		defaultEnsure = ResourceUtil.getString(this,"permission_activity_ensure_default");

		// If the tip extra is missing, the default strings are used. If it is present, it must be
		// a PermissionUtils.DialogInfo, otherwise the cast throws.
		if (serializable == null) {
			data = new PermissionUtils.DialogInfo(defaultTitle, defaultContent, defaultCancel, defaultEnsure);
		} else {
			data = (PermissionUtils.DialogInfo) serializable;
		}
	}

	@Override
	protected void onDestroy() {
		// Calls takeCallback on every destroy, including when notifyGranted or notifyDenied has
		// already called it.
		PermissionUtils.takeCallback(permissionKey);
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A grant is reported only when the request code matches, every result is granted and a
		// recheck confirms the permissions. Otherwise, showTip decides between showing the
		// explanation dialog and denying at once.
		if (requestCode == 0x40 && PermissionUtils.allGranted(grantResults) && PermissionUtils.hasPermissions(this, permissions)) {
			notifyGranted();
		} else if (showTip) {
			showDialog();
		} else {
			notifyDenied();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume after onCreate makes the request. The resume after the system dialog
		// only sets pending again. A resume after returning from settings checks again and
		// requests again.
		if (pending) {
			if (PermissionUtils.hasPermissions(this, permissions)) {
				notifyGranted();
			} else {
				onPermissionsNeeded(permissions);
				pending = false;
			}
		} else {
			pending = true;
		}
	}
}
