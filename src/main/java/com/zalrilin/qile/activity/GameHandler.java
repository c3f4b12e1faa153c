/*
 * Handles GameActivity's messages on its looper. Code 1 shows the splash screen, code 2 shows the
 * init_fail toast, and any other code is ignored.
 */
package com.zalrilin.qile.activity;

import android.os.Handler;
import android.os.Message;

import com.zalrilin.qile.util.ResourceUtil;
import com.zalrilin.qile.util.ToastUtil;

class GameHandler extends Handler {
	final GameActivity activity;

	GameHandler(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			activity.showSplash();
			break;
		}

		case 2: {
			String msgText = ResourceUtil.getString(GameActivity.gameActivity, "init_fail");
			ToastUtil.showToast(GameActivity.gameActivity, msgText);
			break;
		}
		default:
			break;
		}
	}
}
