package com.zalrilin.qile.activity;

import com.zalrilin.qile.bootstrap.DownloadManager;

class SendMessageTask implements Runnable {
    final GameActivity activity;
    final String message;

    SendMessageTask(GameActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    /**
     * The message is used as the download argument, and each run builds a new DownloadManager on
     * the shared activity.
     */
    public void run() {
        (new DownloadManager(GameActivity.gameActivity)).startDownload(this.message);
    }
}
