/*
 * Runs the resource hot update and the engine start under Robolectric against a Device whose local
 * server serves the version list and update zips. setUp resets the static state a fresh process
 * starts with and loads the control and SDK configs GameActivity reads first. tearDown undoes what
 * the tests change, including JniHelper's running version and resource path. Tests either launch
 * the whole app with device.launch or start VersionControllerActivity directly with startUpdate.
 * They then wait with await and check the data dir's files, the server's request log, dialogs and
 * a Results callback.
 */
package com.zalrilin.qile;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.zalrilin.qile.activity.GameActivity;
import com.zalrilin.qile.activity.VersionControllerActivity;
import com.zalrilin.qile.bean.VersionInfo;
import com.zalrilin.qile.bootstrap.ConfigLoader;
import com.zalrilin.qile.bootstrap.SdkConfigLoader;
import com.zalrilin.qile.callback.ResultCallback;
import com.zalrilin.qile.dialog.LoadingDialog;
import com.zalrilin.qile.dialog.SplashDialog;
import com.zalrilin.qile.host.Device;
import com.zalrilin.qile.host.LocalServer;
import com.zalrilin.qile.service.PushService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 2 and 3: the resource hot-update (VersionControllerActivity) and the engine start. */
@RunWith(RobolectricTestRunner.class)
public class HotUpdateTest {
    /**
     * The version-2 zip's path on the local server; counting requests to it counts downloads.
     */
    private static final String ZIP = LocalServer.UPDATES + "res_2.zip";

    private Application app;
    private Device device;
    /**
     * The app's data dir: the update unzips here and also uses download/ and version/version.json
     * under it.
     */
    private File base;
    /**
     * The process-wide default handler before the test; starting the app can replace it, so
     * tearDown puts it back.
     */
    private Thread.UncaughtExceptionHandler savedHandler;

    /** What the hot-update hands back to its caller (GameActivity's is PushRegisterCallback). */
    private static class Results implements ResultCallback {
        /**
         * A thread-safe list because await reads it on the test thread while results may be added
         * from another thread.
         */
        final List<String> results = new CopyOnWriteArrayList<>();

        /**
         * Errors are not recorded, so a failed update leaves results empty, which the failure
         * tests assert.
         */
        public void onError() {
        }

        public void onResult(int code, String message) {
            // Stored as "code message", e.g. code 2 with the Resource path gives "2 " + that path.
            results.add(code + " " + message);
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        base = new File(app.getApplicationInfo().dataDir);
        savedHandler = Thread.getDefaultUncaughtExceptionHandler();
        // A fresh process: no engine ready and no single dialog instances left by earlier tests in this JVM.
        GameActivity.cocosReadyFlag = false;
        // Set through reflection because the field is not otherwise reachable.
        ReflectionHelpers.setStaticField(LoadingDialog.class, "instance", null);
        ReflectionHelpers.setStaticField(SplashDialog.class, "instance", null);
        device = new Device(Files.createTempDirectory("updates").toFile(), false);
        // What GameActivity.onCreate reads before its version check.
        ConfigLoader.loadControlConfig(app);
        SdkConfigLoader.loadSdkFile(app);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
        GameActivity.cocosReadyFlag = false;
        // The update sets these statics; zeroing them keeps one test's version from showing up in
        // the next.
        JniHelper.static_runningVersion = 0;
        JniHelper.static_downloadResourcePath = "";
        // Reloaded so that any loaded config a test altered is read afresh.
        SdkConfigLoader.loadSdkFile(app);
        device.stop();
    }

