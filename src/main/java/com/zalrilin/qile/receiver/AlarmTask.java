/*
 * Runs on a pool thread and shows the push notice with the context that AlarmReceiver.onReceive
 * stored. The receiver field is only held.
 */
package com.zalrilin.qile.receiver;

import com.zalrilin.qile.bootstrap.PushNotifier;

class AlarmTask implements Runnable {

    final AlarmReceiver receiver;

    AlarmTask(AlarmReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        PushNotifier.showPushNotice(AlarmReceiver.appContext);
    }

}
