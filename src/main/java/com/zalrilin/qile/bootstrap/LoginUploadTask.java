/*
 * Sends a login report as a GET: ServerConfig.userDevUrl is filled as a format string with
 * UploadUserData's static channel, imei, deviceId and mac, and last the loginData passed in, and
 * the reply is only logged.
 */
package com.zalrilin.qile.bootstrap;

import com.zalrilin.qile.network.HttpClient;
import com.zalrilin.qile.network.ServerConfig;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.StringUtil;

class LoginUploadTask implements Runnable {
    final UploadUserData owner;
    final String loginData;

    LoginUploadTask(UploadUserData owner, String loginData) {
        this.owner = owner;
        this.loginData = loginData;
    }

    @Override
    public void run() {
        // With an empty userDevUrl the report is dropped, and it is never retried.
        if (!StringUtil.isEmpty(ServerConfig.userDevUrl)) {
            String requestUrl = String.format(ServerConfig.userDevUrl,
                UploadUserData.channel,
                UploadUserData.imei,
                UploadUserData.deviceId,
                UploadUserData.mac,
                loginData
            );
            String response = new HttpClient(UploadUserData.appContext).get(requestUrl);
            LogUtil.log("UploadUserData", "上传登录结果 : " + response);
        }
    }
}
