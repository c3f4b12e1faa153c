package com.zalrilin.qile.activity;

/**
 * Only queries exit support through the platform SDK, and the returned value is discarded.
 */
class ExitTask implements Runnable {
    final GameActivity activity;

    ExitTask(GameActivity activity) {
        this.activity = activity;
    }

    public void run() {
        GameActivity.platformSdk.isExitSupported();
    }
}
