package com.zalrilin.qile.activity;

class GameSRunnable implements Runnable {
	final GameActivity activity;

	GameSRunnable(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		GameActivity.platformSdk.logout();
	}
}
