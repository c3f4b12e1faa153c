package com.zalrilin.qile.activity;

import com.zalrilin.qile.callback.ResultCallback;
import com.zalrilin.qile.receiver.AlarmReceiver;
import com.zalrilin.qile.service.PushService;

class PushRegisterCallback implements ResultCallback {
    final GameActivity activity;

    PushRegisterCallback(GameActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing; all work happens in onResult.
     */
    public void onError() {
    }

    /**
     * Sets the ready flag, hands the running version (code) and resource dir (message) to the
     * platform SDK, then starts push and alarms with the application context so neither holds
     * the activity.
     */
    public void onResult(int code, String message) {
        GameActivity.cocosReadyFlag = true;
        GameActivity.platformSdk.setRunningVersion(code);
        GameActivity.platformSdk.setDownloadResourcePath(message);
        PushService.start(this.activity.getApplicationContext());
        AlarmReceiver.registerAlarm(this.activity.getApplicationContext());
    }
}
