/*
 * Runnable whose run body is empty, so posting it does nothing.
 */
package com.zalrilin.qile.activity;

class NoOpTask implements Runnable {
    final GameActivity activity;

    NoOpTask(GameActivity activity) {
        this.activity = activity;
    }

    public void run() {
    }
}
