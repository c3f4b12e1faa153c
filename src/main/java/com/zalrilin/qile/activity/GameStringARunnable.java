package com.zalrilin.qile.activity;

class GameStringARunnable implements Runnable {
    final GameActivity activity;
    final String value;

    GameStringARunnable(GameActivity activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void run() {
        GameActivity.platformSdk.onEnterServer(value);
    }
}
