/*
 * Wraps the single User that a login result carries.
 */
package com.fg.sdk.dto;

/**
 * The plugin's login result (status 1).
 */
public class FGLoginInfo {

	private User user;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
