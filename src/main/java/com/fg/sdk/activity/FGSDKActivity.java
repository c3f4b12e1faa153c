/*
 * Host activity that runs a plugin activity loaded from a dex file by forwarding its lifecycle to
 * a reflected proxy object. Asset, class loader and resource lookups are redirected to ContextImpl
 * so the plugin's code and resources resolve through this activity. onCreate applies the plugin
 * theme and language, then loadProxyActivity creates the proxy named in the intent and hands it
 * this activity, a parameter map and a MessageHandler through setProxy. Every later lifecycle and
 * result callback runs the host behaviour first and then calls the method of the same name on the
 * proxy if one exists. Load failures end in showError, whose dialog finishes the activity.
 */
package com.fg.sdk.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.fg.sdk.FGLib;
import com.fg.sdk.plugin.ContextImpl;
import com.fg.sdk.plugin.FGPluginLoadErrorCallback;
import com.fg.sdk.plugin.FGPluginLoader;
import com.fg.sdk.plugin.FGPluginReflect;
import com.fg.sdk.util.FGPluginParams;
import com.fg.sdk.util.FGTip;
import com.fg.sdk.util.FGUtil;
import com.fg.sdk.util.dto.FGResInfo;

import dalvik.system.DexClassLoader;

import java.util.HashMap;
import java.util.Map;

public class FGSDKActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback, FGPluginLoadErrorCallback {

	/**
	 * Set back to null when resource info or resources are missing, so every forwarding method
	 * checks it before calling into the plugin.
	 */
	private Object proxyActivity = null;
	/**
	 * Given to the plugin through setProxy so its messages reach FGControler on this activity's
	 * thread.
	 */
	private Handler handler = new MessageHandler(this);

	@Override
	public AssetManager getAssets() {
		// Assets come from the plugin via ContextImpl, keyed by the application, instead of the
		// host package.
		return ContextImpl.getInstance().getAssetManager(getApplication());
	}

	@Override
	public ClassLoader getClassLoader() {
		return ContextImpl.getInstance().getDexClassLoader(getApplication());
	}

	@Override
	public Resources getResources() {
		return ContextImpl.getInstance().getResources(getApplication(), super.getResources());
	}

