/*
 * Wraps an AlertDialog.Builder for chained setup. Each setter configures the builder and returns
 * this, the *Name variants first resolve string resources through ResLoader, and show builds and
 * displays a dialog from whatever was set.
 */
package com.fg.sdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A tip dialog (AlertDialog) with a title, a message and one or two buttons. The *Name setters
 * take string resource names. It cannot be cancelled; only its buttons close it.
 */
public class FGTip {

	private Context context;
	private AlertDialog.Builder builder;

	public FGTip(Context context) {
		this.context = context;
		builder = new AlertDialog.Builder(context).setCancelable(false);
	}

	public FGTip setMessage(String message) {
		builder.setMessage(message);
		return this;
	}

	public FGTip setMessageName(String name) {
		return setMessage(ResLoader.getString(context, name));
	}

	public FGTip setOnDoubleListener(String negative, String positive, final DoubleListener listener) {
		// An AlertDialog dismisses itself after either button is clicked, so listeners need not
		// close it.
		builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onNegative();
			}
		});
		// The builder keeps one positive button, so a later setOnSingleListener replaces this one
		// while the negative button stays.
		builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onPositive();
			}
		});
		return this;
	}

	public FGTip setOnDoubleListenerName(String negativeName, String positiveName, DoubleListener listener) {
		// Both names are resolved before any button is set, so a missing string throws without
		// changing the builder.
		return setOnDoubleListener(ResLoader.getString(context, negativeName),
				ResLoader.getString(context, positiveName), listener);
	}

	public FGTip setOnSingleListener(String positive, final SingleListener listener) {
		builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onPositive();
			}
		});
		return this;
	}

	public FGTip setOnSingleListenerName(String positiveName, SingleListener listener) {
		return setOnSingleListener(ResLoader.getString(context, positiveName), listener);
	}

	public FGTip setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public FGTip setTitleName(String name) {
		return setTitle(ResLoader.getString(context, name));
	}

	public void show() {
		// Each call builds a fresh dialog from the builder, so calling show twice shows two
		// dialogs.
		builder.show();
	}

	public interface SingleListener {
		void onPositive();
	}

	public interface DoubleListener {
		void onNegative();

		void onPositive();
	}
}
