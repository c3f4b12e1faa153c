/*
 * Runnable that shows a url in the activity's web view at the given left and top position and the
 * given width and height.
 */
package com.zalrilin.qile.activity;

import com.zalrilin.qile.view.LoadWebView;

class ShowWebViewTask implements Runnable {
    final GameActivity activity;
    final String url;
    final int left;
    final int top;
    final int width;
    final int height;

    ShowWebViewTask(GameActivity activity, String url, int left, int top, int width, int height) {
        this.activity = activity;
        this.url = url;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public void run() {
        // The field is null before the first show and after CloseWebViewTask has destroyed the
        // view, so either case builds a fresh view here.
        if(this.activity.webView == null) {
            this.activity.webView = new LoadWebView(GameActivity.gameActivity);
        }

        this.activity.webView.showUrl(this.url, this.left, this.top, this.width, this.height);
    }
}
