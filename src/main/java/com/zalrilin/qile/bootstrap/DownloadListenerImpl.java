/*
 * Adapts HttpClient's DownloadListener calls into DownloadHandler messages, so the download task
 * never updates the dialog directly. Each callback posts one message code.
 */
package com.zalrilin.qile.bootstrap;

import android.os.Message;

import com.zalrilin.qile.callback.DownloadListener;

class DownloadListenerImpl implements DownloadListener {
    final DownloadManager owner;

    DownloadListenerImpl(DownloadManager owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.handler.sendEmptyMessage(3);
    }

    @Override
    public void onStart(int totalLength) {
        // An unknown or zero length sends nothing, so the dialog shows no size.
        if (totalLength > 0) {
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = totalLength;
            owner.handler.sendMessage(msg);
        }
    }

    @Override
    public void onProgress(int downloaded, int total) {
        // Skipping a zero total keeps the handler's percentage division from dividing by zero.
        if (total > 0) {
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = downloaded;
            msg.arg2 = total;
            owner.handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Exception e) {
        owner.handler.sendEmptyMessage(4);
    }
}
