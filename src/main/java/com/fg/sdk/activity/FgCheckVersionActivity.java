/*
 * Gates game start on a version and plugin check, and ends on every path in handlerSuccess or
 * handlerError, which notify the FanGameStartListener and finish the activity. onCreate asks for
 * runtime permissions, and only on success does init copy the bundled "fgmini.apk" out of assets,
 * record its version and begin loading. A version reply (request type 1) arrives in onHttpSuccess
 * and leads to a forced store update, an optional one, or the plugin step, which may download a
 * new APK, check its MD5 and then load it. Loading runs in FGLoadPluginAsyncTask and reports back
 * through onLoadPlugin. The overlay views and the FGLoginLoading spinner are shared by every step
 * and shown or hidden around each one.
 */
package com.fg.sdk.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fg.sdk.FGLib;
import com.fg.sdk.action.FGBaseAction;
import com.fg.sdk.action.FGCheckVersionAction;
import com.fg.sdk.dialog.FGNoticeDialog;
import com.fg.sdk.dto.FGData;
import com.fg.sdk.dto.FGVersionInfo;
import com.fg.sdk.http.FGDownload;
import com.fg.sdk.listener.FanGameStartListener;
import com.fg.sdk.permission.FGPermissionCallback;
import com.fg.sdk.permission.FGPermissions;
import com.fg.sdk.permission.FGPermissionsGroup;
import com.fg.sdk.plugin.FGPluginLoader;
import com.fg.sdk.util.FGControler;
import com.fg.sdk.util.FGFile;
import com.fg.sdk.util.FGLoadPluginAsyncTask;
import com.fg.sdk.util.FGLog;
import com.fg.sdk.util.FGLoginLoading;
import com.fg.sdk.util.FGPluginParams;
import com.fg.sdk.util.FGTip;
import com.fg.sdk.util.FGUtil;
import com.fg.sdk.util.ResLoader;
import com.fg.sdk.util.dto.FGResInfo;
import com.fg.sdk.view.FGFixLinearLayout;
import com.fg.sdk.view.FGFixRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class FgCheckVersionActivity extends FGBaseActivity implements
		FGNoticeDialog.GDNoticeCloseListener, FGDownload.GDDownloadCallback,
		FGPermissionCallback, FGLoadPluginAsyncTask.GDLoadPluginCallback{

	/**
	 * Dimmed overlay behind the loading and download panels; initView sets its background alpha to
	 * 153 of 255, about 60% opaque.
	 */
	FGFixRelativeLayout gd_loading_layout_bg;
	FGFixLinearLayout gd_loading_update_layout;
	private FGFixRelativeLayout gd_loading_download_layout;
	private ImageView gd_loading_image;
	private TextView gd_loading_text;
	private TextView gd_loading_progress;
	private ProgressBar gd_loading_progressBar;

	private ImageView gd_logo_gamedremer;

	FGLoginLoading mGDLoginLoading;
	FGCheckVersionAction mGDCheckVersionAction;
	/**
	 * Created only in initSDKDownloader, after the asset and config checks in init pass;
	 * downloadAction depends on it.
	 */
	private FGDownload mGDDownload;
	/**
	 * Created lazily by getNoticeView and reused, so every notice shares one dialog whose close
	 * reaches onNoticeClose.
	 */
	private FGNoticeDialog mGDNoticeDialog;

	/**
	 * Taken from FGControler in onCreate; handlerError and handlerSuccess call it, so it must be
	 * set before either runs.
	 */
	private FanGameStartListener gamedreamStartListener;

	/**
	 * Returns false and shows a tip whose OK exits when the "fgmini" asset is missing; init then
	 * stops before reading config. Otherwise it copies the APK out of assets so initConfigInfo and
	 * loadPlugin can find it in the app directory.
	 */
	public boolean checkAsset(){
		if(!FGFile.isExistAssetFile(this, getResources(), "fgmini"))
		{
			FGTip tip = new FGTip(this);
			tip.setTitleName("gd_asset_plugin_null").setOnSingleListenerName("gd_ok", new FGTip.SingleListener() {
				@Override
				public void onPositive() {
					handlerError();
				}
			}).show();
			return false;
		}
		FGFile.copyTempApk(this, getResources(), "fgmini.apk");
		FGFile.copyAsset(this, getResources(), "fgmini.apk");
		return true;
	}

	/**
	 * Resets the download panel to 0% and starts a breakpoint download with this activity as
	 * callback. Progress comes back through onDownload and failure through onDownloadError, and
	 * both of their retry paths re-enter here with the same versionInfo.
	 */
	public void downloadAction(final FGVersionInfo versionInfo){

		gd_loading_layout_bg.setVisibility(View.VISIBLE);
		gd_loading_download_layout.setVisibility(View.VISIBLE);
		gd_loading_progress.setText("0%");
		gd_loading_progressBar.setVisibility(View.VISIBLE);
		mGDDownload.downloadBreakpoint(this, versionInfo, false, this);
	}

	/**
	 * The notice dialog reports its close to onNoticeClose, which turns it into a plugin load.
	 */
	public FGNoticeDialog getNoticeView() {
		if(mGDNoticeDialog == null){
			mGDNoticeDialog = new FGNoticeDialog(this, this);
		}
		return mGDNoticeDialog;
	}


	/**
	 * Plugin step: sdkUpdate == 1 downloads a new plugin. Otherwise showNotice == 1 shows the
	 * notice with isCopy false, and any other value loads the existing plugin at once.
	 */
	public void goDowmloadSDK(FGVersionInfo versionInfo){
		if(1 == versionInfo.getSdkUpdate()){
			downloadAction(versionInfo);
		}else{
			if(1 == versionInfo.getShowNotice()){
				getNoticeView().showNotice(false);
			}else{
				loadPlugin(false);
			}
		}
	}

	/**
	 * A value starting with "com." is read as a package id and opened on the Play Store details
	 * page, so "com.example.game" opens that app's page. Any other value is opened as a URI. An
	 * empty value, or any exception while starting the activity, falls back to a market search for
	 * this app's package name.
	 */
	public void goDownloadGame(String url){

		if(!TextUtils.isEmpty(url)){
			try{
				if(url.startsWith("com.")){
					Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+url);
					Intent intent  = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}else{
					Uri uri = Uri.parse(url);
					Intent intent  = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			}catch (Exception e) {
				goSearchView();
			}
		}else{
			goSearchView();
		}
	}

	public void goSearchView(){
		Uri uri = Uri.parse("market://search?q="+getPackageName());
		Intent intent  = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	public void handlerError(){
		gamedreamStartListener.onExit();
		finish();
	}

	public void handlerSuccess(){
		gamedreamStartListener.onSuccess();
		finish();
	}

	/**
	 * Order matters: initView creates mGDLoginLoading before it is shown, and initPluginLoad sets
	 * up the loader that initConfigInfo reads. checkAsset runs first and short-circuits, so the
	 * config is never read when the asset is missing. The 500 ms delay lets the loading overlay
	 * appear before checkFB and the plugin load start.
	 */
	public void init(){
		initAsset();
		initView();
		initPluginLoad();

		if(checkAsset() && initConfigInfo()){
			initSDKDownloader();
			gd_loading_layout_bg.setVisibility(View.VISIBLE);
			gd_loading_update_layout.setVisibility(View.VISIBLE);
			mGDLoginLoading.show();
			gd_loading_text.setText(ResLoader.getString(this, "gd_loading_text"));

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mGDCheckVersionAction.checkFB();
					loadPlugin(false);
				}
			}, 500);

		}
	}

	/**
	 * Chooses the landscape or portrait logo by screen orientation, copies it to a file and
	 * decodes it. A null bitmap leaves the logo view as it was.
	 */
	public void initAsset(){
		if(FGUtil.isScreenChange(this)){
			FGFile.copyImage(this, getResources(), "fg_logo_landscape", false);
			Bitmap bitmap = FGFile.getFileBitmap(this, "fg_logo_landscape.png");
			if(bitmap!=null){
				gd_logo_gamedremer.setImageBitmap(bitmap);
			}
		}else{
			FGFile.copyImage(this, getResources(), "fg_logo_portrait", false);
			Bitmap bitmap = FGFile.getFileBitmap(this, "fg_logo_portrait.png");
			if(bitmap!=null){
				gd_logo_gamedremer.setImageBitmap(bitmap);
			}
		}
	}

	//初始化配置文件
	public boolean initConfigInfo(){
		// A stored SDK version of -1 means none recorded yet. The version code is then read from
		// the copied plugin APK and stored as an int. A null code leaves it at -1 and still
		// returns true. A missing APK shows error 301 and returns false.
		if(FGLib.getInstance().getConfigSP(this).getSdkVersion()==-1){
			File dir = FGFile.getDir(this);
			File file = new File(dir, "fgmini.apk");
			if(file.exists()){
				String pluginVersionCode;
				FGPluginLoader.getInstance().loadPackageInfo(file.getAbsolutePath());
				pluginVersionCode = FGPluginLoader.getInstance().getGDPluginParams(this).getPluginVersionCode();
				if(null != pluginVersionCode){
					FGLib.getInstance().getConfigSP(this).setSdkVersion(Integer.parseInt(pluginVersionCode));
				}
			}else{
				FGTip tip = new FGTip(this);
				tip.setMessage(ResLoader.getString(this, "gd_sdk_error")+"301").setOnSingleListenerName("gd_ok", new FGTip.SingleListener() {
					@Override
					public void onPositive() {
						handlerError();
					}
				}).show();
				return false;
			}
		}
		return true;
	}

	public void initPluginLoad() {
		// Passes the application context rather than this activity.
		FGPluginLoader.getInstance().init(getApplicationContext());
	}

	public void initSDKDownloader(){
		mGDDownload = new FGDownload(this);
	}

	public void initView(){
		// 153 of 255 gives the overlay about 60% opacity.
		gd_loading_layout_bg.getBackground().setAlpha(153);
		mGDLoginLoading = new FGLoginLoading(this, gd_loading_image);
	}

	/**
	 * Shows error 301 and stops if the plugin APK is missing. Otherwise it shows the plugin
	 * loading text and starts the async load 200 ms later. isCopy is handed through to
	 * onLoadPlugin, where true re-copies the logo from the plugin's resources.
	 */
	public void loadPlugin(final boolean isCopy){
		File dir = FGFile.getDir(this);
		final File file = new File(dir, "fgmini.apk");
		if(!file.exists()){
			FGTip tip = new FGTip(this);
			tip.setMessage(ResLoader.getString(this, "gd_sdk_error")+"301").setOnSingleListenerName("gd_ok", new FGTip.SingleListener() {
				@Override
				public void onPositive() {
					handlerError();
				}
			}).show();
			return;
		}


		gd_loading_layout_bg.setVisibility(View.VISIBLE);
		gd_loading_update_layout.setVisibility(View.VISIBLE);
		mGDLoginLoading.show();
		gd_loading_text.setText(ResLoader.getString(this, "gd_loading_plugin_text"));
		new Handler().postDelayed(new Runnable() {
			public void run() {
				new FGLoadPluginAsyncTask(FgCheckVersionActivity.this, isCopy, FgCheckVersionActivity.this)
						.execute(file);
			}
		}, 200);
	}

	/**
	 * Back is ignored, so this screen is left only through its dialogs or the final success and
	 * error handlers.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * The language is set before super.onCreate, so it takes effect before the base class's setup.
	 * The action is registered next, and permissions are requested last, since init runs only
	 * after they are granted.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		FGUtil.setLanguage(this, getResources());
		super.onCreate(savedInstanceState);
		gamedreamStartListener = FGControler.getInstance().getFanGameStartListener();
		mGDCheckVersionAction = new FGCheckVersionAction(this);
		setAction(mGDCheckVersionAction);
		requestPermission();
	}

	/**
	 * Always requested, whatever the manifest lists.
	 */
	private String[] defaultPermission = new String[]{
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
	};

	/**
	 * Holds one extra permission per permission group found in the manifest, excluding the phone
	 * and storage groups; stays null when there are none.
	 */
	private ArrayList<String> listPermission;

	/**
	 * 请求android6.0之后的权限管理，检查清单并添加权限检测
	 */
	public void requestPermission(){
		// Only when the target SDK is M or above: each permission the manifest requests is mapped
		// to a group, where -1 means untracked. Phone and storage are skipped because the defaults
		// cover them, and only the first permission seen per group is kept. Two permissions in one
		// group yield only the first. An exception is printed, and the defaults are still
		// requested.
		if(getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M){
			try {
				PackageManager pm = getPackageManager();
				PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
				String[] permissions = pi.requestedPermissions;

				if(permissions != null && permissions.length>0) {

					Map<Integer, String> mapSDK = new HashMap<>();

					for (int i = 0; i < permissions.length; i++) {

						String permission = permissions[i];
						int checkType = FGPermissionsGroup.getCheckType(permission);
						if(checkType != -1 && checkType != FGPermissionsGroup.PHONE &&  checkType != FGPermissionsGroup.STORAGE){
							if(!mapSDK.containsKey(checkType)){
								mapSDK.put(checkType,permission);
							}
						}
					}

					if(mapSDK.size()>0){
						listPermission = new ArrayList<>();
						for(Map.Entry<Integer, String> entry : mapSDK.entrySet()){
							listPermission.add(entry.getValue());
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		List<String> listPer = new ArrayList<>();
		Collections.addAll(listPer, defaultPermission);

        // Merging through a HashSet drops duplicates but also loses the list order.
        if(listPermission!=null && listPermission.size()>0){
            //添加不重复的元素
            listPer.addAll(listPermission);
            HashSet<String> h = new HashSet<>(listPer);
            listPer.clear();
            listPer.addAll(h);
        }
		FGPermissions.requestPermissions(this, 101, listPer.toArray(new String[listPer.size()]), this);
	}

	//权限回调
	@Override
	public void onPermissionCallback(int requestCode, int which) {
		// Both the settings and failure outcomes call onExit. Only success starts init, so nothing
		// loads without the permissions.
		if(requestCode == 101){
			switch (which) {
				case FGPermissions.PERMISSION_SETTING:
					FGControler.getInstance().getFanGameStartListener().onExit();
					break;
				case FGPermissions.PERMISSION_FAIL:
					FGControler.getInstance().getFanGameStartListener().onExit();
					break;
				case FGPermissions.PERMISSION_SUCCESS://确定
					if(requestCode == 101){
						init();
					}
					break;
				default:
					break;
			}
		}

	}

	@Override
	public void onDownload(String progress, boolean isFinish, String outPathAPK, final FGVersionInfo versionInfo) {
		gd_loading_progress.setText(progress+"%");
		gd_loading_progressBar.setProgress(Integer.parseInt(progress));
		if(isFinish){
			gd_loading_layout_bg.setVisibility(View.GONE);
			gd_loading_download_layout.setVisibility(View.GONE);
			gd_loading_progressBar.setVisibility(View.GONE);

			File dir = FGFile.getDir(this);
			File file = new File(dir, "fgmini.apk");
			FGFile.copyAPKFile(outPathAPK, file.getAbsolutePath());

			String md5Apk = FGUtil.getFileMD5(file);
			FGLog.log("md5Apk:"+md5Apk);

			if(versionInfo.getSdkFileKey().equalsIgnoreCase(md5Apk)){
				if(1 == versionInfo.getShowNotice()){
					getNoticeView().showNotice(true);
				}else{
					loadPlugin(true);
				}
			}else{
				FGTip tip = new FGTip(this);
				tip.setMessageName("gd_cheack_file_md5_msg").setOnSingleListenerName("gd_ok", new FGTip.SingleListener() {
					@Override
					public void onPositive() {
						downloadAction(versionInfo);
					}
				}).show();
			}
		}
	}

	@Override
	public void onDownloadError(String url, String errorMesage, final FGVersionInfo versionInfo) {
		gd_loading_layout_bg.setVisibility(View.GONE);
		gd_loading_download_layout.setVisibility(View.GONE);
		FGLog.log("onDownloadError:"+errorMesage);

		FGTip tip = new FGTip(this);
		tip.setMessageName("gd_download_error").setOnDoubleListenerName("gd_exist", "gd_retry", new FGTip.DoubleListener() {
			@Override
			public void onNegative() {
				//退出
				handlerError();
			}

			@Override
			public void onPositive() {
				//retry
				downloadAction(versionInfo);
			}
		}).show();

	}

	@Override
	public void onHttpError(int requestType, FGData data) {

		if(requestType==1){

			showUpdateException(ResLoader.getString(this, "gd_update_error_content"));

			gd_loading_layout_bg.setVisibility(View.GONE);
			gd_loading_update_layout.setVisibility(View.GONE);
			mGDLoginLoading.cancel();

		}
	}


	@Override
	@SuppressWarnings("unchecked")
	public void onHttpSuccess(int type, FGData data) {
		int code = data.getCode();
		if(type == 1){

			gd_loading_layout_bg.setVisibility(View.GONE);
			gd_loading_update_layout.setVisibility(View.GONE);
			mGDLoginLoading.cancel();

			Map<String, Object> map = (Map<String, Object>)data.getData();
			final FGVersionInfo versionInfo = (FGVersionInfo) map.get("versionInfo");

			if(code == FGBaseAction.SUCCESS_CODE){
				int packageUpdate =  versionInfo.getPackageUpdate();
				int showPackageUpdateView = versionInfo.getShowPackageUpdateView();
				if(1 == packageUpdate){
					showMustUpdate(versionInfo); //强制更新
				}else if(1 == showPackageUpdateView){
					showNeedUpdate(versionInfo); //提示更新
				}else{
					goDowmloadSDK(versionInfo);
				}

			}else{
				showUpdateException((String)map.get("message"));
			}

		}
	}

	public void showLoadPluginError(){
		// Code 302 marks a failed plugin load, apart from 301 for a missing APK.
		String content = ResLoader.getString(this, "gd_sdk_error")+"302";
		FGTip tip = new FGTip(this);
		tip.setMessage(content).setOnSingleListenerName("gd_ok", new FGTip.SingleListener() {
			@Override
			public void onPositive() {
				handlerError();
			}
		}).show();
	}


	/**
	 * Both buttons end in handlerError; update first opens the store.
	 */
	public void showMustUpdate(final FGVersionInfo versionInfo){

		String title = ResLoader.getString(this,"gd_text_newversion")+versionInfo.getNewestPackageVersion();

		String content = versionInfo.getUpdateContent();

		FGTip tip = new FGTip(this);
		tip.setTitle(title).setMessage(content).setOnDoubleListenerName("gd_exist", "gd_update", new FGTip.DoubleListener() {
			@Override
			public void onNegative() {
				//退出
				handlerError();
			}

			@Override
			public void onPositive() {
				//回到商店
				goDownloadGame(versionInfo.getPackageUrl());
				handlerError();
			}
		}).show();
	}

	/**
	 * Cancel goes on to the plugin step without updating; update opens the store and exits.
	 */
	public void showNeedUpdate(final FGVersionInfo versionInfo){

		String title = ResLoader.getString(this,"gd_text_newversion")+versionInfo.getNewestPackageVersion();
		String content = versionInfo.getUpdateContent();
		FGTip tip = new FGTip(this);
		tip.setTitle(title).setMessage(content).setOnDoubleListenerName("gd_cancel", "gd_update", new FGTip.DoubleListener() {
			@Override
			public void onNegative() {
				//安装插件信息
				goDowmloadSDK(versionInfo);
			}

			@Override
			public void onPositive() {
				//回到商店
				goDownloadGame(versionInfo.getPackageUrl());
				handlerError();
			}
		}).show();
	}

	/**
	 * Retry shows the loading overlay again before calling checkVersion.
	 */
	public void showUpdateException(String content){

		FGTip tip = new FGTip(this);
		tip.setMessage(content).setOnDoubleListenerName("gd_exist", "gd_retry",new FGTip.DoubleListener() {
			@Override
			public void onNegative() {
				//退出
				handlerError();
			}

			@Override
			public void onPositive() {
				//retry
				gd_loading_layout_bg.setVisibility(View.VISIBLE);
				gd_loading_update_layout.setVisibility(View.VISIBLE);
				mGDLoginLoading.show();
				mGDCheckVersionAction.checkVersion();
			}
		}).show();
	}

	/**
	 * Builds a FGVersionInfo with only an SDK URL and file key set, and starts the download flow
	 * with it.
	 */
	public void test(){
		FGVersionInfo version = new FGVersionInfo();
		version.setSdkUpdateUrl("http://203.0.113.10/files//GDSDKmini1.0.apk");
		version.setSdkFileKey("1EBF58695E5DB982C1C02F9B0A3B2A95");
		downloadAction(version);
	}

    @Override
    public void onLoadPlugin(boolean isSuccess, int errorCode, boolean isCopy) {

		gd_loading_layout_bg.setVisibility(View.GONE);
		gd_loading_update_layout.setVisibility(View.GONE);
		mGDLoginLoading.cancel();

		if(isSuccess){

			//true 使用google pay  false 使用 自己pay
			String payType = "1";
			try{
				payType = ResLoader.getString(this, "fg_pay_enable");
			}catch (Exception e){
			}

			FGLib.getInstance().getConfigSP(this).setGPPayEnable(payType.equalsIgnoreCase("1"));


			boolean able = !ResLoader.getString(this, "fg_is_use_server_list").equalsIgnoreCase("0");
			FGLib.getInstance().getConfigSP(this).setIsUseOurServerList(able);


			FGResInfo resInfo = new FGResInfo();

			resInfo.setPluginPackageName(FGPluginLoader.getInstance().getGDPluginParams(this).getPluginPackageName());
			resInfo.setPluginVersionCode(FGPluginLoader.getInstance().getGDPluginParams(this).getPluginVersionCode());


			resInfo.setGameName(ResLoader.getString(this, "game_name"));
			resInfo.setPlatform(ResLoader.getString(this, "fg_platform"));
			resInfo.setGameCode(ResLoader.getString(this, "fg_gamecode"));

			resInfo.setOrientationActivity(Integer.parseInt(ResLoader.getString(this, "fg_orientation")));
			resInfo.setOrientationLogin(Integer.parseInt(ResLoader.getString(this, "fg_orientation_login")));
			/**********横竖屏 Start**********/
			resInfo.setOrientationPay(Integer.parseInt(ResLoader.getString(this, "fg_orientation_pay")));
			/**********横竖屏 End**********/

			resInfo.setGdSdkError(ResLoader.getString(this, "gd_sdk_error"));
			resInfo.setGdOk(ResLoader.getString(this, "gd_ok"));

			FGPluginLoader.getInstance().setResInfo(resInfo);

			FGLib.getInstance().saveResInfo(this, resInfo);

			FGPluginParams params = new FGPluginParams();
			params.setPluginPackageName(resInfo.getPluginPackageName());
			params.setPluginVersionCode(resInfo.getPluginVersionCode());
			params.setGameName(resInfo.getGameName());
			params.setGameCode(resInfo.getGameCode());
			params.setPlatform(resInfo.getPlatform());
			params.setOrientationActivity(resInfo.getOrientationActivity());
			params.setOrientationLogin(resInfo.getOrientationLogin());
			/**********横竖屏 Start**********/
			params.setOrientationPay(resInfo.getOrientationPay());
			/**********横竖屏 End**********/

			FGLib.getInstance().getConfigSP(this).setPluginParams(FGUtil.toExtraJson(params));

			// AD setup and success happen only when initPlugin returns true; if it returns false,
			// nothing more happens here.
			if(FGControler.getInstance().initPlugin(this)){
				FGControler.getInstance().initAD(this);
				if(isCopy){
					if(FGUtil.isScreenChange(this))
						FGFile.copyImage(this, FGPluginLoader.getInstance().getResources(), "fg_logo_landscape", true);
					else
						FGFile.copyImage(this, FGPluginLoader.getInstance().getResources(), "fg_logo_portrait", true);
				}
				handlerSuccess();
			}

		}else{
			showLoadPluginError();
		}


    }

    @Override
	public void onNoticeClose(final boolean isCopySDK) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadPlugin(isCopySDK);
			}
		}, 200);

	}
}
