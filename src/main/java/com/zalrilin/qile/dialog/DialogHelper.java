/*
 * Builds an AlertDialog with a title, a message and one positive button bound to ExitAppListener,
 * makes it uncancellable through DialogUtil and shows it. showCrashDialog makes the same call
 * under another name.
 */
package com.zalrilin.qile.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.zalrilin.qile.util.DialogUtil;

/**
 * Error dialogs that can't be cancelled; their one button ends the app.
 */
public class DialogHelper {
    public static void show(Context context, String title, String message, String button) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(button, new ExitAppListener()).create();
        DialogUtil.disableCancel(dialog);
        dialog.show();
    }

    public static void showCrashDialog(Context context, String title, String message, String button) {
        show(context, title, message, button);
    }
}
