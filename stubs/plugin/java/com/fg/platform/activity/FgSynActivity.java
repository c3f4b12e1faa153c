/*
 * Plugin stand-in: the login sync screen. There is no server to sync with: answers code 0 (which the
 * SDK ignores) with {"state": whether a user is signed in}.
 */
package com.fg.platform.activity;

import java.util.HashMap;
import java.util.Map;

public class FgSynActivity extends FgProxyScreen {

    @Override
    protected void report(Map<String, String> data) {
        Map<String, Object> json = new HashMap<String, Object>();
        json.put("state", storedUser() != null);
        send(NONE, json);
    }
}
