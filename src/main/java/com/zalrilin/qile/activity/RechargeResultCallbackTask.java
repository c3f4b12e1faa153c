/*
 * A Runnable that captures a return code, an error message and an account number, then passes all
 * three unchanged, in that order, to GameActivity.platformSdk.rechargeResultCallback when run.
 */
package com.zalrilin.qile.activity;

class RechargeResultCallbackTask implements Runnable {
	final GameActivity activity;
	final int retCode;
	final String errMsg;
	final int account;

	RechargeResultCallbackTask(GameActivity activity, int retCode, String errMsg, int account) {
		this.activity = activity;
		this.retCode = retCode;
		this.errMsg = errMsg;
		this.account = account;
	}

	@Override
	public void run() {
		GameActivity.platformSdk.rechargeResultCallback(retCode, errMsg, account);
	}
}
