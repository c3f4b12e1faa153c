/*
 * Runs Robolectric tests against a LocalServer that each test starts on a temporary folder. In
 * setUp, the SDK's config, error-log and fb-config URL constants are pointed at that server, so
 * the server receives and records every post the SDK makes. The tests drive the version-check
 * action, the version screen, the breakpoint downloader, FGInfo, FGDebug, Res and TestActivity.
 * They then check observer events, dialogs, started intents, files and the server's per-path
 * request lists. waitFor awaits background work by idling the main looper between polls. Request
 * counts build up within a test, so later assertions count earlier steps too.
 */
package com.fg.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.util.Res;
import com.fg.fginfo.FGInfo;
import com.fg.fginfo.utils.FGInfoCoreUtil;
import com.fg.fginfo.utils.FGInfoSharedPreferences;
import com.fg.fginfo.utils.MD5;
import com.fg.sdk.action.FGBaseAction;
import com.fg.sdk.action.FGCheckVersionAction;
import com.fg.sdk.activity.FGSDKActivity;
import com.fg.sdk.activity.FgCheckVersionActivity;
import com.fg.sdk.activity.TestActivity;
import com.fg.sdk.dto.FGData;
import com.fg.sdk.dto.FGVersionInfo;
import com.fg.sdk.dto.User;
import com.fg.sdk.http.FGDownload;
import com.fg.sdk.listener.FanGameStartListener;
import com.fg.sdk.util.FGConstants;
import com.fg.sdk.util.FGDebug;
import com.fg.sdk.util.FGFile;
import com.fg.sdk.util.FGUtil;
import com.zalrilin.qile.host.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The SDK's HTTP actions, the version screen's download, FGInfo, FGDebug and Res, and TestActivity. */
@RunWith(RobolectricTestRunner.class)
public class SdkActionsTest {

