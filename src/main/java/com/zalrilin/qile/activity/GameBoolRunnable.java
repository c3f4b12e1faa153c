package com.zalrilin.qile.activity;

class GameBoolRunnable implements Runnable {
	final GameActivity activity;
	final boolean value;

	GameBoolRunnable(GameActivity activity, boolean value) {
		this.activity = activity;
		this.value = value;
	}

	@Override
	public void run() {
		GameActivity.platformSdk.setLoggedIn(value);
	}
}
