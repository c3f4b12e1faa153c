/*
 * Sends a one-off activation GET built by formatting ServerConfig.userDevUrl with UploadUserData's
 * static channel, imei, deviceId and mac and an empty fifth argument, logs the reply, then reports
 * back to the owning UploadUserData.
 */
package com.zalrilin.qile.bootstrap;

import com.zalrilin.qile.network.HttpClient;
import com.zalrilin.qile.network.ServerConfig;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.StringUtil;

class ActivateUploadTask implements Runnable {
    final UploadUserData owner;

    ActivateUploadTask(UploadUserData owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // With no userDevUrl nothing is sent and markFirstEnterUploaded is never called.
        if (!StringUtil.isEmpty(ServerConfig.userDevUrl)) {
            String requestUrl = String.format(ServerConfig.userDevUrl,
                UploadUserData.channel,
                UploadUserData.imei,
                UploadUserData.deviceId,
                UploadUserData.mac,
                ""
            );
            String response = new HttpClient(UploadUserData.appContext).get(requestUrl);
            LogUtil.log("UploadUserData", "上传激活结果 : " + response);
            // Runs whatever the reply holds, because the response is logged but never checked.
            owner.markFirstEnterUploaded();
        }
    }
}
