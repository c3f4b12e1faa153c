/*
 * Caches the default display's width and height in a lazily built singleton, measured through the
 * activity passed on first use.
 */
package com.zalrilin.qile.util;

import android.app.Activity;
import android.view.Display;

public class ScreenUtil {
	private int width; // 宽
	private int height; // 高
	private static Activity activity;
	private static ScreenUtil instance = null;
	
	private ScreenUtil() {
		Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕分辨率
		width = d.getWidth();
		height = d.getHeight();

		LogUtil.log("ScreenUtil", "屏幕宽度为" + width + "屏幕高度为" + height);
	}

	public static ScreenUtil getInstance(Activity activity) {
		// Each call stores the activity, but the size is measured only once, so later calls return
		// the values from the first measurement.
		ScreenUtil.activity = activity;
		
		if(instance == null) {
			synchronized(ScreenUtil.class) {
				if(instance == null) {
					instance = new ScreenUtil();
				}
			}
		}
		
		return instance;
	}

	/**
	 * @return 宽度
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @return 高度
	 */
	public int getHeight() {
		return height;
	}
}
