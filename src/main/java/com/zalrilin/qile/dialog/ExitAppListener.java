/*
 * Dialog click listener that dismisses the dialog and then ends the process with System.exit(0).
 */
package com.zalrilin.qile.dialog;

import android.content.DialogInterface;

final class ExitAppListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        System.exit(0);
    }
}
