/*
 * Runnable that only calls the static JniHelper.playVideoCallback; the stored activity is never
 * read.
 */
package com.zalrilin.qile.activity;

import com.zalrilin.qile.JniHelper;

class PlayVideoCallbackTask implements Runnable {
    final GameActivity activity;

    PlayVideoCallbackTask(GameActivity activity) {
        this.activity = activity;
    }

    public void run() {
        JniHelper.playVideoCallback();
    }
}
