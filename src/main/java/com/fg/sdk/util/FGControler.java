/*
 * Connects the host game to a plugin loaded through FGPluginLoader's dex class loader. The game
 * registers listener objects through the setters. The plugin reports back through handlerResult,
 * which picks a listener by a numeric status code and passes it the JSON payload parsed with
 * fastjson. Calls toward the plugin go by reflection: initPlugin and Logout invoke static methods
 * on a plugin class, while initAD builds an ad object whose Handler later receives messages from
 * handlerAD. currentContext, set by fanGameSaveRoleInfo or setCurrentContext, is the shared state
 * that the result log and the session-invalid broadcast depend on.
 */
package com.fg.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fg.sdk.FGLib;
import com.fg.sdk.dto.FGFBFriend;
import com.fg.sdk.dto.FGLoginInfo;
import com.fg.sdk.dto.FGRoleIdInfo;
import com.fg.sdk.dto.Server;
import com.fg.sdk.invite.FGFaceBookGetAppRequestsResult;
import com.fg.sdk.invite.FGFaceBookInviteFrisResult;
import com.fg.sdk.listener.FacebookAppInviteListener;
import com.fg.sdk.listener.FacebookGetAppRequestsFromBeanListener;
import com.fg.sdk.listener.FacebookGetPromotionDetailsCodeListener;
import com.fg.sdk.listener.FanGameBindListener;
import com.fg.sdk.listener.FanGameCheckServerControlByGameListener;
import com.fg.sdk.listener.FanGameCheckServerListener;
import com.fg.sdk.listener.FanGameFacebookGetInvitableFriListener;
import com.fg.sdk.listener.FanGameFacebookInviteFriendsListener;
import com.fg.sdk.listener.FanGameFacebookShareListener;
import com.fg.sdk.listener.FanGameLoginListener;
import com.fg.sdk.listener.FanGameMemberListener;
import com.fg.sdk.listener.FanGameObjectListener;
import com.fg.sdk.listener.FanGamePayListener;
import com.fg.sdk.listener.FanGameServerListListener;
import com.fg.sdk.listener.FanGameStartListener;
import com.fg.sdk.plugin.FGPluginLoadErrorCallback;
import com.fg.sdk.plugin.FGPluginLoader;
import com.fg.sdk.plugin.FGPluginReflect;
import com.fg.sdk.util.dto.FGResInfo;

import java.util.List;
import java.util.Map;

public class FGControler {
	
	private static final String TAG = "FGSDK";
	/**
	 * Created lazily on the first getInstance call, with no locking; every handler below reaches
	 * its listeners back through this same instance.
	 */
	private static FGControler instance;
	private FGControler() {}
	public static FGControler getInstance() {
		if(instance == null) {
			instance = new FGControler();
		}
		return instance;
	}
	
	/**
	 * Set true at the start of initPlugin and cleared only by its load-error callback; initPlugin
	 * returns whatever value this holds once the reflective call has returned.
	 */
	boolean isInit = true;
	
	//登录回调接口
	private FanGameLoginListener fanGameLoginListener;
	//会员回调接口
	private FanGameMemberListener fanGameMemberListener;
	//开始回调接口
	private FanGameStartListener fanGameStartListener;
	//切换回调接口
	private FanGameObjectListener fanGameObjectListener;
	//付款回调接口
	private FanGamePayListener fanGamePayListener;
	//检查服状态回调接口
	private FanGameCheckServerListener fanGameCheckServerListener;
	//检查服状态回调接口带区服id
	private FanGameCheckServerControlByGameListener fanGameCheckServerControByGameListener;
	//区服列表回调接口
	private FanGameServerListListener fanGameServerListListener;
	//facebook分享回调接口
	private FanGameFacebookShareListener fanGameFacebookShareListener;
    //facebook 获取可邀请好友
	private FanGameFacebookGetInvitableFriListener fanGameFacebookGetInvitableFriListener;
    //facebook 邀请好友
	private FanGameFacebookInviteFriendsListener fanGameFacebookInviteFriendsListener;
	//绑定成功回调
	private FanGameBindListener fanGameBindListener; 
	
	//facebook 根据promotionDetailsCode获取信息列表
	private FacebookGetPromotionDetailsCodeListener facebookGetPromotionDetailsCodeListener;
	
	//获取用户邀请列表
	private FacebookGetAppRequestsFromBeanListener facebookGetAppRequestsFromBeanListener;
	
	//删除用户邀请获奖
	private FacebookAppInviteListener facebookAppInviteListener;
	
	//最新的Context
	private Context currentContext;
	
