/*
 * WebViewClient for LoadWebView. It logs page events, keeps every link inside the same WebView and
 * refuses pages with certificate errors.
 */
package com.zalrilin.qile.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrilin.qile.util.LogUtil;

class LoadWebViewClient extends WebViewClient {

    final LoadWebView owner;

    LoadWebViewClient(LoadWebView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtil.log("LoadWebView", "执行了onPageFinished");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        LogUtil.log("LoadWebView", "执行了onPageStarted");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        LogUtil.log("LoadWebView", "执行了onReceivedError");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        LogUtil.log("LoadWebView", "执行了onReceivedSslError");
        // Cancels the load on any SSL error, so such a page is never shown.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.log("LoadWebView", "执行了shouldOverrideUrlLoading ,url = " + url);
        // Loads the link in this same view and returns true, so no other app or browser opens it.
        view.loadUrl(url);
        return true;
    }

}
