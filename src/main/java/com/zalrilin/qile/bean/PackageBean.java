/*
 * Process-wide singleton that gives the app name, package name and version info for whichever
 * Context was last passed to getInstance. Every getter queries the context or the PackageManager
 * anew and stores the answer in its public field, so toString shows only the values already
 * fetched and null or 0 for the rest. When the package lookup fails, the version getters keep the
 * previous stored value, which is 0 or null if none was ever read.
 */
package com.zalrilin.qile.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zalrilin.qile.util.ResourceUtil;

import java.io.Serializable;

public class PackageBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Replaced on every getInstance call, so later getters use the context from the latest call.
	 */
	private static Context context;
	
	private static PackageBean instance;
	
	private PackageBean(){}

	public String apkName; // 程序名称
	public String packageName; // 安装包名
	public String versionName; // 版本名
	public int versionCode; // 内部版本号
	
	/**
	 * 单例模式
	 * @param context
	 * @return
	 */
	public static PackageBean getInstance(Context context){
		// Set before the null check, so even calls that return the existing instance change its
		// context.
		PackageBean.context = context;
		if(instance == null){
			synchronized (PackageBean.class) {
				if(instance == null){
					instance = new PackageBean();
				}
			}
		}
		return instance;
	}
	
	public String getApkName() {
		apkName = context.getString(ResourceUtil.getStringId(context, "game_name"));
		return apkName;
	}
	
	public PackageInfo getPackageInfo() {
		PackageInfo packageInfo = null;
		try {
			// Looks up this app's own package; on NameNotFoundException the trace is printed and
			// null is returned.
			packageInfo = context.getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo;
	}
	
	public String getPackageName() {
		packageName = context.getPackageName();
		return packageName;
	}
	
	public int getVersionCode() {
		PackageInfo packageInfo = getPackageInfo();
		// A null PackageInfo leaves versionCode unchanged; it is 0 if it was never read.
		if(packageInfo != null)
			versionCode = packageInfo.versionCode;
		return versionCode;
	}
	
	public String getVersionName() {
		PackageInfo packageInfo = getPackageInfo();
		if(packageInfo != null)
			versionName = packageInfo.versionName;
		return versionName;
	}

	@Override
	public String toString() {
		return "PackageBean : apkName = " + apkName + " ,packageName = " + packageName + " ,versionName = " +
				versionName + " ,versionCode = " + versionCode;
	}


}
