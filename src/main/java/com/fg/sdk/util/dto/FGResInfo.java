/*
 * Holds one game's plugin and display settings: the plugin package name and version code, the game
 * name, platform and code, three integer screen orientations, and two message strings. Values are
 * set and read through plain setters and getters, with no checks and no shared state. toString
 * renders every field for logging.
 */
package com.fg.sdk.util.dto;

/**
 * 游戏名称资源DTO
 */
public class FGResInfo {
    private String pluginPackageName;
    private String pluginVersionCode;
    private String gameName;
    private String platform;
    private String gameCode;
    /**
     * The three orientation values are plain ints that stay 0 until set, and no range is enforced
     * here.
     */
    private int orientationActivity; //界面横竖屏方向
    private int orientationLogin;//登录页横竖屏方向
    private int orientationPay;//充值页横竖屏方向
    /**
     * Defaults that stay in place unless setGdSdkError or setGdOk replace them, and those setters
     * accept any value, including null.
     */
    private String gdSdkError = "sdk error code:";
    private String gdOk = "ok";

    public String getGameCode() {
        return gameCode;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGdOk() {
        return gdOk;
    }

    public String getGdSdkError() {
        return gdSdkError;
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

    public void setGdOk(String gdOk) {
        this.gdOk = gdOk;
    }

    public void setGdSdkError(String gdSdkError) {
        this.gdSdkError = gdSdkError;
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

    @Override
    public String toString() {
        // String fields are printed in single quotes and ints unquoted, so an unset string shows
        // as 'null' while an unset orientation shows as 0.
        return "FGResInfo{" +
                "pluginPackageName='" + pluginPackageName + '\'' +
                ", pluginVersionCode='" + pluginVersionCode + '\'' +
                ", gameName='" + gameName + '\'' +
                ", platform='" + platform + '\'' +
                ", gameCode='" + gameCode + '\'' +
                ", orientationActivity=" + orientationActivity +
                ", orientationLogin=" + orientationLogin +
                ", orientationPay=" + orientationPay +
                ", gdSdkError='" + gdSdkError + '\'' +
                ", gdOk='" + gdOk + '\'' +
                '}';
    }
}
