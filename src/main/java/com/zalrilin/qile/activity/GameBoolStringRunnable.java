package com.zalrilin.qile.activity;

class GameBoolStringRunnable implements Runnable {
	final GameActivity activity;
	final boolean flag;
	final String text;

	GameBoolStringRunnable(GameActivity activity, boolean flag, String text) {
		this.activity = activity;
		this.flag = flag;
		this.text = text;
	}

	@Override
	public void run() {
		GameActivity.platformSdk.onLoginResult(flag, text);
	}
}
