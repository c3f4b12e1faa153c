/*
 * Runnable, posted after the logo has been shown for three seconds, that starts the activity's
 * version check.
 */
package com.zalrilin.qile.activity;

class SplashHideTask implements Runnable {
    final SplashLogoTask parent;

    SplashHideTask(SplashLogoTask parent) {
        this.parent = parent;
    }

    public void run() {
        this.parent.parent.activity.checkVersion();
    }
}
