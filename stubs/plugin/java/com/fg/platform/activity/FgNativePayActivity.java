/*
 * Plugin stand-in: the web pay screen; answers unpaid unless a test set FgProxyScreen.paid.
 */
package com.fg.platform.activity;

import java.util.Map;

public class FgNativePayActivity extends FgProxyScreen {

    @Override
    protected void report(Map<String, String> data) {
        sendPayResult(data);
    }
}
