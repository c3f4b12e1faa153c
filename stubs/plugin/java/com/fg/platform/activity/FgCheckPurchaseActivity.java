/*
 * Plugin stand-in: the unfinished-purchase check. Billing answers unpaid, so no purchase is left
 * open: answers code 0 (which the SDK ignores) with {"state": false}.
 */
package com.fg.platform.activity;

import java.util.HashMap;
import java.util.Map;

public class FgCheckPurchaseActivity extends FgProxyScreen {

    @Override
    protected void report(Map<String, String> data) {
        Map<String, Object> json = new HashMap<String, Object>();
        json.put("state", false);
        send(NONE, json);
    }
}
