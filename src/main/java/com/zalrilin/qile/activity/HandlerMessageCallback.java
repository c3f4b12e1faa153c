/*
 * Completion callback that, once done, sends an empty message with what = 1 to the activity's
 * handler.
 */
package com.zalrilin.qile.activity;

import com.zalrilin.qile.callback.SimpleCallback;

class HandlerMessageCallback implements SimpleCallback {
    final GameActivity activity;

    HandlerMessageCallback(GameActivity activity) {
        this.activity = activity;
    }

    public void onDone() {
        this.activity.handler.sendEmptyMessage(1);
    }
}
