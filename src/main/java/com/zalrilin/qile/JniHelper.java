/*
 * Gives native game code a set of static methods to call through JNI. Each non-native method hands
 * its arguments to the single activity object held in GameActivity.gameActivity and returns that
 * object's result unchanged. The native methods go the other way: Java code calls into the loaded
 * game library through them. Every forwarding method reads that static field, so it must be
 * assigned before any of them is called, or the call throws NullPointerException. This class adds
 * no synchronization and no thread switching, so each call runs on the caller's thread.
 */
package com.zalrilin.qile;

import com.zalrilin.qile.activity.GameActivity;

/**
 * Holds no instance state: every member is static, so callers never need an instance of this
 * class.
 */
public class JniHelper {

	/**
	 * The key fields are public, static and not final, so a reassignment anywhere changes the key
	 * every later reader sees.
	 */
	public static String PARAMS_KEY_GAME = "allParams"; //大参数

	public static String PARAMS_KEY_CHANNEL = "CHANNEL";
	public static String PARAMS_KEY_OPENT_ID = "OPENT_ID";
	public static String PARAMS_KEY_ROLE_ID = "PLAYER_ID";
	public static String PARAMS_KEY_ROLE_NAME = "ROLE_NAME";
	public static String PARAMS_KEY_ROLE_LEVEL = "PLAYER_LV";
	public static String PARAMS_KEY_ROLE_VIP = "VIP_LV";
	public static String PARAMS_KEY_SERVER_ID = "SERVER_ID";
	public static String PARAMS_KEY_SERVER_NAME = "SERVER_NAME";
	public static String PARAMS_KEY_STORE_ID = "STORE_PRICE";
	public static String PARAMS_KEY_STORE_NAME = "STORE_NAME";
	public static String PARAMS_KEY_STORE_PRICE = "STORE_PRICE";
	public static String PARAMS_KEY_ARMY_GROUP_NAME = "ARMY_GROUP_NAME";
	public static String PARAMS_KEY_OWN_GEM = "OWN_GEM";
	public static String PARAMS_KEY_OWN_MONEY = "OWN_MONEY";
	public static String PARAMS_KEY_CHARGE_GEM = "CHARGE_GEM";
	public static String PARAMS_KEY_ADDITIONAL_GEM = "ADDITIONAL_GEM";
	/**
	 * These two fields start at zero and an empty string, and no method in this class reads or
	 * writes them.
	 */
	public static int static_runningVersion = 0;
	public static String static_downloadResourcePath = "";

	public static void clearPlatformLoginInfo(){
		// Each call like this reads gameActivity afresh, so if the field is replaced, the next
		// call goes to the new activity.
		GameActivity.gameActivity.clearPlatformLoginInfo();
	}

	public static boolean userSDK(){
		return GameActivity.gameActivity.isUserSdk();
	}

	public static void openSDKFacebook(){
	    GameActivity.gameActivity.openSdkFacebook();
	}
	
	public static void openSDKOperat(){
	    GameActivity.gameActivity.openSdkOperat();
	}
	
	public static void updateVersion(String versionName){
		GameActivity.gameActivity.updateVersion(versionName);
	}

	public static int getCurrentVersionCode(){
	    return GameActivity.gameActivity.getCurrentVersionCode();
	}
	
	public static int getPlatformVersionCode(){
		return GameActivity.gameActivity.getPlatformVersionCode();
	}

	public static String getPlatformVersionName(){
		return GameActivity.gameActivity.getPlatformVersionName();
	}

	/**
	 * The show flag is passed through unchanged, and the activity decides what it controls.
	 */
	public static void PlatformLogin(boolean show){
		GameActivity.gameActivity.platformLogin(show);
	}

	public static void PlatformExitGame(){
		GameActivity.gameActivity .platformExitGame();
	}

	public static void PlatformLoginServer(String serverId){
		GameActivity.gameActivity.platformLoginServer(serverId);
	}

	public static void PlatformLevelUp(int level){
		GameActivity.gameActivity.platformLevelUp(level);
	}

	public static String getOpenID(){
		return GameActivity.gameActivity.getOpenId();
	}