	public void loadProxyActivity() {
		// The class name comes from the starting intent; the instance is created with the plugin's
		// dex class loader, not the host loader.
		String proxyActivityName = getIntent().getStringExtra("PROXY_CLASS_NAME");
		DexClassLoader classLoader = ContextImpl.getInstance().getDexClassLoader(getApplication());
		proxyActivity = FGPluginReflect.loadNewInstance(classLoader, proxyActivityName);
		FGResInfo resInfo = FGPluginLoader.getInstance().getResInfo(this);
		// Without resource info there are no plugin details to pass, so loading stops with error
		// 306 and the proxy is dropped.
		if (resInfo == null) {
			proxyActivity = null;
			showError(306);
			return;
		}
		Resources resources = getResources();
		// getResources here is the overridden plugin lookup; a null result aborts with error 309.
		if (resources == null) {
			proxyActivity = null;
			showError(309);
			return;
		}
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("packageName", resInfo.getPluginPackageName());
		paramsMap.put("versionCode", resInfo.getPluginVersionCode());
		paramsMap.put("gameName", resInfo.getGameName());
		paramsMap.put("platform", resInfo.getPlatform());
		paramsMap.put("gameCode", resInfo.getGameCode());
		paramsMap.put("orientationActivity", resInfo.getOrientationActivity());
		paramsMap.put("orientationLogin", resInfo.getOrientationLogin());
		paramsMap.put("orientationPay", resInfo.getOrientationPay());
		paramsMap.put("res", resources);

		// These types must match the plugin's setProxy signature exactly for the reflective lookup
		// to find it; error 303 and this callback are passed for failures.
		Class<?>[] classes = new Class<?>[]{Activity.class, Map.class, Handler.class};
		Object[] params = new Object[]{this, paramsMap, handler};
		FGPluginReflect.loadMethod(proxyActivity, "setProxy", classes, params, 303, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (proxyActivity != null) {
			Class<?>[] classes = new Class<?>[]{int.class, int.class, Intent.class};
			Object[] params = new Object[]{requestCode, resultCode, data};
			FGPluginReflect.loadMethod(proxyActivity, "onActivityResult", classes, params);
		}
	}

	@Override
	public void onBackPressed() {
		boolean onBackPressed = false;
		if (proxyActivity != null) {
			// The plugin decides whether the default back action runs; with no proxy the default
			// always runs.
			Object result = FGPluginReflect.loadMethod(proxyActivity, "isBackPressed", new Class<?>[]{}, new Object[]{});
			onBackPressed = (boolean) result;
		} else {
			onBackPressed = true;
		}
		if (onBackPressed) {
			super.onBackPressed();
		}
		// The proxy is told about the back press even when it vetoed the default action.
		if (proxyActivity != null) {
			FGPluginReflect.loadMethod(proxyActivity, "onBackPressed", new Class<?>[]{}, new Object[]{});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Resources resources = getResources();
		String params = FGLib.getInstance().getConfigSP(this).getPluginParams();
		FGPluginParams pluginParams = JSON.parseObject(params, FGPluginParams.class);
		// The theme is looked up by name in the plugin package parsed from saved JSON params; 0
		// means no such style, so the current theme is kept.
		int themeId = resources.getIdentifier("fg_transparent", "style", pluginParams.getPluginPackageName());
		if(themeId != 0) {
			// The theme and language are applied before super.onCreate so the window is built with
			// them.
			setTheme(themeId);
		}
		FGUtil.setLanguage(this, getResources());
		super.onCreate(savedInstanceState);
		getWindow().getDecorView().getRootView().setBackgroundColor(Color.TRANSPARENT);
		// Loading may null out the proxy, so onCreate is forwarded only if loading succeeded, with
		// error 304 on failure.
		loadProxyActivity();

		if (proxyActivity != null) {
			Class<?>[] classes = new Class<?>[]{Bundle.class};
			Object[] param = new Object[]{savedInstanceState};
			FGPluginReflect.loadMethod(proxyActivity, "onCreate", classes, param, 304, this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (proxyActivity != null) {
			FGPluginReflect.loadMethod(proxyActivity, "onDestroy", new Class<?>[]{}, new Object[]{});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (proxyActivity != null) {
			FGPluginReflect.loadMethod(proxyActivity, "onPause", new Class<?>[]{}, new Object[]{});
		}
	}

	@Override
	public void onPluginLoadError(int errorCode) {
		showError(errorCode);
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		if (proxyActivity != null) {
			Class<?>[] classes = new Class<?>[]{int.class, String[].class, int[].class};
			Object[] param = new Object[]{requestCode, permissions, grantResults};
			FGPluginReflect.loadMethod(proxyActivity, "onRequestPermissionsResult", classes, param);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (proxyActivity != null) {
			FGPluginReflect.loadMethod(proxyActivity, "onRestart", new Class<?>[]{}, new Object[]{});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (proxyActivity != null) {
			FGPluginReflect.loadMethod(proxyActivity, "onResume", new Class<?>[]{}, new Object[]{});
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (proxyActivity != null) {
			FGPluginReflect.loadMethod(proxyActivity, "onStart", new Class<?>[]{}, new Object[]{});
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (proxyActivity != null) {
			FGPluginReflect.loadMethod(proxyActivity, "onStop", new Class<?>[]{}, new Object[]{});
		}
	}

	public void showError(int errorCode) {
		// Defaults are used when resource info is missing, for example showError(306) shows "sdk
		// error code:306" with an "ok" button.
		String message = "sdk error code:" + errorCode;
		String ok = "ok";
		FGResInfo resInfo = FGPluginLoader.getInstance().getResInfo(this);
		if (resInfo != null) {
			message = resInfo.getGdSdkError() + errorCode;
			ok = resInfo.getGdOk();
		}
		FGTip tip = new FGTip(this);
		// The only button finishes this activity through ExitListener, so every error shown here
		// ends the plugin screen.
		tip.setMessage(message).setOnSingleListener(ok, new ExitListener(this)).show();
	}

}
