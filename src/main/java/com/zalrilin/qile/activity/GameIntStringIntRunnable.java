package com.zalrilin.qile.activity;

class GameIntStringIntRunnable implements Runnable {
	final GameActivity activity;
	final int value;
	final String text;
	final int code;

	GameIntStringIntRunnable(GameActivity activity, int value, String text, int code) {
		this.activity = activity;
		this.value = value;
		this.text = text;
		this.code = code;
	}

	@Override
	public void run() {
		GameActivity.platformSdk.onCallback(value, text, code);
	}
}
