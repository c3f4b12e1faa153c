/*
 * Exercises a toast, plugin loading, starting a plugin activity, and building sample signed
 * request maps that are only logged or dropped. Replies are only logged and errors are ignored.
 */
package com.fg.sdk.action;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.fg.sdk.dto.FGData;
import com.fg.sdk.plugin.FGPluginActivityHelper;
import com.fg.sdk.plugin.FGPluginLoader;
import com.fg.sdk.util.FGLog;
import com.fg.fginfo.utils.MD5;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TestAction extends FGBaseAction
{
	public TestAction(Context context)
	{
		super(context);
	}

	@Override
	public void onSuccess(int requestType, FGData data, String message)
	{
		FGLog.log("msg:" + message);
	}

	@Override
	public void onError(int requestType, FGData data, String message)
	{

	}

	public void testToast()
	{
		Toast.makeText(context, "---------", Toast.LENGTH_LONG).show();
	}

	/**
	 * 从外部存储加载插件apk
	 */
	public void initPlugin()
	{
		// The plugin APK is read from the external storage root under a fixed file name. The
		// loader is initialized with the application context before loadApk is called.
		File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "GDSDK-release.apk");
		System.out.println("dexPath:" + file.getAbsolutePath());

		FGPluginLoader.getInstance().init(context.getApplicationContext());
		FGPluginLoader.getInstance().loadApk(file);
	}

	/**
	 * 启动插件Activity
	 */
	public void testActivity()
	{
		String activityName = "com.gd.platform.activity.GdLoginActivity";
		FGPluginActivityHelper.startActivity(context, activityName);
	}

	public void test()
	{
		String timestamp = "" + System.currentTimeMillis();
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("gamecode", "MLHS");
		bodyMap.put("realVersionStr", "2");

		// The signed string joins the method, the path segments, the timestamp and the
		// realVersionStr value "2"; the map is only logged, never sent.
		String md5 = MD5.getMD5("GET" + "/Updol.do" + "/getVersionInfo_appandroid" + timestamp + "2");
		bodyMap.put("signature", md5);
		bodyMap.put("mobilefrom", "android");// 客户端
		bodyMap.put("timestamp", timestamp);

		FGLog.log("bodyMap:" + bodyMap.toString());

	}

	public void test2()
	{
		Map<String, String> bodyMap = new HashMap<String, String>();
		String thirdid = "YOUR_THIRD_ID";
		String gamecode = "SKTH";
		String siteCode = "fb";
		String czcode = "android";
		String machineId = "647a4a81-1a4b-435a-9d50-c30356374b7c";
		String timestamp = "1464859540031";
		String key = "YOUR_SIGNATURE_KEY";

		// The signature input is these fields joined in this order, then the key; the finished map
		// is neither sent nor logged.
		String sourceString = thirdid + gamecode + siteCode + czcode + machineId + timestamp + key;
		String signature = MD5.getMD5(sourceString);

		bodyMap.put("thirdid", thirdid);
		bodyMap.put("machineid", machineId);
		bodyMap.put("gamecode", gamecode);
		bodyMap.put("sitecode", siteCode);
		bodyMap.put("comefrom", "android");
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("signature", signature);

	}

}
