/*
 * A Runnable that captures five strings at construction (open id, token, image info, server id,
 * join info) and, when run, passes them in that same order to GameActivity.platformSdk.shareGame.
 */
package com.zalrilin.qile.activity;

class ShareGameTask implements Runnable {
	final GameActivity activity;
	final String openId;
	final String token;
	final String imageInfo;
	final String serverId;
	final String joinInfo;

	ShareGameTask(GameActivity activity, String openId, String token, String imageInfo, String serverId, String joinInfo) {
		this.activity = activity;
		this.openId = openId;
		this.token = token;
		this.imageInfo = imageInfo;
		this.serverId = serverId;
		this.joinInfo = joinInfo;
	}

	@Override
	public void run() {
		GameActivity.platformSdk.shareGame(openId, token, imageInfo, serverId, joinInfo);
	}
}
