/*
 * Handler that shows the crash toast, using the crashhandler_show string and
 * CrashHandler.appContext. It runs on the Looper of the thread that created the CrashHandler.
 * Message code 1 is sent by CrashRunnable, and any other code is ignored.
 */
package com.zalrilin.qile.bootstrap;

import android.os.Handler;
import android.os.Message;

import com.zalrilin.qile.util.ResourceUtil;
import com.zalrilin.qile.util.ToastUtil;

class CrashMessageHandler extends Handler {
    final CrashHandler crashHandler;

    CrashMessageHandler(CrashHandler crashHandler) {
        super();
        this.crashHandler = crashHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                ToastUtil.showToast(CrashHandler.appContext,
                        ResourceUtil.getString(CrashHandler.appContext, "crashhandler_show"));
                break;
        }
    }
}
