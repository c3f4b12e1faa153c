/*
 * Click listener for the tips button that dismisses the update dialog held by its owner.
 */
package com.zalrilin.qile.dialog;

import android.view.View;

class TipsClickListener implements View.OnClickListener {
    final UpdateDialogHolder owner;

    TipsClickListener(UpdateDialogHolder owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        this.owner.dialog.dismiss();
    }
}
