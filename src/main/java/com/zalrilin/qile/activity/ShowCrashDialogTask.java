/*
 * Runnable that shows a crash dialog with the given message. It looks up the title and button text
 * from string resources by name through ResourceUtil, and uses the static gameActivity for both
 * lookups and the dialog.
 */
package com.zalrilin.qile.activity;

import com.zalrilin.qile.dialog.DialogHelper;
import com.zalrilin.qile.util.ResourceUtil;

class ShowCrashDialogTask implements Runnable {
    final GameActivity activity;
    final String message;

    ShowCrashDialogTask(GameActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public void run() {
        String title = ResourceUtil.getString(GameActivity.gameActivity, "basekot_kotcrash_title");
        String button = ResourceUtil.getString(GameActivity.gameActivity, "basekot_kotcrash_bt");
        DialogHelper.showCrashDialog(GameActivity.gameActivity, title, this.message, button);
    }
}
