package com.zalrilin.qile.activity;

class GameRRunnable implements Runnable {
	final GameActivity activity;

	GameRRunnable(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		GameActivity.platformSdk.clearServerEntered();
	}
}
