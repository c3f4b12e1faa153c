/*
 * Static permission helpers. They check whether permissions or grant results are all granted, open
 * the app's settings page, and keep a static map of pending PermissionCallbacks by key that
 * takeCallback drains.
 */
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

public class PermissionUtils {
    /**
     * Holds four dialog texts as public fields with no null checks; being Serializable lets it be
     * put into an Intent extra.
     */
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

    private static HashMap<String, PermissionCallback> pendingCallbacks = new HashMap<>();

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    public static PermissionCallback takeCallback(String key) {
        // Removes the entry as it returns it, so a second call with the same key gives null, as
        // does an unknown key.
        return pendingCallbacks.remove(key);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // An empty list gives false, not the vacuous true, so a call with no permissions never
        // counts as granted.
        if (permissions.length != 0) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static boolean allGranted(int... grantResults) {
        // Same rule as hasPermissions: an empty result array means false. E.g. {GRANTED, DENIED}
        // stops at the second entry and gives false.
        if (grantResults.length != 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
