/*
 * Holds one shared FGViewConfig. init stores it, and each getViewConfig call sets its pad flag
 * from the current screen size and returns that same object, so init must run first.
 */
package com.fg.sdk.view;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Keeps the view config that FGFixHelper scales by; FGBaseActivity sets it in onCreate.
 */
public class FGFixView {

	private static FGFixView instance;
	private FGViewConfig viewConfig;

	private FGFixView() {
	}

	public static FGFixView getInstance() {
		if (instance == null) {
			instance = new FGFixView();
		}
		return instance;
	}

	/**
	 * The config, with pad set when the screen is large or bigger.
	 */
	public FGViewConfig getViewConfig(Context context) {
		// The size constants rise from small to xlarge, so both large and xlarge screens count as
		// pad.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		viewConfig.setPad(size >= Configuration.SCREENLAYOUT_SIZE_LARGE);
		return viewConfig;
	}

	public void init(Context context, FGViewConfig viewConfig) {
		this.viewConfig = viewConfig;
	}
}
