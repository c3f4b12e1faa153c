/*
 * Callback for the FGSDK server check that ServerCheckTask starts. It only logs whether the server
 * is open and changes no state.
 */
package com.zalrilin.qile.sdk;

import com.fg.sdk.listener.FanGameCheckServerListener;
import com.zalrilin.qile.util.LogUtil;

class CheckServerListener implements FanGameCheckServerListener {

    final ServerCheckTask owner;

    CheckServerListener(ServerCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckServer(boolean open) {
        LogUtil.log(FanGameSdk.TAG, "检查服务器状态：" + open);
    }

}
