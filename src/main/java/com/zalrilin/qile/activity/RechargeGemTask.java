/*
 * A Runnable that passes its stored JSON string to GameActivity.platformSdk.rechargeFixedGem when
 * run.
 */
package com.zalrilin.qile.activity;

class RechargeGemTask implements Runnable {
	final GameActivity activity;
	final String json;

	RechargeGemTask(GameActivity activity, String json) {
		this.activity = activity;
		this.json = json;
	}

	@Override
	public void run() {
		GameActivity.platformSdk.rechargeFixedGem(json);
	}
}
