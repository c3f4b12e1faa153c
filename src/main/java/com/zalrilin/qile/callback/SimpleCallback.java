/*
 * Single-method callback invoked once an operation is done.
 */
package com.zalrilin.qile.callback;

public interface SimpleCallback {
    void onDone();
}
