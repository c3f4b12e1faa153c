/*
 * Runnable that logs memory info, asks the JVM to collect garbage with System.gc, then logs memory
 * info again so the two readings can be compared.
 */
package com.zalrilin.qile.activity;

import com.zalrilin.qile.util.MemoryUtil;

class GarbageCollectTask implements Runnable {
    final GameActivity activity;

    GarbageCollectTask(GameActivity activity) {
        this.activity = activity;
    }

    public void run() {
        MemoryUtil.printMemoryInfo(GameActivity.gameActivity);
        System.gc();
        MemoryUtil.printMemoryInfo(GameActivity.gameActivity);
    }
}
