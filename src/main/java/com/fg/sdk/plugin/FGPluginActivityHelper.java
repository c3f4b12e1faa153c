/*
 * Starts plugin screens by always targeting FGSDKActivity and passing the plugin class name in the
 * PROXY_CLASS_NAME extra. An optional payload goes under PROXY_INTENT_DATA, either as a String or
 * as a serialized HashMap. The result-returning variants cast the context to Activity, so they
 * need an Activity context.
 */
package com.fg.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fg.sdk.activity.FGSDKActivity;

import java.util.HashMap;

/**
 * 启动插件帮助类
 * 
 */
public class FGPluginActivityHelper {
	public static void startActivity(Context context, String classname) {
		Intent intent = new Intent();
		intent.setClassName(context, FGSDKActivity.class.getName());
		intent.putExtra("PROXY_CLASS_NAME", classname);
		context.startActivity(intent);
	}

	public static void startActivity(Context context, String classname, String data) {
		Intent intent = new Intent();
		intent.setClassName(context, FGSDKActivity.class.getName());
		intent.putExtra("PROXY_CLASS_NAME", classname);
		intent.putExtra("PROXY_INTENT_DATA", data);
		context.startActivity(intent);
	}

	/**
	 * Here PROXY_INTENT_DATA holds a Serializable HashMap inside a Bundle, not a String as in the
	 * other overloads, so a reader gets a map back.
	 */
	public static void startActivity(Context context, String classname, HashMap<String, String> params) {
		Intent intent = new Intent();
		intent.setClassName(context, FGSDKActivity.class.getName());
		intent.putExtra("PROXY_CLASS_NAME", classname);
		Bundle extras = new Bundle();
		extras.putSerializable("PROXY_INTENT_DATA", params);
		intent.putExtras(extras);
		context.startActivity(intent);
	}

	/**
	 * Throws ClassCastException when context is not an Activity; the result returns to that
	 * Activity's onActivityResult with requestCode.
	 */
	public static void startActivityForResult(Context context, String classname, int requestCode) {
		Intent intent = new Intent();
		intent.setClassName(context, FGSDKActivity.class.getName());
		intent.putExtra("PROXY_CLASS_NAME", classname);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	public static void startActivityForResult(Context context, String classname, int requestCode, String data) {
		Intent intent = new Intent();
		intent.setClassName(context, FGSDKActivity.class.getName());
		intent.putExtra("PROXY_CLASS_NAME", classname);
		intent.putExtra("PROXY_INTENT_DATA", data);
		((Activity) context).startActivityForResult(intent, requestCode);
	}
}
