/*
 * Shows the push notice, then sleeps for the service's loop interval, over and over. The first
 * notice comes at once, and the loop has no exit, so it keeps its thread for good.
 */
package com.zalrilin.qile.service;

import android.os.SystemClock;

import com.zalrilin.qile.bootstrap.PushNotifier;

class PushLoop implements Runnable {

    final PushService service;

    PushLoop(PushService service) {
        this.service = service;
    }

    @Override
    public void run() {
        while (true) {
            PushNotifier.showPushNotice(PushService.appContext);
            SystemClock.sleep(service.getLoopInterval());
        }
    }

}
