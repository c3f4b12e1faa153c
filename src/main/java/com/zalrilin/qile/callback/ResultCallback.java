/*
 * Callback reporting either a failure or a result code with message.
 */
package com.zalrilin.qile.callback;

public interface ResultCallback {
    void onError();
    void onResult(int code, String message);
}
