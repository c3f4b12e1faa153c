/*
 * Plugin stand-in: the ad part of the plugin. It shows no ads: its Handler logs each message the
 * SDK sends it (lifecycle codes, role saves), and back presses are never taken.
 */
package com.fg.sdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class FGAD {

    static final String TAG = "FGAD";

    private final Handler handlerAD;

    public FGAD(Activity activity) {
        handlerAD = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Log.i(TAG, "ad message " + msg.what + ": " + msg.obj);
            }
        };
    }

    public Handler getHandlerAD() {
        return handlerAD;
    }

    public Boolean onBackPressed() {
        return Boolean.FALSE;
    }
}
