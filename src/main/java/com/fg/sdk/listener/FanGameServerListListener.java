/*
 * Callback that receives the Server picked from a server list.
 */
package com.fg.sdk.listener;

import com.fg.sdk.dto.Server;

public interface FanGameServerListListener {
	void onServerList(Server server);
}
