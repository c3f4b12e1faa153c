/*
 * Sets up a repeating wake-up alarm and handles it. registerAlarm arms AlarmManager with a
 * broadcast that carries the alarm action. onReceive handles that action or boot completion: it
 * stores the context in appContext and hands an AlarmTask to the shared thread pool, so the push
 * notice is shown off the main thread.
 */
package com.zalrilin.qile.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.ThreadPoolUtil;

public class AlarmReceiver extends BroadcastReceiver {
    private static BroadcastReceiver dynamicReceiver = new DynamicAlarmReceiver();

    public static Context appContext = null;

    public static void registerAlarm(Context context) {
        LogUtil.log("AlarmReceiver", "执行了registAlarmReceiver");
        Intent intent = new Intent();
        intent.setAction("com.zalrilin.qile.service.Alarm");
        // The intent names no component, so any receiver registered for this action gets the
        // broadcast. The same request code and intent give the same PendingIntent, so a second
        // call replaces the earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first fire comes one interval after registration, not immediately.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + getAlarmInterval(), getAlarmInterval(), pendingIntent);
    }

    public static long getAlarmInterval() {
        // The value is in milliseconds, as AlarmManager expects, so the alarm fires every 20
        // minutes.
        return 1200000;
    }

    public void runAlarmTask() {
        ThreadPoolUtil.getExecutor().execute(new AlarmTask(this));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        appContext = context;
        LogUtil.log("AlarmReceiver", "onReceive接收到广播 : " + intent.getAction());
        if (intent != null && intent.getAction() != null) {
            // Boot completion and the alarm action both start the same task. Every other action is
            // ignored.
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                    || intent.getAction().equals("com.zalrilin.qile.service.Alarm")){
                runAlarmTask();
            }
        }
    }
}
