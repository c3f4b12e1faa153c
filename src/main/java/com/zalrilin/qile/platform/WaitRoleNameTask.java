/*
 * Polls owner.roleName once a second on a pool thread and posts TYPE_ENTER_SERVER once it is
 * non-empty. There is no timeout, and interrupts are logged and ignored.
 */
package com.zalrilin.qile.platform;

import com.zalrilin.qile.util.StringUtil;

class WaitRoleNameTask implements Runnable {
    final AbsPlatformSdk owner;

    WaitRoleNameTask(AbsPlatformSdk owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (StringUtil.isEmpty(owner.roleName)) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        owner.handler.sendEmptyMessage(EventHandler.TYPE_ENTER_SERVER);
    }
}