	/**
	 * Ad plugin object built by initAD through reflection; while it is null, onBackPressed returns
	 * false and logs an error.
	 */
	private Object objAD;
	/**
	 * Handler fetched from objAD's getHandlerAD; handlerAD posts messages to it and only logs an
	 * error while it is null.
	 */
	private Handler handlerAD;
	
	/**
	 * 登录
	 * @param json
	 */
	private void handlerLogin(String json) {
		// The payload is mapped onto FGLoginInfo, and only its user part is handed to the
		// registered login listener.
		FGLoginInfo loginInfo = JSON.parseObject(json,FGLoginInfo.class);
		getInstance().getFanGameLoginListener().onLogin(loginInfo.getUser());
	}
	
	/**
	 * 获取区服信息回调
	 * @param json
	 */
	private void handlerServerList(String json) {
		// The whole payload becomes a single Server object for the server-list listener.
		Server server = JSON.parseObject(json, Server.class);
		getInstance().getFanGameServerListListener().onServerList(server);
	}
	
	/**
	 * 注销
	 * @param context
	 */
	public void Logout(Context context) {
		// Invokes the plugin app class's static logoutSdk(Context) through the plugin class
		// loader; nothing comes back to the caller.
		FGPluginReflect.loadStaticMethod(FGPluginLoader.getInstance().getDexClassLoader(), "com.fg.platform.app.FGApp", "logoutSdk",
				new Class[]{Context.class}, 
				new Object[]{context});
	}
	
	/**
	 * 在游戏登录后调用
	 * @param ct
	 * @param roleId
	 * @param roleName
	 * @param roleLevel
	 * @param what
	 */
	public void fanGameSaveRoleInfo(final Activity ct, String roleId,String roleName,String roleLevel,int what) {
		// Logs roleId and roleName under the label fanGameSaveRoleInfo, but only while SDK debug
		// is switched on.
		FGDebug.debugs(ct, "fanGameSaveRoleInfo",
				new Object[]{"roleId",roleId},
				new Object[]{"roleName",roleName});
		// Stored before validation, so later session-invalid broadcasts and result logs use this
		// activity even when the role data is rejected.
		getInstance().setCurrentContext(ct);
		String ok = "ok";
		// The button text falls back to "ok" when the plugin supplies no resource info.
		FGResInfo fgResInfo = FGPluginLoader.getInstance().getResInfo(ct);
		if(fgResInfo != null) {
			ok = fgResInfo.getGdOk();
		}
		
		// Checks run in the order roleId, roleName, roleLevel. Only the first empty value is
		// reported, and that tip's button calls the start listener's onExit, so no role is saved
		// in any of these cases.
		if(TextUtils.isEmpty(roleId)) 
		{
			new FGTip(ct).setMessage("roleId is null")
			.setOnSingleListener(ok, new FGTip.SingleListener() {
				
				@Override
				public void onPositive() {
					FGControler.getInstance().getFanGameStartListener().onExit();
					return;
				}
				
			}).show();
		}
		else if(TextUtils.isEmpty(roleName)) 
		{
			new FGTip(ct).setMessage("roleName is null")
			.setOnSingleListener(ok, new FGTip.SingleListener() {
				
				@Override
				public void onPositive() {
					FGControler.getInstance().getFanGameStartListener().onExit();
					return;
				}
				
			}).show();
		}
		else if(TextUtils.isEmpty(roleLevel)) 
		{
			new FGTip(ct).setMessage("roleLevel is null")
			.setOnSingleListener(ok, new FGTip.SingleListener() {
				
				@Override
				public void onPositive() {
					FGControler.getInstance().getFanGameStartListener().onExit();
					return;
				}
				
			}).show();
		} else {
			FGRoleIdInfo roleIdInfo = new FGRoleIdInfo();
			// The user id comes from the SDK's current user info for this activity, not from the
			// caller.
			roleIdInfo.setUserId(FGLib.getInstance().getUserInfo(ct).getUserid());
			roleIdInfo.setRoleId(roleId);
			roleIdInfo.setRoleName(roleName);
			roleIdInfo.setLevel(roleLevel);
			FGLib.getInstance().saveRoleInfo(ct,roleIdInfo);
			// After saving, the caller's what code goes to the ad plugin with the activity as its
			// payload, because data is passed as null.
			getInstance().handlerAD(ct, what,null);
		}
	}

	public Context getCurrentContext() {
		return currentContext;
	}

	public FacebookAppInviteListener getFacebookAppInviteListener() {
		return facebookAppInviteListener;
	}

	public FacebookGetAppRequestsFromBeanListener getFacebookGetAppRequestsFromBeanListener() {
		return facebookGetAppRequestsFromBeanListener;
	}

