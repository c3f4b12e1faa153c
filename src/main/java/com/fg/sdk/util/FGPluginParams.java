package com.fg.sdk.util;

/**
 * The plugin's package and version and the game settings handed to it, stored as JSON in the
 * config preferences.
 */
public class FGPluginParams {

	private String pluginPackageName;
	private String pluginVersionCode;
	private String gameName;
	private String gameCode;
	private String platform;
	private int orientationActivity;
	private int orientationLogin;
	private int orientationPay;

	public String getGameCode() {
		return gameCode;
	}

	public String getGameName() {
		return gameName;
	}

	public int getOrientationActivity() {
		return orientationActivity;
	}

	public int getOrientationLogin() {
		return orientationLogin;
	}

	public int getOrientationPay() {
		return orientationPay;
	}

	public String getPlatform() {
		return platform;
	}

	public String getPluginPackageName() {
		return pluginPackageName;
	}

	public String getPluginVersionCode() {
		return pluginVersionCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setOrientationActivity(int orientationActivity) {
		this.orientationActivity = orientationActivity;
	}

	public void setOrientationLogin(int orientationLogin) {
		this.orientationLogin = orientationLogin;
	}

	public void setOrientationPay(int orientationPay) {
		this.orientationPay = orientationPay;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setPluginPackageName(String pluginPackageName) {
		this.pluginPackageName = pluginPackageName;
	}

	public void setPluginVersionCode(String pluginVersionCode) {
		this.pluginVersionCode = pluginVersionCode;
	}
}
