/*
 * A Runnable that fixes a level at construction and passes it to
 * GameActivity.platformSdk.onLevelUpdated when run.
 */
package com.zalrilin.qile.activity;

class LevelUpTask implements Runnable {
    final GameActivity activity;
    final int level;

    LevelUpTask(GameActivity activity, int level) {
        this.activity = activity;
        this.level = level;
    }

    @Override
    public void run() {
        GameActivity.platformSdk.onLevelUpdated(level);
    }
}
