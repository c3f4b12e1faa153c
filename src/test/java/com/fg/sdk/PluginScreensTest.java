/*
 * Robolectric tests drive FGSDK from a bare host Activity. Each call is expected to start
 * FGSDKActivity with a PROXY_CLASS_NAME extra; openScreen builds that activity, runs the main
 * looper and checks it finished, so the listeners the test registered append to heard. Most tests
 * call startSdk first, which passes through FgCheckVersionActivity until the start listener
 * reports success. Stored user and role data are read back through FGLib and the FG*Db stores, and
 * the FGApp and FGAD log tags show what reached the plugins.
 */
package com.fg.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.facebook.util.Res;
import com.fg.sdk.activity.FGSDKActivity;
import com.fg.sdk.activity.FgCheckVersionActivity;
import com.fg.sdk.db.FGDownloadDB;
import com.fg.sdk.db.FGInfoUserDB;
import com.fg.sdk.db.FGResDB;
import com.fg.sdk.db.FGRoleIdDb;
import com.fg.sdk.dto.FGInfoUser;
import com.fg.sdk.dto.FGRoleIdInfo;
import com.fg.sdk.dto.Server;
import com.fg.sdk.dto.User;
import com.fg.sdk.listener.FanGameCheckServerControlByGameListener;
import com.fg.sdk.listener.FanGameCheckServerListener;
import com.fg.sdk.listener.FanGamePayListener;
import com.fg.sdk.listener.FanGameStartListener;
import com.fg.fginfo.utils.FGInfoCoreUtil;
import com.fg.sdk.plugin.ContextImpl;
import com.fg.sdk.plugin.FGPluginLoader;
import com.fg.sdk.util.FGConstants;
import com.fg.sdk.util.FGControler;
import com.fg.sdk.util.dto.FGResInfo;
import com.zalrilin.qile.sdk.GameReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Jobs 10 to 14: the plugin screens and their results, logout, role saves, lifecycle forwarding, FGLib's stores. */
@RunWith(RobolectricTestRunner.class)
public class PluginScreensTest {

    /**
     * Package prefix of every plugin screen class; openScreen strips it, so tests compare short
     * names such as FgPayActivity.
     */
    private static final String SCREENS = "com.fg.platform.activity.";

