/*
 * Declares the channel SDK operations. AbsPlatformSdk implements all of them, giving most
 * lifecycle and platform hooks empty bodies.
 */
package com.zalrilin.qile.platform;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.zalrilin.qile.callback.SimpleCallback;

/**
 * Contract between the game activity and a channel SDK: lifecycle forwards, access to the login
 * session, and game events passed as JSON strings. AbsPlatformSdk supplies defaults. logout clears
 * only the session, while platformLogin also clears the entered-server flag.
 */
public interface PlatformSdk {

    void onActivityResult(int requestCode, int resultCode, Intent data);
    /**
     * In AbsPlatformSdk, serverId is ignored and userName replaces the stored role name.
     */
    void platformUpdateNickName(int serverId, String userName);
    void rechargeResultCallback(int retCode, String errMsg, int account);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onNewIntent(Intent intent);
    void onConfigurationChanged(Configuration newConfig);
    void onSaveInstanceState(Bundle outState);
    void onWindowAttributesChanged(WindowManager.LayoutParams params);
    void initAnalytics(SimpleCallback simpleCallback);
    /**
     * In AbsPlatformSdk, jsonStr must wrap the fields in an object under
     * JniHelper.PARAMS_KEY_GAME. The same applies to onEnterServer.
     */
    void rechargeFixedGem(String jsonStr);
    void shareGame(String openId, String token, String imageInfo, String serverId, String joinInfo);
    void platformLogin(boolean isLogged);
    void platformRechargeResult(boolean resultFlag, String refillInfo);
    void changeAccount();
    void onLevelUpdated(int level);
    void onRestoreState(Bundle savedInstanceState);
    void onFocusChanged(boolean hasFocus);
    void onStart();
    void setRunningVersion(int version);
    void onEnterServer(String jsonStr);
    void onResume();
    void setDownloadResourcePath(String downloadPath);
    void onPause();
    void onStop();
    void onDestroy();
    void onBackPressed();
    void onCreate();
    void onRestart();
    void onGameInitFinished();
    /**
     * When this is true, AbsPlatformSdk.rechargeFixedGem logs out on a payment whose openId
     * differs from the session.
     */
    boolean isLoginRequired();
    /**
     * AbsPlatformSdk returns empty strings, not null, for these three until a session is saved.
     */
    String getSessionOpenId();
    String getSessionToken();
    String getSessionTimestamp();
    void clearServerEntered();
    void onExtraInit();
    boolean isExitSupported();
    void onAccountSwitch();
    void openSdkFacebook();
    void openSdkOperat();
    void logout();


}
