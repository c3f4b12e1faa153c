/*
 * Runnable that destroys the activity's web view and then nulls the field, so a later show builds
 * a new view.
 */
package com.zalrilin.qile.activity;

class CloseWebViewTask implements Runnable {
    final GameActivity activity;

    CloseWebViewTask(GameActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.webView.destroyWebView();
        this.activity.webView = null;
    }
}
