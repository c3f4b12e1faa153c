package com.zalrilin.qile.activity;

class GameStringCRunnable implements Runnable {
	final GameActivity activity;
	final String value;

	GameStringCRunnable(GameActivity activity, String value) {
		this.activity = activity;
		this.value = value;
	}

	@Override
	public void run() {
		GameActivity.platformSdk.onEnterGame(value);
	}
}
