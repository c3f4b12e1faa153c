/*
 * Server check callback: the Server on success, a message on failure.
 */
package com.fg.sdk.listener;

import com.fg.sdk.dto.Server;

public interface FanGameCheckServerControlByGameListener {
	void onCheckServerSuccess(Server server);

	void onCheckServerFail(String failMsg);
}
