package com.zalrilin.qile.callback;

public interface ResultCallback {
    void onSuccess();
    void onResult(int code, String message);
}
