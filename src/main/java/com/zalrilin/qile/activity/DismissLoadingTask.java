/*
 * A Runnable that wraps the static LoadingDialog.dismissLoading call, so the dismissal runs on
 * whichever thread executes the task.
 */
package com.zalrilin.qile.activity;

import com.zalrilin.qile.dialog.LoadingDialog;

class DismissLoadingTask implements Runnable {
    final GameActivity activity;

    DismissLoadingTask(GameActivity activity) {
        this.activity = activity;
    }

    /**
     * Only dismisses the loading dialog, and does nothing when none is showing.
     */
    public void run() {
        LoadingDialog.dismissLoading();
    }
}
