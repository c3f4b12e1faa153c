package com.zalrilin.qile.activity;

class GameIntRunnable implements Runnable {
    final GameActivity activity;
    final int value;

    GameIntRunnable(GameActivity activity, int value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void run() {
        GameActivity.platformSdk.onLevelUpdated(value);
    }
}
