/*
 * A Runnable that captures a success flag and refill info text, then passes both, in that order,
 * to GameActivity.platformSdk.platformRechargeResult when run.
 */
package com.zalrilin.qile.activity;

class RechargeResultTask implements Runnable {
	final GameActivity activity;
	final boolean resultFlag;
	final String refillInfo;

	RechargeResultTask(GameActivity activity, boolean resultFlag, String refillInfo) {
		this.activity = activity;
		this.resultFlag = resultFlag;
		this.refillInfo = refillInfo;
	}

	@Override
	public void run() {
		GameActivity.platformSdk.platformRechargeResult(resultFlag, refillInfo);
	}
}
