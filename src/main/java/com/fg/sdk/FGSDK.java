/*
 * Static entry points the game calls to open SDK screens, start payments, report roles and forward
 * activity lifecycle events. Most operations follow one path: they store the caller's listeners
 * and the current context on the FGControler singleton, then build an FGPluginCheck and call
 * show(). Its onSDKCheck callback starts a platform activity named by a class-name string through
 * FGPluginActivityHelper, sometimes with a String map of parameters. The listeners are stored
 * before the check begins, so they are already in place when the callback runs. The lifecycle and
 * back-key methods skip the check and call FGControler directly, with handlerAD told apart by an
 * integer code.
 */
package com.fg.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fg.sdk.activity.FgCheckVersionActivity;
import com.fg.sdk.listener.FanGameBindListener;
import com.fg.sdk.listener.FanGameCheckServerControlByGameListener;
import com.fg.sdk.listener.FanGameCheckServerListener;
import com.fg.sdk.listener.FanGameLoginListener;
import com.fg.sdk.listener.FanGameMemberListener;
import com.fg.sdk.listener.FanGamePayListener;
import com.fg.sdk.listener.FanGameServerListListener;
import com.fg.sdk.listener.FanGameStartListener;
import com.fg.sdk.plugin.FGPluginActivityHelper;
import com.fg.sdk.plugin.FGPluginCheck;
import com.fg.sdk.plugin.FGSDKCheckListener;
import com.fg.sdk.sp.FGConfigSharedPreferences;
import com.fg.sdk.util.FGCSUitl;
import com.fg.sdk.util.FGControler;
import com.fg.sdk.util.FGDebug;
import com.fg.sdk.util.ResLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过FGSDK调用的方法务必在对应的activity下调用，不然可能无效
 * 如需要在activity1 中调用 FGSDK.方法，则需要在FGSDK.方法之前 FGSDK.onStart
 */
public class FGSDK {
  private static final String TAG = "GDSDK";
  /**
   * session在 广播接受器 定义的广播标志
   */
  public static final String SESSION_ID_ACTION = "com.fg.session.action";

  /**
   * fan game start
   */
  public static void fanGameStart(Context context, FanGameStartListener listener) {
    // The listener and context are stored first, then the resource string "fg_language" is written
    // to the config preferences. Unlike the other operations, this one starts
    // FgCheckVersionActivity directly by class, without a plugin check.
    FGControler.getInstance().setFanGameStartListener(listener);
    FGControler.getInstance().setCurrentContext(context);
    FGConfigSharedPreferences sp = FGLib.getInstance().getConfigSP(context);
    sp.setLanguage(ResLoader.getString(context, "fg_language"));
    context.startActivity(new Intent(context, FgCheckVersionActivity.class));
  }


  /**
   * fan game login
   *
   * @param context
   * @param listener
   */
  public static void fanGameLogin(final Context context, FanGameLoginListener listener) {
    FGControler.getInstance().setFanGameLoginListener(listener);
    FGControler.getInstance().setCurrentContext(context);
    // The login screen is started only from onSDKCheck, so if the check never calls back, nothing
    // is launched.
    new FGPluginCheck(context, new FGSDKCheckListener() {
      @Override
      public void onSDKCheck() {
        FGPluginActivityHelper
            .startActivity(context, "com.fg.platform.activity.FgSdkLoginActivity");
      }
    }).show();
  }

