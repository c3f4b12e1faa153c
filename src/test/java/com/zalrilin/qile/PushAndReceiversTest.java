/*
 * Exercises the push service loop, the alarm and boot receivers, the crash handler, the
 * session-logout broadcast and PermissionActivity against a LocalServer. setUp points AppConfig
 * and ServerConfig at that server and saves the default uncaught handler and the game type;
 * tearDown restores both and stops the server. Tests whose code throws on other threads call
 * recordUncaught, so errors land in lists instead of reaching CrashHandler. await idles the main
 * looper between polls, so posted work and broadcasts get to run.
 */
package com.zalrilin.qile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.zalrilin.qile.activity.GameActivity;
import com.zalrilin.qile.activity.PermissionActivity;
import com.zalrilin.qile.bean.AppConfig;
import com.zalrilin.qile.bean.VersionInfo;
import com.zalrilin.qile.bootstrap.CrashHandler;
import com.zalrilin.qile.host.LocalServer;
import com.zalrilin.qile.network.ServerConfig;
import com.zalrilin.qile.platform.AbsPlatformSdk;
import com.zalrilin.qile.receiver.AlarmReceiver;
import com.zalrilin.qile.service.PushService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 to 8: push service and alarm, crash handler, session broadcast, PermissionActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushAndReceiversTest {
    private Application app;
    private LocalServer server;
    private Thread.UncaughtExceptionHandler savedHandler;
    /**
     * Restored because the alarm test switches the game type between 1 and 2.
     */
    private String savedGameType;
    /** Uncaught errors of the app's threads; CrashHandler (System.exit) must not get them here. */
    private final List<Throwable> uncaught = new CopyOnWriteArrayList<>();
    /**
     * The threads that died with an error, so a test can join the one that ended.
     */
    private final List<Thread> uncaughtThreads = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        savedHandler = Thread.getDefaultUncaughtExceptionHandler();
        savedGameType = AppConfig.getInstance().gameType;
        // A new server per test with its own temp updates directory, so request counts start at
        // zero.
        server = new LocalServer(0, Files.createTempDirectory("updates").toFile());
        pointGameAtServer();
    }

    /** The game's server list, as ConfigLoader sets it from twzw_control.txt. */
    private void pointGameAtServer() {
        // A list holding only the local server's URL, given both to the shared config and to
        // server selection.
        ArrayList<String> servers = new ArrayList<>(List.of(server.baseUrl()));
        AppConfig.getInstance().serverList = servers;
        ServerConfig.selectServer(app, servers);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
        AppConfig.getInstance().gameType = savedGameType;
        server.stop();
    }

    private void recordUncaught() {
        // Replaces the default handler for every thread; setUp saved the one that tearDown puts
        // back.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            uncaughtThreads.add(t);
            uncaught.add(e);
        });
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 s, idling the main looper on each round. It idles once more after the
        // condition holds, so work posted at that moment runs too.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static String typeId() {
        // The push type id is the version code as text, and the server's notice is registered
        // under it.
        return String.valueOf(VersionInfo.getInstance().getVersionCode());
    }

    private static String title(Notification n) {
        // String.valueOf turns a missing title into "null", so the assertion fails instead of
        // throwing.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void pushServiceLoopPostsTheServersNoticeEachInterval() throws Exception {
        // The title is padded with spaces; the notice is expected to show it trimmed.
        server.addPush(typeId(), " Siege tonight ", "Join the battle at 8");
        recordUncaught();
        long start = SystemClock.elapsedRealtime();
        Robolectric.buildService(PushService.class).create();

        // Robolectric's SystemClock.sleep only moves the clock on, so the loop goes round at once.
        await("two rounds of the push loop", () -> server.requests(LocalServer.PUSH_CONTENT).size() >= 2);
        // Two rounds mean at least one alarm interval of sleep has passed on the shadow clock.
        assertTrue(SystemClock.elapsedRealtime() - start >= AlarmReceiver.getAlarmInterval());
        // The loop has no end of its own: without its context the next notice throws and its thread ends.
        PushService.appContext = null;
        // With appContext null, the next round throws on the loop's thread. recordUncaught catches
        // that, and the wait ends once the dead thread is listed.
        await("the push loop to end", () -> !uncaughtThreads.isEmpty());
        // Joined so the loop's thread has fully ended before the notice it posted is checked.
        uncaughtThreads.get(0).join(10_000);
        assertTrue(uncaught.get(0) instanceof NullPointerException);

        assertEquals(typeId(), server.requests(LocalServer.PUSH_CONTENT).get(0).params().get("type_id"));
        Notification n = notifications().get(0);
        assertEquals("Siege tonight", title(n));
        assertEquals("Join the battle at 8", text(n));
        assertEquals("Siege tonight", String.valueOf(n.tickerText));
        // Tapping the notice opens GameActivity.
        assertEquals(GameActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void alarmAndBootPostTheDefaultNoticeWhenTheServerTitleIsBlank() throws Exception {
        // A blank title makes both receivers fall back to the default strings, so the server's
        // content is not shown either.
        server.addPush(typeId(), " ", "not shown");
        // Game type 1 gives push_content; type 2, used for the boot case, gives
        // push_content_xiyou.
        AppConfig.getInstance().gameType = "1";
        AlarmReceiver.registerAlarm(app);
        // Registering twice still leaves a single scheduled alarm.
        AlarmReceiver.registerAlarm(app);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // 1_200_000 ms is a 20-minute repeat, first firing one interval after now on the elapsed
        // clock.
        assertEquals(1_200_000, alarm.getIntervalMs());
        assertEquals(SystemClock.elapsedRealtime() + 1_200_000, alarm.getTriggerAtMs());

        alarms.fireAlarm(alarm);
        await("the alarm's notice", () -> !notifications().isEmpty());
        assertEquals(app.getString(R.string.push_title), title(notifications().get(0)));
        assertEquals(app.getString(R.string.push_content), text(notifications().get(0)));

        // Cleared so the wait below can only be met by the notice from boot.
        app.getSystemService(NotificationManager.class).cancelAll();
        AppConfig.getInstance().gameType = "2";
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        await("the boot notice", () -> !notifications().isEmpty());
        assertEquals(app.getString(R.string.push_title), title(notifications().get(0)));
        assertEquals(app.getString(R.string.push_content_xiyou), text(notifications().get(0)));
        // One content request came from the alarm and one from boot.
        assertEquals(2, server.requests(LocalServer.PUSH_CONTENT).size());
    }

    @Test
    public void uncaughtExceptionIsSavedAndToasted() throws Exception {
        CrashHandler.getInstance().init(app);
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // After saving, the handler waits 3 s and exits the process; an interrupted thread skips that.
        Thread crashing = new Thread(() -> {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join(10_000);

        SharedPreferences saved = app.getSharedPreferences("savebug", Context.MODE_PRIVATE);
        // Waits for bugTime, then checks that bugMsg holds the exception's class and message.
        await("the saved bug", () -> saved.getString("bugTime", null) != null);
        assertTrue(saved.getString("bugMsg", ""), saved.getString("bugMsg", "").contains("IllegalStateException: boom"));
        // The time must read as a four-digit year, then two-digit month and day separated by
        // colons, a space, and hour:minute:second.
        assertTrue(saved.getString("bugTime", ""), saved.getString("bugTime", "").matches("\\d{4}:\\d\\d:\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        await("the crash toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.crashhandler_show), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sessionBroadcastLogsThePlatformSdkOut() throws Exception {
        // The installer's lib/ and VersionControllerActivity.loadNativeLib's load, for the session's native calls.
        File lib = new File(app.getApplicationInfo().dataDir, "lib/libcocos2dcpp.so");
        lib.getParentFile().mkdirs();
        // The native.lib system property gives the built library's path. It is copied under
        // dataDir/lib and loaded, so JniHelper's native calls work in this JVM.
        Files.copy(new File(System.getProperty("native.lib")).toPath(), lib.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.load(lib.getAbsolutePath());
        // Full setup runs the activity's start, which sets GameActivity.platformSdk.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        recordUncaught();
        pointGameAtServer();
        ((AbsPlatformSdk) GameActivity.platformSdk).saveSession("u1", "tok", "s1#2");
        // The session reaches native code through tasks on the GL thread, so the thread is drained
        // before reading it back.
        drainGlThread(game.get());
        // The saved user id is now what JniHelper reports as the open id.
        assertEquals("u1", JniHelper.getOpenID());

        // This broadcast action logs the platform SDK out, after which the open id, token and
        // timestamp read back empty.
        app.sendBroadcast(new Intent("com.fg.session.action"));
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs the receiver; the GL thread is then drained to let the cleared session reach
        // native code.
        drainGlThread(game.get());
        assertEquals("", JniHelper.getOpenID());
        assertEquals("", JniHelper.getToken());
        assertEquals("", JniHelper.getTimeStamp());
        // Passing the list as the message shows whatever was thrown if it isn't empty.
        assertTrue(String.valueOf(uncaught), uncaught.isEmpty());
    }

    /** Waits for the tasks queued on the engine's GL thread (the session handed to native code). */
    private static void drainGlThread(GameActivity activity) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The latch task is queued behind any session tasks already posted, so when it runs they
        // have run.
        activity.runOnGLThread(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private ActivityController<PermissionActivity> permissionActivity(Boolean showTip) {
        Intent intent = new Intent(app, PermissionActivity.class)
                .putExtra("permission", new String[] {Manifest.permission.READ_PHONE_STATE}).putExtra("key", "k");
        // Passing null leaves showTip out, so the activity's default is tested; with the default,
        // a denial shows the settings dialog.
        if (showTip != null) intent.putExtra("showTip", showTip.booleanValue());
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup();
    }

    @Test
    public void permissionActivityFinishesWhenGranted() {
        // With the permission already granted, the activity finishes without asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PermissionActivity activity = permissionActivity(null).get();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void permissionActivityAsksThenShowsTheSettingsDialogOnDenial() {
        PermissionActivity activity = permissionActivity(null).get();
        assertFalse(activity.isFinishing());
        // The activity asks with request code 0x40; the same code is passed back in the result
        // below.
        assertEquals(0x40, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        activity.onRequestPermissionsResult(0x40, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.permission_activity_title_default), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(R.string.permission_activity_content_default), shadowOf(dialog).getMessage().toString());
        assertEquals(app.getString(R.string.permission_activity_cancle_default),
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(app.getString(R.string.permission_activity_ensure_default),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // The positive button opens this app's details page in the system settings.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void permissionActivityFinishesWithoutPermissionsOrOnDenialWithoutTip() {
        // Without a permission extra, the activity finishes during create.
        assertTrue(Robolectric.buildActivity(PermissionActivity.class).create().get().isFinishing());

        PermissionActivity activity = permissionActivity(false).get();
        activity.onRequestPermissionsResult(0x40, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        // With showTip false, a denial finishes the activity and no alert is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
