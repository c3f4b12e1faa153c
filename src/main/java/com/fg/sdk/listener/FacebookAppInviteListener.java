/*
 * Callback for an app invite's outcome, as a result code and message.
 */
package com.fg.sdk.listener;

public interface FacebookAppInviteListener {
	void onResult(int code, String msg);
}
