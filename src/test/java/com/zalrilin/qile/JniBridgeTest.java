/*
 * Checks the Java side of the game's native bridge. Every JniHelper entry point is called on the
 * engine's GL thread after the app has launched on a Device and the engine has started. NativeSide
 * is a Robolectric shadow of JniHelper's native methods that records each call in one shared list,
 * so tests read what reached native code and in what order. start launches the app and installs an
 * uncaught handler whose collected errors fail the test in tearDown. glGet and gl run calls on the
 * GL thread and wait for them, while await and device.run drive the app until a condition holds.
 * The remaining helpers build the game's JSON, log in, enter a server and read back what the SDK
 * saved or the LocalServer received.
 */
package com.zalrilin.qile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fg.sdk.FGLib;
import com.fg.sdk.dto.FGInfoUser;
import com.fg.sdk.dto.FGRoleIdInfo;
import com.fg.sdk.plugin.ContextImpl;
import com.zalrilin.qile.activity.GameActivity;
import com.zalrilin.qile.bean.AppConfig;
import com.zalrilin.qile.host.Device;
import com.zalrilin.qile.host.LocalServer;
import com.zalrilin.qile.platform.AbsPlatformSdk;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Job 4: the native bridge. Each call goes through JniHelper from the engine's GL thread, as the game's
 * native code makes it, after the app has started on a Device (LocalServer, the SDK's plugin stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JniBridgeTest.NativeSide.class)
public class JniBridgeTest {

    /** The game's native side: records what the Java side hands to JniHelper's natives. */
    @Implements(JniHelper.class)
    public static class NativeSide {
        /**
         * Static because shadow methods are static; it is cleared in setUp, and a copy-on-write
         * list lets the GL and app threads add while the test thread reads.
         */
        static final List<String> calls = new CopyOnWriteArrayList<>();

        @Implementation
        protected static void saveLoginInfo(String userId, String userName, String pwd, boolean logined) {
            // Recorded as name(args) with commas and no spaces, so a cleared session gives
            // "saveLoginInfo(,,,true)" and a failed login "saveLoginInfo(,,,false)".
            calls.add("saveLoginInfo(" + userId + "," + userName + "," + pwd + "," + logined + ")");
        }

        @Implementation
        protected static void returnLogin() {
            calls.add("returnLogin");
        }

        @Implementation
        protected static void playVideoCallback() {
            calls.add("playVideoCallback");
        }
    }

    /**
     * What a cleared session looks like on the native side: three empty strings and true.
     */
    private static final String LOGGED_OUT = "saveLoginInfo(,,,true)";
    private File updates;
    private Device device;
    private GameActivity game;
    private Thread.UncaughtExceptionHandler savedHandler;
    /**
     * gameType before any test changed it; tearDown restores it only when start() ran.
     */
    private String savedGameType;
    /**
     * Throwables from app threads; tearDown fails with the list as its message when any were
     * caught.
     */
    private final List<Throwable> uncaught = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        savedHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The list is static and would otherwise keep the previous test's calls.
        NativeSide.calls.clear();
        // A fresh process: the engine waits for this launch's version check.
        GameActivity.cocosReadyFlag = false;
        updates = Files.createTempDirectory("updates").toFile();
        // The server serves files from this folder, so a test can add a package to it later.
        device = new Device(updates, false);
    }

    @After
    public void tearDown() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
        // AppConfig is a singleton that outlives the test, so the playVideo test's gameType
        // changes are undone.
        if (savedGameType != null) AppConfig.getInstance().gameType = savedGameType;
        device.stop();
        // Checked after stop, so errors raised while the device shuts down count too.
        assertTrue(String.valueOf(uncaught), uncaught.isEmpty());
    }

    /** Launches the app up to the engine's start; the app's threads' errors are kept from CrashHandler. */
    private void start() throws Exception {
        game = device.launch();
        // Waits until the engine's init flag is set, i.e. the version check is done and the engine
        // is up.
        device.run(() -> game.cocos2dxInit);
        savedGameType = AppConfig.getInstance().gameType;
        // Installed after launch so it replaces whatever handler the app set while starting, and
        // errors are recorded instead.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
    }

    /** Calls JniHelper on the GL thread, as the native game does, and returns what it returns. */
    private <T> T glGet(Callable<T> call) throws Exception {
        // The FutureTask brings back the value or the call's exception (wrapped in
        // ExecutionException); get fails after 10 s if the GL thread never runs it.
        FutureTask<T> task = new FutureTask<>(call);
        game.runOnGLThread(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, which gl passes through glGet's
     * Callable.
     */
    private interface NativeCall {
        void run() throws Exception;
    }

    private void gl(NativeCall call) throws Exception {
        glGet(() -> {
            call.run();
            return null;
        });
    }

    /** Runs the main looper and background work (not following activities) until done holds. */
    private static void await(String what, BooleanSupplier done) throws Exception {
        // 10 s real-time limit; each round moves the main looper's clock 100 ms, then sleeps 20 ms
        // so background threads progress.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static AbsPlatformSdk sdk() {
        // GameActivity keeps the platform SDK in a static field; the cast exposes the role, store
        // and server fields the tests read.
        return (AbsPlatformSdk) GameActivity.platformSdk;
    }

    private static boolean logged(String tag, String text) {
        // Substring match over every message logged under the tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    /**
     * Callers take a count first and then wait for it to grow, so an older matching line does not
     * count.
     */
    private static long logCount(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    private String lastNativeCall() {
        // Throws on an empty list; callers only use it once a call has been recorded.
        return NativeSide.calls.get(NativeSide.calls.size() - 1);
    }

    /** PlatformLogin through the SDK's login screen, until the session has reached the native side. */
    private String login() throws Exception {
        // Only native calls after this point count, so a session saved earlier is not mistaken for
        // this login.
        int before = NativeSide.calls.size();
        gl(() -> JniHelper.PlatformLogin(true));
        // A logged-out record does not end the wait; it lasts until saveLoginInfo carries a
        // session.
        device.run(() -> NativeSide.calls.size() > before && !lastNativeCall().equals(LOGGED_OUT));
        return glGet(JniHelper::getOpenID);
    }

    /** The game's JSON: {"allParams": {key: value, ...}}. */
    private static String gameJson(String... pairs) throws Exception {
        JSONObject params = new JSONObject();
        // Arguments alternate key and value; an odd count throws at pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) params.put(pairs[i], pairs[i + 1]);
        return new JSONObject().put(JniHelper.PARAMS_KEY_GAME, params).toString();
    }

    private static String roleJson(String roleId, String name, String level, String serverId) throws Exception {
        // Fixed VIP "2", server name "Dawn", group "Wolves" and gem count "50" are what the role
        // assertions expect back.
        return gameJson("CHANNEL", "qile", "PLAYER_ID", roleId, "ROLE_NAME", name, "PLAYER_LV", level,
                "VIP_LV", "2", "SERVER_ID", serverId, "SERVER_NAME", "Dawn", "ARMY_GROUP_NAME", "Wolves", "OWN_GEM", "50");
    }

    private static String payJson(String openId) throws Exception {
        // The openId decides whose account pays; STORE_PRICE "6" later shows as amount=6.0 in the
        // tracking log.
        return gameJson("CHANNEL", "qile", "OPENT_ID", openId, "PLAYER_ID", "r1", "ROLE_NAME", "Hero", "PLAYER_LV", "9",
                "VIP_LV", "2", "SERVER_ID", "s1", "ARMY_GROUP_NAME", "Wolves", "OWN_GEM", "50", "STORE_PRICE", "6",
                "STORE_NAME", "60 gems", "CHARGE_GEM", "60", "ADDITIONAL_GEM", "6");
    }

    /** The role the SDK saved for the user (its stores outlive the app's data, as on a device). */
    private String savedRole(String openId) {
        FGRoleIdInfo role = FGLib.getInstance().getRoleInfo(device.app, openId);
        // Null when the SDK saved no role for the user, else id|name|level, e.g. "r1|Hero|1".
        return role == null ? null : role.getRoleId() + "|" + role.getRoleName() + "|" + role.getLevel();
    }

    /** Enters role r1 on server s1 and waits for the SDK's server check and role save. */
    private void enterServer(String openId) throws Exception {
        // Counting the SDK's server-check log lines first lets the wait see the new one.
        long checks = logCount("PlatformSDK", "检查服务器状态");
        // Level "0" is sent, and the wait expects level 1 in the saved role, so zero is raised to
        // one.
        gl(() -> JniHelper.PlatformLoginServer(roleJson("r1", "Hero", "0", "s1")));
        device.run(() -> logCount("PlatformSDK", "检查服务器状态：true") > checks && "r1|Hero|1".equals(savedRole(openId)));
    }

    /** The billing stand-in's answer (unpaid unless set), in the plugin classes that the SDK's screens are made from. */
    private void setPaid(boolean paid) throws Exception {
        // The SDK's screens come from plugin classes loaded by its DexClassLoader, so the static
        // paid flag must be set on the class from that loader; the same-named class from the
        // test's loader is a different class.
        ContextImpl.getInstance().getDexClassLoader(device.app).loadClass("com.fg.platform.activity.FgProxyScreen")
                .getField("paid").setBoolean(null, paid);
    }

    private long loginUploads(String openId) {
        // USER_DEV requests whose link parameter names this user.
        return device.server.requests(LocalServer.USER_DEV).stream().filter(r -> openId.equals(r.params().get("link"))).count();
    }

    @Test
    public void platformLoginSignsInOnTheSdkScreenAndHandsTheSessionToTheGame() throws Exception {
        start();
        // The bridge reports that the platform SDK is in use, and no one is logged in yet.
        assertTrue(glGet(JniHelper::userSDK));
        assertEquals("", glGet(JniHelper::getOpenID));

        String openId = login();
        FGInfoUser user = FGLib.getInstance().getUserInfo(device.app);
        assertEquals(user.getUserid(), openId);
        // The SDK screen signs in a guest account.
        assertTrue(openId, openId.startsWith("guest"));
        assertEquals(user.getToken(), glGet(JniHelper::getToken));
        // The timestamp is the session id followed by "#0".
        assertEquals(user.getSessionid() + "#0", glGet(JniHelper::getTimeStamp));
        // The native parameters named userName and pwd carry the token and the timestamp.
        assertEquals("saveLoginInfo(" + openId + "," + user.getToken() + "," + user.getSessionid() + "#0,true)",
                lastNativeCall());
        // Waits for the upload, then asserts it happened exactly once.
        device.run(() -> loginUploads(openId) > 0);
        assertEquals(1, loginUploads(openId));
    }

    @Test
    public void platformLoginServerEntersTheRoleOnceAndHasTheSdkCheckAndSaveIt() throws Exception {
        start();
        // The role-info server has known the role since before this session.
        long created;
        // The role's create_time is read straight from the local server before the session starts,
        // to compare with what the SDK fetches.
        try (InputStream in = new URL(device.server.baseUrl() + LocalServer.ROLE_INFO + "?server_id=s1&pid=r1").openStream()) {
            created = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getLong("create_time");
        }
        String openId = login();
        // Game JSON without its parameters is only logged.
        gl(() -> JniHelper.PlatformLoginServer("{}"));
        await("the logged error", () -> logged("AbsPlatformSDK", "进入服务器获取参数异常"));
        assertNull(sdk().roleId);
        enterServer(openId);
        AbsPlatformSdk sdk = sdk();
        // Every role field comes from roleJson, with level "0" reported as "1".
        assertEquals("qile|r1|Hero|1|2|s1|Dawn|Wolves|50", String.join("|", sdk.channel, sdk.roleId, sdk.roleName,
                sdk.roleLevel, sdk.roleVip, sdk.serverId, sdk.serverName, sdk.armyGroupName, sdk.ownGem));
        assertTrue(sdk.serverEntered);
        // createTime arrives later from the role-info server and matches the value read above.
        device.run(() -> String.valueOf(created).equals(sdk.createTime));

        // The upload marks a preferences file named by role and server ids ("r1" + "s1") with
        // isUpload.
        device.run(() -> device.app.getSharedPreferences("r1s1", 0).getBoolean("isUpload", false));
        // One USER_DEVICE upload carries the role, the server and a non-empty device id.
        List<LocalServer.Request> uploads = device.server.requests(LocalServer.USER_DEVICE);
        assertEquals(1, uploads.size());
        assertEquals("r1", uploads.get(0).params().get("pid"));
        assertEquals("s1", uploads.get(0).params().get("server_id"));
        assertFalse(uploads.get(0).params().get("deviceid").isEmpty());

        // Entering the same role and server again is checked by the SDK again, but not uploaded again.
        enterServer(openId);
        assertTrue(logged("UploadUserData", "不用重复上传"));
        assertEquals(1, device.server.requests(LocalServer.USER_DEVICE).size());
    }

    @Test
    public void platformLoginServerWithoutSessionLogsOutWithLoginError() throws Exception {
        start();
        // Entering a server before any login fails.
        gl(() -> JniHelper.PlatformLoginServer(roleJson("r1", "Hero", "3", "s1")));
        String error = device.app.getString(R.string.login_error);
        // The login-error toast shows and a failed, empty session reaches the native side.
        device.run(() -> error.equals(ShadowToast.getTextOfLatestToast()) && !NativeSide.calls.isEmpty());
        assertEquals(List.of("saveLoginInfo(,,,false)"), NativeSide.calls);
        assertNull(sdk().roleId);
        assertFalse(sdk().serverEntered);
        // No role-info lookup is made for the failed entry.
        assertTrue(device.server.requests(LocalServer.ROLE_INFO).isEmpty());
    }

    @Test
    public void levelUpReportsLevelZeroAsOneAndTheNickNameCompletesANewRolesEntry() throws Exception {
        start();
        // PlatformLevelUp works without a login; level 0 is stored as "1".
        gl(() -> JniHelper.PlatformLevelUp(0));
        await("level 1", () -> "1".equals(sdk().roleLevel));
        gl(() -> JniHelper.PlatformLevelUp(12));
        await("level 12", () -> "12".equals(sdk().roleLevel));

        // A new role enters its server before it has a name: the entry waits for the game's nickname.
        String openId = login();
        // The role name is empty, so the SDK saves nothing yet.
        gl(() -> JniHelper.PlatformLoginServer(roleJson("r2", "", "12", "s1")));
        await("the role", () -> "r2".equals(sdk().roleId));
        // The nickname completes the entry: the role is saved with the new name and the upload for
        // r2 follows.
        gl(() -> JniHelper.PlatformUpdateNickName(1, "Nova"));
        device.run(() -> "r2|Nova|12".equals(savedRole(openId)) && !device.server.requests(LocalServer.USER_DEVICE).isEmpty());
        assertEquals("Nova", sdk().roleName);
        assertEquals("r2", device.server.requests(LocalServer.USER_DEVICE).get(0).params().get("pid"));
    }

    @Test
    public void rechargeOpensTheSdkPayScreenWithTheRoleLevelAndTracksThePayment() throws Exception {
        start();
        String openId = login();
        // The flag is static on the plugin class, so the finally block resets it for later tests.
        setPaid(true);
        try {
            gl(() -> JniHelper.rechargeFixedGem(payJson(openId)));
            await("the pay screen", () -> shadowOf(game).peekNextStartedActivity() != null);
            Intent pay = shadowOf(game).peekNextStartedActivity();
            assertEquals("com.fg.platform.activity.FgPayActivity", pay.getStringExtra("PROXY_CLASS_NAME"));
            // The pay intent names the SDK's pay screen and passes the role level from PLAYER_LV.
            assertEquals(Map.of("level", "9"), pay.getSerializableExtra("PROXY_INTENT_DATA"));
            device.run(() -> logged("DCTracking", "paymentSuccess"));
        } finally {
            setPaid(false);
        }
        // Tracking logs the role, a null order and the STORE_PRICE as 6.0 CNY.
        assertTrue(logged("DCTracking", "paymentSuccess r1 order=null amount=6.0 CNY"));
        // The store fields the SDK kept from the pay JSON.
        assertEquals("60 gems|6|60|6", String.join("|", sdk().storeName, sdk().storePrice, sdk().chargeGem, sdk().additionalGem));
        assertEquals(openId, glGet(JniHelper::getOpenID));
    }

    @Test
    public void unpaidRechargeIsOnlyLoggedAndAnotherAccountsRechargeLogsOut() throws Exception {
        start();
        String openId = login();
        // An unpaid answer leaves only the SDK's failure log: no tracking and the session stays.
        gl(() -> JniHelper.rechargeFixedGem(payJson(openId)));
        device.run(() -> logged("PlatformSDK", "支付失败"));
        assertFalse(logged("DCTracking", "paymentSuccess"));
        assertEquals(openId, glGet(JniHelper::getOpenID));

        // A recharge for an openId other than the session's logs out, clearing both id and token.
        gl(() -> JniHelper.rechargeFixedGem(payJson("someone-else")));
        device.run(() -> LOGGED_OUT.equals(lastNativeCall()));
        assertEquals("", glGet(JniHelper::getOpenID));
        assertEquals("", glGet(JniHelper::getToken));

        // Game JSON without its parameters is only logged; the SDK's pay screen still answers.
        long fails = logCount("PlatformSDK", "支付失败");
        // "{}" is logged as a parameter error, yet the pay screen still opens and answers with a
        // failure.
        gl(() -> JniHelper.rechargeFixedGem("{}"));
        device.run(() -> logCount("PlatformSDK", "支付失败") > fails);
        assertTrue(logged("AbsPlatformSDK", "进入充值界面获取参数异常"));
    }

    @Test
    public void accountCallsAreForwardedToThePlatformSdk() throws Exception {
        start();
        String openId = login();
        enterServer(openId);
        // Native call count before the forwarded calls, to show they add none.
        int calls = NativeSide.calls.size();
        // These reach methods that the SDK here leaves empty: nothing of the session changes.
        gl(() -> {
            JniHelper.shareGame("title", "text", "http://127.0.0.1/share", "icon", "msg");
            JniHelper.rechargeResultCallback(7, "token", 1);
            JniHelper.PlatformRechargeResult(true, "order-1");
            JniHelper.openSDKFacebook();
            JniHelper.openSDKOperat();
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(openId, glGet(JniHelper::getOpenID));
        assertTrue(sdk().serverEntered);

        // Leaving the game clears serverEntered but keeps the session and makes no native call.
        gl(JniHelper::PlatformExitGame);
        await("the server left", () -> !sdk().serverEntered);
        assertEquals(openId, glGet(JniHelper::getOpenID));
        assertEquals(calls, NativeSide.calls.size());

        // Clearing the login info sends exactly one logged-out record to the native side.
        gl(JniHelper::clearPlatformLoginInfo);
        await("the session cleared", () -> NativeSide.calls.size() > calls);
        assertEquals(List.of(LOGGED_OUT), NativeSide.calls.subList(calls, NativeSide.calls.size()));
        assertEquals("", glGet(JniHelper::getOpenID));

        login();
        long sdkLogouts = logCount("FGApp", "logout");
        // changeAccount logs the SDK out, seen as a new FGApp logout line, and clears the native
        // session.
        gl(JniHelper::changeAccount);
        device.run(() -> logCount("FGApp", "logout") > sdkLogouts && LOGGED_OUT.equals(lastNativeCall()));
        assertEquals("", glGet(JniHelper::getOpenID));
    }

    @Test
    public void updateVersionDownloadsWithProgressThenAsksToInstall() throws Exception {
        // 3 << 19 is 1,572,864 bytes, exactly 1.5 MiB, which the dialog shows as "1.50M"; filling
        // it with 7 lets the installed file's bytes be compared.
        byte[] apk = new byte[3 << 19];
        Arrays.fill(apk, (byte) 7);
        start();
        // A package the server doesn't have is a failed download: the tips button shows and nothing installs.
        gl(() -> JniHelper.updateVersion(device.server.baseUrl() + LocalServer.UPDATES + "qile_2.apk"));
        await("the download error", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tips).getVisibility() == View.VISIBLE);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tips).performClick();
        // Pressing tips starts nothing, so no install follows a failed download.
        assertNull(shadowOf(game).peekNextStartedActivity());

        // Written into the folder the server serves, so the same URL now succeeds.
        Files.write(new File(updates, "qile_2.apk").toPath(), apk);
        gl(() -> JniHelper.updateVersion(device.server.baseUrl() + LocalServer.UPDATES + "qile_2.apk"));
        await("the install intent", () -> shadowOf(game).peekNextStartedActivity() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(device.app.getString(R.string.update_package_title), shadowOf(dialog).getTitle().toString());
        // The download finished at 100% and the dialog closed before the install intent.
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progress)).getProgress());
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.percent)).getText().toString());
        assertEquals("1.50M", ((TextView) dialog.findViewById(R.id.size)).getText().toString());
        assertFalse(dialog.isShowing());

        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at a file holding exactly the served bytes.
        assertTrue(Arrays.equals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath())));
        // The app kills its own process after asking to install.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void infoCallsReportVersionsPathsNetworkAndDevice() throws Exception {
        // A version-3 update is applied during start, so the current version is 3 while the
        // installed package stays at 1.
        device.server.addUpdate(3, Map.of("a.txt", "a".getBytes(StandardCharsets.UTF_8)));
        start();
        assertEquals(3, (int) glGet(JniHelper::getCurrentVersionCode));
        assertEquals(1, (int) glGet(JniHelper::getPlatformVersionCode));
        assertEquals("1.0", glGet(JniHelper::getPlatformVersionName));
        assertEquals(device.app.getString(device.app.getResources().getIdentifier("game_name", "string",
                device.app.getPackageName())), glGet(JniHelper::getApplicationName));
        // Six two-digit hex groups separated by colons.
        assertTrue(glGet(JniHelper::GetDeviceMac).matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}"));
        assertEquals(new File(device.app.getApplicationInfo().dataDir, "Resource"), new File(glGet(JniHelper::getDiffResourcePath)));
        // Only the name "test1" is handled; any other name returns an empty string.
        assertEquals("执行了cppCallOther中的test1方法", glGet(() -> JniHelper.cppCallOther("test1", "x")));
        assertEquals("", glGet(() -> JniHelper.cppCallOther("other", "x")));

        ConnectivityManager cm = device.app.getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi network makes both checks true.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(glGet(JniHelper::isNetworkAvailable));
        assertTrue(glGet(JniHelper::isWifiAvailable));
        // With no active network and no Wi-Fi info, both checks are false.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertFalse(glGet(JniHelper::isNetworkAvailable));
        assertFalse(glGet(JniHelper::isWifiAvailable));
    }

    @Test
    public void urlsOpenInTheBrowserOrTheInGameWebViewThatTheBackKeyWalksAndCloses() throws Exception {
        start();
        String page = device.server.baseUrl() + "/notice";
        gl(() -> JniHelper.openURL(page));
        // openURL hands the page to the browser through an ACTION_VIEW intent.
        await("the browser intent", () -> shadowOf(game).peekNextStartedActivity() != null);
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(page, browser.getDataString());

        gl(() -> JniHelper.openWebView(page, 10, 20, 300, 200));
        await("the web view", () -> game.webView != null);
        WebView web = (WebView) game.webView.getChildAt(0);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) web.getLayoutParams();
        // The arguments map to left and top margins, then width and height.
        assertEquals("10,20,300,200", lp.leftMargin + "," + lp.topMargin + "," + lp.width + "," + lp.height);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertTrue(game.webView.isAttachedToWindow());
        // A second open reuses the same WebView: one child, with only the loaded URL changed.
        gl(() -> JniHelper.openWebView(page + "/2", 0, 0, 1, 1));
        await("the second page", () -> (page + "/2").equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals(1, game.webView.getChildCount());
        // Two history entries give the WebView a page to go back to.
        shadowOf(web).pushEntryToHistory(page);
        shadowOf(web).pushEntryToHistory(page + "/2");

        // Back goes back a page; with no page left it closes the web view.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The first back press is consumed and goes back one page.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // With no page left, back is not consumed; the WebView is removed from the container and
        // destroyed.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(0, game.webView.getChildCount());
        assertTrue(shadowOf(web).wasDestroyCalled());

        gl(() -> JniHelper.openWebView(page, 10, 20, 300, 200));
        // The container stays, so reopening adds a new WebView to it.
        await("the web view again", () -> game.webView.getChildCount() == 1);
        WebView again = (WebView) game.webView.getChildAt(0);
        gl(JniHelper::removeWebView);
        // removeWebView clears the field and destroys the view.
        await("the web view removed", () -> game.webView == null);
        assertTrue(shadowOf(again).wasDestroyCalled());
    }

    @Test
    public void playVideoShowsTheVideoAndItsEndCallsBackTheGame() throws Exception {
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        // Collects the shadow of every MediaPlayer created, so the test can finish playback
        // itself.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        start();
        // Variant "1" shows the video in rootView with no ImageView added to the window.
        AppConfig.getInstance().gameType = "1";
        gl(() -> JniHelper.playVideo("intro.mp4"));
        await("the video view", () -> game.videoView != null && game.videoView.getParent() == game.rootView);
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        assertTrue(windows.getViews().stream().noneMatch(v -> v instanceof ImageView));
        View video = game.videoView;
        // The host's player (no video asset ships here) reports the end of playback.
        players.get(players.size() - 1).invokeCompletionListener();
        await("the end of the video", () -> NativeSide.calls.contains("playVideoCallback"));
        // The video's end calls back the game and detaches the view.
        assertNull(game.videoView);
        assertNull(video.getParent());

        // Variant "2" puts a skip button over the video; skipping ends it the same way.
        AppConfig.getInstance().gameType = "2";
        gl(() -> JniHelper.playVideo("intro.mp4"));
        await("the video view", () -> game.videoView != null);
        // The skip button is the ImageView added to the window manager.
        View skip = windows.getViews().stream().filter(v -> v instanceof ImageView).findFirst().orElseThrow();
        assertTrue(skip.performClick());
        // The second playVideoCallback comes from skipping.
        await("the skipped video", () -> NativeSide.calls.size() == 2);
        assertEquals(List.of("playVideoCallback", "playVideoCallback"), NativeSide.calls);
        assertNull(game.videoView);
        // Skipping also removes the button from the window.
        assertFalse(windows.getViews().contains(skip));
    }

    @Test
    public void crashNoticeGcStartFinishExitAlertAndSurplusPack() throws Exception {
        start();
        gl(() -> JniHelper.KOTCrash("script error at line 3"));
        // The crash dialog shows the native message as given, with the crash title and button.
        await("the crash dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "script error at line 3".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(device.app.getString(R.string.basekot_kotcrash_title), shadowOf(dialog).getTitle().toString());
        assertEquals(device.app.getString(R.string.basekot_kotcrash_bt), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        gl(JniHelper::gameGC);
        // Waits until the memory report's package-name line has been logged exactly twice.
        await("the memory report", () -> logCount("PrintProcessMemory", "包名packageName") == 2);
        gl(JniHelper::gameStartFinish);
        // gl waits for the GL task, so the start-finished log line is already written.
        assertTrue(logged("AbsPlatformSDK", "game初始化结束"));
        // The game is told not to show its own exit alert.
        assertFalse(glGet(JniHelper::showExitGameAlert));
        gl(JniHelper::DownloadSurplusPack);
        shadowOf(Looper.getMainLooper()).idle();
        // The crash dialog is still showing after DownloadSurplusPack and an idle.
        assertTrue(dialog.isShowing());
    }
}