    /**
     * Gives each test a new root, deleted afterwards; setUp builds the server on its "served"
     * folder, and the download test writes the plugin there.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The Robolectric application, fetched fresh for each test since Robolectric resets the
     * environment between tests.
     */
    private Application app;
    /**
     * Keeps every request it answers, readable by path through requests(); stopped in tearDown.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and baseUrl() reflects it, so tests never
        // collide on a fixed port.
        app = RuntimeEnvironment.getApplication();
        server = new LocalServer(0, tmp.newFolder("served"));
        // The constants are static, so a test that repoints GD_CONFIG_INFO does not leak into the
        // next: setUp sets it back each time.
        FGConstants.FG_LOGIN_FB_CONFIG = server.baseUrl() + LocalServer.SDK_FB_CONFIG;
        FGConstants.ERR_LOG_URL = server.baseUrl() + LocalServer.SDK_ERROR_LOG;
        FGConstants.GD_CONFIG_INFO = server.baseUrl() + LocalServer.SDK_CONFIG;
    }

    @After
    public void tearDown() {
        // Without this, each test would leave a server running on its port.
        server.stop();
    }

    @Test
    public void postRetriesThenReportsErrorAndNonSuccessCodes() throws Exception {
        // The server has nothing at this path, so every post to it fails and drives the retry
        // path.
        String missing = server.baseUrl() + "/mobile/get/missing";
        FGConstants.GD_CONFIG_INFO = missing;
        FGCheckVersionAction action = new FGCheckVersionAction(app);
        List<String> seen = new ArrayList<>();
        // Records each notification as type:success:message; the 501 event carries no message, so
        // its entry ends in "null".
        action.addObserver((o, arg) -> {
            FGData data = (FGData) arg;
            seen.add(data.getRequestType() + ":" + data.isSuccess() + ":" + ((Map<?, ?>) data.getData()).get("message"));
        });
        String errorText = string("gd_update_error_content");

        // checkVersion runs off the main thread; the failure (type 1) and then a type-501 event
        // are expected.
        action.checkVersion();
        waitFor(() -> seen.size() == 2);
        // One request per attempt: the action stops after exactly MaxRetryCount tries, then
        // reports.
        assertEquals(FGBaseAction.MaxRetryCount, server.requests("/mobile/get/missing").size());
        assertEquals(List.of("1:false:" + errorText, "501:true:null"), seen);
        // The first error-log post records type 3, urlid 1, the failed URL and the body that was
        // sent.
        JSONObject record = logRecord(0);
        assertEquals("3", record.getString("type"));
        assertEquals("1", record.getString("urlid"));
        assertEquals(missing, record.getString("url"));
        assertEquals("QILE", new JSONObject(record.getString("postContent")).getString("gamecode"));

        // The error-log endpoint rejects the version request's signature: a reply with code 1001.
        FGConstants.GD_CONFIG_INFO = server.baseUrl() + LocalServer.SDK_ERROR_LOG;
        seen.clear();
        action.checkVersion();
        waitFor(() -> seen.size() == 2);
        // The request was answered, so isSuccess is true, yet the message is still the error text
        // because the reply code was not a success.
        assertEquals(List.of("1:true:" + errorText, "501:true:null"), seen);
        // The endpoint's list now holds the first record, the version request and the second record.
        assertEquals(3, server.requests(LocalServer.SDK_ERROR_LOG).size());
        // Index 2 is the second log record; its resultContent holds the rejecting reply with 1001.
        assertTrue(logRecord(2).getString("resultContent").contains("1001"));

        // A success ends the count: a later failure is retried as the first one was.
        FGConstants.GD_CONFIG_INFO = server.baseUrl() + LocalServer.SDK_CONFIG;
        seen.clear();
        action.checkVersion();
        // A successful reply gives a single notification.
        waitFor(() -> seen.size() == 1);
        FGConstants.GD_CONFIG_INFO = missing;
        action.checkVersion();
        waitFor(() -> seen.size() == 3);
        // The failure after the success is again retried MaxRetryCount times, so the missing
        // path's total is twice that.
        assertEquals(2 * FGBaseAction.MaxRetryCount, server.requests("/mobile/get/missing").size());
    }

    @Test
    public void versionReplyDownloadsSdkAndChecksMd5() throws Exception {
        // Granted before the screen starts so the start flow does not stop on permissions.
        grantStartPermissions();
        List<String> start = new ArrayList<>();
        FgCheckVersionActivity screen = startCheckVersion(start);
        // Read by reflection so the test can trigger checks on, and observe, the same action the
        // screen listens to.
        FGCheckVersionAction action = field(screen, "mGDCheckVersionAction");
        // The start has loaded the plugin from the assets; then a version reply reaches the screen.
        waitFor(() -> !start.isEmpty());
        assertEquals(List.of("success"), start);

        // The version server is down: after the retries the screen offers a retry.
        FGConstants.GD_CONFIG_INFO = server.baseUrl() + "/mobile/get/missing";
        action.checkVersion();
        // null accepts any alert dialog, the retry tip shown after the failed retries.
        AlertDialog tip = waitForDialog(null);
        assertEquals(string("gd_update_error_content"), shadowOf(tip).getMessage().toString());

        // It is back, with a newer SDK plugin to download.
        FGConstants.GD_CONFIG_INFO = server.baseUrl() + LocalServer.SDK_CONFIG;
        byte[] plugin;
        // The same bytes as the bundled plugin, so the later load can succeed from the downloaded
        // copy.
        try (InputStream in = app.getAssets().open("fgmini.apk")) {
            plugin = in.readAllBytes();
        }
        File served = new File(tmp.getRoot(), "served/fgmini_2.apk");
        Files.write(served.toPath(), plugin);
        byte[] damaged = plugin.clone();
        // XOR with 0x55 always changes that byte, so the MD5 differs while the length stays the
        // same.
        damaged[damaged.length / 2] ^= 0x55;
        // Observers hear of the reply (with the good file's md5) before the screen does: the
        // file is damaged before the screen downloads it.
        action.addObserver((o, arg) -> {
            // Type 1 with success is the version reply; the screen starts its download only after
            // this observer has run.
            if (((FGData) arg).getRequestType() == 1 && ((FGData) arg).isSuccess()) {
                try {
                    Files.write(served.toPath(), damaged);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        });
        // An older, longer download of the same name is there.
        Files.write(new File(screen.getExternalFilesDir(null), "fgmini_2.apk").toPath(), new byte[plugin.length + 100]);
        // Retry: the version reply now arrives, the observer damages the served file, and the
        // screen downloads it.
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Passing the retry tip makes the wait hold out for a different dialog, the MD5 warning.
        AlertDialog md5Tip = waitForDialog(tip);
        assertEquals(string("gd_cheack_file_md5_msg"), shadowOf(md5Tip).getMessage().toString());
        // The download reached 100% before the check failed.
        assertEquals("100%", ((TextView) screen.findViewById(Res.getId(app, "gd_loading_progress"))).getText().toString());
        // The saved file hashes to the damaged bytes, so the longer leftover file was neither kept
        // nor appended to.
        assertEquals(MD5.getMD5(damaged), FGUtil.getFileMD5(new File(FGFile.getDir(app), "fgmini.apk")));

        // OK downloads again; the good file passes the check and the plugin loads from it.
        Files.write(served.toPath(), plugin);
        // OK downloads again, now getting the good bytes.
        md5Tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> MD5.getMD5(plugin).equals(FGUtil.getFileMD5(new File(FGFile.getDir(app), "fgmini.apk"))));
        // Two downloads of the same URL, one per attempt.
        assertEquals(2, server.requests("/update/fgmini_2.apk").size());
        // Lets posts delayed on the main looper run before the plugin load reports success.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> start.size() == 2);
        assertEquals(List.of("success", "success"), start);
        // No new alert dialog appeared after the good download.
        assertSame(md5Tip, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void versionFlagsPickUpdateTipOrNotice() throws Exception {
        grantStartPermissions();
        List<String> start = new ArrayList<>();
        FgCheckVersionActivity screen = startCheckVersion(start);
        FGCheckVersionAction action = field(screen, "mGDCheckVersionAction");
        waitFor(() -> !start.isEmpty());

        // Must update: the store page of the package named, then exit; the appointed language is kept.
        action.notifySuccess(1, 1000, reply(versionData(1, 0).put("packageUrl", "com.zalrilin.qile")
                .put("isAppointLanguage", 1).put("language", "zh_TW")));
        AlertDialog must = ShadowAlertDialog.getLatestAlertDialog();
        // The title is the new-version text followed by newestPackageVersion, 7 from versionData.
        assertEquals(string("gd_text_newversion") + 7, shadowOf(must).getTitle().toString());
        assertEquals(string("gd_update"), must.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        must.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The store page is built from packageUrl.
        assertEquals("https://play.google.com/store/apps/details?id=com.zalrilin.qile",
                shadowOf(screen).getNextStartedActivity().getDataString());
        // Must-update ends the start with onExit after opening the store.
        assertEquals(List.of("success", "exit"), start);
        // isAppointLanguage 1 saves the reply's language to the config preferences.
        assertEquals("zh_TW", FGLib.getInstance().getConfigSP(app).getLanguage());

        // May update: "cancel" goes on to the notice from the reply's URL; closing it loads the plugin.
        String notice = server.baseUrl() + "/notice";
        // packageUpdate 0 with showPackageUpdateView 1 gives the optional update dialog.
        action.notifySuccess(1, 1000, reply(versionData(0, 1).put("showNotice", 1).put("noticeUrl", notice)));
        AlertDialog may = ShadowAlertDialog.getLatestAlertDialog();
        // updateContent is empty, so the default update text is shown.
        assertEquals(string("gd_version_update_default"), shadowOf(may).getMessage().toString());
        may.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This reply has isAppointLanguage 0, and the saved language is cleared to "".
        assertEquals("", FGLib.getInstance().getConfigSP(app).getLanguage());
        Dialog noticeDialog = ShadowDialog.getLatestDialog();
        assertTrue(noticeDialog.isShowing());
        // The notice WebView is the first child of this layout.
        ViewGroup webLayout = noticeDialog.findViewById(Res.getId(app, "gd_webview_layout"));
        assertEquals(notice, shadowOf((WebView) webLayout.getChildAt(0)).getLastLoadedUrl());
        noticeDialog.findViewById(Res.getId(app, "gd_header_close")).performClick();
        assertFalse(noticeDialog.isShowing());
        // Closing the notice starts the plugin load after a delay, so the looper is idled past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> start.size() == 3);
        assertEquals(List.of("success", "exit", "success"), start);

        // A second such reply shows the notice again.
        action.notifySuccess(1, 1000, reply(versionData(0, 1).put("showNotice", 1).put("noticeUrl", notice)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(noticeDialog.isShowing());
        assertEquals(notice, shadowOf((WebView) webLayout.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void downloadResumesAndReportsItsEndOrError() throws Exception {
        // First 2000 bytes are zero and the rest are 7, so a part placed at the wrong offset
        // changes the result.
        byte[] apk = new byte[5000];
        Arrays.fill(apk, 2000, 5000, (byte) 7);
        // The file named by the URL's last segment; the downloader writes it in the external files
        // directory.
        File file = new File(app.getExternalFilesDir(null), "fgmini_3.apk");
        List<String> events = new ArrayList<>();
        // Written by serveOnce's thread while the test thread reads it.
        List<String> heads = new CopyOnWriteArrayList<>();
        FGDownload.GDDownloadCallback callback = new FGDownload.GDDownloadCallback() {
            @Override
            public void onDownload(String progress, boolean isFinish, String filePath, FGVersionInfo info) {
                // Only the final callback is recorded; progress callbacks are ignored.
                if (isFinish) events.add("done " + progress);
            }

            @Override
            public void onDownloadError(String url, String errorMsg, FGVersionInfo info) {
                events.add("error");
            }
        };
        FGVersionInfo info = new FGVersionInfo();

        // Resumed: the rest after the part already there.
        Files.write(file.toPath(), Arrays.copyOf(apk, 2000));
        // The server sends only the missing 3000 bytes, as a partial response.
        info.setSdkUpdateUrl(serveOnce(heads, "206 Partial Content\r\nContent-Length: 3000", Arrays.copyOfRange(apk, 2000, 5000)));
        // true asks to resume, so the request must carry a Range from the file's present length.
        new FGDownload(app).downloadBreakpoint(app, info, true, callback);
        waitFor(() -> events.size() == 1);
        // The range starts at 2000, the length already on disk; serveOnce stores each header line
        // ending in "\n".
        assertTrue(heads.get(0), heads.get(0).contains("Range: bytes=2000-\n"));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        // No content length: the end of the stream ends the download.
        info.setSdkUpdateUrl(serveOnce(heads, "200 OK", apk));
        // false downloads from the start; with no Content-Length, the socket closing after the
        // body ends the stream.
        new FGDownload(app).downloadBreakpoint(app, info, false, callback);
        waitFor(() -> events.size() == 2);
        // The file is replaced, not appended to.
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        // The connection drops partway.
        info.setSdkUpdateUrl(serveOnce(heads, "200 OK\r\nContent-Length: 5000", Arrays.copyOf(apk, 1000)));
        new FGDownload(app).downloadBreakpoint(app, info, false, callback);
        waitFor(() -> events.size() == 3);
        // The two full downloads finish with progress "100"; the short one reports an error
        // instead.
        assertEquals(List.of("done 100", "done 100", "error"), events);
        // The error is also posted to the error-log endpoint.
        waitFor(() -> server.requests(LocalServer.SDK_ERROR_LOG).size() == 1);
    }

    /** Answers one request on a plain socket with the status and headers given and the body, then closes; keeps its head. */
    private static String serveOnce(List<String> heads, String status, byte[] body) throws IOException {
        // Backlog 1 and loopback only; port 0 picks a free port.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // Both sockets close after one exchange, so each URL answers exactly one request.
            try (socket; Socket s = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
                StringBuilder head = new StringBuilder();
                // Reads header lines up to the blank line that ends the request head.
                for (String line; !(line = in.readLine()).isEmpty(); ) head.append(line).append('\n');
                heads.add(head.toString());
                // A status such as "206 Partial Content\r\nContent-Length: 3000" gives the status
                // line plus one header; the CRLF pair ends the head.
                s.getOutputStream().write(("HTTP/1.1 " + status + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                // Closing the socket after this is what ends the body when there is no
                // Content-Length.
                s.getOutputStream().write(body);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }).start();
        // Only the path's file name matters; the server answers whatever is asked.
        return "http://127.0.0.1:" + socket.getLocalPort() + "/fgmini_3.apk";
    }

    /** The data of a version reply with the two update flags, no SDK update, notice or appointed language. */
    private static JSONObject versionData(int packageUpdate, int showPackageUpdateView) throws Exception {
        // sdkUpdate 0 keeps the screen from downloading; newestPackageVersion 7 shows up in the
        // update title.
        return new JSONObject().put("packageUpdate", packageUpdate).put("showPackageUpdateView", showPackageUpdateView)
                .put("updateContent", "").put("newestPackageVersion", 7).put("isShowFb", 0).put("sdkNewestVersion", 1)
                .put("sdkUpdate", 0).put("isAppointLanguage", 0).put("showNotice", 0);
    }

    private static String reply(JSONObject data) throws Exception {
        // Code 1000 is the success code the tests pass to notifySuccess.
        return new JSONObject().put("code", 1000).put("message", "success").put("data", data).toString();
    }

    @Test
    public void infoSavesMachineIdAndWritesCrashFile() throws Exception {
        // Deleting the stored machine code makes init compute it again.
        String dir = FGInfoCoreUtil.GAME_FILE_PATH + app.getPackageName();
        new File(dir, FGInfoCoreUtil.FG_MACHINE_CODE_FILE).delete();
        // Restored in finally, since init installs a crash handler that chains to the one current
        // at that time.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        // Set before init, so the handler init installs passes each crash on to this list.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        try {
            // The machine ID is the MD5 of this Android ID.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
            FGInfo.init(app);
            // init saves the machine code in the background; the wait lasts until it is stored.
            waitFor(() -> !new FGInfoSharedPreferences(app).getMachineCode().isEmpty());
            String expected = MD5.getMD5("9774d56d682e549c");
            assertEquals(expected, FGInfo.getInstance().getMachineID(app));
            String[] async = new String[1];
            // Once the code is stored, the callback runs before the call returns, so async[0] is
            // already set.
            FGInfo.getInstance().getMachineID(app, id -> async[0] = id);
            assertEquals(expected, async[0]);
            // No advertising ID is available here, so the result is "".
            assertEquals("", FGInfo.getInstance().getADVID(app));

            RuntimeException crash = new RuntimeException("boom", new IllegalStateException("first cause"));
            // Calls the installed handler directly: it writes one crash file, then passes the
            // exception on.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            File[] logs = new File(Environment.getExternalStorageDirectory(),
                    "fangame/" + app.getPackageName() + "/fgcrash").listFiles();
            assertEquals(1, logs.length);
            String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
            assertTrue(log.contains("boom") && log.contains("first cause") && log.contains("MODEL=" + Build.MODEL));
            assertEquals(List.of(crash), passedOn);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }

