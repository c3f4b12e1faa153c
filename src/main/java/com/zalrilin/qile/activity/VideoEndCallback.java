/*
 * Skip callback that reports the video end and hides the overlay. It leaves the field set, so the
 * next video run reuses that overlay.
 */
package com.zalrilin.qile.activity;

import com.zalrilin.qile.callback.SkipCallback;

class VideoEndCallback implements SkipCallback {
    final PlayVideoTask parent;

    VideoEndCallback(PlayVideoTask parent) {
        this.parent = parent;
    }

    public void onSkip() {
        this.parent.activity.onVideoFinish();
        this.parent.activity.skipOverlay.hide();
    }
}
