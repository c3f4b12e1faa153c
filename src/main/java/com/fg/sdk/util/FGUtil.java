/*
 * Small helpers: a file's MD5, the SDK's language from the config preferences or the locale, the
 * network type, the orientation, and JSON output through fastjson. getLanguage and setLanguage
 * read the stored language the same way.
 */
package com.fg.sdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fg.fginfo.utils.MD5;
import com.fg.sdk.FGLib;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

public class FGUtil {

	/**
	 * The file's MD5 as 32 lowercase hex digits, or null when it cannot be read.
	 */
	public static String getFileMD5(File file) {
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			// Reads the whole file into one array sized by file.length(); if the file is shorter
			// than that, readFully throws and the method returns null.
			byte[] data = new byte[(int) file.length()];
			in.readFully(data);
			in.close();
			return MD5.getMD5(data);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The SDK's language: the stored one ("zh_TW", "en"), else the current locale's.
	 */
	public static String getLanguage(Context context) {
		String language = FGLib.getInstance().getConfigSP(context).getLanguage();
		if (TextUtils.isEmpty(language)) {
			// Locale.toString joins language and country with an underscore, as in en_US, which
			// matches the stored form.
			language = context.getResources().getConfiguration().locale.toString();
		}
		return language;
	}

	public static String getLogUrl(Context context) {
		return FGConstants.ERR_LOG_URL;
	}

	/**
	 * 0 without a connection, 1 on Wi-Fi, 2 on any other network.
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one that is not yet connected, both count as 0.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/**
	 * True when the screen is in landscape.
	 */
	public static boolean isScreenChange(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Applies the stored language ("zh_TW" is language zh, country TW) to the resources; without
	 * one the resources keep their locale.
	 */
	public static void setLanguage(Context context, Resources resources) {
		String language = FGLib.getInstance().getConfigSP(context).getLanguage();
		if (TextUtils.isEmpty(language)) {
			return;
		}
		// "zh_TW" and "zh-TW" both split into zh and TW; "en" yields one part and a language-only
		// locale.
		String[] parts = language.split("[_-]");
		Configuration config = resources.getConfiguration();
		// This edits the resources' own Configuration object and then pushes it back with
		// updateConfiguration, so later lookups use the new locale.
		config.locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	public static String toExtraJson(Object object) {
		return JSON.toJSONString(object);
	}
}
