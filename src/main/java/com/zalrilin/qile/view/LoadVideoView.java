/*
 * Plays one video, from an asset or a URI, on a SurfaceView. start() builds the MediaPlayer with
 * its listeners, hooks the surface callback and sets the data source. Once the surface exists,
 * SurfaceCallback prepares the player, and PreparedListener sizes the surface, seeks to
 * savedPosition and starts playback. The listeners read and write the package fields mediaPlayer,
 * prepared and savedPosition directly, and completion leads to release().
 */
package com.zalrilin.qile.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalrilin.qile.callback.CompletionCallback;
import com.zalrilin.qile.util.LogUtil;

import java.io.IOException;

public class LoadVideoView extends SurfaceView {
    public static int TYPE_ASSET = 1;
    public static int TYPE_URI = 2;

    /**
     * The field is static, so a later start() on any instance replaces the callback that
     * CompletionListener runs.
     */
    static CompletionCallback callback = null;
    private SurfaceHolder surfaceHolder = null;
    private AssetFileDescriptor assetFd = null;
    /**
     * True once the surface is created and prepare was called. It turns false after surface loss
     * or release, and resume() then sets the source again.
     */
    boolean prepared = false;
    /**
     * Position saved by pause(). PreparedListener seeks here before starting, so a fresh view
     * starts at 0.
     */
    int savedPosition = 0;
    private Uri uri = null;
    MediaPlayer mediaPlayer = null;
    private Context context = null;

    private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
    private MediaPlayer.OnPreparedListener preparedListener
            = new PreparedListener(this);
    private MediaPlayer.OnCompletionListener completionListener
            = new CompletionListener(this);
    private MediaPlayer.OnInfoListener infoListener = new InfoListener(this);
    private MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);

    public LoadVideoView(Context context) {
        super(context);
        this.context = context;
    }

    private void loadSource(int type, String path) {
        if (type == TYPE_ASSET) {
            try {
                AssetFileDescriptor afd = this.context.getAssets().openFd(path);
                setVideoSource(afd);
            } catch (Exception e) {
                // A missing or unreadable asset is only printed. No source is set, so nothing
                // plays.
                e.printStackTrace();
            }
        } else if (type == TYPE_URI) {
            Uri uri = Uri.parse(path);
            setVideoSource(uri);
        }
    }

    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnInfoListener(infoListener);
    }

    private void initSurface() {
        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(surfaceCallback);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.setZOrderMediaOverlay(true);
    }

    /**
     * Frees the player and the asset descriptor and clears the state, but keeps savedPosition.
     * Each resource is null-checked, so a second call has no effect.
     */
    final void release() {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        prepared = false;
        uri = null;
        try {
            if (assetFd != null) {
                assetFd.close();
                assetFd = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        LogUtil.log("LoadVideoView", "执行了pause");
        savedPosition = mediaPlayer.getCurrentPosition();
        mediaPlayer.pause();
    }

    /**
     * Order matters here. The player must exist before loadSource sets its data source, and the
     * surface callback must be in place before the surface is created, so that surfaceCreated can
     * prepare the player.
     */
    public void start(int type, String path, CompletionCallback callback) {
        LoadVideoView.callback = callback;
        initPlayer();
        initSurface();
        loadSource(type, path);
    }

    public void resume() {
        LogUtil.log("LoadVideoView", "执行了resume");
        // If the player is prepared, playback just restarts. Otherwise the player was reset when
        // the surface went away, so the source is set again, the URI before the asset, and
        // surfaceCreated prepares it.
        if (prepared) {
            mediaPlayer.start();
        } else if (uri != null) {
            setVideoSource(uri);
        } else if (assetFd != null) {
            setVideoSource(assetFd);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch, so none reaches the views beneath the video.
        return true;
    }

    public void setVideoSource(AssetFileDescriptor afd) {
        this.assetFd = afd;
        try {
            mediaPlayer.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setVideoSource(Uri uri) {
        this.uri = uri;
        try {
            mediaPlayer.setDataSource(context, uri);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
