/*
 * A Runnable whose run calls clearServerEntered on the static GameActivity.platformSdk.
 */
package com.zalrilin.qile.activity;

class ExitGameTask implements Runnable {
	final GameActivity activity;

	ExitGameTask(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		GameActivity.platformSdk.clearServerEntered();
	}
}
