/*
 * Becomes the default uncaught-exception handler after init and remembers the handler it replaced.
 * On a crash it builds a JSON summary (time, package, cause chain) and writes a text report to
 * external storage: app version, every Build field and the stack traces. It then passes the JSON
 * to the listener, waits one second, and hands the exception to the previous handler, or kills the
 * process if there was none. Exceptions raised inside the handler itself are logged and swallowed.
 */
package com.fg.fginfo.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FGCrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "FGCrashHandler";

	//系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultCrashHandler;

	//Fangame异常Listener
	private OnUnCaughtExceptionListener mListener;

	private Context mContext;

	public FGCrashHandler(Context context, OnUnCaughtExceptionListener listener) {
		mContext = context;
		mListener = listener;
	}

	public void init() {
		// This must be read before registering this handler, or the previous handler could not be
		// chained in uncaughtException.
		mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void saveCrashToFile(Context ctx, Throwable ex) {
		// Keys are versionName and versionCode plus the name of each Build field. Because this is
		// a HashMap, the order of the report lines is unspecified.
		Map<String, String> info = new HashMap<String, String>();
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";

                info.put("versionName", versionName);
                info.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "an error occured when collect package info", e);
        }

        // setAccessible lets non-public fields be read too. A field whose value is null fails on
        // toString; that failure is logged and the field is skipped.
        Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				info.put(field.getName(), field.get(null).toString());
				Log.d(TAG, field.getName() + ":" + field.get(null));
			} catch (Exception e) {
				Log.e(TAG, "an error occured when collect crash info", e);
			}
		}

		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : info.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// The report ends with the full stack trace of ex, followed by each cause in the chain
		// printed on its own.
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		try {
			long timestamp = System.currentTimeMillis();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			String time = format.format(new Date());
			// The name pattern is FGCrash-<yyyy-MM-dd-HH-mm-ss>-<epoch millis>.log. The
			// millisecond part keeps two crashes within the same second in separate files.
			String fileName = "FGCrash" + "-" + time + "-" + timestamp + ".log";
			if (Environment.getExternalStorageDirectory().toString() + File.separator != null) {
				// The directory is <external storage>/fangame/<package>/fgcrash/ and is created if
				// it is missing.
				String path = Environment.getExternalStorageDirectory().toString() + File.separator
						+ "fangame" + File.separator + ctx.getPackageName() + File.separator + "fgcrash"
						+ File.separator;
				File dir = new File(path);
				if (!dir.exists())
					dir.mkdirs();

				FileOutputStream fos = new FileOutputStream(path + fileName);
				try {
					// getBytes encodes with the platform default charset.
					fos.write(sb.toString().getBytes());
				} finally {
					fos.close();
				}
			}
		} catch (Exception e) {
			// A storage or write failure is only logged, so the crash flow continues to the
			// listener and the previous handler.
			Log.e(TAG, "an error occured while writing file...", e);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
    	try {
			long timestamp = System.currentTimeMillis();
			JSONObject json = new JSONObject();
			try {
				json.put("time", timestamp);
				String packageName = mContext.getPackageManager().getPackageInfo(
						mContext.getPackageName(), 0).packageName;
				json.put("package", packageName);

				// "er" holds only the causes, not ex's own trace. An exception without a cause
				// therefore gives an empty string.
				Throwable cause = ex.getCause();
				Writer writer = new StringWriter();
				PrintWriter printWriter = new PrintWriter(writer);
				while (cause != null) {
					cause.printStackTrace(printWriter);
					cause = cause.getCause();
				}

				json.put("er", writer.toString());

				// The file report is written inside this try, so a JSONException or
				// NameNotFoundException thrown earlier skips it.
				saveCrashToFile(mContext, ex);
			} catch (JSONException e) {
				Log.e(TAG, "FGCrashHandler: JSONException");
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(TAG, "FGCrashHandler: PackageManager.NameNotFoundException");
			}

			// The listener is called even when the JSON is only partly filled. mListener must not
			// be null, or the call throws and the hand-off below is skipped.
			mListener.onException(json);
			
			Thread.sleep(1000);
			
			if (mDefaultCrashHandler != null) {
				mDefaultCrashHandler.uncaughtException(thread, ex);
			} else {
				// With no previous handler to end the process, it is killed directly.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
    	} catch (Exception e) {
    		// This also catches an InterruptedException from the sleep. In that case neither the
    		// previous handler nor the kill runs.
    		Log.e(TAG, "FGCrashHandler: Unknow Error");
    	}
	}

	public interface OnUnCaughtExceptionListener {
		void onException(JSONObject obj);
	}
}
