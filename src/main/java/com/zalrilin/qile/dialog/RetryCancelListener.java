/*
 * Negative-button listener for the update dialog that dismisses it and clears the owner's builder,
 * which makes later updateProgress calls do nothing.
 */
package com.zalrilin.qile.dialog;

import android.content.DialogInterface;

class RetryCancelListener implements DialogInterface.OnClickListener {
    final UpdateDialogHolder owner;

    RetryCancelListener(UpdateDialogHolder owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.builder = null;
    }
}
