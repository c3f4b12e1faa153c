/*
 * A Runnable built with an activity whose run makes one call on the static
 * GameActivity.platformSdk and shows nothing itself.
 */
package com.zalrilin.qile.activity;

/**
 * Only queries exit support through the platform SDK, and the returned value is discarded.
 */
class ShowExitGameAlertTask implements Runnable {
    final GameActivity activity;

    ShowExitGameAlertTask(GameActivity activity) {
        this.activity = activity;
    }

    public void run() {
        GameActivity.platformSdk.isExitSupported();
    }
}
