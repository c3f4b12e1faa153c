/*
 * Holds the SDK's server URLs as public static strings: two hosts and three endpoints built from
 * them.
 */
package com.fg.sdk.util;

/**
 * The SDK's server addresses. They are not final: FGBaseActivity.setUrlType rebuilds two of them
 * for URL type 1, and a host can point them at another server before the SDK starts.
 */
public class FGConstants {

	/**
	 * The endpoints below copy this value when the class initializes, so assigning a new host
	 * later leaves them as they were.
	 */
	public static String GD_XMDATA_TW = "http://sdk.example.com";

	public static String GD_XMLOG_TW = "http://sdk.example.com";

	/** Version and config check (FGCheckVersionAction.checkVersion). */
	public static String GD_CONFIG_INFO = GD_XMDATA_TW + "/mobile/get/config";

	/** Facebook login config (FGCheckVersionAction.checkFB). */
	public static String FG_LOGIN_FB_CONFIG = GD_XMDATA_TW + "/mobile/get/fbconfig";

	/** Error reports of failed requests (FGBaseAction.sendHttpError). */
	public static String ERR_LOG_URL = GD_XMLOG_TW + "/errorlog/sdk";
}
