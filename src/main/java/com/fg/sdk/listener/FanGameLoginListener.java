/*
 * Callback that receives the User once a login completes.
 */
package com.fg.sdk.listener;

import com.fg.sdk.dto.User;

public interface FanGameLoginListener {
	void onLogin(User user);
}
