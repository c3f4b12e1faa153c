/*
 * Keeps the channel login session and the current role, server and purchase data in public fields
 * that the helper tasks and EventHandler read directly. saveSession stores a session and queues
 * ReturnLoginTask on the GL thread, logout clears it and queues SaveLoginInfoTask, and
 * platformLogin clears it without notifying anything. onEnterServer and rechargeFixedGem copy role
 * fields out of a game JSON whose payload sits under JniHelper.PARAMS_KEY_GAME, then post events
 * to EventHandler, either directly or after pool tasks fetch the create time and wait for a role
 * name. Dataeye calls run only when its key and sign are both set.
 */
package com.zalrilin.qile.platform;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.tencent.bugly.crashreport.CrashReport;
import com.zalrilin.qile.JniHelper;
import com.zalrilin.qile.activity.GameActivity;
import com.zalrilin.qile.bootstrap.ConfigManager;
import com.zalrilin.qile.bootstrap.UploadUserData;
import com.zalrilin.qile.callback.SimpleCallback;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.ResourceUtil;
import com.zalrilin.qile.util.StringUtil;
import com.zalrilin.qile.util.ThreadPoolUtil;
import com.zalrilin.qile.util.TimeUtil;
import com.zalrilin.qile.util.ToastUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsPlatformSdk implements PlatformSdk {
    /**
     * Filled from game JSON by onEnterServer and rechargeFixedGem and read by EventHandler and the
     * pool tasks. Each stays null until first set, and nothing in this class assigns orderId.
     */
    public String channel;
    public String orderId;
    public String openId;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String roleVip;
    /**
     * Set to the local clock in milliseconds by fetchCreateTime, then replaced by the server's
     * create_time if FetchCreateTimeTask gets a usable reply.
     */
    public String createTime;
    public String serverId;
    public String serverName;
    public String armyGroupName;
    public String ownGem;
    public String storeId;
    public String storeName;
    public String storePrice;
    public String chargeGem;
    public String additionalGem;
    /**
     * Set by onEnterServer once a session exists and cleared by platformLogin and
     * clearServerEntered. While it is true, both login tasks call JniHelper.returnLogin first.
     */
    public boolean serverEntered;
    /**
     * Only platformLogin writes this. It reaches native code alongside the session in
     * JniHelper.saveLoginInfo.
     */
    public boolean loggedIn;
    /**
     * Created in the constructor, so the EventHandler is bound to the Looper of the thread that
     * constructs this object, and every posted event is handled there.
     */
    public Handler handler;
    /**
     * These start as empty strings rather than null, so the equals and isEmpty checks work before
     * any login.
     */
    public String sessionOpenId = "", sessionToken = "", sessionTimestamp = "";

    public AbsPlatformSdk() {
        handler = new EventHandler(this);
    }

    /**
     * createTime gets a local value at once, so it is never empty while the server lookup runs on
     * the pool.
     */
    private void fetchCreateTime() {
        createTime = TimeUtil.currentTimeMillis() + "";
        ThreadPoolUtil.getExecutor().execute(new FetchCreateTimeTask(this));
    }

    public void onTrackEvent(int type) {
    }

    @Override
    public void platformUpdateNickName(int serverId, String userName) {
        // A null userName becomes the text "null", which also ends the wait in WaitRoleNameTask.
        roleName = String.valueOf(userName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void rechargeResultCallback(int retCode, String errMsg, int account) {
    }

    /**
     * Dataeye and Bugly are set up independently, each only when both of its ConfigManager values
     * are non-empty. Both use GameActivity.gameActivity, so that must already be set.
     */
    @Override
    public void initAnalytics(SimpleCallback callback) {
        if (!StringUtil.isEmpty(ConfigManager.dataeyeSign) && !StringUtil.isEmpty(ConfigManager.dataeyeKey)) {
            LogUtil.log("AbsPlatformSDK", "执行dataeye初始化app_dataeye_key = " + ConfigManager.dataeyeKey + " ,app_dataeye_Sign = " + ConfigManager.dataeyeSign);
            DCTrackingAgent.initWithAppIdAndChannelId(GameActivity.gameActivity, ConfigManager.dataeyeKey, ConfigManager.dataeyeSign);
        }
        if (!StringUtil.isEmpty(ConfigManager.buglyId) && !StringUtil.isEmpty(ConfigManager.buglyChannel)) {
            LogUtil.log("AbsPlatformSDK", "执行bugly初始化");
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(GameActivity.gameActivity);
            strategy.setAppChannel(ConfigManager.buglyChannel);
            CrashReport.initCrashReport(GameActivity.gameActivity.getApplicationContext(), ConfigManager.buglyId, false, strategy);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * getString throws when a key is missing. One absent key therefore aborts the update after the
     * earlier fields have already been overwritten, and no pay event is posted.
     */
    @Override
    public void rechargeFixedGem(String jsonStr) {
        JSONObject jsonObject = parseGameJson(jsonStr);
        if (jsonObject == null) {
            LogUtil.log("AbsPlatformSDK", "进入充值界面获取参数异常");
            return;
        }
        LogUtil.log("AbsPlatformSDK", "进入充值界面游戏json : " + jsonObject.toString());
        try {

            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                LogUtil.log("AbsPlatformSDK", "进入充值界面游戏参数 : " + key + " = " + jsonObject.getString(key));
            }
            channel = jsonObject.getString(JniHelper.PARAMS_KEY_CHANNEL);
            openId = jsonObject.getString(JniHelper.PARAMS_KEY_OPENT_ID);
            roleId = jsonObject.getString(JniHelper.PARAMS_KEY_ROLE_ID);
            roleName = jsonObject.getString(JniHelper.PARAMS_KEY_ROLE_NAME);
            roleLevel = jsonObject.getString(JniHelper.PARAMS_KEY_ROLE_LEVEL);
            roleVip = jsonObject.getString(JniHelper.PARAMS_KEY_ROLE_VIP);
            serverId = jsonObject.getString(JniHelper.PARAMS_KEY_SERVER_ID);
            armyGroupName = jsonObject.getString(JniHelper.PARAMS_KEY_ARMY_GROUP_NAME);
            ownGem = jsonObject.getString(JniHelper.PARAMS_KEY_OWN_GEM);
            storeId = jsonObject.getString(JniHelper.PARAMS_KEY_STORE_ID);
            storeName = jsonObject.getString(JniHelper.PARAMS_KEY_STORE_NAME);
            storePrice = jsonObject.getString(JniHelper.PARAMS_KEY_STORE_PRICE);
            chargeGem = jsonObject.getString(JniHelper.PARAMS_KEY_CHARGE_GEM);
            additionalGem = jsonObject.getString(JniHelper.PARAMS_KEY_ADDITIONAL_GEM);
            // A paying openId that differs from the session, including an empty session after
            // logout, drops the session instead of showing payment when login is required.
            // Otherwise TYPE_SHOW_PAY is posted.
            if (!openId.equals(sessionOpenId) && isLoginRequired()) {
                //帐号变化，先直接注销
                logout();
            } else {
                handler.sendEmptyMessage(EventHandler.TYPE_SHOW_PAY);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.log("AbsPlatformSDK", "进入充值界面获取参数异常");
        }
    }

    /**
     * The fields are assigned before ReturnLoginTask is queued because that task reads them later
     * on the GL thread. Native code is told in every case, but the upload and the Bugly user id
     * happen only for a non-empty openId.
     */
    public void saveSession(String openId, String token, String timestamp) {
        sessionOpenId = openId;
        sessionToken = token;
        sessionTimestamp = timestamp;
        LogUtil.log("AbsPlatformSDK", "SDK登录参数openId = " + openId + " ,token = " + (StringUtil.isEmpty(token) ? "" : "******") + " ,timesTamp = " + timestamp);
        GameActivity.gameActivity.runOnGLThread(new ReturnLoginTask(this));

        if (!StringUtil.isEmpty(sessionOpenId)) {
            UploadUserData.getInstance(GameActivity.gameActivity).uploadIfNeeded(sessionOpenId);
            if (!StringUtil.isEmpty(ConfigManager.buglyId) && !StringUtil.isEmpty(ConfigManager.buglyChannel)) {
                //这里以openId作为唯一标识来区分
                CrashReport.setUserId(sessionOpenId);
            }
        }
    }

    @Override
    public void shareGame(String openId, String token, String imageInfo, String serverId, String joinInfo) {
    }

    /**
     * Resets the session and serverEntered without queuing anything for native code. saveSession
     * or logout are what push state there.
     */
    @Override
    public void platformLogin(boolean logged) {
        loggedIn = logged;
        sessionOpenId = "";
        sessionToken = "";
        sessionTimestamp = "";
        serverEntered = false;
    }

    @Override
    public void platformRechargeResult(boolean resultFlag, String refillInfo) {
    }

    /**
     * Returns the object under JniHelper.PARAMS_KEY_GAME, or null for malformed JSON, for an empty
     * object such as "{}", or for input without that key, because getJSONObject throws and the
     * exception is caught.
     */
    public JSONObject parseGameJson(String str) {
        JSONObject jsonObject = null;
        try {
            JSONObject jsonGame = new JSONObject(str);
            if (jsonGame.length() > 0) {
                jsonObject = jsonGame.getJSONObject(JniHelper.PARAMS_KEY_GAME);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * With the default isAutoLogin returning false, this always logs out.
     */
    @Override
    public void changeAccount() {
        if (!isAutoLogin()) {
            logout();
        }
    }

    @Override
    public void onLevelUpdated(int level) {
        // A level of 0 is stored as "1". For example, onLevelUpdated(0) stores "1" and
        // onLevelUpdated(7) stores "7".
        roleLevel = String.valueOf(level).equals("0") ? "1" : String.valueOf(level);
        handler.sendEmptyMessage(EventHandler.TYPE_UPDATE_LEVEL);
    }

    @Override
    public void onRestoreState(Bundle bundle) {
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onStart() {

    }

    @Override
    public void setRunningVersion(int version) {
        JniHelper.static_runningVersion = version;
    }

    /**
     * Without a session the player is logged out and shown a toast. With one, serverEntered is set
     * before parsing, so it stays true even when the JSON is bad.
     */
    @Override
    public void onEnterServer(String jsonStr) {
        if (StringUtil.isEmpty(sessionOpenId)) {
            logout();
            ToastUtil.showToast(GameActivity.gameActivity, ResourceUtil.getString(GameActivity.gameActivity, "login_error"));
        } else {
            serverEntered = true;
            JSONObject jsonObject = parseGameJson(jsonStr);
            if (jsonObject == null) {
                LogUtil.log("AbsPlatformSDK", "进入服务器获取参数异常");
                return;
            }
            LogUtil.log("AbsPlatformSDK", "进入服务器游戏json : " + jsonObject.toString());
            try {

                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    LogUtil.log("AbsPlatformSDK", "进入服务器获取游戏参数 : " + key + " = " + jsonObject.getString(key));
                }
                channel = jsonObject.getString(JniHelper.PARAMS_KEY_CHANNEL);
                roleId = jsonObject.getString(JniHelper.PARAMS_KEY_ROLE_ID);
                roleName = jsonObject.getString(JniHelper.PARAMS_KEY_ROLE_NAME);
                roleLevel = jsonObject.getString(JniHelper.PARAMS_KEY_ROLE_LEVEL).equals("0") ? "1" : jsonObject.getString(JniHelper.PARAMS_KEY_ROLE_LEVEL);
                roleVip = jsonObject.getString(JniHelper.PARAMS_KEY_ROLE_VIP);
                serverId = jsonObject.getString(JniHelper.PARAMS_KEY_SERVER_ID);
                serverName = jsonObject.getString(JniHelper.PARAMS_KEY_SERVER_NAME);
                armyGroupName = jsonObject.getString(JniHelper.PARAMS_KEY_ARMY_GROUP_NAME);
                ownGem = jsonObject.getString(JniHelper.PARAMS_KEY_OWN_GEM);

                // Both tasks go to the shared pool with no ordering between them. roleName was
                // just set from the JSON, so when it is non-empty the enter-server event can be
                // handled before FetchCreateTimeTask replaces createTime.
                fetchCreateTime();
                ThreadPoolUtil.getExecutor().execute(new WaitRoleNameTask(this));
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("AbsPlatformSDK", "进入服务器获取参数异常");
            }
        }
    }

    @Override
    public void onResume() {
        if (!StringUtil.isEmpty(ConfigManager.dataeyeSign) && !StringUtil.isEmpty(ConfigManager.dataeyeKey)) {
            DCTrackingAgent.resume(GameActivity.gameActivity);
        }
    }

    @Override
    public void setDownloadResourcePath(String path) {
        JniHelper.static_downloadResourcePath = path;
    }

    @Override
    public void onPause() {
        if (!StringUtil.isEmpty(ConfigManager.dataeyeSign) && !StringUtil.isEmpty(ConfigManager.dataeyeKey)) {
            DCTrackingAgent.pause(GameActivity.gameActivity);
        }
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {

    }

    @Override
    public void onExtraInit() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onGameInitFinished() {
        LogUtil.log("AbsPlatformSDK", "game初始化结束");
    }

    @Override
    public boolean isLoginRequired() {
        // By default an openId mismatch in rechargeFixedGem always logs out.
        return true;
    }

    @Override
    public String getSessionOpenId() {
        return sessionOpenId;
    }

    @Override
    public String getSessionToken() {
        return sessionToken;
    }

    @Override
    public String getSessionTimestamp() {
        return sessionTimestamp;
    }

    @Override
    public boolean isExitSupported() {
        return false;
    }

    public boolean isAutoLogin() {
        return false;
    }

    /**
     * When dataeye is configured, EventHandler parses storePrice as a double for this event, so
     * storePrice must already hold a number.
     */
    public void notifyPaySuccess() {

        handler.sendEmptyMessage(EventHandler.TYPE_PAY_SUCCESS);

    }

    /**
     * Clears only the session. loggedIn and serverEntered keep their values, so SaveLoginInfoTask
     * sends empty credentials with the old loggedIn flag and calls returnLogin if a server was
     * entered.
     */
    @Override
    public void logout() {
        sessionOpenId = "";
        sessionToken = "";
        sessionTimestamp = "";

        GameActivity.gameActivity.runOnGLThread(new SaveLoginInfoTask(this));
    }

    @Override
    public void clearServerEntered() {
        this.serverEntered = false;
    }

    @Override
    public void onAccountSwitch() {

    }

    @Override
    public void openSdkFacebook() {

    }

    @Override
    public void openSdkOperat() {
    }

}
