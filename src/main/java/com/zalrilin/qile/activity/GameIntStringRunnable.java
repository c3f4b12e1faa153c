package com.zalrilin.qile.activity;

class GameIntStringRunnable implements Runnable {
	final GameActivity activity;
	final int value;
	final String text;

	GameIntStringRunnable(GameActivity activity, int value, String text) {
		this.activity = activity;
		this.value = value;
		this.text = text;
	}

	@Override
	public void run() {
		GameActivity.platformSdk.onUserInfo(value, text);
	}
}
