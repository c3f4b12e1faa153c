/*
 * A Runnable that captures a numeric server id and a user name, then passes both to
 * GameActivity.platformSdk.platformUpdateNickName when run.
 */
package com.zalrilin.qile.activity;

class UpdateNickNameTask implements Runnable {
	final GameActivity activity;
	final int serverId;
	final String userName;

	UpdateNickNameTask(GameActivity activity, int serverId, String userName) {
		this.activity = activity;
		this.serverId = serverId;
		this.userName = userName;
	}

	@Override
	public void run() {
		GameActivity.platformSdk.platformUpdateNickName(serverId, userName);
	}
}
