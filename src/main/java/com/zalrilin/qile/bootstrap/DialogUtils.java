package com.zalrilin.qile.bootstrap;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.zalrilin.qile.callback.PermissionCallback;

import java.io.Serializable;
import java.util.HashMap;

public class DialogUtils {
    public static class DialogInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public String content;
        public String cancel;
        public String ensure;

        public DialogInfo(String title, String content, String cancel, String ensure) {
            this.title = title;
            this.content = content;
            this.cancel = cancel;
            this.ensure = ensure;
        }
    }

    private static HashMap<String, PermissionCallback> pendingDialogs = new HashMap<>();

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    public static PermissionCallback takeDialog(String token) {
        return pendingDialogs.remove(token);
    }

    public static boolean hasStrings(Context context, String... names) {
        if (names.length != 0) {
            for (String name : names) {
                if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static boolean allZero(int... values) {
        if (values.length != 0) {
            for (int value : values) {
                if (value != 0) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
