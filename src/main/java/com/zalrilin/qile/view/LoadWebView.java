/*
 * A full-screen layer, added directly to the activity's content, that holds at most one WebView.
 * showUrl creates the WebView on first use, configureAndLoad sets it up and loads the page, and
 * destroyWebView or the back key removes it. The context passed in must be an Activity.
 */
package com.zalrilin.qile.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class LoadWebView extends LinearLayout {

    private static Context context;
    private WebView webView;

    public LoadWebView(Context context) {
        super(context);
        LoadWebView.context = context;
        ((Activity) LoadWebView.context).addContentView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void destroyWebView() {
        if (webView != null) {
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    public void configureAndLoad(WebView webView, String url) {
        // Fully transparent, so the game stays visible behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LoadWebViewClient(this));
        webView.loadUrl(url);
    }

    public void showUrl(String url, int x, int y, int w, int h) {
        // Position and size apply only when the WebView is first created. Later calls reuse it and
        // just load the new URL.
        if (webView == null) {
            webView = new WebView(context);
            addView(webView);
            // addView gave the child LinearLayout params, so this cast holds.
            LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) webView.getLayoutParams();
            lps.leftMargin = x;
            lps.topMargin = y;
            lps.width = w;
            lps.height = h;
            webView.setLayoutParams(lps);
        }
        configureAndLoad(webView, url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page history and consumes the key. With no history left, the
        // WebView is destroyed, and returning false lets the key pass on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else {
                    destroyWebView();
                }
            }
        }
        return false;
    }

}
