/*
 * Animation listener for the splash view that logs each phase of the animation. When the animation
 * ends, it schedules SplashLogoTask one second later, which continues toward the version check.
 */
package com.zalrilin.qile.activity;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.zalrilin.qile.util.LogUtil;

class SplashAnimationListener implements Animation.AnimationListener {
    final GameActivity activity;
    final View view;

    SplashAnimationListener(GameActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that runs this callback, so the
     * delayed task runs on that same thread.
     */
    public void onAnimationEnd(Animation animation) {
        LogUtil.log("GameActivity", "\u64ad\u653e\u52a8\u753b\u7ed3\u675f");
        (new Handler()).postDelayed(new SplashLogoTask(this), 1000L);
    }

    public void onAnimationRepeat(Animation animation) {
        LogUtil.log("GameActivity", "\u64ad\u653e\u52a8\u753b\u4e2d");
    }

    public void onAnimationStart(Animation animation) {
        LogUtil.log("GameActivity", "\u64ad\u653e\u52a8\u753b\u5f00\u59cb");
    }
}
