/*
 * Plugin stand-in: the shared part of the proxy screens that FGSDKActivity hosts. A screen shows
 * nothing: on create it reads the intent's PROXY_INTENT_DATA, sends its result to the given
 * Handler (what = the code FGControler.handlerResult reads, obj = its JSON) and finishes.
 */
package com.fg.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.fg.sdk.FGLib;
import com.fg.sdk.dto.FGInfoUser;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class FgProxyScreen {

    /** Codes of FGControler.handlerResult. */
    public static final int NONE = 0;
    public static final int LOGIN = 1;
    public static final int PAY = 3;
    public static final int MEMBER_LOGOUT = 7;
    public static final int CHECK_SERVER = 8;
    public static final int BIND = 17;

    public static final int LOGIN_TYPE_GUEST = 0;
    public static final int LOGIN_TYPE_BOUND = 1;

    /** Billing stand-in: every payment answers unpaid unless a test sets this. */
    public static boolean paid;

    protected Activity activity;
    protected Handler handler;

    public void setProxy(Activity activity, Map params, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void onCreate(Bundle savedInstanceState) {
        Map<String, String> data = new HashMap<String, String>();
        Serializable extra = activity.getIntent().getSerializableExtra("PROXY_INTENT_DATA");
        if (extra instanceof Map) {
            data.putAll((Map<String, String>) extra);
        }
        report(data);
        activity.finish();
    }

    /** Works out this screen's result from the caller's data and sends it. */
    protected abstract void report(Map<String, String> data);

    protected void send(int what, Map<String, Object> json) {
        handler.sendMessage(handler.obtainMessage(what, new JSONObject(json).toString()));
    }

    protected FGInfoUser storedUser() {
        return FGLib.getInstance().getUserInfo(activity);
    }

    /** Pay screens: {"state": paid, "point": the caller's "point", else 0}. */
    protected void sendPayResult(Map<String, String> data) {
        int point = 0;
        try {
            point = Integer.parseInt(data.get("point"));
        } catch (NumberFormatException e) {
            // no point given
        }
        Map<String, Object> json = new HashMap<String, Object>();
        json.put("state", paid);
        json.put("point", point);
        send(PAY, json);
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public Boolean isBackPressed() {
        return Boolean.TRUE;
    }

    public void onBackPressed() {
    }
}
