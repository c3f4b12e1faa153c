/*
 * Callback told when the member logs out; it carries no data.
 */
package com.fg.sdk.listener;

public interface FanGameMemberListener {
	void onLogout();
}
