/*
 * start asks Android for the service. onCreate runs once per service instance however often start
 * is called, and it launches PushLoop with the service itself.
 */
package com.zalrilin.qile.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zalrilin.qile.receiver.AlarmReceiver;

/**
 * Runs PushLoop on a thread of its own, started once when the service is created.
 */
public class PushService extends Service {

    public static Context appContext;

    public static void start(Context context) {
        context.startService(new Intent(context, PushService.class));
    }

    /**
     * The same 20 minutes as the repeating alarm.
     */
    public long getLoopInterval() {
        return AlarmReceiver.getAlarmInterval();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the thread starts, so PushLoop can already read appContext.
        appContext = getApplicationContext();
        new Thread(new PushLoop(this)).start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null lets the service be started but not bound.
        return null;
    }
}
