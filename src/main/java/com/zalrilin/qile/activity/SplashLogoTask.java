/*
 * Runnable that shows the optional game_logo1 drawable on the splash view before the version check
 * starts.
 */
package com.zalrilin.qile.activity;

import android.os.Handler;

import com.zalrilin.qile.util.ResourceUtil;

class SplashLogoTask implements Runnable {
    final SplashAnimationListener parent;

    SplashLogoTask(SplashAnimationListener parent) {
        this.parent = parent;
    }

    public void run() {
        // An id of 0 means the drawable is absent, so the logo step is skipped and checkVersion
        // runs at once; otherwise checkVersion runs 3000 ms later through SplashHideTask.
        if (ResourceUtil.getDrawableId(GameActivity.gameActivity, "game_logo1") > 0) {
            this.parent.view.setBackgroundResource(ResourceUtil.getDrawableId(GameActivity.gameActivity, "game_logo1"));
            (new Handler()).postDelayed(new SplashHideTask(this), 3000L);
        } else {
            this.parent.activity.checkVersion();
        }
    }
}
