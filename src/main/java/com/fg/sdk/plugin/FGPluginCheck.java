/*
 * Makes sure the plugin's assets, resources and class loader are loaded before control passes to
 * an FGSDKCheckListener. show() calls onSDKCheck at once when FGPluginLoader already holds all
 * three. Otherwise it shows a non-cancelable progress dialog and loads them in an AsyncTask. The
 * task's onPostExecute reports back through onLoadCheckPlugin on the main thread. On success the
 * listener continues; on failure the dialog closes and an "SDK error!" tip is shown.
 */
package com.fg.sdk.plugin;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.fg.sdk.util.FGTip;

public class FGPluginCheck implements FGPluginCheckListener{
	private Context context;
	private FGSDKCheckListener gdsdkCheckListener;
	private ProgressDialog progressDialog;
	
	public FGPluginCheck(Context context,FGSDKCheckListener gdCheckListener) {
		this.context = context;
		this.gdsdkCheckListener = gdCheckListener;
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
	}

	/**
	 * Invoked from onPostExecute, so it runs on the main thread where the dialog and tip can be
	 * touched.
	 */
	@Override
	public void onLoadCheckPlugin(boolean isSuccess) {
		progressDialog.cancel();
		if (isSuccess) {
			gdsdkCheckListener.onSDKCheck();
		}else{
			new FGTip(context).setMessage("SDK error!")
			.setOnSingleListener(FGPluginLoader.getInstance().getResInfo(context).getGdOk(), new FGTip.SingleListener() {
				
				@Override
				public void onPositive() {
				}
			}).show();
		}
	}

	public void show() {
		if (FGPluginLoader.getInstance().getAssets() == null||FGPluginLoader.getInstance().getResources() == null||FGPluginLoader.getInstance().getDexClassLoader() == null) {
			
			progressDialog.show();
			new LoadPluginAsynTask(this).execute(0);
		}else{
			
			gdsdkCheckListener.onSDKCheck();
		}
	}
	
	//异步加载插件的asset、res和dex
	public class LoadPluginAsynTask extends AsyncTask<Integer, Integer, Boolean> {

		private FGPluginCheckListener PluginCheckListener;

		public LoadPluginAsynTask(FGPluginCheckListener PluginCheckListener) {
			this.PluginCheckListener = PluginCheckListener;
		}

		@Override
		protected Boolean doInBackground(Integer... params) {

			boolean isSuccess = false;
			try {
				if (FGPluginLoader.getInstance().getAssets() == null) {
					FGPluginLoader.getInstance().getAsset(FGPluginLoader.getInstance().getLoadApkPath(context));
				}
				
				// Order matters: resources are built from the asset manager created just above, so
				// assets must load first.
				if (FGPluginLoader.getInstance().getResources() == null) {
					FGPluginLoader.getInstance().getRes(context, FGPluginLoader.getInstance().getAssets(), context.getResources());
				}

				if (FGPluginLoader.getInstance().getDexClassLoader() == null) {
					FGPluginLoader.getInstance().loadClassDex(context);
				}
				
				// Success is judged by the AssetManager alone, so a null Resources or
				// DexClassLoader still reports true.
				isSuccess = FGPluginLoader.getInstance().getAssets() != null;

			} catch (Exception e) {

				isSuccess = false;
			}
			return isSuccess;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			PluginCheckListener.onLoadCheckPlugin(result);
		}
	}
}
