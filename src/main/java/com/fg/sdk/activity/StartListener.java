/*
 * Handles the SDK start callback for TestActivity: success opens login with the activity as
 * context and listener; exit only logs.
 */
package com.fg.sdk.activity;

import com.fg.sdk.FGSDK;
import com.fg.sdk.listener.FanGameStartListener;
import com.fg.sdk.util.FGLog;

class StartListener implements FanGameStartListener {

    final TestActivity activity;

    StartListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        FGSDK.fanGameLogin(activity, activity);
    }

    @Override
    public void onExit() {
        FGLog.log("-------onExist--------");
    }
}
