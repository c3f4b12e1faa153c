/*
 * Posted one second after message 0; it reports localVersionCode and resourceDir to the start
 * callback, then closes the update activity.
 */
package com.zalrilin.qile.activity;

class RestartRunnable implements Runnable {
	final VersionHandler handler;

	RestartRunnable(VersionHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		VersionControllerActivity.callback.onResult(VersionControllerActivity.localVersionCode, VersionControllerActivity.resourceDir);
		handler.activity.finish();
	}
}
