/*
 * Plugin stand-in: the account center. Its one action here is signing out: logs the SDK out and
 * answers code 7 with {"state": true}.
 */
package com.fg.platform.activity;

import com.fg.platform.app.FGApp;

import java.util.HashMap;
import java.util.Map;

public class FgMemberCenterActivity extends FgProxyScreen {

    @Override
    protected void report(Map<String, String> data) {
        FGApp.logoutSdk(activity);
        Map<String, Object> json = new HashMap<String, Object>();
        json.put("state", true);
        send(MEMBER_LOGOUT, json);
    }
}
