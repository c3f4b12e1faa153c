/*
 * Holds one shared set of plugin state loaded from an APK: an AssetManager, Resources built over
 * it, a DexClassLoader, and package info with its name and version. The APK path comes from
 * getLoadApkPath, a fixed file under FGFile.getDir, or from the file given to loadApk. The
 * no-argument getters return whatever is cached, possibly null, while the Context forms load on
 * first call. init must run before loadPackageInfo, createRes or loadApk, which use the stored
 * context.
 */
package com.fg.sdk.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.fg.sdk.FGLib;
import com.fg.sdk.util.FGFile;
import com.fg.sdk.util.FGPluginParams;
import com.fg.sdk.util.dto.FGResInfo;

import dalvik.system.DexClassLoader;

import java.io.File;

/**
 * sdk加载器
 */
public class FGPluginLoader {

	/**
	 * 上下文
	 */
	private Context context;
	
	/**
	 * 插件的Resources
	 */
	private Resources pluginResources;
	
	/**
	 * sdk和插件的请求参数
	 */
	private FGPluginParams gdPluginParams;

	/**
	 * 插件的AssetManager
	 */
	private AssetManager pluginAssetManager;

	/**
	 * 加载dex
	 */
	private DexClassLoader dexClassLoader;

	/**
	 * 插件proxy包名参数
	 */
	private PackageInfo pluginPackageInfo;
	

	/**
	 * Fetched from FGLib on the first getResInfo call, or set directly through setResInfo.
	 */
	private FGResInfo resInfo;
	
	
	public File libFile;

	private static FGPluginLoader instance;

	private FGPluginLoader() {
	}

	public void init(Context context) {
		this.context = context;
	}

