/*
 * Plugin stand-in: the pay screen; answers unpaid unless a test set FgProxyScreen.paid.
 */
package com.fg.platform.activity;

import java.util.Map;

public class FgPayActivity extends FgProxyScreen {

    @Override
    protected void report(Map<String, String> data) {
        sendPayResult(data);
    }
}
