/*
 * Wraps an Android Dialog for SDK screens. The constructor builds a dialog that back and outside
 * touches cannot cancel, fills it with the subclass's view, and then calls the subclass's
 * onCreate. show and cancel check isShowing first, and show posts to the main thread.
 */
package com.fg.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.fg.sdk.util.ResLoader;
import com.fg.sdk.util.ViewFinder;

public abstract class FGBaseDialog {

	public View view;
	public Activity activity;
	private Handler handler = new Handler(Looper.getMainLooper());
	
	Dialog dialog;

	/**
	 * Subclass hooks onCreateView, setSize and onCreate all run here, before the subclass
	 * constructor body, so fields that constructor assigns are still unset while they run.
	 */
	public FGBaseDialog(Activity context) {
		this.activity = context;
		initView();
		init();
		onCreate();
	}

	private void init() {
	}

	public abstract void onCreate();

	public abstract View onCreateView();

	public void setSize(Dialog dialog) {
		
	}
	
	private void initView() {
		dialog = new Dialog(activity, ResLoader.getStyle(activity, "gd_tips_style"));
		dialog.setCanceledOnTouchOutside(false);
		view = onCreateView();
		dialog.setContentView(view);
		dialog.setCancelable(false);
		ViewFinder.init(this, view);
		setSize(dialog);
	}

	public void cancel() {
		if (dialog.isShowing()) {
			dialog.cancel();
		}
	}

	public View getView() {
		return view;
	}

	public void show() {
		if (!dialog.isShowing()) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					dialog.show();
				}
			});
		}
	}
	
}
