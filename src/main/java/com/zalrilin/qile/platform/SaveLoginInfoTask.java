/*
 * Queued on the GL thread by logout. It runs the same steps as ReturnLoginTask, so the cleared
 * session reaches JniHelper.saveLoginInfo.
 */
package com.zalrilin.qile.platform;

import com.zalrilin.qile.JniHelper;

class SaveLoginInfoTask implements Runnable {
    final AbsPlatformSdk owner;

    SaveLoginInfoTask(AbsPlatformSdk owner) {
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
