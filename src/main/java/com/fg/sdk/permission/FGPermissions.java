/*
 * Drives Android runtime permission requests and reports the outcome through one static
 * FGPermissionCallback. requestPermissions stores the callback, filters out permissions already
 * granted and asks the system for the rest. handlerPermissionResult takes the system's answer and
 * either reports success or shows a dialog. That dialog retries the denied permissions, sends the
 * user to the app's settings screen, or reports failure and finishes the activity. Both entry
 * points share mGDPermissionCallback, so the most recent requestPermissions call decides who
 * receives later results.
 */
package com.fg.sdk.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.fg.sdk.dialog.FGPermissionTips;
import com.fg.sdk.sp.FGPermissionSharedPreferences;
import com.fg.sdk.util.FGTip;
import com.fg.sdk.util.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FGPermissions {

    private static final String PACKAGE_URL_SCHEME = "package:";

    /**
     * Outcome codes passed to onPermissionCallback: 0 means all granted, -1 means refused or
     * cancelled, and -2 means the user was sent to the settings screen.
     */
    public static final int PERMISSION_SUCCESS = 0;
    public static final int PERMISSION_SETTING = -2;
    public static final int PERMISSION_FAIL = -1;

    /**
     * Shared by every call and overwritten on each requestPermissions, including the retry from
     * the dialog, which passes the same value back in.
     */
    public static FGPermissionCallback mGDPermissionCallback;

    public static void requestPermissions(final Activity activity, final int requestCode, String[] permissions, FGPermissionCallback mGDPermissionCallback) {
        // Stored before the null check, so even a call with no permissions replaces the previous
        // callback.
        FGPermissions.mGDPermissionCallback = mGDPermissionCallback;

        if (permissions == null) {
            return;
        }
        // Apps targeting below API 23 (M) get install-time permissions, so success is reported at
        // once without asking.
        if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            onHandlerCallback(requestCode, PERMISSION_SUCCESS);
            return;
        }

        final List<String> permissionsList = new ArrayList<>();
        List<String> shouldRequestPermissionRationaleList = new ArrayList<>();

        for (String permission : permissions) {

            // Every ungranted permission goes into permissionsList; the second list gets only
            // those for which the system reports that no rationale should be shown.
            if (addPermission(activity, permissionsList, permission)) {

                shouldRequestPermissionRationaleList.add(permission);
            }
        }

        // Whichever branch runs, the system request covers every ungranted permission. This branch
        // only decides whether a tips dialog comes first.
        if (shouldRequestPermissionRationaleList.size() > 0) {

            // request code 101 shows the permission tips once before asking
            if (requestCode == 101) {

                    final FGPermissionSharedPreferences preferences = new FGPermissionSharedPreferences(activity);

                    // The flag is written only in onNext, just before the request, so the tips
                    // keep appearing until the user has moved past them once.
                    if (!preferences.isShowPermissonTips()) {
                        new FGPermissionTips(activity)
                                .setText(shouldRequestPermissionRationaleList)
                                .setOnClickListener(new FGPermissionTips.onClickListener() {
                                    @Override
                                    public void onNext() {
                                        preferences.setShowPermissonTips(true);
                                        ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), requestCode);
                                    }
                                })
                                .show();
                    } else {
                        ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), requestCode);
                    }
                    // Returns so the general request below is not issued a second time for code
                    // 101.
                    return;
            }

            ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), requestCode);

        } else if (permissionsList.size() > 0) {

            ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), requestCode);

        } else {
            //点击后关闭就是请求的权限都是同意了
            onHandlerCallback(requestCode, PERMISSION_SUCCESS);
        }
    }

    /**
     * Returns true only for an ungranted permission whose rationale flag is false. That is the
     * case on a first request and also after the user chose not to be asked again.
     */
    private static boolean addPermission(Activity activity, List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);

            return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        return false;
    }


    public static void handlerPermissionResult(final Activity activity, final int requestCode, String[] permissions, int[] grantResults) {

        final List<String> permissionList = new ArrayList<>();
        final List<String> shouldRequestRationalePermissionList = new ArrayList<>();

        Map<String, Boolean> permissionsMap = new HashMap<>();

        // Assumes grantResults has at least as many entries as permissions. Each denied permission
        // is recorded with its current rationale flag.
        for (int i = 0; i < permissions.length; i++) {

            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                String permission = permissions[i];

                boolean shouldShowRequestRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                permissionsMap.put(permission, shouldShowRequestRationale);

                permissionList.add(permission);
                if (shouldShowRequestRationale) {
                    shouldRequestRationalePermissionList.add(permission);
                }
            }
        }

        // Empty arrays mean the request was interrupted, which counts as not granted.
        if (permissions.length == 0) {
            onHandlerCallback(requestCode, PERMISSION_FAIL);
            return;
        }

        if (permissionsMap.size() == 0) {
            //在本系统中，第一次成功了，或者之后去设置中去了以后点击了设置成功了都会回调这里
            onHandlerCallback(requestCode, PERMISSION_SUCCESS);
            return;
        }


        // A false flag after a denial means the system will not show the prompt again, so only the
        // settings screen can grant it. The first such entry shows one dialog and returns. For
        // example, permissions [CAMERA, RECORD_AUDIO] with results [granted, denied] and a true
        // flag for RECORD_AUDIO give the map {RECORD_AUDIO=true}. No entry is false, so the retry
        // dialog below appears instead.
        for (Map.Entry<String, Boolean> entry : permissionsMap.entrySet()) {
            if (!entry.getValue()) {
                new FGTip(activity)
                        .setTitle(ResLoader.getString(activity, "gd_permission_title"))
                        .setMessage(ResLoader.getString(activity, "gd_permission_msg"))
                        .setOnDoubleListener(ResLoader.getString(activity, "gd_permission_cancel"), ResLoader.getString(activity, "gd_permission_setting"), new FGTip.DoubleListener() {
                            @Override
                            public void onNegative() {
                                onHandlerCallback(requestCode, PERMISSION_FAIL);
                                activity.finish();
                            }

                            @Override
                            public void onPositive() {
                                startAppSettings(activity);
                                // Reported as -2 rather than success, because this code only opens
                                // the settings screen and never learns what the user changes
                                // there.
                                onHandlerCallback(requestCode, PERMISSION_SETTING);
                                activity.finish();
                            }
                        })
                        .show();
                return;
            }
        }

        new FGTip(activity)
                .setTitle(ResLoader.getString(activity, "gd_permission_title"))
                .setMessage(ResLoader.getString(activity, "gd_permission_msg"))
                .setOnDoubleListener(ResLoader.getString(activity, "gd_permission_cancel"), ResLoader.getString(activity, "gd_permission_retry"), new FGTip.DoubleListener() {
                    @Override
                    public void onNegative() {
                        onHandlerCallback(requestCode, PERMISSION_FAIL);
                        activity.finish();
                    }

                    @Override
                    public void onPositive() {
                        // Retries only the denied permissions, all of which had a true rationale
                        // flag, and runs the whole flow again with the same static callback.
                        requestPermissions(activity, requestCode, shouldRequestRationalePermissionList.toArray(new String[shouldRequestRationalePermissionList.size()]), mGDPermissionCallback);
                    }
                })
                .show();
    }


    /**
     * Does nothing when no callback has been registered.
     */
    static void onHandlerCallback(int requestCode, int permissionState) {
        if (mGDPermissionCallback != null) {
            mGDPermissionCallback.onPermissionCallback(requestCode, permissionState);
        }
    }


    static void startAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the details screen at this app.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + activity.getPackageName()));
        activity.startActivity(intent);
    }


}
