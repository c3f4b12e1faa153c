package com.zalrilin.qile.callback;

public interface DataAccessor {
    void onRecord(int index, int total, String data);
    void onKey(String key);
    void onPair(String key, String value);
    String getValue();
}
