/*
 * A Runnable whose run asks the static GameActivity.platformSdk to change account, passing no
 * arguments.
 */
package com.zalrilin.qile.activity;

class ChangeAccountTask implements Runnable {
	final GameActivity activity;

	ChangeAccountTask(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		GameActivity.platformSdk.changeAccount();
	}
}