    /** Starts the update from an activity as GameActivity.checkVersion does, and the activity its intent names. */
    private void startUpdate(ResultCallback callback) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records an intent on the caller, so the update activity is built from it;
        // setup runs its create and resume steps, which begin the check.
        VersionControllerActivity.start(caller, callback);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        Robolectric.buildActivity(VersionControllerActivity.class, intent).setup();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        // A 10 s real-time limit; each round moves the main looper's clock 100 ms so posted delays
        // fire, then sleeps 20 ms so background threads progress.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private List<String> versionsAsked() {
        List<String> versions = new ArrayList<>();
        for (LocalServer.Request r : device.server.requests(LocalServer.VERSION_LIST)) {
            // The version each version-list request asked from, in request order.
            versions.add(r.params().get("version"));
        }
        return versions;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), UTF_8);
    }

    /** A dialog from R's strings that nothing cancels; its one button ends the app (System.exit, not pressed here). */
    private void assertExitDialog(int title, String message, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog shown", dialog);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(title), shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        assertEquals(app.getString(button), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Not cancelable, so back cannot dismiss it and only the exit button remains.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void updateRunsFromTheCheckToTheEngineStart() throws Exception {
        // Three entries test path handling: a nested Resource file, a file in a folder not yet
        // created, and a top-level name containing "assets".
        device.server.addUpdate(2, Map.of("assets/Resource/a.txt", "new art".getBytes(UTF_8),
                "assets/ui/title.txt", "title".getBytes(UTF_8), "assets.txt", "top".getBytes(UTF_8)));
        GameActivity game = device.launch();
        // device.run keeps the app working until the engine's init flag is set, i.e. past the
        // update.
        device.run(() -> game.cocos2dxInit);

        // The first check sends the version name as channel_key and the installed version code as
        // version.
        Map<String, String> asked = device.server.requests(LocalServer.VERSION_LIST).get(0).params();
        assertEquals(VersionInfo.getInstance().getVersionName(), asked.get("channel_key"));
        assertEquals(String.valueOf(VersionInfo.getInstance().getVersionCode()), asked.get("version"));
        // Exactly one download of the zip.
        assertEquals(1, device.server.requests(ZIP).size());
        VersionControllerActivity update = VersionControllerActivity.instance;
        // The update screen finishes once it hands over to the engine.
        assertTrue(update.isFinishing());
        assertEquals(app.getString(R.string.unzip_file_tip), text(update, R.id.currenttip));
        assertEquals("100%", text(update, R.id.currentpercent));
        assertEquals(app.getString(R.string.unzip_file_success), text(update, R.id.currentdetail));

        // Unzipped into the base dir ("assets" cut off), the download removed, the new version saved.
        assertEquals("new art", read(new File(base, "Resource/a.txt")));
        // A file in a folder that did not exist yet gets its folder.
        assertEquals("title", read(new File(base, "ui/title.txt")));
        // A top-level file whose name holds "assets" but no folder keeps its whole name.
        assertEquals("top", read(new File(base, "assets.txt")));
        // The downloaded zip's folder is removed after unzipping.
        assertFalse(new File(base, "download").exists());
        // The saved file is a JSON array whose first object holds the new versionCode 2.
        assertEquals(2, new JSONArray(read(new File(base, "version/version.json"))).getJSONObject(0).getInt("versionCode"));
        // The native library is mapped from the base dir's lib/.
        String lib = new File(base, "lib/libcocos2dcpp.so").getCanonicalPath();
        // /proc/self/maps lists files mapped into this JVM, so finding the canonical path there
        // shows the library was loaded from the data dir.
        assertTrue(Files.readString(Path.of("/proc/self/maps")).contains(lib));
        // The running version and resource dir as the platform SDK hands them to native code.
        assertEquals(2, JniHelper.getCurrentVersionCode());
        assertEquals(new File(base, "Resource").getPath(), JniHelper.getDiffResourcePath());
        // PushService is the first service started.
        assertEquals(PushService.class.getName(), device.startedServices.get(0).getComponent().getClassName());
        // One alarm is scheduled.
        assertEquals(1, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());

        // The loading dialog over the engine goes after 3 s.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        // Still showing at 2.9 s and gone at 3.1 s, which brackets the 3 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_900));
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(loading.isShowing());

        // Paused, the splash covers the engine; resumed, it goes and the engine is not started again.
        Instrumentation host = ShadowInstrumentation.getInstrumentation();
        host.callActivityOnPause(game);
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof SplashDialog);
        assertTrue(splash.isShowing());
        host.callActivityOnResume(game);
        assertFalse(splash.isShowing());
        // The latest dialog is still the same splash, so resuming created nothing new.
        assertSame(splash, ShadowDialog.getLatestDialog());
    }

    @Test
    public void versionFileIsWrittenAndReadBackOnTheNextStart() throws Exception {
        device.server.addUpdate(2, Map.of("assets/Resource/a.txt", "new art".getBytes(UTF_8)));
        String resources = new File(base, "Resource").getPath();
        Results first = new Results();
        startUpdate(first);
        await("the first start", () -> !first.results.isEmpty());
        // The file holds exactly one entry with the new version.
        assertEquals("[{\"versionCode\":2}]", read(new File(base, "version/version.json")));
        // The callback gets the new version and the resource dir.
        assertEquals(List.of("2 " + resources), first.results);

        // The next start asks from the saved version and has nothing to download.
        Results next = new Results();
        startUpdate(next);
        await("the next start", () -> !next.results.isEmpty());
        // The saved version 2 is asked with, and the server has nothing newer, so the result
        // repeats without a download.
        assertEquals(List.of("2 " + resources), next.results);

        // A newer installed package wins over an older saved version.
        VersionInfo.getInstance().setVersionCode(3);
        Results upgraded = new Results();
        startUpdate(upgraded);
        await("the start after an upgrade", () -> !upgraded.results.isEmpty());
        assertEquals(List.of("3 " + resources), upgraded.results);
        // Asked with installed 1, then saved 2, then installed 3.
        assertEquals(List.of("1", "2", "3"), versionsAsked());
        // Only the first start downloaded.
        assertEquals(1, device.server.requests(ZIP).size());
    }

    @Test
    public void zipEntryOutsideTheBaseDirIsRefused() throws Exception {
        // A LinkedHashMap keeps the escaping entry ahead of the good one, so extraction is shown
        // to go on past a refused entry.
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put("../outside.txt", "escaped".getBytes(UTF_8));
        entries.put("assets/Resource/b.txt", "kept".getBytes(UTF_8));
        device.server.addUpdate(2, entries);
        startUpdate(new Results());
        File versionFile = new File(base, "version/version.json");
        // Both the saved version and the dialog come at the end of extraction, so the wait needs
        // both.
        await("the whole zip", () -> versionFile.exists() && ShadowAlertDialog.getLatestAlertDialog() != null);

        // "../outside.txt" would resolve to the data dir's parent; nothing is written there.
        assertFalse(new File(base.getParentFile(), "outside.txt").exists());
        assertEquals("kept", read(new File(base, "Resource/b.txt")));
        // The message is the unzip-failure text followed by the refused entry's name.
        assertExitDialog(R.string.unzip_error_dialog_title,
                app.getString(R.string.unzip_error_unzipfile_fail) + "../outside.txt", R.string.unzip_error_dialog_bt);
    }

    @Test
    public void noNetworkShowsItsDialogAndAsksNothing() throws Exception {
        // A null active network makes the device offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Results results = new Results();
        startUpdate(results);
        // A plain idle suffices: the offline dialog comes from main-looper work without background
        // threads.
        shadowOf(Looper.getMainLooper()).idle();

        assertExitDialog(R.string.exection_network_title, app.getString(R.string.exection_network_content),
                R.string.exection_network_bt);
        // Nothing is asked of the server and the callback is never reached.
        assertTrue(device.server.requests(LocalServer.VERSION_LIST).isEmpty());
        assertTrue(results.results.isEmpty());
    }

    @Test
    public void downloadFailureShowsItsDialog() throws Exception {
        device.server.addUpdate(2, Map.of("assets/Resource/a.txt", "new art".getBytes(UTF_8)));
        // A folder stands where the zip is saved, so the download fails with an IOException.
        assertTrue(new File(base, "download/res_2.zip").mkdirs());
        Results results = new Results();
        startUpdate(results);
        await("the download error", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertExitDialog(R.string.exection_updateprogress_title, app.getString(R.string.exection_updateprogress_content),
                R.string.exection_updateprogress_bt);
        // The download was attempted once and not retried.
        assertEquals(1, device.server.requests(ZIP).size());
        // No version is saved after a failed download.
        assertFalse(new File(base, "version/version.json").exists());
        assertTrue(results.results.isEmpty());
    }
}