	public static String getTimeStamp(){
		return GameActivity.gameActivity.getTimeStamp();
	}

	public static String getToken(){
		return GameActivity.gameActivity.getToken();
	}
	
	public static String getDiffResourcePath(){
	    return GameActivity.gameActivity.getDiffResourcePath();
	}
	
	public static String GetDeviceMac(){
		return GameActivity.gameActivity.getDeviceMac();
	}

	/**
	 * Sends the message text straight to showCrashDialog and returns nothing to the caller.
	 */
	public static void KOTCrash(String msg){
		GameActivity.gameActivity.showCrashDialog(msg);
	}
	
	public static boolean isNetworkAvailable(){
		return GameActivity.gameActivity.isNetworkAvailable();
	}
	
	public static boolean isWifiAvailable(){
		return GameActivity.gameActivity.isWifiAvailable();
	}

	public static void shareGame(String title, String des, String shareUrl, String icon, String msg){
		GameActivity.gameActivity.shareGame(title, des, shareUrl, icon, msg);
	}

	public static void openURL(String url){
		GameActivity.gameActivity.openUrl(url);
	}

	public static void removeWebView(){
		GameActivity.gameActivity.removeWebView();
	}

	public static void openWebView(String url, int x, int y, int width, int height){
		GameActivity.gameActivity.openWebView(url, x, y, width, height);
	}

	public static void playVideo(String filePath){
		GameActivity.gameActivity.playVideo(filePath);
	}

	/**
	 * A native method has its body in a loaded native library, and calling it before that library
	 * is loaded and its symbol resolved throws UnsatisfiedLinkError.
	 */
	public static native void playVideoCallback();
	public static native void shareGameCallback();
	public static native void applicationWillEnterForeground();
	public static native void applicationDidEnterBackground();
	
	/**
	 * Returns an int from the native side, so Java can read a number the library reports without
	 * any activity involved.
	 */
	public static native int getGameLibVersion();
	public static native void returnLogin();
	
	/**
	 * Takes an int rather than a boolean, so the native side gets whatever int value the Java
	 * caller passes.
	 */
	public static native void isOpenSDKFacebook(int open);
	public static native void isOpenSDKOperat(int open);
	
	public static String getApplicationName(){
	    return GameActivity.gameActivity.getApplicationName();
	}
	
	public static void DownloadSurplusPack(){
	    GameActivity.gameActivity.downloadSurplusPack();
	}
	
	public static void gameGC(){
		GameActivity.gameActivity.gameGc();
	}
	
	public static void gameStartFinish(){
	    GameActivity.gameActivity.gameStartFinish();
	}
	
	public static native void reloadConfig();
	
	/**
	 * The gem amount travels as a String, and this class does no parsing or range checking before
	 * forwarding it.
	 */
	public static void rechargeFixedGem(String gem){
		GameActivity.gameActivity.rechargeFixedGem(gem);
	}
	
	/**
	 * Not native despite its name: it forwards the order id, token and result code to the activity
	 * like the other bridge calls.
	 */
	public static void rechargeResultCallback(int orderId,String token,int result){
		GameActivity.gameActivity.rechargeResultCallback(orderId, token, result);
	}
	
	/**
	 * General-purpose string channel: the key and value reach cppCallOther untouched, and its
	 * String result, whatever it is, comes back unchanged.
	 */
	public static String cppCallOther(String key,String value){
	    return GameActivity.gameActivity.cppCallOther(key, value);
	}
	
	public static void changeAccount(){
	    GameActivity.gameActivity.changeAccount();
	}
	
	public static void PlatformRechargeResult(boolean ok, String orderID){
		GameActivity.gameActivity.platformRechargeResult(ok, orderID);
	}

	public static native void saveLoginInfo(String userId, String userName, String pwd, boolean bLogined);

    public static void PlatformUpdateNickName(int result, String nickname) {
        GameActivity.gameActivity.platformUpdateNickName(result, nickname);
    }

	/**
	 * Returns the activity's boolean verbatim, and this class attaches no meaning of its own to
	 * true or false.
	 */
	public static boolean showExitGameAlert(){
		return GameActivity.gameActivity.showExitGameAlert();
	}
}
