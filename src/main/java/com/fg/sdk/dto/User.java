/*
 * Holds the logged-in user's id, token, session id and login type as plain fields with getters and
 * setters.
 */
package com.fg.sdk.dto;

/**
 * The logged-in user that the plugin reports in its login result (FGLoginInfo.user).
 */
public class User {

	private String userId;
	private String token;
	private String sessionId;
	/**
	 * An int, so it reads 0 until set, because Java int fields default to zero.
	 */
	private int loginType;

	public int getLoginType() {
		return loginType;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