	public FacebookGetPromotionDetailsCodeListener getFacebookGetPromotionDetailsCodeListener() {
		return facebookGetPromotionDetailsCodeListener;
	}

	public FanGameBindListener getFanGameBindListener() {
		return fanGameBindListener;
	}

	/**
	 * 游戏方检查服务器回调
	 */
	public FanGameCheckServerControlByGameListener getFanGameCheckServerControByGameListener() {
		return fanGameCheckServerControByGameListener;
	}
	
	public FanGameCheckServerListener getFanGameCheckServerListener() {
		return fanGameCheckServerListener;
	}
	
	public FanGameFacebookGetInvitableFriListener getFanGameFacebookGetInvitableFriListener() {
		return fanGameFacebookGetInvitableFriListener;
	}

	public FanGameFacebookInviteFriendsListener getFanGameFacebookInviteFriendsListener() {
		return fanGameFacebookInviteFriendsListener;
	}

	public FanGameFacebookShareListener getFanGameFacebookShareListener() {
		return fanGameFacebookShareListener;
	}

	/**
	 * 给游戏方提供的登录监听器
	 * @return FanGameLoginListener
	 */
	public FanGameLoginListener getFanGameLoginListener() {
		return fanGameLoginListener;
	}

	/**
	 * 给游戏方提供的会员监听器
	 * @return fanGameMemberListener
	 */
	public FanGameMemberListener getFanGameMemberListener() {
		return fanGameMemberListener;
	}

	/**
	 * 给游戏方提供的切换监听器
	 * @return FanGameObjectListener
	 */
	public FanGameObjectListener getFanGameObjectListener() {
		return fanGameObjectListener;
	}

	
	/**
	 * 给游戏方提供的支付监听器
	 * @return FanGamePayListener
	 */
	public FanGamePayListener getFanGamePayListener() {
		return fanGamePayListener;
	}

	public FanGameServerListListener getFanGameServerListListener() {
		return fanGameServerListListener;
	}

	public FanGameStartListener getFanGameStartListener() {
		return fanGameStartListener;
	}

	/**
	 * 向广告插件发送消息，有数据时携带数据，否则携带Activity
	 */
	public void handlerAD(Activity act,int what,Map<String, Object> data) {
		// The message object is the data map when one is given, otherwise the activity, and what
		// passes through unchanged. For example, handlerAD(act, 3, null) sends what=3 with
		// obj=act.
		if(handlerAD != null) {
            Message msg =null;
            if(data != null) {
            	msg = handlerAD.obtainMessage(what, data);
            } else {
            	msg = handlerAD.obtainMessage(what, act);
            }
			handlerAD.sendMessage(msg);
        } else  {
        	Log.e("FGSDK", "handlerAD is null");
        }
	}
	
	/**
	 * 获取区服控制状态回调
	 */
	public void handlerCheckServerStatus(String json) {
		// The presence of the isControByGame key chooses the listener. With it, isSuccess selects
		// onCheckServerSuccess with the parsed server, or onCheckServerFail with failMsg. Without
		// it, only the state flag goes to the plain check-server listener. For example,
		// {"isControByGame":true,"isSuccess":false,"failMsg":"x"} calls onCheckServerFail("x").
		if(JSON.parseObject(json).containsKey("isControByGame")) {
			boolean isControByGame = JSON.parseObject(json).getBoolean("isControByGame");
			boolean isSuccess = JSON.parseObject(json).getBoolean("isSuccess");
			// The server field is read as text and parsed again into Server; this happens before
			// the success check, so it runs in both branches.
			Server server = JSON.parseObject(JSON.parseObject(json).getString("server"), Server.class);
			if(isSuccess) {
				getInstance().fanGameCheckServerControByGameListener.onCheckServerSuccess(server);
			} else {
				String failMsg = JSON.parseObject(json).getString("failMsg");
				getInstance().fanGameCheckServerControByGameListener.onCheckServerFail(failMsg);
			}
		} else {
			boolean result = JSON.parseObject(json).getBoolean("state");
			getInstance().fanGameCheckServerListener.onCheckServer(result);
		}
	}
	
