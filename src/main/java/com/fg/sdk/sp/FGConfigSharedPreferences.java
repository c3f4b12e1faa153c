/*
 * Persists the SDK's settings in the private preferences file "fg_config_sp". Each getter reads
 * one key with a fixed default. Each setter writes its key through one shared Editor and commits
 * at once, so the value is on disk before the call returns.
 */
package com.fg.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings: language, plugin version and params, URL type and the flags the config
 * requests return.
 */
public class FGConfigSharedPreferences {

	private String FILE_NAME = "fg_config_sp";
	private String LANGUAGE = "language";
	private String SDK_VERSION = "sdkVersion";
	private String LOGIN_FREE = "loginFree";
	private String URL_TYPE = "urlType";
	private String GP_PAY_ENABLE = "gpPayEnable";
	private String USE_OUR_SERVER_LIST = "useOurServerList";
	private String PLUGIN_PARAMS = "pluginParams";
	private String SHOW_FB = "showFb";
	private String NOTICE_URL = "noticeUrl";

	private SharedPreferences mSharedPreferences;
	/**
	 * Created once in the constructor and reused by every setter; because each setter commits
	 * right away, no edit is left pending between calls.
	 */
	private SharedPreferences.Editor editor;

	public FGConfigSharedPreferences(Context context) {
		mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		editor = mSharedPreferences.edit();
	}

	public int getGDUrlType() {
		// Reads 0 until a URL type has been stored.
		return mSharedPreferences.getInt(URL_TYPE, 0);
	}

	public String getLanguage() {
		// Reads "" until set; FGUtil treats that empty value as no stored language and falls back
		// to the device locale.
		return mSharedPreferences.getString(LANGUAGE, "");
	}

	public String getNoticeUrl() {
		return mSharedPreferences.getString(NOTICE_URL, "");
	}

	public String getPluginParams() {
		return mSharedPreferences.getString(PLUGIN_PARAMS, "");
	}

	/**
	 * -1 until a plugin version has been stored.
	 */
	public int getSdkVersion() {
		return mSharedPreferences.getInt(SDK_VERSION, -1);
	}

	/**
	 * Removing the key makes getLanguage return "" again, so FGUtil.getLanguage falls back to the
	 * device locale.
	 */
	public void removeLanguage() {
		editor.remove(LANGUAGE);
		editor.commit();
	}

	public void setGDUrlType(int urlType) {
		editor.putInt(URL_TYPE, urlType);
		editor.commit();
	}

	public void setGPPayEnable(boolean enable) {
		editor.putBoolean(GP_PAY_ENABLE, enable);
		editor.commit();
	}

	public void setIsShowFb(int isShowFb) {
		editor.putInt(SHOW_FB, isShowFb);
		editor.commit();
	}

	public void setIsUseOurServerList(boolean able) {
		editor.putBoolean(USE_OUR_SERVER_LIST, able);
		editor.commit();
	}

	public void setLanguage(String language) {
		editor.putString(LANGUAGE, language);
		editor.commit();
	}

	public void setLoginFree(boolean loginFree) {
		editor.putBoolean(LOGIN_FREE, loginFree);
		editor.commit();
	}

	public void setNoticeUrl(String noticeUrl) {
		editor.putString(NOTICE_URL, noticeUrl);
		editor.commit();
	}

	public void setPluginParams(String pluginParams) {
		editor.putString(PLUGIN_PARAMS, pluginParams);
		editor.commit();
	}

	public void setSdkVersion(int sdkVersion) {
		editor.putInt(SDK_VERSION, sdkVersion);
		editor.commit();
	}
}
