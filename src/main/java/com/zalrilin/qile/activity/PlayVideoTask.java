/*
 * Runnable that starts a video for the given url in the activity's video view, with a skip overlay
 * for one game type. Either the skip callback or the completion callback reports the end through
 * onVideoFinish.
 */
package com.zalrilin.qile.activity;

import com.zalrilin.qile.bean.AppConfig;
import com.zalrilin.qile.view.LoadVideoView;
import com.zalrilin.qile.view.SkipButtonOverlay;

class PlayVideoTask implements Runnable {
    final GameActivity activity;
    final String url;

    PlayVideoTask(GameActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void run() {
        // Only game type "2" gets the skip overlay, and its callback ends playback through
        // onVideoFinish. Other types never create it.
        if ("2".equals(AppConfig.getInstance().gameType)) {
            if (this.activity.skipOverlay == null) {
                this.activity.skipOverlay = new SkipButtonOverlay();
            }

            this.activity.skipOverlay.show(GameActivity.gameActivity, new VideoEndCallback(this));
        }

        // The video view is created once and reused on later runs.
        if (this.activity.videoView == null) {
            this.activity.videoView = new LoadVideoView(GameActivity.gameActivity);
        }

        this.activity.videoView.start(LoadVideoView.TYPE_ASSET, this.url, new VideoCompleteCallback(this));
        this.activity.rootView.addView(this.activity.videoView);
    }
}
