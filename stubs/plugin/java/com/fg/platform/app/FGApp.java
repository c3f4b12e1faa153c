/*
 * Plugin stand-in: the plugin's entry points that the SDK calls by name. There is no sign-in
 * service behind it: init and logout only log.
 */
package com.fg.platform.app;

import android.content.Context;
import android.util.Log;

public class FGApp {

    static final String TAG = "FGApp";

    public static void init(Context context) {
        Log.i(TAG, "plugin init for " + context.getPackageName());
    }

    public static void logoutSdk(Context context) {
        Log.i(TAG, "logout");
    }
}
