/*
 * Hosts the Cocos2d-x game view and passes Android lifecycle callbacks and game requests on to a
 * PlatformSdk instance that onCreate creates by reflection. Most public bridge methods log a line
 * and then queue a task with runOnUiThread, so they return before the work runs. The getters
 * answer right away from PackageBean, NetworkUtil, JniHelper statics or platformSdk. onCreate
 * fills the static gameActivity and platformSdk, which the rest of the process reads. Config
 * loading and the theme come before the SDK is built, and Cocos itself starts later, in onResume,
 * once cocosReadyFlag is true.
 */
package com.zalrilin.qile.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import com.zalrilin.qile.JniHelper;
import com.zalrilin.qile.bean.DeviceBean;
import com.zalrilin.qile.bean.PackageBean;
import com.zalrilin.qile.bootstrap.ConfigLoader;
import com.zalrilin.qile.bootstrap.ConfigManager;
import com.zalrilin.qile.bootstrap.CrashHandler;
import com.zalrilin.qile.bootstrap.SdkConfigLoader;
import com.zalrilin.qile.bootstrap.UploadUserData;
import com.zalrilin.qile.dialog.LoadingDialog;
import com.zalrilin.qile.dialog.SplashDialog;
import com.zalrilin.qile.platform.PlatformSdk;
import com.zalrilin.qile.util.LanguageUtil;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.NetworkUtil;
import com.zalrilin.qile.util.ResourceUtil;
import com.zalrilin.qile.util.StringUtil;
import com.zalrilin.qile.util.ThreadPoolUtil;
import com.zalrilin.qile.view.LoadVideoView;
import com.zalrilin.qile.view.LoadWebView;
import com.zalrilin.qile.view.SkipButtonOverlay;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameActivity extends Cocos2dxActivity {


    /**
     * Assigned once in onCreate from the FanGameSdk class by reflection; stays null if that
     * reflection throws, since those exceptions are only caught and printed.
     */
    public static PlatformSdk platformSdk;
    public Handler handler = new GameHandler(this);
    /**
     * Read in onResume: Cocos is initialised only after this has been set to true. Nothing in this
     * class assigns it.
     */
    public static boolean cocosReadyFlag;
    /**
     * Holds the most recently created activity; onCreate sets it first because the loaders and
     * applyTheme run against it.
     */
    public static GameActivity gameActivity;
    /**
     * While non-null, onKeyDown sends every key event, back included, to this view instead of the
     * activity.
     */
    public LoadWebView webView;
    /**
     * Paused and resumed with the activity; onVideoFinish removes it from rootView and clears it.
     */
    public LoadVideoView videoView;
    public SkipButtonOverlay skipOverlay;
    /**
     * The window's decor view, set in onCreate; added overlays such as the video view are removed
     * from it.
     */
    public ViewGroup rootView;


    /**
     * Only "2" selects the light theme; empty, "1" or any other value such as "3" falls back to
     * the black theme.
     */
    public void applyTheme() {
        if (StringUtil.isEmpty(ConfigManager.appLogoStyle)) {
            setTheme(ResourceUtil.getStyleId(gameActivity, "twzwBlackTheme"));
        } else if ("1".equals(ConfigManager.appLogoStyle)) {
            setTheme(ResourceUtil.getStyleId(gameActivity, "twzwBlackTheme"));
        } else if ("2".equals(ConfigManager.appLogoStyle)) {
            setTheme(ResourceUtil.getStyleId(gameActivity, "twzwLightTheme"));
        } else {
            setTheme(ResourceUtil.getStyleId(gameActivity, "twzwBlackTheme"));
        }
    }

    public void initSdk() {
        // Both configs are loaded before applyTheme, so ConfigManager.appLogoStyle is read only
        // after they have run; the first-enter upload comes last.
        ConfigLoader.loadControlConfig(gameActivity);
        ConfigManager.getInstance(gameActivity).loadConfigFile(
                "twzw_public.properties");
        applyTheme();
        UploadUserData.getInstance(this).uploadIfFirstEnter();
    }

    public void openSdkFacebook() {
        platformSdk.openSdkFacebook();
    }

    public void openSdkOperat() {
        platformSdk.openSdkOperat();
    }

    public void showSplash() {
        View view = View.inflate(this,
                ResourceUtil.getLayoutId(this, "twzw_splash"), null);
        view.setBackgroundResource(ResourceUtil.getDrawableId(this,
                "game_logo"));
        // Fades the splash in from fully transparent to opaque over 2000 ms; what follows the fade
        // is up to SplashAnimationListener, which is handed the view.
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(2000);
        view.startAnimation(aa);
        aa.setAnimationListener(new SplashAnimationListener(this, view));
        setContentView(view);
    }

    public void showCrashDialog(String message) {
        runOnUiThread(new ShowCrashDialogTask(this, message));
    }

    public void gameGc() {
        LogUtil.log("GameActivity" , "gameGC");
        // Runs GarbageCollectTask on the shared pool, so the caller's thread is not held up.
        ThreadPoolUtil.getExecutor().execute(
                new GarbageCollectTask(this));
    }

    public void gameStartFinish() {
        LogUtil.log("GameActivity" , "执行了gameStartFinish");
        // Tells the platform SDK that the game has finished starting.
        platformSdk.onGameInitFinished();
    }

    /**
     * cocos调用java层方法 {methodName : 方法名 , arg : 传入的字符串参数}
     */
    public String cppCallOther(String methodName, String arg) {
        // Only "test1" is recognised; any other name, null included since "test1".equals(null) is
        // false, returns the empty string.
        String result = "";
        if ("test1".equals(methodName)) {
            LogUtil.log("GameActivity" , "执行了cppCallOther中的test1方法");
            result = "执行了cppCallOther中的test1方法";
        }
        LogUtil.log("GameActivity" , "执行了cppCallOther = " + result);
        return result;
    }

    /**
     * 返回游戏应用名称
     */
    public String getApplicationName() {
        // Reads the game_name string resource through PackageBean, which also takes this activity
        // as its context.
        String str = PackageBean.getInstance(this).getApkName();
        LogUtil.log("GameActivity" , "执行了getApplicationName = " + str);
        return str;
    }

    /**
     * 返回设备mac地址
     */
    public String getDeviceMac() {
        LogUtil.log("GameActivity" , "执行了GetDeviceMac");
        // Each call builds a new DeviceBean, which also replaces DeviceBean's static context and
        // managers.
        DeviceBean deviceBean = new DeviceBean(gameActivity);
        return deviceBean.getMac();
    }

    /**
     * 返回下载资源包的文件路径
     */
    public String getDiffResourcePath() {
        LogUtil.log("GameActivity" , "执行了getDiffResourcePath");
        return JniHelper.static_downloadResourcePath;
    }

    /**
     * 获取当前游戏版本号
     */
    public int getCurrentVersionCode() {
        LogUtil.log("GameActivity" , "执行了getCurrentVersionCode");
        int pVersionCode = PackageBean.getInstance(gameActivity)
                .getVersionCode();
        int hotVersionCode = JniHelper.static_runningVersion;
        // Returns the higher of the running hot-update version and the installed versionCode. For
        // example, installed 10 and running 12 gives 12, and running 0 gives 10.
        return hotVersionCode >= pVersionCode ? hotVersionCode : pVersionCode;
    }

    /**
     * 返回平台的版本号
     */
    public int getPlatformVersionCode() {
        LogUtil.log("GameActivity" , "执行了getPlatformVersionCode");
        // Installed package version only; unlike getCurrentVersionCode, it ignores the hot-update
        // version.
        return PackageBean.getInstance(gameActivity).getVersionCode();
    }

    /**
     * 返回platform的版本名称
     */
    public String getPlatformVersionName() {
        LogUtil.log("GameActivity" , "执行了getPlatformVersionName");
        return PackageBean.getInstance(gameActivity).getVersionName();
    }

    /**
     * 返回网络是否可用
     */
    public boolean isNetworkAvailable() {
        LogUtil.log("GameActivity" , "执行了isNetworkAvailablei");
        return NetworkUtil.isNetworkConnected(gameActivity);
    }

    /**
     * 返回Wifi是否可用
     */
    public boolean isWifiAvailable() {
        LogUtil.log("GameActivity" , "执行了isWifiAvailable");
        return NetworkUtil.isWifiConnected(gameActivity);
    }

    /**
     * 打开浏览器
     *
     * @param url
     *            网页地址
     */
    public void openUrl(String url) {
        LogUtil.log("GameActivity" , "执行了openURL,跳转到浏览器 : url = " + url);
        runOnUiThread(new OpenUrlTask(this, url));
    }

    /**
     * 版本信息检查
     */
    public void checkVersion() {
        // Opens VersionControllerActivity and hands it a PushRegisterCallback tied to this
        // activity.
        VersionControllerActivity.start(gameActivity,
                new PushRegisterCallback(this));
    }

    /**
     * 下载剩余的资源包
     */
    public void downloadSurplusPack() {
        LogUtil.log("GameActivity" , "执行了DownloadSurplusPack");
        runOnUiThread(new NoOpTask(this));
    }

    /**
     * 是否需要使用SDK进行登录
     *
     * @return true 需要 false 不需要
     */
    public boolean isUserSdk() {
        LogUtil.log("GameActivity" , "执行了userSDK");
        // Answer comes directly from the platform SDK.
        return platformSdk.isLoginRequired();
    }

    /**
     * 平台的账号信息
     *
     * @return 账号
     */
    public String getOpenId() {
        LogUtil.log("GameActivity" , "执行了getOpenID");
        return platformSdk.getSessionOpenId();
    }

    /**
     * 平台的token
     *
     * @return token的字符串
     */
    public String getToken() {
        LogUtil.log("GameActivity" , "执行了getToken");
        return platformSdk.getSessionToken();
    }

    /**
     * 平台的时间戳
     *
     * @return 时间戳
     */
    public String getTimeStamp() {
        LogUtil.log("GameActivity" , "执行了getTimeStamp");
        return platformSdk.getSessionTimestamp();
    }

    /**
     * 登录界面
     *
     * @param isGuest
     *            是否可以游客登录
     */
    public void platformLogin(boolean isGuest) {
        LogUtil.log("GameActivity" , "执行了PlatformLogin");
        // Login and the other platform calls below are queued on the UI thread; the caller gets no
        // result back from them.
        runOnUiThread(new PlatformLoginTask(this, isGuest));
    }

    /**
     * 登录游戏服务器
     */
    public void platformLoginServer(String serverId) {
        LogUtil.log("GameActivity" , "执行了PlatformLoginServer");
        runOnUiThread(new LoginServerTask(this, serverId));
    }

    /**
     * 停止游戏
     */
    public void platformExitGame() {
        LogUtil.log("GameActivity" , "执行了PlatformExitGame");
        runOnUiThread(new ExitGameTask(this));
    }

    /**
     * 角色升级
     *
     * @param level
     *            等级
     */
    public void platformLevelUp(int level) {
        LogUtil.log("GameActivity" , "执行了PlatformLevelUp");
        runOnUiThread(new LevelUpTask(this, level));
    }

    /**
     * 上传角色信息
     *
     * @param serverId
     *            服务器id
     * @param userName
     *            用户名
     */
    public void platformUpdateNickName(int serverId, String userName) {
        LogUtil.log("GameActivity" , "执行了PlatformUpdateNickName");
        runOnUiThread(new UpdateNickNameTask(this, serverId, userName));
    }

    /**
     * 在游戏界面点击充值操作后调用
     *
     * @param refillPoint
     *            充值点
     */
    public void rechargeFixedGem(String refillPoint) {
        LogUtil.log("GameActivity" , "执行了rechargeFixedGem");
        // The refill point string is passed unchanged to RechargeGemTask.
        runOnUiThread(new RechargeGemTask(this, refillPoint));
    }

    /**
     * 充值结果回调
     */
    public void rechargeResultCallback(int retCode , String errMsg , int account) {
        LogUtil.log("GameActivity" , "执行了rechargeResultCallback");
        runOnUiThread(new RechargeResultCallbackTask(this, retCode, errMsg, account));
    }

    /**
     * 平台充值结果
     */
    public void platformRechargeResult(boolean resultFlag, String refillInfo){
        LogUtil.log("GameActivity" , "执行了PlatformRechargeResult");
        runOnUiThread(new RechargeResultTask(this, resultFlag, refillInfo));
    }

    /**
     * 清除平台登录信息
     */
    public void clearPlatformLoginInfo() {
        LogUtil.log("GameActivity" , "执行了clearPlatformLoginInfo");
        runOnUiThread(new ClearLoginInfoTask(this));
    }

    /**
     * 调用sdk切换账号前调用
     */
    public void changeAccount() {
        LogUtil.log("GameActivity" , "执行了changeAccount");
        runOnUiThread(new ChangeAccountTask(this));
    }

    /**
     * 分享
     *
     * @param openId
     *            角色id
     * @param token
     *            token
     * @param imageInfo
     *            图片信息
     * @param serverId
     *            服务器id
     * @param joinInfo
     *            加入信息
     */
    public void shareGame(String openId, String token, String imageInfo,
                           String serverId, String joinInfo) {
        LogUtil.log("GameActivity" , "执行了shareGame");
        runOnUiThread(new ShareGameTask(this, openId, token, imageInfo,
                serverId, joinInfo));
    }

    /**
     * 更新版本
     */
    public void updateVersion(String url) {
        LogUtil.log("GameActivity" , "执行了updateVersion,url = " + url);
        runOnUiThread(new UpdateVersionTask(this, url));
    }

    /**
     * 播放视频
     */
    public void playVideo(String movieName) {
        LogUtil.log("GameActivity" , "执行了playVideo,movieName = " + movieName);
        runOnUiThread(new PlayVideoTask(this, movieName));
    }

    /**
     * 视频播放结束
     */
    public void onVideoFinish() {
        LogUtil.log("GameActivity" , "执行了videoFinish");
        // The null check makes repeat calls do nothing, so PlayVideoCallbackTask is posted to the
        // GL thread at most once per shown video.
        if (videoView != null) {
            rootView.removeView(videoView);
            videoView = null;
            runOnGLThread(new PlayVideoCallbackTask(this));
        }
    }

    /**
     * 打开Webview窗口
     */
    public void openWebView(String webUrl, int x, int y, int width, int height) {

        LogUtil.log("GameActivity" , "执行了openWebView,webUrl = " + webUrl + " ,x = " + x
                + " ,y = " + y + " ,width = " + width + " ,height = " + height);
        // The position and size are passed as given to ShowWebViewTask.
        runOnUiThread(new ShowWebViewTask(this, webUrl, x, y, width, height));
    }

    /**
     * 关闭webview窗口
     */
    public void removeWebView() {
        LogUtil.log("GameActivity" , "执行了removeWebView");
        runOnUiThread(new CloseWebViewTask(this));
    }

    /**
     * 是否支持退出游戏弹框
     */
    public boolean showExitGameAlert() {
        LogUtil.log("GameActivity" , "执行了showExitGameAlert");
        // ShowExitGameAlertTask is only queued. The returned flag comes straight from platformSdk and
        // does not wait for that task.
        runOnUiThread(new ShowExitGameAlertTask(this));
        return platformSdk.isExitSupported();
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("GameActivity" , "执行了onActivityResult");
        // Results are forwarded so that activities started by the platform SDK can report back to
        // it.
        platformSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtil.log("GameActivity" , "执行了onBackPressed");
        // The default back handling runs first, then the platform SDK is told.
        platformSdk.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.log("GameActivity" , "执行了onConfigurationChanged");
        platformSdk.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initSdk and the loaders, which all use gameActivity as their context.
        gameActivity = this;
        LogUtil.init(this, true);
        LogUtil.log("GameActivity" , "执行了onCreate");
        // Only the three reflection exceptions are caught. If one is thrown, the steps after it
        // are skipped, so platformSdk, rootView and the keep-screen-on flag may be left unset.
        try {
            LanguageUtil.setAppLanguage(this,
                    ResourceUtil.getString(this, "game_language"));
            CrashHandler.getInstance().init(this.getApplicationContext());
            // sdk.txt is read before initSdk, whose activation upload sends its channel.
            SdkConfigLoader.loadSdkFile(gameActivity);
            initSdk();
            Class<?> clazz = Class.forName("com.zalrilin.qile.sdk.FanGameSdk");
            // newInstance calls the class's public no-argument constructor.
            platformSdk = (PlatformSdk) clazz.newInstance();
            LogUtil.log("GameActivity" , "反射构建实例 platfomSDK = " + platformSdk);
            rootView = (ViewGroup) getWindow().getDecorView();
            // 保持屏幕常亮
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (platformSdk != null) {
                platformSdk.onCreate();
                // The analytics callback is tied to this activity.
                platformSdk.initAnalytics(new HandlerMessageCallback(
                        this));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Log.i("GameActivity" , "执行了onCreateView方法");
        final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(
                this);
        // Arguments are red, green, blue, alpha, depth and stencil bits: an RGB565 surface with no
        // alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.log("GameActivity" , "执行了onDestroy");
        platformSdk.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.log("GameActivity" , "执行了onKeyDown");
        // When a web view is open, its onKeyDown result decides whether the key counts as handled.
        return webView == null ? super.onKeyDown(keyCode, event) : webView
                .onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        LogUtil.log("GameActivity" , "执行了onNewIntent");
        platformSdk.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.log("GameActivity" , "执行了onPause");
        // Playback stops while the activity is in the background; onResume resumes it.
        if (videoView != null) {
            videoView.pause();
        }
        // Once Cocos has been initialised, the splash dialog covers the game while paused;
        // onResume dismisses it.
        if (cocos2dxInit) {
            SplashDialog.showSplash(this);
        }
        platformSdk.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        platformSdk.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.log("GameActivity" , "执行了onRestart");
        platformSdk.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.log("GameActivity" , "执行了onRestoreInstanceState");
        platformSdk.onRestoreState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log("GameActivity" , "执行了onResume");
        // Cocos starts at most once, and only after cocosReadyFlag has been set. DismissLoadingTask
        // runs 3000 ms later on the looper of this thread, the main one.
        if (!cocos2dxInit && cocosReadyFlag) {
            cocos2dxInit();
            LoadingDialog.showLoading(gameActivity);
            new Handler().postDelayed(new DismissLoadingTask(this), 3000);
        }
        // Mirrors onPause: resumes the video and removes the splash.
        if (videoView != null) {
            videoView.resume();
        }
        if (cocos2dxInit) {
            SplashDialog.dismissSplash();
        }
        platformSdk.onResume();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.log("GameActivity" , "执行了onSaveInstanceState");
        platformSdk.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.log("GameActivity" , "执行了onStart");
        platformSdk.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.log("GameActivity" , "执行了onStop");
        platformSdk.onStop();
    }

    @Override
    public void onWindowAttributesChanged(
            final WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        LogUtil.log("GameActivity" , "onWindowAttributesChanged");
        // platformSdk may still be null here, before onCreate has assigned it or if the reflection
        // failed; in that case the forward is skipped.
        if (null != platformSdk) {
            platformSdk.onWindowAttributesChanged(params);
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.log("GameActivity" , "执行了onWindowFocusChanged");
        platformSdk.onFocusChanged(hasFocus);
    }



}
