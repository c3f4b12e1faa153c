/*
 * Turns download events into update-dialog changes for DownloadManager, on the Looper it was
 * created on. The codes are 1 for total size, 2 for progress, 3 for completion and 4 for error.
 */
package com.zalrilin.qile.bootstrap;

import android.os.Handler;
import android.os.Message;

import java.text.DecimalFormat;

class DownloadHandler extends Handler {
    final DownloadManager owner;

    DownloadHandler(DownloadManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Bytes to megabytes with two decimals; 5242880 bytes gives 5.00, shown as
                // "5.00M", while values under one have no leading zero, as in ".50M".
                float mb = (float) msg.arg1 / 1024.0F / 1024.0F;
                DecimalFormat df = new DecimalFormat("#.00");
                String formatted = df.format(mb) + "M";
                owner.updateProgress(0, "", formatted);
                break;
            case 2:
                // The listener guarantees arg2 is positive; 512 of 2048 bytes gives 0.25 × 100 =
                // 25, shown as "25%".
                int progress = (int) ((float) msg.arg1 / msg.arg2 * 100.0F);
                String percent = progress + "%";
                owner.updateProgress(progress, percent, "");
                break;
            case 3:
                owner.updateDialog.dismissUpdateDialog();
                // The dialog is dismissed first because installApk ends the process once the
                // installer starts.
                owner.installApk();
                break;
            case 4:
                owner.updateDialog.showTipsButton();
                break;
        }
    }
}
