/*
 * Start callback with two outcomes: onSuccess, or onExit.
 */
package com.fg.sdk.listener;

public interface FanGameStartListener {
	void onSuccess();

	void onExit();
}
