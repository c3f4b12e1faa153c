/*
 * A Runnable that fixes the guest choice at construction and passes it to
 * GameActivity.platformSdk.platformLogin when run.
 */
package com.zalrilin.qile.activity;

class PlatformLoginTask implements Runnable {
	final GameActivity activity;
	final boolean isGuest;

	PlatformLoginTask(GameActivity activity, boolean isGuest) {
		this.activity = activity;
		this.isGuest = isGuest;
	}

	@Override
	public void run() {
		GameActivity.platformSdk.platformLogin(isGuest);
	}
}
