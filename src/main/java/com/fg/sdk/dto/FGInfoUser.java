/*
 * Holds a stored user's id, login type, session, token and display name as plain fields with
 * getters and setters.
 */
package com.fg.sdk.dto;

/**
 * The stored user of FGInfoUserDB.
 */
public class FGInfoUser {

	private String userid;
	private int loginType;
	/**
	 * Named sessionid here but sessionId in User, so code copying between the two must map the
	 * names by hand.
	 */
	private String sessionid;
	private String token;
	/**
	 * A display name, which User does not carry.
	 */
	private String showname;

	public int getLoginType() {
		return loginType;
	}

	public String getSessionid() {
		return sessionid;
	}

	public String getShowname() {
		return showname;
	}

	public String getToken() {
		return token;
	}

	public String getUserid() {
		return userid;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setShowname(String showname) {
		this.showname = showname;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
