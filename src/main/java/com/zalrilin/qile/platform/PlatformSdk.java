package com.zalrilin.qile.platform;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.zalrilin.qile.callback.SimpleCallback;

/**
 * Contract between the game activity and a channel SDK: lifecycle forwards, access to the login
 * session, and game events passed as JSON strings. AbsPlatformSdk supplies defaults. logout clears
 * only the session, while setLoggedIn also clears the entered-server flag.
 */
public interface PlatformSdk {

    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onUserInfo(int code, String info);
    void onCallback(int s, String method, int requestCode);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onNewIntent(Intent intent);
    void onConfigurationChanged(Configuration newConfig);
    void onCreate(Bundle savedInstanceState);
    void onWindowAttributesChanged(WindowManager.LayoutParams params);
    void initAnalytics(SimpleCallback simpleCallback);
    void onEnterGame(String jsonStr);
    void onRoleInfoUpdated(String roleId, String roleName, String roleVip, String roleLevel, String serverName);
    void setLoggedIn(boolean isLogged);
    void onLoginResult(boolean isSuccess, String message);
    void ensureLoggedIn();
    void onLevelUpdated(int level);
    void onRestoreState(Bundle savedInstanceState);
    void onFocusChanged(boolean hasFocus);
    void onBackPressed();
    void setRunningVersion(int version);
    void onEnterServer(String jsonStr);
    void onResume();
    void setDownloadResourcePath(String downloadPath);
    void onPause();
    void onStart();
    void onStop();
    void onDestroy();
    void onLowMemory();
    void onWindowReady();
    void onGameInitFinished();
    boolean isLoginRequired();
    String getSessionOpenId();
    String getSessionToken();
    String getSessionTimestamp();
    void clearServerEntered();
    void onExtraInit();
    boolean isExitSupported();
    void onAccountSwitch();
    void onLogout();
    void onAccountChanged();
    void logout();


}
