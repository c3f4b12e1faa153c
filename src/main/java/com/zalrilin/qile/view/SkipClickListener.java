/*
 * Forwards a click on the skip button to SkipCallback.onSkip. It does not hide the overlay, and
 * the overlay reference is only held.
 */
package com.zalrilin.qile.view;

import android.view.View;

import com.zalrilin.qile.callback.SkipCallback;

class SkipClickListener implements View.OnClickListener {

    final SkipButtonOverlay overlay;
    final SkipCallback callback;

    SkipClickListener(SkipButtonOverlay overlay, SkipCallback callback) {
        this.overlay = overlay;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onSkip();
    }

}
