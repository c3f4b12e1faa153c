/*
 * Base screen for SDK activities that applies configured orientation, view scaling and server URL
 * selection in onCreate, then routes network results to subclasses. An action registered through
 * setAction notifies this activity as an Observer, and update splits each FGData into
 * onHttpSuccess or onHttpError by its success flag. Subclasses must call super.onCreate so the
 * orientation, FGFixView, URL type and ViewFinder setup run before their own code.
 */
package com.fg.sdk.activity;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fg.sdk.FGLib;
import com.fg.sdk.action.FGBaseAction;
import com.fg.sdk.dto.FGData;
import com.fg.sdk.permission.FGPermissions;
import com.fg.sdk.util.FGConstants;
import com.fg.sdk.util.ResLoader;
import com.fg.sdk.util.ViewFinder;
import com.fg.sdk.view.FGFixView;
import com.fg.sdk.view.FGViewConfig;

import java.util.Observable;
import java.util.Observer;

public abstract class FGBaseActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, Observer {

	/**
	 * 是否根据配置设置横竖屏，默认true
	 */
	protected boolean onOrientation() {
		// Subclasses return false to keep whatever orientation the manifest or the system sets,
		// skipping the fg_orientation lookup.
		return true;
	}

	/**
	 * Only four Android constants are honoured; for example 1 (portrait) is applied as is, while 4
	 * or any other value falls back to unspecified.
	 */
	private void setScreenOrientation(int orientation) {
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(onOrientation()) {
			// The resource string must hold a plain integer, since Integer.parseInt throws
			// NumberFormatException on anything else.
			String orientation = ResLoader.getString(this, "fg_orientation");
			setScreenOrientation(Integer.parseInt(orientation));
		}

		// Layout scaling is set up against a fixed 1080x1920 design size with a 1020x1020 inner
		// area before any view is measured.
		FGViewConfig fgViewConfig = new FGViewConfig();
		fgViewConfig.setDesignWidth(1080);
		fgViewConfig.setDesignHeight(1920);
		fgViewConfig.setDesignInnerWidth(1020);
		fgViewConfig.setDesignInnerHeight(1020);
		FGFixView.getInstance().init(this, fgViewConfig);

		int urlType = Integer.parseInt(ResLoader.getString(this, "fg_url_type"));
		// The URL type is saved to config storage first because setUrlType reads it back from
		// there rather than from the resource.
		FGLib.getInstance().getConfigSP(this).setGDUrlType(urlType);
		setUrlType();
		ViewFinder.init(this);
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		FGPermissions.handlerPermissionResult(this, requestCode, permissions, grantResults);
	}

	public void setAction(FGBaseAction action) {
		if (action != null) {
			action.addObserver(this);
		}
	}

	public void setUrlType() {
		// Only type 1 rewrites the shared static endpoints; any other value leaves FGConstants
		// with their existing values.
		if(FGLib.getInstance().getConfigSP(this).getGDUrlType() == 1){
			FGConstants.GD_CONFIG_INFO = FGConstants.GD_XMDATA_TW + "/mobile/get/config";
			FGConstants.ERR_LOG_URL = FGConstants.GD_XMLOG_TW + "/errorlog/sdk";
		}
		System.out.println("GDConstants.GD_CONFIG_INFO:"+FGConstants.GD_CONFIG_INFO);
	}

	@Override
	public void update(Observable observable, Object data) {
		// data must be an FGData, as it is cast without a check and any other type throws
		// ClassCastException.
		FGData gdData = (FGData) data;
		if (gdData.isSuccess()) {
			onHttpSuccess(gdData.getRequestType(), gdData);
		} else {
			onHttpError(gdData.getRequestType(), gdData);
		}
	}

	public abstract void onHttpSuccess(int requestType, FGData data);

	public abstract void onHttpError(int requestType, FGData data);
}