  /**
   * 当游戏中需要进行登陆时同步到服务器
   *
   * @param context
   */
  public static void fanGameSynLogin(final Context context) {
    // The map starts empty; "isControlByGame" is added only inside the callback, just before the
    // map is passed to FgSynActivity.
    final HashMap<String, String> map = new HashMap<String, String>();
    FGDebug.debugs(context, "synLogin start", new Object[][]{
        {
            "paramsMap", map
        }
    });
    // Only the context is stored here; no listener is registered for this flow.
    FGControler.getInstance().setCurrentContext(context);
    new FGPluginCheck(context, new FGSDKCheckListener() {
      @Override
      public void onSDKCheck() {
        map.put("isControlByGame", "true");
        FGPluginActivityHelper.startActivity(context, "com.fg.platform.activity.FgSynActivity", map);
        FGDebug.debugs(context, "synLogin end", new Object[][]{
            {
                "paramsMap", map
            }
        });
      }
    }).show();
    // Blocks the calling thread for 500 ms after show() returns; an interruption ends the wait
    // early and is only printed.
    try {
      Thread.sleep(500);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  /**
   * 单机支付 google play
   *
   * @param context
   */
  public static void fanGameSinglePay(final Context context,
      final HashMap<String, String> paramsMap, FanGamePayListener listener) {
    FGDebug.debugs(context, "fanGameSinglePay", new Object[][]{
        {
            "paramsMap", paramsMap
        }
    });
    // The same pay-listener setter is also used by fanGamePay, fanGamePayAli, fanGamePayWechat and
    // fanGameWAPay, so each of these calls stores its own listener in that one place.
    FGControler.getInstance().setFanGamePayListener(listener);
    FGControler.getInstance().setCurrentContext(context);
    new FGPluginCheck(context, new FGSDKCheckListener() {

      @Override
      public void onSDKCheck() {
        FGPluginActivityHelper
            .startActivity(context, "com.fg.platform.activity.FgSingleGooglePlayActivity",
                paramsMap);
      }
    }).show();
  }

  /**
   * 查看玩家的未完成订单
   *
   * @param context
   */
  public static void fanGameCheckPurchase(final Context context) {
    // Stores no listener; it only records the context and starts FgCheckPurchaseActivity once the
    // check passes.
    FGControler.getInstance().setCurrentContext(context);
    new FGPluginCheck(context, new FGSDKCheckListener() {

      @Override
      public void onSDKCheck() {
        FGPluginActivityHelper.startActivity(context, "com.fg.platform.activity.FgCheckPurchaseActivity");
      }
    }).show();
  }



  /**
   * 服务器检查
   *
   * @param context
   */
  public static void fanGameCheckServer(final Context context,
      final HashMap<String, String> paramsMap, FanGameCheckServerListener listener


  ) {
    FGDebug.debugs(context, "fanGameCheckServer", new Object[][]{
        {
            "paramsMap", paramsMap
        }
    });
    // This overload takes a FanGameCheckServerListener and passes the caller's map through
    // unchanged; the other overload opens the same activity but adds "isControlByGame".
    FGControler.getInstance().setFanGameCheckServerListener(listener);
    FGControler.getInstance().setCurrentContext(context);

    new FGPluginCheck(context, new FGSDKCheckListener() {
      @Override
      public void onSDKCheck() {
        FGPluginActivityHelper.startActivity(context, "com.fg.platform.activity.FgCheckUserServerActivity",
            paramsMap);
      }
    }).show();
  }


  /**
   * 服务器检查
   *
   * @param context
   */
  public static void fanGameCheckServer(final Context context,
      final HashMap<String, String> paramsMap,
      FanGameCheckServerControlByGameListener listener
  ) {
    FGDebug.debugs(context, "fanGameCheckServer", new Object[][]{
        {
            "paramsMap", paramsMap
        }
    });
    // Stored through a separate setter from the one used by the other overload, so each overload
    // registers its own listener type.
    FGControler.getInstance().setFanGameCheckServerControByGameListener(listener);
    FGControler.getInstance().setCurrentContext(context);

    new FGPluginCheck(context, new FGSDKCheckListener() {
      @Override
      public void onSDKCheck() {
        // Writes into the caller's own map, so "isControlByGame" = "true" stays in that map after
        // the call, but only once the check has passed.
        paramsMap.put("isControlByGame", "true");
        FGPluginActivityHelper.startActivity(context, "com.fg.platform.activity.FgCheckUserServerActivity",
            paramsMap);
      }
    }).show();
  }


  /**
   * 登陆之后的选服界面
   *
   * @param context
   * @param paramsMap
   * @param listener
   */
  private static void fanGameServerList(final Context context,
      final HashMap<String, String> paramsMap, FanGameServerListListener listener) {

    // The server-list flow follows the same listener, context, check and launch order as the
    // public operations, ending in FgServerActivity.
    FGDebug.debugs(context, "fanGameServerList", new Object[][]{
        {
            "paramsMap", paramsMap
        }
    });
    FGControler.getInstance().setFanGameServerListListener(listener);
    FGControler.getInstance().setCurrentContext(context);
    new FGPluginCheck(context, new FGSDKCheckListener() {
      @Override
      public void onSDKCheck() {
        FGPluginActivityHelper.startActivity(context, "com.fg.platform.activity.FgServerActivity",
            paramsMap);
      }
    }).show();
  }

  /**
   * 支付
   *
   * @param context
   * @param paramsMap
   * @param payListener
   */
  public static void fanGamePay(final Context context,
      final HashMap<String, String> paramsMap, FanGamePayListener payListener


  ) {

    // The four pay entry points differ only in the activity they start, here FgPayActivity.
    FGDebug.debugs(context, "fanGamePay", new Object[][]{
        {
            "paramsMap", paramsMap
        }
    });
    FGControler.getInstance().setFanGamePayListener(payListener);
    FGControler.getInstance().setCurrentContext(context);
    new FGPluginCheck(context, new FGSDKCheckListener() {
      @Override
      public void onSDKCheck() {
        FGPluginActivityHelper.startActivity(context, "com.fg.platform.activity.FgPayActivity",
            paramsMap);
      }
    }).show();
  }

  /**
   * 支付宝支付
   *
   * @param context
   * @param paramsMap
   * @param payListener
   */
  public static void fanGamePayAli(final Context context,
      final HashMap<String, String> paramsMap, FanGamePayListener payListener


  ) {

    // Logs under the tag "fanGamePay", the same tag as fanGamePay, so these log lines do not show
    // which pay route was taken; the activity started is FgAlipayActivity.
    FGDebug.debugs(context, "fanGamePay", new Object[][]{
        {
            "paramsMap", paramsMap
        }
    });
    FGControler.getInstance().setFanGamePayListener(payListener);
    FGControler.getInstance().setCurrentContext(context);
    new FGPluginCheck(context, new FGSDKCheckListener() {
      @Override
      public void onSDKCheck() {
        FGPluginActivityHelper.startActivity(context, "com.fg.platform.activity.FgAlipayActivity",
            paramsMap);
      }
    }).show();
  }

  /**
   * 微信支付
   *
   * @param context
   * @param paramsMap
   * @param payListener
   */
  public static void fanGamePayWechat(final Context context,
      final HashMap<String, String> paramsMap, FanGamePayListener payListener) {

    // Also logs under "fanGamePay"; the activity started is FgWechatPayActivity.
    FGDebug.debugs(context, "fanGamePay", new Object[][]{
        {
            "paramsMap", paramsMap
        }
    });
    FGControler.getInstance().setFanGamePayListener(payListener);
    FGControler.getInstance().setCurrentContext(context);
    new FGPluginCheck(context, new FGSDKCheckListener() {
      @Override
      public void onSDKCheck() {
        FGPluginActivityHelper.startActivity(context, "com.fg.platform.activity.FgWechatPayActivity",
            paramsMap);
      }
    }).show();
  }

  /**
   * web支付
   *
   * @param context
   * @param paramsMap
   * @param payListener
   */
  public static void fanGameWAPay(final Context context,
      final HashMap<String, String> paramsMap, FanGamePayListener payListener







  ) {

    // Also logs under "fanGamePay"; the activity started is FgNativePayActivity.
    FGDebug.debugs(context, "fanGamePay", new Object[][]{
        {
            "paramsMap", paramsMap
        }
    });
    FGControler.getInstance().setFanGamePayListener(payListener);
    FGControler.getInstance().setCurrentContext(context);
    new FGPluginCheck(context, new FGSDKCheckListener() {
      @Override
      public void onSDKCheck() {
        FGPluginActivityHelper.startActivity(context, "com.fg.platform.activity.FgNativePayActivity",
            paramsMap);
      }
    }).show();
  }


  /**
   * 拉起账号中心
   *
   * @param context
   * @param memberListener
   * @param bindListener
   */
  public static void fanGameMemberCenter(final Context context, FanGameMemberListener memberListener,
      final FanGameBindListener bindListener) {
    // There is no parameter map here, so an empty string is logged in its place.
    FGDebug.debugs(context, "fanGameMemberCenter", new Object[][]{
        {
            "paramsMap", ""
        }
    });
    // Both the member listener and the bind listener are stored, so the member center screen has
    // both in place.
    FGControler.getInstance().setFanGameMemberListener(memberListener);
    FGControler.getInstance().setFanGameBindListener(bindListener);
    FGControler.getInstance().setCurrentContext(context);
    new FGPluginCheck(context, new FGSDKCheckListener() {

      @Override
      public void onSDKCheck() {
        FGPluginActivityHelper
            .startActivity(context, "com.fg.platform.activity.FgMemberCenterActivity");
      }
    }).show();
  }

  /**
   * 拉起绑定界面 (包括绑定账号和游客账号项)
   *
   * @param context
   * @param bindListener
   */
  public static void fanGameBind(final Context context, final FanGameBindListener bindListener) {
    FGControler.getInstance().setFanGameBindListener(bindListener);
    FGControler.getInstance().setCurrentContext(context);
    // The parameter map is built inside this method with the fixed entry "type" = "1"; callers
    // cannot pass their own parameters.
    final HashMap<String, String> paramsMap = new HashMap<String, String>();
    paramsMap.put("type", "1");

    new FGPluginCheck(context, new FGSDKCheckListener() {

      @Override
      public void onSDKCheck() {

        FGPluginActivityHelper
            .startActivity(context, "com.fg.platform.activity.FgRetrieveGuestAccountPanelActivity",
                paramsMap);

      }
    }).show();
  }

  /**
   * 切换账号
   *
   * @param context
   */
  public static void fanGameLogout(final Context context) {

    FGControler.getInstance().setCurrentContext(context);
    new FGPluginCheck(context, new FGSDKCheckListener() {

      @Override
      public void onSDKCheck() {

        // Once the check passes, logout is handed straight to FGControler.Logout instead of
        // starting an activity.
        FGControler.getInstance().Logout(context);

      }
    }).show();

  }

  /**
   * 创建角色后调用此函数，传递创建的角色信息
   *
   * @param activity
   * @param roleId
   * @param roleName
   */
  public static void fanGameNewRoleName(final Activity activity, String roleId, String roleName) {

    // A new role is saved with the extra value fixed to "1" and the code 7. For example,
    // fanGameNewRoleName(a, "r1", "Hero") calls fanGameSaveRoleInfo(a, "r1", "Hero", "1", 7) and
    // then fanGameSynLogin(a), which includes its 500 ms wait.
    FGControler.getInstance()
        .fanGameSaveRoleInfo(activity, roleId, roleName, "1", 7);
    fanGameSynLogin(activity);

  }

  /**
   * 用户登陆时的角色信息
   *
   * @param activity
   * @param roleId
   * @param roleName
   * @param roleExtra
   */
  public static void fanGameSaveRoleName(final Activity activity, String roleId, String roleName,
      String roleExtra) {

    // A login role uses the code 8 and the caller's roleExtra, then syncs through fanGameSynLogin
    // in the same way as fanGameNewRoleName.
    FGControler.getInstance()
        .fanGameSaveRoleInfo(activity, roleId, roleName, roleExtra, 8);
    fanGameSynLogin(activity);

  }

  /**
   * 调用到其他方法必需调用此方法 如要跳转界面。即生命周期 activity的生命周期
   * Activity activity
   */
  public static void onStart(Activity activity) {
    // The lifecycle codes passed to handlerAD are 1 for start, 2 for resume, 3 for pause, 4 for
    // stop and 5 for destroy; none of these methods passes a parameter map.
    FGControler.getInstance().handlerAD(activity, 1, null);
  }

  /**
   * activity的生命周期
   *
   * @param activity
   */
  public static void onResume(Activity activity) {
    FGControler.getInstance().handlerAD(activity, 2, null);

  }

  /**
   * activity的生命周期
   * Activity activity
   */
  public static void onPause(Activity activity) {
    FGControler.getInstance().handlerAD(activity, 3, null);

  }

  /**
   * activity的生命周期
   * Activity activity
   */
  public static void onDestroy(Activity activity) {
    // onDestroy passes code 5, even though it is declared before onStop, which passes 4.
    FGControler.getInstance().handlerAD(activity, 5, null);
  }

  /**
   * activity的生命周期
   * Activity activity
   */
  public static void onStop(Activity activity) {
    FGControler.getInstance().handlerAD(activity, 4, null);
  }

  /**
   * 按返回键，需要做相应的处理 例如在登陆界面，可弹出是否退出游戏对话框
   * 游戏需要重写activity的onBackPressed()方法，调用该函数
   */
  public static boolean onBackPressed() {
    // Returns FGControler's answer unchanged, so the game's onBackPressed should act on the
    // returned boolean.
    return FGControler.getInstance().onBackPressed();
  }

  /**
   * fanGameEvent AD
   * Activity activity String event Map<String, Object> mapEvent
   */
  private static void fanGameEvent(Activity activity, String event, Map<String, Object> mapEvent) {
    // The activity, the event name and the event map are packed into one map under the keys
    // "activity", "event" and "mapEvent", and sent to handlerAD with code 6.
    Map<String, Object> paramsMap = new HashMap<String, Object>();
    paramsMap.put("activity", activity);
    paramsMap.put("event", event);
    paramsMap.put("mapEvent", mapEvent);
    FGControler.getInstance().handlerAD(activity, 6, paramsMap);
  }

  private static FGCSUitl fanGameCs(Context context) {
    // The context is recorded before a new FGCSUitl is built; each call returns a fresh instance.
    FGControler.getInstance().setCurrentContext(context);
    return new FGCSUitl(context);
  }

}
