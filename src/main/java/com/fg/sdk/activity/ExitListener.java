/*
 * Single-button dialog listener that closes the given FGSDKActivity when the positive button is
 * pressed.
 */
package com.fg.sdk.activity;

import com.fg.sdk.util.FGTip;

class ExitListener implements FGTip.SingleListener {

	final FGSDKActivity activity;

	ExitListener(FGSDKActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositive() {
		activity.finish();
	}
}
