/*
 * Completion callback for PlayVideoTask that reports the video end, then hides and clears any skip
 * overlay so the next run creates a new one.
 */
package com.zalrilin.qile.activity;

import com.zalrilin.qile.callback.CompletionCallback;

class VideoCompleteCallback implements CompletionCallback {
    final PlayVideoTask parent;

    VideoCompleteCallback(PlayVideoTask parent) {
        this.parent = parent;
    }

    public void onFinish() {
        this.parent.activity.onVideoFinish();
        if (this.parent.activity.skipOverlay != null) {
            this.parent.activity.skipOverlay.hide();
            this.parent.activity.skipOverlay = null;
        }

    }
}
