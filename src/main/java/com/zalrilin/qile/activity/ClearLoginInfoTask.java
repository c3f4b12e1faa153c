/*
 * A Runnable whose run calls logout on the static GameActivity.platformSdk, with no arguments.
 */
package com.zalrilin.qile.activity;

class ClearLoginInfoTask implements Runnable {
	final GameActivity activity;

	ClearLoginInfoTask(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		GameActivity.platformSdk.logout();
	}
}
