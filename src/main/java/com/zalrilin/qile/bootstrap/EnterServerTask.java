/*
 * Pool task that posts pid, server_id and the device id as a query string to
 * ServerConfig.userDeviceUrl. Afterwards it records the pid and server pair as uploaded, so
 * UploadUserData skips that pair later.
 */
package com.zalrilin.qile.bootstrap;

import com.zalrilin.qile.network.HttpClient;
import com.zalrilin.qile.network.ServerConfig;
import com.zalrilin.qile.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

class EnterServerTask implements Runnable {
    final UploadUserData manager;
    final String pid;
    final String serverId;

    EnterServerTask(UploadUserData manager, String pid, String serverId) {
        this.manager = manager;
        this.pid = pid;
        this.serverId = serverId;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("server_id", serverId);
        // deviceId is static and is filled by collectUserInfo when UploadUserData.getInstance
        // first creates the instance.
        params.put("deviceid", UploadUserData.deviceId);
        String query = HttpClient.buildQuery(params);
        LogUtil.log("UploadUserData", "上传params = " + query);
        HttpClient httpClient = new HttpClient(UploadUserData.appContext);
        String responseStr = httpClient.post(ServerConfig.userDeviceUrl, query, "");
        LogUtil.log("UploadUserData", "enterServer" + "上传pid = " + pid + " ,server_id = " + serverId + " ,deviceid = " + UploadUserData.deviceId + " ,上传结果 = " + responseStr);
        // Marked after the post returns whatever responseStr holds, so uploadEnterServer will not
        // queue this pair again.
        manager.markUploaded(pid, serverId);
    }
}