	/**
	 * 结果回调接口
	 * @param status
	 * @param json
	 */
	public void handlerResult(int status, String json) {
		FGDebug.debug(currentContext, "GDControler handlerResult code:" + status + "  json:" +json);
		// Codes 0, 4, 5 and 6, and any unlisted value, are ignored. Each other code calls one
		// listener through its getter or field with no null check, so that listener has to be
		// registered before the plugin reports the code.
		switch (status) {
		case 0:
			break;
		case 1:
			handlerLogin(json);
			break;
		case 2:
			handlerServerList(json);
			break;
		case 3:
			// A pay result carries a state flag and an integer point; fastjson's getIntValue
			// yields 0 when point is absent.
			boolean state = JSON.parseObject(json).getBoolean("state");
			int point = JSON.parseObject(json).getIntValue("point");
			getInstance().getFanGamePayListener().onPayResult(state,point);
			break;
		case 4:
		case 5:
		case 6:
			break;
		case 7:
			getInstance().getFanGameMemberListener().onLogout();
			break;
		case 8:
			handlerCheckServerStatus(json);
			break;
		case 9:
			// For code 9 the payload is a bare integer string rather than JSON, so "1" gives
			// onFacebookShare(1).
			getInstance().getFanGameFacebookShareListener().onFacebookShare(Integer.parseInt(json));
			break;
		case 10:
			getInstance().getFanGameObjectListener().onObject(json);
			break;
		case 11:
			handlerSessionIdInvalid();
			break;
		case 12:
			getInstance().fanGameStartListener.onExit();
			break;
		case 13:
			// The TypeReference keeps the generic element type, so the JSON array becomes a List
			// of FGFBFriend.
			getInstance().getFanGameFacebookGetInvitableFriListener().onResult(JSON.parseObject(json, new TypeReference<List<FGFBFriend>>(){}));
			break;
		case 14:
			getInstance().getFanGameFacebookInviteFriendsListener().onFaceBookInviteFriendResult(JSON.parseObject(json, FGFaceBookInviteFrisResult.class));
			break;
		case 15:
			// The integer code and the msg text from the payload are passed together to the
			// app-invite listener.
			int deleteCode = JSON.parseObject(json).getInteger("code");
			String msg = JSON.parseObject(json).getString("msg");
			getInstance().getFacebookAppInviteListener().onResult(deleteCode, msg);
			break;		
		case 16:
			FGFaceBookGetAppRequestsResult facebookGetAppRequestsResult = JSON.parseObject(json, FGFaceBookGetAppRequestsResult.class);
			getInstance().getFacebookGetAppRequestsFromBeanListener().onResult(facebookGetAppRequestsResult);
			break;		
		case 17:
			// Only the state flag of the bind result is forwarded.
			boolean bindState = JSON.parseObject(json).getBoolean("state");
			getInstance().getFanGameBindListener().onBindResult(bindState);
			break;	
		default:
			break;
		}
	}
	
	

	/**
	 * onSessionInvalid 发送广播给游戏开发者
	 */
	public void handlerSessionIdInvalid() {
		// With no stored context nothing is broadcast. Otherwise the game learns of the invalid
		// session only by receiving the com.fg.session.action intent, which carries the msg extra.
		if(currentContext == null) {
			Log.e("FGSDK", "currentContext is null");
		} else {
			Intent intent = new Intent();
			intent.setAction("com.fg.session.action");
			intent.putExtra("msg", "session id invalid");
			currentContext.sendBroadcast(intent);
		}
	}
	
	/**
	 * 初始化广告
	 */
	public void initAD(Activity act) {
		// Constructs the plugin's ad class with the activity; its Handler is looked up only when
		// construction yields an object.
		objAD = FGPluginReflect.loadClassCtor(FGPluginLoader.getInstance().getDexClassLoader(), "com.fg.sdk.ad.FGAD", 
				new Class[]{Activity.class}, 
				new Object[]{act});
		if(objAD != null) {
			handlerAD = (Handler) FGPluginReflect.loadMethod(objAD,"getHandlerAD");
		}
	}
	
	/**
	 * 初始化
	 * @param context
	 */
	public boolean initPlugin(final Context context) {
		isInit = true;
		// Calls the plugin's static init(Context) with the extra argument 305 and an error
		// callback. On a load error, the callback shows a tip whose button calls onExit and
		// finishes the context cast to Activity, then sets isInit to false. The returned value
		// reflects a failure only if that callback runs before loadStaticMethod returns.
		FGPluginReflect.loadStaticMethod(FGPluginLoader.getInstance().getDexClassLoader(), 
				"com.fg.platform.app.FGApp", "init", 
				new Class[]{Context.class}, 
				new Object[]{context},305,
				new FGPluginLoadErrorCallback() {
					
					@Override
					public void onPluginLoadError(int code) {
						String ok = "ok";
						String errorMes = "sdk error code:" + code;
						FGResInfo resInfo = FGPluginLoader.getInstance().getResInfo(context);
						if(resInfo != null) {
							// Uses the localized error prefix with the code appended; without
							// resource info, the text stays "sdk error code:" followed by the
							// code.
							errorMes = resInfo.getGdSdkError() + code;
							ok = resInfo.getGdOk();
						}
						new FGTip(context).setMessage(errorMes)
						.setOnSingleListener(ok, new FGTip.SingleListener() {
							
							@Override
							public void onPositive() {
								FGControler.getInstance().getFanGameStartListener().onExit();
								((Activity)context).finish();
								return;
							}
							
						}).show();
						isInit = false;
					}
				});
		return isInit;
	}
	