	public static FGPluginLoader getInstance() {
		if (instance == null) {
			instance = new FGPluginLoader();
		}
		return instance;
	}

	
	/**
	 * 就是将资源包的内部创建的Resources取出来
	 */
	private void createAsset(String path) {

		try {
			// AssetManager has no public constructor in the SDK, so it is created reflectively and
			// pointed at the APK through the hidden addAssetPath method.
			pluginAssetManager = AssetManager.class.newInstance();
			
			pluginAssetManager.getClass().getMethod("addAssetPath", String.class)
					.invoke(pluginAssetManager, path);
            
			createRes(pluginAssetManager);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void createRes(AssetManager pluginAssetManager) {
		
		Resources suportRes = context.getResources();

		pluginResources = new Resources(pluginAssetManager,
				suportRes.getDisplayMetrics(), suportRes.getConfiguration());
	}
	
	private void loadRes(String path){
		createAsset(path);
	}

	/**
	 * Unlike createAsset, this leaves pluginResources untouched, and any failure leaves
	 * pluginAssetManager null so callers can test it.
	 */
	public void getAsset(String path) {
		try {
			pluginAssetManager = AssetManager.class.newInstance();
			
			// addAssetPath answers 0 when the file is missing or can't be read; no manager is kept then.
			if ((Integer) pluginAssetManager.getClass().getMethod("addAssetPath", String.class).invoke(pluginAssetManager, path) == 0) {
				pluginAssetManager = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			pluginAssetManager = null;
		}
	}
	
	/**
	 * 获取插件的AssetManager
	 * 
	 * @return
	 */
	public AssetManager getAssets() {
		return pluginAssetManager;
	}
	
	public AssetManager getAssets(Context context) {
		if (pluginAssetManager == null) {
			getAsset(getLoadApkPath(context));
		}
		return pluginAssetManager;
	}

	/**
	 * 用插件的AssetManager创建插件的Resources
	 */
	public void getRes(Context context,AssetManager pluginAssetManager, Resources suportRes) {
		try {
			
			// Display metrics and configuration come from the host's Resources, so plugin
			// resources resolve for the same screen and configuration.
			pluginResources = new Resources(pluginAssetManager,suportRes.getDisplayMetrics(), suportRes.getConfiguration());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取插件resources
	 * 
	 * @return
	 */
	public Resources getResources() {
		return pluginResources;
	}
	
	public Resources getResources(Context context,Resources suportRes) {
		if (pluginResources == null) {
			// Uses whatever asset manager is cached, so getAssets(context) should run first, as
			// ContextImpl.getResources does.
			getRes(context, pluginAssetManager, suportRes);
		}
		return pluginResources;
	}

	/**
	 * 加载dex
	 * 
	 * @param context
	 */
	public void loadClassDex(Context context) {
		// Optimized dex goes to the app-private "dex" directory. The parent loader is the system
		// class loader rather than the context's, so parent delegation never reaches the host
		// app's classes.
		File fileRelease = context.getDir("dex", Context.MODE_PRIVATE);
		try {
			dexClassLoader = new DexClassLoader(getLoadApkPath(context),
					fileRelease.getAbsolutePath(), null,
					ClassLoader.getSystemClassLoader());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DexClassLoader getDexClassLoader() {
		return dexClassLoader;
	}
	
	public DexClassLoader getDexClassLoader(Context context) {
		if (dexClassLoader == null) {
			loadClassDex(context);
		}
		return dexClassLoader;
	}


	/**
	 * 获取宿主的包名
	 * 
	 * @return
	 */
	public String getHostPackageName(Context context) {
		return context.getPackageName();
	}
	
	public String getLoadApkPath(Context context) {
		File apkFile = new File(FGFile.getDir(context), "fgmini.apk");
		return apkFile.getAbsolutePath();
	}
	
	public void loadPackageInfo(String path){
		gdPluginParams = new FGPluginParams();
		
		pluginPackageInfo = 
				context.getPackageManager().getPackageArchiveInfo(path,PackageManager.GET_ACTIVITIES);
		
		// A missing or unreadable file has no archive info, and the params stay empty.
		if (pluginPackageInfo != null) {
			gdPluginParams.setPluginPackageName(pluginPackageInfo.packageName);
			// versionCode is stored as text, for example 12 becomes "12", and loadApk parses it
			// back with Integer.parseInt.
			gdPluginParams.setPluginVersionCode(pluginPackageInfo.versionCode + "");
		}
	}
	

	public FGPluginParams getGDPluginParams(Context context) {
		if (gdPluginParams == null) {
			loadPackageInfo(getLoadApkPath(context));
		}
		return gdPluginParams;
	}


	public PackageInfo getPluginPackageInfo() {
		return pluginPackageInfo;
	}

	public FGResInfo getResInfo(Context context) {
		if (resInfo == null) {
			resInfo = FGLib.getInstance().getResInfo(context);
		}
		return resInfo;
	}
	
	public void setResInfo(FGResInfo resInfo) {
		this.resInfo = resInfo;
	}

	/**
	 * Loads an upgrade APK in this order: resources through createAsset, package params, the
	 * stored SDK version, then a new class loader that replaces the cached one and is returned.
	 */
	public DexClassLoader loadApk(File fileUpgrade) {
		File fileRelease = context.getDir("dex", Context.MODE_PRIVATE);
		
		//加载res包
		loadRes(fileUpgrade.getAbsolutePath());
		
		//加载参数
		loadPackageInfo(fileUpgrade.getAbsolutePath());
		
		//设置sdk version
		FGLib.getInstance().getConfigSP(context).setSdkVersion(Integer.parseInt(gdPluginParams.getPluginVersionCode()));
		
		// 解析，复制
		dexClassLoader = new DexClassLoader(
				fileUpgrade.getAbsolutePath(), // 升级包本地的路径
				fileRelease.getAbsolutePath(), // 释放class.dex的目录
				null,// 加载.so文件的目录，用不到的呀
				ClassLoader.getSystemClassLoader());
		return dexClassLoader;
	}
}
