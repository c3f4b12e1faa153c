/*
 * A broadcast receiver that only logs the action of each intent it gets. It starts no task and
 * shows no notice.
 */
package com.zalrilin.qile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrilin.qile.util.LogUtil;

final class DynamicAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.log("AlarmReceiver", "动态接受广播intent = " + intent.getAction());
    }
}
