/*
 * Queued on the GL thread by saveSession and reads the owner's fields when it runs:
 * JniHelper.returnLogin is called first if serverEntered is true, then JniHelper.saveLoginInfo.
 */
package com.zalrilin.qile.platform;

import com.zalrilin.qile.JniHelper;

class ReturnLoginTask implements Runnable {
    final AbsPlatformSdk owner;

    ReturnLoginTask(AbsPlatformSdk owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.serverEntered) {
            JniHelper.returnLogin();
        }
        JniHelper.saveLoginInfo(owner.sessionOpenId, owner.sessionToken, owner.sessionTimestamp, owner.loggedIn);
    }
}
