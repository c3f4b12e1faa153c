/*
 * Pool task for one crash: it gives its thread a Looper, posts the toast request, saves the crash
 * details, then keeps looping.
 */
package com.zalrilin.qile.bootstrap;

import android.os.Looper;

import com.zalrilin.qile.util.LogUtil;

class CrashRunnable implements Runnable {
    final CrashHandler crashHandler;
    final Throwable error;

    CrashRunnable(CrashHandler crashHandler, Throwable error) {
        this.crashHandler = crashHandler;
        this.error = error;
    }

    @Override
    public void run() {
        Looper.prepare();
        LogUtil.log("CrashHandler", "执行了自定义处理异常,可以选择弹出提示或者弹出对话框");
        // The message goes to the Looper CrashHandler's handler was built on, not to the Looper
        // prepared here.
        crashHandler.handler.sendEmptyMessage(1);
        // Looper.loop() does not return, so the crash is saved before it
        crashHandler.saveAndSendBug(error);
        Looper.loop();
    }
}
