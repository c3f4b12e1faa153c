package com.zalrilin.qile.activity;

class GameBridgeRunnable implements Runnable {
	final GameActivity activity;

	GameBridgeRunnable(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		GameActivity.platformSdk.ensureLoggedIn();
	}
}
