/*
 * A Runnable that keeps a url and, when run, hands it to DownloadManager.startDownload. The
 * manager is built from the static GameActivity.gameActivity, not from the activity given to the
 * constructor.
 */
package com.zalrilin.qile.activity;

import com.zalrilin.qile.bootstrap.DownloadManager;

class UpdateVersionTask implements Runnable {
    final GameActivity activity;
    final String url;

    UpdateVersionTask(GameActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    /**
     * The url is used as the download argument, and each run builds a new DownloadManager on
     * the shared activity.
     */
    public void run() {
        (new DownloadManager(GameActivity.gameActivity)).startDownload(this.url);
    }
}
