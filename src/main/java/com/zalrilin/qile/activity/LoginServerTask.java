/*
 * A Runnable that keeps a JSON string from construction and hands it, unparsed, to
 * GameActivity.platformSdk.onEnterServer when run.
 */
package com.zalrilin.qile.activity;

class LoginServerTask implements Runnable {
    final GameActivity activity;
    final String json;

    LoginServerTask(GameActivity activity, String json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void run() {
        GameActivity.platformSdk.onEnterServer(json);
    }
}
