/*
 * Binds the base platform SDK to FGSDK. Each override first runs the base behaviour, then forwards
 * the same event to FGSDK with the static game activity. Results come back through listener
 * objects that write into this instance's session fields or call its notify methods.
 * GameActivity.gameActivity must be set before any of these calls.
 */
package com.zalrilin.qile.sdk;

import android.os.Handler;

import com.fg.sdk.FGSDK;
import com.zalrilin.qile.activity.GameActivity;
import com.zalrilin.qile.callback.SimpleCallback;
import com.zalrilin.qile.platform.AbsPlatformSdk;

import java.util.HashMap;

public class FanGameSdk extends AbsPlatformSdk {

    static String TAG = "PlatformSDK";

    public void login() {
        FGSDK.fanGameLogin(GameActivity.gameActivity, new LoginListener(this));
    }

    @Override
    public void onTrackEvent(int type) {
        super.onTrackEvent(type);
        // Type 1 reports a newly created role. Type 2 delays the server check and role save by 500
        // ms. Any other type reaches only the base class.
        switch (type) {
            case 1: {
                FGSDK.fanGameNewRoleName(GameActivity.gameActivity, roleId, roleName);
                break;
            }
            case 2: {
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one.
                new Handler().postDelayed(new ServerCheckTask(this), 500);
                break;
            }
        }
    }

    @Override
    public void initAnalytics(final SimpleCallback callback) {
        super.initAnalytics(callback);
        FGSDK.fanGameStart(GameActivity.gameActivity, new StartListener(this, callback));
    }

    @Override
    public void rechargeFixedGem(String info) {
        super.rechargeFixedGem(info);
        HashMap<String, String> map = new HashMap<>();
        // Only the role level goes to the payment call. The info argument reaches only the base
        // class.
        map.put("level", roleLevel);
        FGSDK.fanGamePay(GameActivity.gameActivity, map, new PayListener(this));
    }

    @Override
    public void platformLogin(boolean loggedIn) {
        super.platformLogin(loggedIn);
        // FGSDK login starts whatever the loggedIn flag says.
        login();
    }

    @Override
    public void changeAccount() {
        super.changeAccount();
        FGSDK.fanGameLogout(GameActivity.gameActivity);
    }

    @Override
    public void onStart() {
        super.onStart();
        FGSDK.onStart(GameActivity.gameActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        FGSDK.onResume(GameActivity.gameActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        FGSDK.onPause(GameActivity.gameActivity);
    }

    @Override
    public void onStop() {
        super.onStop();
        FGSDK.onStop(GameActivity.gameActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FGSDK.onDestroy(GameActivity.gameActivity);
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs only when FGSDK.onBackPressed() returns false.
        if (!FGSDK.onBackPressed()) {
            super.onBackPressed();
        }
    }

}
