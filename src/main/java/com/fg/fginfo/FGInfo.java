/*
 * On init, installs a process-wide crash handler and starts making sure that a per-package machine
 * code exists on external storage. The instance methods then read that code or the ADVID file, or
 * collect device and screen properties into a map. A null context is logged and nothing is set up.
 * The class holds no state of its own: the data lives in files under GAME_FILE_PATH plus the
 * package name, and in shared preferences.
 */
package com.fg.fginfo;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.fg.fginfo.crash.FGCrashHandler;
import com.fg.fginfo.exception.FGInitException;
import com.fg.fginfo.utils.FGInfoCoreUtil;
import com.fg.fginfo.utils.FGInfoIOUtil;

import org.json.JSONObject;

import java.util.HashMap;

public class FGInfo {

	public static final String TAG = "FGInfo";
	/**
	 * Monitor for installing the crash handler, so that concurrent calls install one at a time.
	 */
	private static final String LOCK = "lock";

	private boolean isInited = false;

	private static FGInfo info;

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static FGInfo getInstance() {
		if (info == null)
			info = new FGInfo();

		return info;
	}

	/**
	 * @param context
	 *            需要入口activity的context
	 */
	public static void init(Context context) {
		try {
			// A null context becomes an FGInitException, so the catch below logs a warning and
			// neither setup step runs.
			if (context == null)
				throw new FGInitException();

			initGDUncaughtErrorMonitor(context);

			saveMachineID(context);

		} catch (FGInitException e) {
			Log.w(TAG, "Queen is not initialized", e);
			return;
		}
	}

	public static void initGDUncaughtErrorMonitor(Context context) {
		FGCrashHandler crashHandler = null;

		synchronized (LOCK) {
			// The listener ignores the JSON summary, so crash details reach storage only through
			// the handler's own report file.
			crashHandler = new FGCrashHandler(context, new FGCrashHandler.OnUnCaughtExceptionListener() {
				@Override
				public void onException(JSONObject obj) {
				}
			});
			// init records the handler already installed before replacing it, so each call adds
			// another handler in front of the previous one.
			crashHandler.init();
		}

	}

	/**
	 * 保存机器码
	 * 
	 * @param context
	 */
	public static void saveMachineID(Context context) {
		// The directory is GAME_FILE_PATH plus the package name. The null callback means the code
		// is stored without anyone being notified.
		FGInfoCoreUtil.saveMachineID(FGInfoCoreUtil.GAME_FILE_PATH + context.getPackageName(), context, null);
	}

	/**
	 * 读取ADVID
	 * 
	 * @param context
	 * @return ADVID
	 */
	public String getADVID(Context context) {
		// Returns "" if the file is missing. The file is written empty whenever a new machine code
		// is generated.
		return FGInfoIOUtil.readFile(FGInfoCoreUtil.GAME_FILE_PATH + context.getPackageName(),
				FGInfoCoreUtil.FG_ADVID_FILE);
	}
	
	/**
	 * 获取机器码
	 * 
	 * @param context
	 * @return 机器码
	 */
	public String getMachineID(Context context) {
		return FGInfoCoreUtil.getMachineID(context);
	}
	
	/**
	 * 异步获取机器码
	 * 
	 * @param context
	 */
	public void getMachineID(Context context , FGInfoCoreUtil.GDMachiceIDCallBack callBack) {
		// The code arrives through callBack. When it has to be generated, callBack runs on a
		// background thread.
		FGInfoCoreUtil.getMachineID(context,callBack);
	}

	public HashMap<String, String> getPhoneInfo(Context context) {
		HashMap<String, String> map = new HashMap<String, String>();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		map.put("adnroidID", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		map.put("imei", tm.getDeviceId());
		map.put("buildBrand", Build.BRAND);
		map.put("buildCpuAbi", Build.CPU_ABI);
		map.put("buildDevice", Build.DEVICE);
		map.put("buildManufacturer", Build.MANUFACTURER);
		map.put("buildModel", Build.MODEL);
		map.put("buildVersion", Build.VERSION.SDK);
		map.put("buildProduct", Build.PRODUCT);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		map.put("density", dm.density + "");
		map.put("widthPixels", dm.widthPixels + "");
		map.put("heightPixels", dm.heightPixels + "");
		map.put("xDpi", dm.xdpi + "");
		map.put("yDpi", dm.ydpi + "");

        // This key is always set to an empty string.
        map.put("screenLayoutSize", "");

		// Stores only the country part of the locale, for example "US", not the language.
		map.put("locale", context.getResources().getConfiguration().locale.getCountry());
        map.put("os", Build.VERSION.RELEASE);

        // The operator code of the SIM, which is MCC followed by MNC.
        map.put("mccmnc", tm.getSimOperator());
        return map;
	}

}
