/*
 * When playback ends, runs the static completion callback if one is set. Then it calls release(),
 * which frees the player and closes any asset descriptor.
 */
package com.zalrilin.qile.view;

import android.media.MediaPlayer;

import com.zalrilin.qile.util.LogUtil;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    final LoadVideoView view;

    CompletionListener(LoadVideoView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtil.log("LoadVideoView", "执行了MediaPlayer : onCompletion");
        if (LoadVideoView.callback != null) {
            LoadVideoView.callback.onFinish();
        }
        view.release();
    }

}
