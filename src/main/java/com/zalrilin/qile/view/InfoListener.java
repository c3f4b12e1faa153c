/*
 * Logs each info event from the player and reports it handled. It takes no action for any info
 * code.
 */
package com.zalrilin.qile.view;

import android.media.MediaPlayer;

import com.zalrilin.qile.util.LogUtil;

class InfoListener implements MediaPlayer.OnInfoListener {

    final LoadVideoView view;

    InfoListener(LoadVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogUtil.log("LoadVideoView", "执行了MediaPlayer : onInfo");
        return true;
    }

}
