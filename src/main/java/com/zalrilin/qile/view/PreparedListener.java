/*
 * When the player is ready, scales the video to fit inside the view and keeps its aspect ratio. It
 * sizes the surface to match, then seeks to the saved position and starts.
 */
package com.zalrilin.qile.view;

import android.media.MediaPlayer;

import com.zalrilin.qile.util.LogUtil;

class PreparedListener implements MediaPlayer.OnPreparedListener {

    final LoadVideoView view;

    PreparedListener(LoadVideoView view) {
        this.view = view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtil.log("LoadVideoView", "执行了MediaPlayer : onPrepared");
        int wWidth = view.getWidth();
        int wHeight = view.getHeight();
        int vWidth = view.mediaPlayer.getVideoWidth();
        int vHeight = view.mediaPlayer.getVideoHeight();
        LogUtil.log("LoadVideoView", "1wWidth = " + wWidth + " ,wHeight = " + wHeight + " ,vWidth = " + vWidth + " ,vHeight = " + vHeight);

        float widthScale = vWidth / (float) wWidth;
        float heightScale = vHeight / (float) wHeight;
        // The larger ratio is used so both sides fit. For example, a 1000x2000 view and a
        // 2000x1000 video give ratios 2 and 0.5, so the scale is 2 and the surface is 1000x500.
        float scale = Math.max(widthScale, heightScale);
        vWidth = (int) Math.ceil(vWidth / scale);
        vHeight = (int) Math.ceil(vHeight / scale);
        LogUtil.log("LoadVideoView", "2wWidth = " + wWidth + " ,wHeight = " + wHeight + " ,vWidth = " + vWidth + " ,vHeight = " + vHeight);

        view.getHolder().setFixedSize(vWidth, vHeight);
        view.mediaPlayer.seekTo(view.savedPosition);
        view.mediaPlayer.start();
    }

}
