/*
 * Callback told whether the checked server is open.
 */
package com.fg.sdk.listener;

public interface FanGameCheckServerListener {
	void onCheckServer(boolean open);
}
