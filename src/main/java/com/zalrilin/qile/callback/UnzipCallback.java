/*
 * Progress, completion and error hooks, plus getStripFolder, which the caller queries.
 */
package com.zalrilin.qile.callback;

public interface UnzipCallback {
    void onProgress(int index, int total, String fileName);
    void onComplete(String zipFilePath);
    void onError(String message, String fileName);
    String getStripFolder();
}