    private Application app;
    private Activity host;
    /**
     * Listeners append short texts here. Tests compare it as an ordered list, so callback order
     * matters, and helpers clear it between phases.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The start's FB config request and its error report stay on this machine (and fail).
        FGConstants.GD_CONFIG_INFO = FGConstants.FG_LOGIN_FB_CONFIG = FGConstants.ERR_LOG_URL = "http://127.0.0.1:1/";
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup runs create, start and resume, so the host is a resumed activity that can start
        // others and show dialogs.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loginResultReachesOnLogin() throws Exception {
        startSdk();
        List<User> users = new ArrayList<>();
        // users::add records each User handed to the listener; exactly one is expected after the
        // login screen has run.
        FGSDK.fanGameLogin(host, users::add);
        assertEquals("FgSdkLoginActivity", openScreen());
        // The user FGLib stored must match the one given to the listener field by field: id, token
        // and session id.
        FGInfoUser stored = FGLib.getInstance().getUserInfo(host);
        assertEquals(1, users.size());
        assertEquals(stored.getUserid(), users.get(0).getUserId());
        assertEquals(stored.getToken(), users.get(0).getToken());
        assertEquals(stored.getSessionid(), users.get(0).getSessionId());
    }

    @Test
    public void payScreensAnswerUnpaid() throws Exception {
        startSdk();
        // Every pay entry gets this same listener and the same order, whose point value 60 is
        // expected back in each answer.
        FanGamePayListener listener = (paid, point) -> heard.add(paid + " " + point);
        HashMap<String, String> order = new HashMap<>();
        order.put("point", "60");
        // Each call starts one screen, which openScreen runs to its finish before the next call,
        // so the five answers arrive in call order.
        FGSDK.fanGamePay(host, order, listener);
        assertEquals("FgPayActivity", openScreen());
        FGSDK.fanGamePayAli(host, order, listener);
        assertEquals("FgAlipayActivity", openScreen());
        FGSDK.fanGamePayWechat(host, order, listener);
        assertEquals("FgWechatPayActivity", openScreen());
        FGSDK.fanGameWAPay(host, order, listener);
        assertEquals("FgNativePayActivity", openScreen());
        FGSDK.fanGameSinglePay(host, order, listener);
        assertEquals("FgSingleGooglePlayActivity", openScreen());
        // Five screens, each finishing without payment, give five "false 60" entries: paid false
        // plus the order's point.
        assertEquals(Collections.nCopies(5, "false 60"), heard);
    }

    @Test
    public void serverCheckAnswersBothForms() throws Exception {
        startSdk();
        String userId = login();
        // The cast selects the single-answer listener type for this lambda.
        FGSDK.fanGameCheckServer(host, server(userId, "s1"), (FanGameCheckServerListener) open -> heard.add("open " + open));
        assertEquals("FgCheckUserServerActivity", openScreen());

        FanGameCheckServerControlByGameListener byGame = new FanGameCheckServerControlByGameListener() {
            @Override
            public void onCheckServerSuccess(Server server) {
                heard.add("success " + server.getServercode());
            }

            @Override
            public void onCheckServerFail(String failMsg) {
                heard.add("fail " + failMsg);
            }
        };
        // Kept in a variable because the SDK is expected to write isControlByGame "true" back into
        // this same map.
        HashMap<String, String> params = server(userId, "s2");
        FGSDK.fanGameCheckServer(host, params, byGame);
        openScreen();
        assertEquals("true", params.get("isControlByGame"));
        // A user id that did not log in is expected to fail with the message checked below rather
        // than succeed.
        FGSDK.fanGameCheckServer(host, server("someone else", "s2"), byGame);
        openScreen();
        assertEquals(List.of("open true", "success s2", "fail user is not signed in on this server"), heard);
    }

    @Test
    public void accountScreensReachTheirListeners() throws Exception {
        startSdk();
        login();
        // Only the member center's logout listener fires; its bind listener stays silent, so the
        // list has no "member bind" entry.
        FGSDK.fanGameMemberCenter(host, () -> heard.add("logout"), state -> heard.add("member bind " + state));
        assertEquals("FgMemberCenterActivity", openScreen());
        FGSDK.fanGameBind(host, state -> heard.add("bind " + state));
        // peekNextStartedActivity reads the pending intent without taking it, so openScreen can
        // still run it; its PROXY_INTENT_DATA map must carry type "1".
        assertEquals("1", data(shadowOf(host).peekNextStartedActivity()).get("type"));
        assertEquals("FgRetrieveGuestAccountPanelActivity", openScreen());
        // After the retrieve-guest screen, the stored user's login type is expected to be 1.
        assertEquals(1, FGLib.getInstance().getUserInfo(host).getLoginType());
        FGSDK.fanGameCheckPurchase(host);
        assertEquals("FgCheckPurchaseActivity", openScreen());
        FGSDK.fanGameSynLogin(host);
        assertEquals("true", data(shadowOf(host).peekNextStartedActivity()).get("isControlByGame"));
        assertEquals("FgSynActivity", openScreen());
        assertEquals(List.of("logout", "bind true"), heard);

        // Cleared so logs("FGApp") holds only what fanGameLogout writes, expected to be a single
        // "logout" line.
        ShadowLog.clear();
        FGSDK.fanGameLogout(host);
        assertEquals(List.of("logout"), logs("FGApp"));
    }

    @Test
    public void resultCodesNineToSeventeenReachTheirListeners() {
        // Runs without startSdk: listeners are set on the FGControler singleton directly, and
        // handlerResult is fed each code with its text.
        FGControler controler = FGControler.getInstance();
        controler.setCurrentContext(host);
        controler.setFanGameFacebookShareListener(code -> heard.add("share " + code));
        controler.setFanGameObjectListener(json -> heard.add("object " + json));
        controler.setFanGameStartListener(startListener());
        controler.setFanGameFacebookGetInvitableFriListener(friends -> heard.add("friend " + friends.get(0).getName()));
        controler.setFanGameFacebookInviteFriendsListener(result -> heard.add("invited " + result.getNumOfInvited()));
        controler.setFacebookAppInviteListener((code, msg) -> heard.add("deleted " + code + " " + msg));
        controler.setFacebookGetAppRequestsFromBeanListener(result -> heard.add("requests " + result.getFbUserId()));
        controler.setFanGameBindListener(state -> heard.add("bind " + state));

        controler.handlerResult(9, "2");
        controler.handlerResult(10, "{\"k\":1}");
        controler.handlerResult(11, "{}");
        controler.handlerResult(12, "{}");
        controler.handlerResult(13, "[{\"id\":\"f1\",\"name\":\"Ann\"}]");
        controler.handlerResult(14, "{\"code\":0,\"numOfInvited\":3}");
        controler.handlerResult(15, "{\"code\":1,\"msg\":\"gone\"}");
        controler.handlerResult(16, "{\"code\":0,\"fbUserId\":\"fb1\"}");
        controler.handlerResult(17, "{\"state\":false}");
        // Eight entries for nine codes: 11 adds nothing to heard, 12 reaches the start listener's
        // onExit, and 15 reports its code and msg through the app-invite listener.
        assertEquals(List.of("share 2", "object {\"k\":1}", "exit", "friend Ann", "invited 3", "deleted 1 gone",
                "requests fb1", "bind false"), heard);

        // 11: the session-invalid broadcast, which the manifest's GameReceiver takes.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Takes the last broadcast sent, so earlier broadcasts in the run do not matter.
        Intent session = sent.get(sent.size() - 1);
        assertEquals(FGSDK.SESSION_ID_ACTION, session.getAction());
        assertEquals("session id invalid", session.getStringExtra("msg"));
        assertTrue(shadowOf(app).getReceiversForIntent(session).stream().anyMatch(r -> r instanceof GameReceiver));
    }

    @Test
    public void roleWithAnEmptyFieldShowsItsTipAndExits() throws Exception {
        startSdk();
        String userId = login();
        // Snapshot of the app-side role row, or "none", used to prove the rejected saves change
        // nothing.
        String before = role(new FGRoleIdDb(host, false), userId);
        // Each empty field (roleId, roleName, roleLevel) is expected to raise a tip naming it;
        // confirming the tip calls the start listener's onExit, giving one "exit" per case.
        FGSDK.fanGameNewRoleName(host, "", "Hero");
        confirmTip("roleId is null");
        FGSDK.fanGameSaveRoleName(host, "r1", "", "3");
        confirmTip("roleName is null");
        FGSDK.fanGameSaveRoleName(host, "r1", "Hero", "");
        confirmTip("roleLevel is null");
        assertEquals(List.of("exit", "exit", "exit"), heard);
        assertEquals(before, role(new FGRoleIdDb(host, false), userId));
    }

    @Test
    public void fullRoleIsSavedInBothStoresThenSyncsLogin() throws Exception {
        startSdk();
        String userId = login();
        // Cleared so the FGAD log starts with the two role calls.
        ShadowLog.clear();
        FGSDK.fanGameSaveRoleName(host, "r7", "Hero", "12");
        assertEquals("FgSynActivity", openScreen());
        FGSDK.fanGameNewRoleName(host, "r8", "Hero2");
        assertEquals("FgSynActivity", openScreen());
        // Both the app copy (false) and the external copy (true) hold the latest role, and the new
        // role gets level 1, not the 12 saved before it.
        assertEquals("r8 Hero2 1", role(new FGRoleIdDb(host, false), userId));
        assertEquals("r8 Hero2 1", role(new FGRoleIdDb(host, true), userId));
        // The ad plugin hears message 8 for the save and 7 for the new role, each with the host,
        // in call order.
        assertEquals(List.of("ad message 8: " + host, "ad message 7: " + host), logs("FGAD"));
    }

    @Test
    public void lifecycleAndBackGoToTheAdPlugin() throws Exception {
        startSdk();
        ShadowLog.clear();
        FGSDK.onStart(host);
        FGSDK.onResume(host);
        FGSDK.onPause(host);
        FGSDK.onStop(host);
        FGSDK.onDestroy(host);
        assertFalse(FGSDK.onBackPressed());
        idle();
        List<String> expected = new ArrayList<>();
        // The five lifecycle calls map to ad messages 1 to 5 in call order, onStart as 1 through
        // onDestroy as 5, each carrying the host.
        for (int what = 1; what <= 5; what++) {
            expected.add("ad message " + what + ": " + host);
        }
        assertEquals(expected, logs("FGAD"));
    }

    @Test
    public void screenMissingFromThePluginShowsItsErrorCode() throws Exception {
        // A new process without the plugin file shows the SDK error and opens no screen.
        ReflectionHelpers.setStaticField(FGPluginLoader.class, "instance", null);
        // Clearing both singletons forces fresh loader and context objects, so nothing from
        // earlier tests is reused.
        ReflectionHelpers.setStaticField(ContextImpl.class, "instance", null);
        FGResInfo texts = new FGResInfo();
        texts.setGdOk("OK");
        FGPluginLoader.getInstance().setResInfo(texts);
        FGSDK.fanGameLogin(host, user -> heard.add("login"));
        // Polled with waitFor rather than a single idle, since the dialog is expected only after
        // work that may finish later.
        waitFor(() -> "SDK error!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // peek rather than get leaves the queue untouched; null means the login screen never
        // started.
        assertNull(shadowOf(host).peekNextStartedActivity());

        startSdk();
        // Built directly with PROXY_CLASS_NAME after a normal start; the screen is expected to
        // show the SDK error text followed by code 303.
        Intent intent = new Intent().setClassName(app, FGSDKActivity.class.getName())
                .putExtra("PROXY_CLASS_NAME", SCREENS + "FgServerActivity");
        FGSDKActivity screen = Robolectric.buildActivity(FGSDKActivity.class, intent).setup().get();
        // The theme comes from the plugin's resources.
        int theme = screen.getResources().getIdentifier("fg_transparent", "style",
                FGLib.getInstance().getResInfo(screen).getPluginPackageName());
        // A non-zero id shows the style resolves in the plugin package named by the stored res
        // info.
        assertNotEquals(0, theme);
        assertEquals(theme, (int) shadowOf(screen).callGetThemeResId());

        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string("gd_sdk_error") + "303", shadowOf(tip).getMessage().toString());
        assertEquals(string("gd_ok"), tip.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Clicking the positive button and then idling is expected to finish the screen.
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());

        // Without res info a screen shows that error, and the plugin's screen does not run.
        FGPluginLoader.getInstance().setResInfo(null);
        // Both stored copies of res info are removed, the app database and the one under
        // GAME_FILE_PATH plus the package name, so FGLib has no copy to fall back on.
        app.deleteDatabase("res_info.db");
        new File(FGInfoCoreUtil.GAME_FILE_PATH + app.getPackageName(), "res_info.db").delete();
        FGSDK.fanGameLogin(host, user -> heard.add("login"));
        // getNextStartedActivity takes the login intent; the screen built from it should show
        // error 306 and never call the login listener.
        Robolectric.buildActivity(FGSDKActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        idle();
        assertEquals("sdk error code:306", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void storesFallBackToTheExternalCopyAndWriteBack() {
        // Only the copies under external storage hold the user, role and res info, as after a reinstall.
        FGInfoUser user = new FGInfoUser();
        user.setUserid("u9");
        user.setToken("t9");
        // The true flag writes the external copy; false reads the app's own copy, which is checked
        // empty below.
        new FGInfoUserDB(app, true).save(user);
        FGRoleIdInfo role = new FGRoleIdInfo();
        role.setUserId("u9");
        role.setRoleId("r9");
        role.setRoleName("Nine");
        role.setLevel("9");
        new FGRoleIdDb(app, true).save(role);
        FGResInfo res = new FGResInfo();
        res.setPluginPackageName("com.example.plugin");
        res.setGdOk("Fine");
        new FGResDB(app, true).save(res);
        // The app copy starts empty, so the FGLib reads below can only succeed through the
        // external copy.
        assertNull(new FGInfoUserDB(app, false).query());

        FGLib lib = FGLib.getInstance();
        assertEquals("t9", lib.getUserInfo(app).getToken());
        assertEquals("Nine", lib.getRoleInfo(app, "u9").getRoleName());
        assertEquals("Fine", lib.getResInfo(app).getGdOk());
        // An unknown user id gives null, not another user's role.
        assertNull(lib.getRoleInfo(app, "nobody"));
        // Written back to the app's own copy.
        assertEquals("t9", new FGInfoUserDB(app, false).query().getToken());
        assertEquals("r9 Nine 9", role(new FGRoleIdDb(app, false), "u9"));
        assertEquals("com.example.plugin", new FGResDB(app, false).query().getPluginPackageName());

        FGDownloadDB downloads = new FGDownloadDB(app);
        // -1 marks a path with no download record; save, update and delete then take it to 10, 25
        // and back to -1.
        assertEquals(-1, downloads.query("/sdk.apk"));
        downloads.save("/sdk.apk", 10);
        downloads.update("/sdk.apk", 25);
        assertEquals(25, downloads.query("/sdk.apk"));
        downloads.delete("/sdk.apk");
        assertEquals(-1, downloads.query("/sdk.apk"));
    }

    /** Starts the SDK from the host as a game does, through FgCheckVersionActivity. */
    private void startSdk() throws InterruptedException {
        FGSDK.fanGameStart(host, startListener());
        // getNextStartedActivity removes the start intent, so later openScreen calls see only the
        // intents that follow.
        Robolectric.buildActivity(FgCheckVersionActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        waitFor(() -> heard.contains("success"));
        // Cleared so the start's "success" does not appear in a test's own list.
        heard.clear();
    }

    private FanGameStartListener startListener() {
        return new FanGameStartListener() {
            @Override
            public void onSuccess() {
                heard.add("success");
            }

            @Override
            public void onExit() {
                heard.add("exit");
            }
        };
    }

    /** Runs the plugin screen that the host started, as Android would; gives its name. */
    private String openScreen() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Every screen goes through the one proxy activity; the real screen class travels in the
        // extra.
        assertEquals(FGSDKActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<FGSDKActivity> screen = Robolectric.buildActivity(FGSDKActivity.class, intent).setup();
        idle();
        // Each screen is expected to finish on its own once the looper has run.
        assertTrue(screen.get().isFinishing());
        // No further start may be pending, so one SDK call opens exactly one screen.
        assertNull(shadowOf(host).peekNextStartedActivity());
        // Drops the SCREENS prefix, e.g. com.fg.platform.activity.FgPayActivity becomes
        // FgPayActivity.
        return intent.getStringExtra("PROXY_CLASS_NAME").substring(SCREENS.length());
    }

    private String login() {
        FGSDK.fanGameLogin(host, user -> heard.add("login"));
        openScreen();
        assertEquals(List.of("login"), heard);
        heard.clear();
        // Returns the stored id so server and role tests can key on the logged-in user.
        return FGLib.getInstance().getUserInfo(host).getUserid();
    }

    /** Confirms the tip the host shows, which must carry the res info's button text. */
    private void confirmTip(String message) {
        idle();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(tip).getMessage().toString());
        assertEquals(string("gd_ok"), tip.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The second idle lets work queued by the click run before the next step.
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static HashMap<String, String> server(String userId, String serverCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("serverCode", serverCode);
        return params;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> data(Intent intent) {
        // Unchecked cast of the extra to a map of strings; a missing extra gives null.
        return (Map<String, String>) intent.getSerializableExtra("PROXY_INTENT_DATA");
    }

    private static String role(FGRoleIdDb store, String userId) {
        FGRoleIdInfo info = store.query(userId);
        // Formats a row as "id name level", e.g. "r9 Nine 9", or "none" when the user has no row.
        return info == null ? "none" : info.getRoleId() + " " + info.getRoleName() + " " + info.getLevel();
    }

    private static List<String> logs(String tag) {
        // Idles first so messages posted to the main looper are logged before the read.
        idle();
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private String string(String name) {
        // Looks up the string id by name through Res, then reads the text from the app's
        // resources.
        return app.getString(Res.getString(app, name));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Polls for at most 10 s, running the main looper's due work in between. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 10 s comes from 500 rounds of 20 ms real sleep, which lets other threads progress;
        // each round also advances the looper clock by 100 ms, 50 s of looper time in all.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Checks once more after the loop, so a condition met in the last round still passes;
        // otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }
}
