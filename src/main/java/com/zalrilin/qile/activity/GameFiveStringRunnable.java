package com.zalrilin.qile.activity;

class GameFiveStringRunnable implements Runnable {
	final GameActivity activity;
	final String first;
	final String second;
	final String third;
	final String fourth;
	final String fifth;

	GameFiveStringRunnable(GameActivity activity, String first, String second, String third, String fourth, String fifth) {
		this.activity = activity;
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.fifth = fifth;
	}

	@Override
	public void run() {
		GameActivity.platformSdk.onRoleInfoUpdated(first, second, third, fourth, fifth);
	}
}
