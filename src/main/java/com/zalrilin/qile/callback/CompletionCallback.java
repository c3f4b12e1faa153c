/*
 * Single-method callback signalling that some work has finished.
 */
package com.zalrilin.qile.callback;

public interface CompletionCallback {
    void onFinish();
}
