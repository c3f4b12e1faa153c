/*
 * A Runnable that turns its url into an ACTION_VIEW intent and starts it from the held activity;
 * if no app handles the intent, startActivity throws.
 */
package com.zalrilin.qile.activity;

import android.content.Intent;
import android.net.Uri;

class OpenUrlTask implements Runnable {
    final GameActivity activity;
    final String url;

    OpenUrlTask(GameActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    /**
     * Opens the url in the browser.
     */
    public void run() {
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.url)));
    }
}
