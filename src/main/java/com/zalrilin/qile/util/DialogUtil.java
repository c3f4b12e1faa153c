/*
 * Centers a dialog, requests sensor-driven landscape and sizes it as fractions of the screen size
 * cached by ScreenUtil; disableCancel blocks dismissal by the back key and by outside touches.
 */
package com.zalrilin.qile.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtil {
	public static void setDialogSize(Activity mActivity, Dialog dialog, double mulWidth, double mulHeight) {
		Window window = dialog.getWindow();
		
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		// The cast truncates: a 1920-pixel width with mulWidth 0.8 gives 1536.
		lp.width = (int) (ScreenUtil.getInstance(mActivity).getWidth() * mulWidth);
		lp.height = (int) (ScreenUtil.getInstance(mActivity).getHeight() * mulHeight);
		window.setAttributes(lp);
	}
	
	public static void disableCancel(Dialog dialog)
	{
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}
}
