/*
 * Download lifecycle callbacks; DownloadListenerImpl forwards them to DownloadHandler.
 */
package com.zalrilin.qile.callback;

public interface DownloadListener {
    void onComplete();
    void onStart(int totalLength);
    void onProgress(int received, int total);
    void onError(Exception e);
}
