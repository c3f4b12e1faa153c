/*
 * Holds one game server's code, the only field a server result carries here.
 */
package com.fg.sdk.dto;

/**
 * A game server as the plugin reports it in server list and server check results.
 */
public class Server {

	private String servercode;

	public String getServercode() {
		return servercode;
	}

	public void setServercode(String servercode) {
		this.servercode = servercode;
	}
}
