/*
 * Ties the player to the life of the surface. On creation it attaches the display and prepares the
 * player synchronously. On destruction it stops and resets the player.
 */
package com.zalrilin.qile.view;

import android.view.SurfaceHolder;

import com.zalrilin.qile.util.LogUtil;

import java.io.IOException;

class SurfaceCallback implements SurfaceHolder.Callback {

    final LoadVideoView view;

    SurfaceCallback(LoadVideoView view) {
        this.view = view;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.log("LoadVideoView", "执行了surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.log("LoadVideoView", "执行了surfaceCreated");
        // The flag is set before prepare, so it is true even if prepare throws.
        view.prepared = true;
        view.mediaPlayer.setDisplay(holder);
        try {
            view.mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.log("LoadVideoView", "执行了surfaceDestroyed");
        view.prepared = false;
        if (view.mediaPlayer != null) {
            view.mediaPlayer.stop();
            // reset puts the player back to idle with no source. This is why resume() sets the
            // source again when prepared is false.
            view.mediaPlayer.reset();
        }
    }

}
