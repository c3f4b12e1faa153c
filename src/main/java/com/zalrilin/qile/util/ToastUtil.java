/*
 * Shows a message as a toast with the long display duration.
 */
package com.zalrilin.qile.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 用于显示Toast信息的类<br>
 *
 */
public class ToastUtil
{
	public static void showToast(Context context, String msg)
	{
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
