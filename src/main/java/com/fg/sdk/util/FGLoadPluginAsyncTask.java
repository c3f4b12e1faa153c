/*
 * Runs plugin loading on a background thread and hands the outcome to a GDLoadPluginCallback on
 * the main thread; isCopy is passed through unchanged.
 */
package com.fg.sdk.util;

import android.app.Activity;
import android.os.AsyncTask;

import com.fg.sdk.plugin.FGPluginLoader;

import java.io.File;

/**
 * Loads the plugin APK (resources, package info, classes) off the main thread and reports the
 * result, with error code 302 on failure.
 */
public class FGLoadPluginAsyncTask extends AsyncTask<File, Integer, Boolean> {

	private Activity activity;
	private boolean isCopy;
	private GDLoadPluginCallback callback;

	public FGLoadPluginAsyncTask(Activity activity, boolean isCopy, GDLoadPluginCallback callback) {
		this.activity = activity;
		this.isCopy = isCopy;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(File... files) {
		try {
			// init gets the application context rather than the activity. Only files[0] is loaded,
			// and any exception, including a missing file argument, counts as failure.
			FGPluginLoader.getInstance().init(activity.getApplicationContext());
			return FGPluginLoader.getInstance().loadApk(files[0]) != null;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean isSuccess) {
		callback.onLoadPlugin(isSuccess, isSuccess ? 0 : 302, isCopy);
	}

	public interface GDLoadPluginCallback {
		void onLoadPlugin(boolean isSuccess, int errorCode, boolean isCopy);
	}
}
