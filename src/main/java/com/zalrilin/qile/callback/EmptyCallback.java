package com.zalrilin.qile.callback;

public interface EmptyCallback {
    void onEmpty();
}
