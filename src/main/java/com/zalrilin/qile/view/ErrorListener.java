/*
 * Logs player errors and returns true to mark them handled. Because of this, MediaPlayer does not
 * go on to call the completion listener, and the completion callback does not run.
 */
package com.zalrilin.qile.view;

import android.media.MediaPlayer;

import com.zalrilin.qile.util.LogUtil;

class ErrorListener implements MediaPlayer.OnErrorListener {

    final LoadVideoView view;

    ErrorListener(LoadVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.log("LoadVideoView", "执行了MediaPlayer : onError");
        return true;
    }
}
