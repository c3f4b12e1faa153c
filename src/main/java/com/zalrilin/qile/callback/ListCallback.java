package com.zalrilin.qile.callback;

public interface ListCallback {
    void onLoaded(String[] items);
    void onUpdated(String[] items);
}
