/*
 * Receives the FGSDK start result for initAnalytics. On exit it shows a failure toast and finishes
 * the game activity, and the callback is never run. On success it logs out of FGSDK first and then
 * calls callback.onDone.
 */
package com.zalrilin.qile.sdk;

import com.fg.sdk.FGSDK;
import com.fg.sdk.listener.FanGameStartListener;
import com.fg.sdk.util.FGToast;
import com.zalrilin.qile.activity.GameActivity;
import com.zalrilin.qile.callback.SimpleCallback;

class StartListener implements FanGameStartListener {

    final FanGameSdk owner;
    final SimpleCallback callback;

    StartListener(FanGameSdk owner, SimpleCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onExit() {
        FGToast.showToast(GameActivity.gameActivity, "初始化失败");
        GameActivity.gameActivity.finish();
    }

    @Override
    public void onSuccess() {
        FGSDK.fanGameLogout(GameActivity.gameActivity);
        callback.onDone();
    }

}
