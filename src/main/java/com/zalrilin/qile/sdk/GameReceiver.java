/*
 * Logs the platform SDK out when the session broadcast arrives; the action is matched without
 * regard to case. If no platform SDK is set, nothing happens.
 */
package com.zalrilin.qile.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrilin.qile.activity.GameActivity;

public class GameReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equalsIgnoreCase("com.fg.session.action")){
        	if(GameActivity.platformSdk != null) {
        		GameActivity.platformSdk.logout();
        	}
        }
    }
    
}
