/*
 * Pool task that calls DownloadManager.downloadFile off the caller's thread.
 */
package com.zalrilin.qile.bootstrap;

class DownloadRunnable implements Runnable {
    final DownloadManager owner;

    DownloadRunnable(DownloadManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.downloadFile();
    }
}
