package com.zalrilin.qile.callback;

public interface DownloadListener {
    void onComplete();
    void onBytesDownloaded(int bytesRead);
    void onProgress(int received, int total);
    void onError(Exception e);
}
