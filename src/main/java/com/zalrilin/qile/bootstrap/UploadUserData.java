/*
 * Singleton that reports device and user data once per case: first entry, login, and each pid and
 * server pair. The work runs on ThreadPoolUtil tasks, and SharedPreferences flags record what has
 * been sent. getInstance stores the Context and, only when it first creates the instance, collects
 * imei, device id, mac and channel into static fields. EnterServerTask and the other upload tasks
 * read those fields.
 */
package com.zalrilin.qile.bootstrap;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrilin.qile.bean.DeviceBean;
import com.zalrilin.qile.bean.VersionInfo;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.StringUtil;
import com.zalrilin.qile.util.ThreadPoolUtil;

public class UploadUserData {
    private static volatile UploadUserData instance = null;
    /**
     * Replaced on every getInstance call; every preference read and write uses the latest Context.
     */
    public static Context appContext;
    static String channel;
    static String deviceId;
    static String imei;
    static String mac;

    private UploadUserData() {
    }

    public static UploadUserData getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            synchronized (UploadUserData.class) {
                if (instance == null) {
                    // Collected before the instance is assigned, so no caller can obtain the
                    // instance before the static fields are filled; it depends on appContext being
                    // set just above.
                    collectUserInfo();
                    instance = new UploadUserData();
                }
            }
        }
        return instance;
    }

    public static void collectUserInfo() {
        DeviceBean deviceBean = new DeviceBean(appContext);
        imei = deviceBean.getImei();
        deviceId = deviceBean.getDevice_id();
        mac = deviceBean.getMac();
        // Taken from VersionInfo at this moment, so it reflects whatever SdkConfigLoader had
        // loaded before the first getInstance.
        channel = VersionInfo.getInstance().getChannel();
        LogUtil.log("UploadUserData", "上传用户数据" + "imei = " + imei + " ,device_id = " + deviceId + " ,mac = " + mac + " ,channel = " + channel);
    }

    public void uploadIfNeeded(String pid) {
        // An empty pid sends nothing.
        if (!StringUtil.isEmpty(pid)) uploadDeviceInfo(pid);
    }

    public void uploadEnterServer(String pid, String serverId) {
        // Both values are required; the duplicate check below runs on the caller's thread before
        // any task is queued.
        if (StringUtil.isEmpty(pid) || StringUtil.isEmpty(serverId)) {
            LogUtil.log("UploadUserData", "上传设备角色服务器为空 ");
            return;
        }
        if (!isUploaded(pid, serverId)) {
            ThreadPoolUtil.getExecutor().execute(new EnterServerTask(this, pid, serverId));
        } else {
            LogUtil.log("UploadUserData", "已经上传设备角色服务器，不用重复上传 ");
        }
    }

    public void uploadIfFirstEnter() {
        if (!isFirstEnterUploaded()) uploadUserData();
    }

    public void uploadDeviceInfo(String pid) {
        ThreadPoolUtil.getExecutor().execute(new LoginUploadTask(this, pid));
    }

    public void markUploaded(String pid, String serverId) {
        // The preference file name is pid followed directly by serverId; pid 1001 and server 7 use
        // the file "10017".
        SharedPreferences preferences = appContext.getSharedPreferences(pid + serverId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isUpload", true);
        editor.commit();
    }

    public void uploadUserData() {
        ThreadPoolUtil.getExecutor().execute(new ActivateUploadTask(this));
    }

    public boolean isUploaded(String pid, String serverId) {
        SharedPreferences preferences = appContext.getSharedPreferences(pid + serverId, Context.MODE_PRIVATE);
        // false until markUploaded has run for this pair.
        return preferences.getBoolean("isUpload", false);
    }

    public void markFirstEnterUploaded() {
        SharedPreferences preferences = appContext.getSharedPreferences("firstEnter", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("firstEnter", true);
        editor.commit();
    }

    public boolean isFirstEnterUploaded() {
        SharedPreferences preferences = appContext.getSharedPreferences("firstEnter", Context.MODE_PRIVATE);
        // false until markFirstEnterUploaded has run, so uploadIfFirstEnter keeps queuing the
        // activation upload until then.
        return preferences.getBoolean("firstEnter", false);
    }
}
