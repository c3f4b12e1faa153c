/*
 * Builds and drives a non-cancelable download progress dialog. showUpdateDialog must run first,
 * because it creates the builder, the dialog and the view references that updateProgress and
 * showTipsButton read. updateProgress only touches the views while the builder is set and the
 * dialog is showing. The negative button clears the builder through RetryCancelListener, which
 * stops further updates.
 */
package com.zalrilin.qile.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrilin.qile.R;
import com.zalrilin.qile.util.DialogUtil;
import com.zalrilin.qile.util.ResourceUtil;
import com.zalrilin.qile.util.StringUtil;

public class UpdateDialogHolder
{
    public android.app.AlertDialog.Builder builder;
    public Dialog          dialog;
    public ProgressBar     progressBar;
    public TextView        sizeText;
    public TextView        percentText;
    public Button          tipsButton;

    /**
     * This only dismisses the dialog and leaves every field set, so updateProgress still relies on
     * isShowing to skip a hidden dialog.
     */
    public void dismissUpdateDialog() {
        if(this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

    }

    /**
     * A negative progress or an empty string leaves that view unchanged; for example,
     * updateProgress(-1, "50%", "") sets only the percent text.
     */
    public void updateProgress(int progress, String percent, String size) {
        if(this.builder != null && this.dialog != null && this.dialog.isShowing()) {
            if(progress >= 0) {
                this.progressBar.setProgress(progress);
            }

            if(!StringUtil.isEmpty(percent)) {
                this.percentText.setText(percent);
            }

            if(!StringUtil.isEmpty(size)) {
                this.sizeText.setText(size);
            }

        }
    }

    public void showUpdateDialog(Context context) {
        this.builder = new AlertDialog.Builder(context);
        this.builder.setTitle(ResourceUtil.getString(context, "update_package_title")).setNegativeButton(ResourceUtil.getString(context, "update_package_bt"), new RetryCancelListener(this));
        View view = LayoutInflater.from(context).inflate(R.layout.twzw_progress, null);
        this.progressBar = view.findViewById(R.id.progress);
        this.percentText = view.findViewById(R.id.percent);
        this.sizeText = view.findViewById(R.id.size);
        this.tipsButton = view.findViewById(R.id.tips);
        this.builder.setView(view);
        this.dialog = this.builder.create();
        DialogUtil.disableCancel(this.dialog);
        this.dialog.show();
    }

    /**
     * Does nothing unless the dialog is showing; clicking the button then dismisses the dialog.
     */
    public void showTipsButton() {
        if(this.dialog != null && this.dialog.isShowing()) {
            this.tipsButton.setVisibility(View.VISIBLE);
            this.tipsButton.setOnClickListener(new TipsClickListener(this));
        }

    }
}
