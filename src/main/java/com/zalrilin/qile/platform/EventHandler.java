/*
 * Handles, on the Looper it was built on, the TYPE_* codes posted by AbsPlatformSdk and
 * WaitRoleNameTask. It turns them into dataeye calls when dataeye is configured, then passes each
 * tracked code to owner.onTrackEvent. The owner's role, server and purchase fields are read when a
 * message is handled, not when it is posted. Enter-server also triggers the server-entry upload
 * through UploadUserData.
 */
package com.zalrilin.qile.platform;

import android.os.Handler;
import android.os.Message;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingPoint;
import com.zalrilin.qile.activity.GameActivity;
import com.zalrilin.qile.bootstrap.ConfigManager;
import com.zalrilin.qile.bootstrap.UploadUserData;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.StringUtil;

class EventHandler extends Handler {

    /**
     * The codes are only compared in handleMessage, and subclasses receive them through
     * onTrackEvent.
     */
    public static final int TYPE_CREAT_ROLE = 1;//创建角色
    public static final int TYPE_ENTER_SERVER = 2;//进入服务区
    public static final int TYPE_UPDATE_LEVEL = 3;//等级更新
    public static final int TYPE_SHOW_PAY = 4;//进入充值界面
    public static final int TYPE_PAY_SUCCESS = 5;//充值成功
    public static final int TYPE_EXITGAME_SUCCESS = 6;//退出成功
    final AbsPlatformSdk owner;

    EventHandler(AbsPlatformSdk owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case TYPE_CREAT_ROLE://创建角色
                LogUtil.log("AbsPlatformSDK", "执行了TYPE_CREAT_ROLE");
                if (!StringUtil.isEmpty(ConfigManager.dataeyeSign) && !StringUtil.isEmpty(ConfigManager.dataeyeKey)) {
                    DCTrackingPoint.createAccount(owner.roleId);
                }
                owner.onTrackEvent(TYPE_CREAT_ROLE);
                break;
            case TYPE_ENTER_SERVER://登录服务器
                LogUtil.log("AbsPlatformSDK", "执行了TYPE_ENTER_SERVER");
                if (!StringUtil.isEmpty(ConfigManager.dataeyeSign) && !StringUtil.isEmpty(ConfigManager.dataeyeKey)) {
                    DCTrackingPoint.login(owner.roleId);
                }
                owner.onTrackEvent(TYPE_ENTER_SERVER);
                // This runs even without dataeye, using roleId and serverId as they are when the
                // message is handled.
                UploadUserData.getInstance(GameActivity.gameActivity).uploadEnterServer(owner.roleId, owner.serverId);

                break;
            case TYPE_UPDATE_LEVEL://升级
                LogUtil.log("AbsPlatformSDK", "执行了TYPE_UPDATE_LEVEL");
                owner.onTrackEvent(TYPE_UPDATE_LEVEL);
                break;
            case TYPE_SHOW_PAY://进入充值界面
                LogUtil.log("AbsPlatformSDK", "执行了TYPE_SHOW_PAY");
                owner.onTrackEvent(TYPE_SHOW_PAY);
                break;
            case TYPE_PAY_SUCCESS://支付成功
                LogUtil.log("AbsPlatformSDK", "执行了TYPE_PAY_SUCCESS");
                if (!StringUtil.isEmpty(ConfigManager.dataeyeSign) && !StringUtil.isEmpty(ConfigManager.dataeyeKey)) {
                    // If storePrice is null or not a number, this throws on the handler thread.
                    // The currency is fixed to CNY.
                    DCTrackingPoint.paymentSuccess(owner.roleId, owner.orderId, Double.parseDouble(owner.storePrice), "CNY", "未知");
                }
                owner.onTrackEvent(TYPE_PAY_SUCCESS);
                break;

            // Only logged: onTrackEvent is not called for this code or for unknown codes.
            case TYPE_EXITGAME_SUCCESS://退出游戏成功
                LogUtil.log("AbsPlatformSDK", "执行了TYPE_EXITGAME_SUCCESS");
                break;

            default:
                break;
        }
    }
}