	/**
	 * 返回
	 * @return
	 */
	public boolean onBackPressed() {
		// Returns the ad plugin's own onBackPressed result, treating a null result or a missing ad
		// object as false.
		boolean res = false;
		if(objAD != null) {
			Object value = FGPluginReflect.loadMethod(objAD,"onBackPressed");
			res = value != null ? (Boolean)value : false;
		} else {
			Log.e("FGSDK", "handlerAD is null");
		}
    	
		return res;
	}
	
	/**
	 * Kept until replaced; handlerResult's debug log and handlerSessionIdInvalid use whichever
	 * context was stored last.
	 */
	public void setCurrentContext(Context currentContext) {
		this.currentContext = currentContext;
	}

	public void setFacebookAppInviteListener(
			FacebookAppInviteListener facebookAppInviteListener) {
		this.facebookAppInviteListener = facebookAppInviteListener;
	}

	public void setFacebookGetAppRequestsFromBeanListener(
			FacebookGetAppRequestsFromBeanListener facebookGetAppRequestsFromBeanListener) {
		this.facebookGetAppRequestsFromBeanListener = facebookGetAppRequestsFromBeanListener;
	}

	public void setFacebookGetPromotionDetailsCodeListener(
			FacebookGetPromotionDetailsCodeListener facebookGetPromotionDetailsCodeListener) {
		this.facebookGetPromotionDetailsCodeListener = facebookGetPromotionDetailsCodeListener;
	}

	public void setFanGameBindListener(FanGameBindListener fanGameBindListener) {
		this.fanGameBindListener = fanGameBindListener;
	}
	
	/**
	 * 设置游戏方检查服务器回调
	 */
	public void setFanGameCheckServerControByGameListener(
			FanGameCheckServerControlByGameListener fanGameCheckServerControByGameListener) {
		this.fanGameCheckServerControByGameListener = fanGameCheckServerControByGameListener;
	}

	public void setFanGameCheckServerListener(
			FanGameCheckServerListener fanGameCheckServerListener) {
		this.fanGameCheckServerListener = fanGameCheckServerListener;
	}

	public void setFanGameFacebookGetInvitableFriListener(
			FanGameFacebookGetInvitableFriListener fanGameFacebookGetInvitableFriListener) {
		this.fanGameFacebookGetInvitableFriListener = fanGameFacebookGetInvitableFriListener;
	}

	public void setFanGameFacebookInviteFriendsListener(
			FanGameFacebookInviteFriendsListener fanGameFacebookInviteFriendsListener) {
		this.fanGameFacebookInviteFriendsListener = fanGameFacebookInviteFriendsListener;
	}

	public void setFanGameFacebookShareListener(
			FanGameFacebookShareListener fanGameFacebookShareListener) {
		this.fanGameFacebookShareListener = fanGameFacebookShareListener;
	}

	/**
	 * 设置登录回调
	 * @param fanGameLoginListener
	 */
	public void setFanGameLoginListener(FanGameLoginListener fanGameLoginListener) {
		this.fanGameLoginListener = fanGameLoginListener;
	}

	/**
	 * 会员回调
	 * @param fanGameMemberListener
	 */
	public void setFanGameMemberListener(
			FanGameMemberListener fanGameMemberListener) {
		this.fanGameMemberListener = fanGameMemberListener;
	}

	/**
	 * 切换回调
	 * @param ol
	 */
	public void setFanGameObjectListener(FanGameObjectListener ol) {
		this.fanGameObjectListener = ol;
	}

	/**
	 * 付款回调
	 * @param ol
	 */
	public void setFanGamePayListener(FanGamePayListener ol) {
		this.fanGamePayListener = ol;
	}

	public void setFanGameServerListListener(
			FanGameServerListListener fanGameServerListListener) {
		this.fanGameServerListListener = fanGameServerListListener;
	}

	/**
	 * 设置开始监听器
	 * @param fanGameStartListener
	 */
	public void setFanGameStartListener(FanGameStartListener fanGameStartListener) {
		this.fanGameStartListener = fanGameStartListener;
	}
}