        // Phone info reads the telephony values only with this permission, so it is granted and
        // the shadow is filled first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setDeviceId("356938035643809");
        telephony.setSubscriberId("460011234567890");
        telephony.setSimOperator("46001");
        HashMap<String, String> phone = FGInfo.getInstance().getPhoneInfo(app);
        assertEquals("356938035643809", phone.get("imei"));
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // Both densities are compared as one string so a swap also fails.
        assertEquals(metrics.xdpi + " " + metrics.ydpi, phone.get("xDpi") + " " + phone.get("yDpi"));
        assertEquals("46001", phone.get("mccmnc"));
        assertEquals(Build.MODEL, phone.get("buildModel"));
        assertEquals(app.getResources().getConfiguration().locale.getCountry(), phone.get("locale"));
    }

    @Test
    public void debugToggleSwitchesLogsAndResFindsByName() {
        // Debug starts off, so nothing is logged under the FGSDK tag.
        FGDebug.debug(app, "hidden");
        // Differing arguments do not switch debug on.
        FGDebug.toggleDebug(app, "debug", "other");
        FGDebug.debug(app, "still hidden");
        assertTrue(ShadowLog.getLogsForTag("FGSDK").isEmpty());

        // The arguments differ only in case and this call switches it on, so the match ignores
        // case.
        FGDebug.toggleDebug(app, "Debug", "DEBUG");
        assertEquals("debug is open", ShadowToast.getTextOfLatestToast());
        FGDebug.debug(app, "shown");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FGSDK");
        assertEquals(1, logs.size());
        // The message is prefixed with the calling file and method names.
        assertTrue(logs.get(0).msg, logs.get(0).msg.startsWith("SdkActionsTest.java: [debugToggleSwitchesLogsAndResFindsByName:"));
        assertTrue(logs.get(0).msg.endsWith(" shown"));

        // The same toggle again switches it off.
        FGDebug.toggleDebug(app, "debug", "debug");
        assertEquals("debug is close", ShadowToast.getTextOfLatestToast());
        FGDebug.debug(app, "hidden again");
        assertEquals(1, ShadowLog.getLogsForTag("FGSDK").size());

        assertEquals("OK", string("gd_ok"));
        assertNotEquals(0, Res.getLayout(app, "test_activity"));
        assertNotEquals(0, Res.getId(app, "button1"));
        // A missing name gives 0 rather than throwing.
        assertEquals(0, Res.getString(app, "no_such_string"));
        Drawable icon = Res.getDrawable(app, "game_icon");
        // The drawable comes back with bounds set to its intrinsic size.
        assertEquals(icon.getIntrinsicWidth(), icon.getBounds().width());
    }

    @Test
    public void testActivityStartsSdkThenLogsIn() throws Exception {
        grantStartPermissions();
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Launching TestActivity starts the version screen; the test runs that screen with the
        // same intent.
        Intent check = shadowOf(test).getNextStartedActivity();
        assertEquals(FgCheckVersionActivity.class.getName(), check.getComponent().getClassName());
        Robolectric.buildActivity(FgCheckVersionActivity.class, check).setup();
        // Idles past delayed posts, then waits for the login intent, peeking so login() can still
        // take it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> shadowOf(test).peekNextStartedActivity() != null);

        User user = login(test);
        assertEquals(FGLib.getInstance().getUserInfo(test).getUserid(), user.getUserId());
        assertEquals(FGLib.getInstance().getUserInfo(test).getToken(), user.getToken());

        // button1 logs in again.
        test.findViewById(Res.getId(test, "button1")).performClick();
        User again = login(test);
        assertEquals(user.getUserId(), again.getUserId());
        // The same user gets a new token.
        assertNotEquals(user.getToken(), again.getToken());
    }

    @Test
    public void resultKeepsItsSuccessFlagThroughAParcel() {
        FGData result = new FGData();
        result.setSuccess(true);
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        // Rewinds so createFromParcel reads from the start of what was written.
        parcel.setDataPosition(0);
        assertTrue(FGData.CREATOR.createFromParcel(parcel).isSuccess());
    }

    /** Runs the login screen that the activity started and gives the user it got. */
    private static User login(TestActivity test) throws Exception {
        // Takes the intent off the queue, so each login call consumes one started activity.
        Intent intent = shadowOf(test).getNextStartedActivity();
        assertEquals(FGSDKActivity.class.getName(), intent.getComponent().getClassName());
        // The extra names the login class that FGSDKActivity runs.
        assertEquals("com.fg.platform.activity.FgSdkLoginActivity", intent.getStringExtra("PROXY_CLASS_NAME"));
        Robolectric.buildActivity(FGSDKActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Set on TestActivity by its login callback.
        User user = field(test, "loginUser");
        assertNotNull(user);
        return user;
    }

    private FgCheckVersionActivity startCheckVersion(List<String> start) {
        // A plain host activity; fanGameStart starts the version screen from it, and the listener
        // records results in order.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FGSDK.fanGameStart(host, new FanGameStartListener() {
            @Override
            public void onSuccess() {
                start.add("success");
            }

            @Override
            public void onExit() {
                start.add("exit");
            }
        });
        // The intent that fanGameStart started.
        return Robolectric.buildActivity(FgCheckVersionActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
    }

    private void grantStartPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private JSONObject logRecord(int index) throws Exception {
        // The content parameter is Base64 of a JSON array; only its first object is used. The
        // index counts every post to the endpoint, not just log records.
        String content = server.requests(LocalServer.SDK_ERROR_LOG).get(index).params().get("content");
        return new JSONArray(new String(Base64.decode(content, Base64.DEFAULT), StandardCharsets.UTF_8)).getJSONObject(0);
    }

    private String string(String name) {
        // Res.getString gives the resource ID, 0 for an unknown name.
        return app.getString(Res.getString(app, name));
    }

    private static AlertDialog waitForDialog(AlertDialog previous) throws InterruptedException {
        // Compares by identity, so the previous dialog still being latest is not taken as new.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object target, String name) throws Exception {
        // getDeclaredField searches only the object's own class, not its superclasses.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(target);
    }

    /** Polls for at most 10 s, idling the main looper in between. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 polls 10 ms apart; idling first runs callbacks that worker threads posted
        // to the main looper.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        // Fails the calling test when the condition never holds.
        throw new AssertionError("timed out");
    }
}
