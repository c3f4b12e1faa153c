/*
 * Drives the game's launch under Robolectric through a Device that runs a LocalServer and brings
 * up GameActivity. It checks the SDK start, the splash order and the version-check screen, the
 * one-time activation upload, and the two ways the start ends in exit. Each test gets a fresh
 * Device over a new temp directory. setUp saves the process-wide uncaught handler because the
 * launch installs CrashHandler, and tearDown stops the device and puts that handler back. Waiting
 * is done by giving device.run a condition, and splashLogo and logs read what the shadows
 * recorded.
 */
package com.zalrilin.qile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.util.Res;
import com.fg.sdk.FGLib;
import com.fg.sdk.activity.FgCheckVersionActivity;
import com.fg.sdk.dialog.FGPermissionTips;
import com.fg.sdk.util.FGFile;
import com.zalrilin.qile.activity.GameActivity;
import com.zalrilin.qile.activity.VersionControllerActivity;
import com.zalrilin.qile.bean.AppConfig;
import com.zalrilin.qile.bootstrap.ConfigManager;
import com.zalrilin.qile.bootstrap.CrashHandler;
import com.zalrilin.qile.host.Device;
import com.zalrilin.qile.host.LocalServer;
import com.zalrilin.qile.network.ServerConfig;
import com.zalrilin.qile.sdk.FanGameSdk;
import com.zalrilin.qile.util.ThreadPoolUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 9: the launch from GameActivity through the SDK start to the version check. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The two permissions the start asks for. The denial test sorts the requested names and
     * compares them with this array, so the array must stay in sorted order (READ_PHONE_STATE
     * before WRITE_EXTERNAL_STORAGE).
     */
    private static final String[] ASKED = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Kept because the launch makes CrashHandler the default handler for every thread of the test
     * process.
     */
    private Thread.UncaughtExceptionHandler savedHandler;
    private Device device;

    @Before
    public void setUp() throws Exception {
        savedHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Set by an earlier finished update in this process; a fresh launch starts without it.
        GameActivity.cocosReadyFlag = false;
        // A new Device per test over its own temp updates directory, so files written by one test
        // don't carry into the next.
        device = new Device(Files.createTempDirectory("updates").toFile(), false);
    }

    @After
    public void tearDown() {
        device.stop();
        // Restored after stopping the device, so no later test inherits CrashHandler and its
        // process exit.
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
    }

    @Test
    public void launchStartsSdkThenSplashThenVersionCheck() throws Exception {
        GameActivity game = device.launch();
        // The launch installed CrashHandler process-wide, which is why setUp saved the earlier
        // handler.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertEquals("qile", AppConfig.getInstance().gameSign);
        // The server URL the game picked is the local server's, so every request below can be
        // counted there.
        assertEquals(device.server.baseUrl(), ServerConfig.baseUrl);
        assertEquals("1", ConfigManager.appLogoStyle);
        assertTrue(GameActivity.platformSdk instanceof FanGameSdk);

        // The SDK's version-check screen comes up over the game before any splash. Its logo is
        // checked while it is still showing.
        device.run(() -> device.top() instanceof FgCheckVersionActivity);
        Activity screen = device.top();
        // On the first start the logo is copied from the app's own drawables and shown.
        assertNotNull(((ImageView) screen.findViewById(Res.getId(screen, "gd_logo_gamedremer"))).getDrawable());

        // The SDK's success shows the splash on the game: game_logo, then game_logo1.
        device.run(() -> splashLogo(game) == Res.getDrawableId(game, "game_logo"));
        // The SDK screen is already finishing by the time the first splash image is set.
        assertTrue(screen.isFinishing());
        // The config is fetched exactly once during the start.
        assertEquals(1, device.server.requests(LocalServer.SDK_FB_CONFIG).size());
        // The plugin APK was copied out of the assets into the SDK directory. The missing-plugin
        // test expects the opposite.
        assertTrue(new File(FGFile.getDir(game), "fgmini.apk").isFile());
        FGLib sdk = FGLib.getInstance();
        assertEquals(1, sdk.getConfigSP(game).getSdkVersion());
        assertTrue(sdk.getConfigSP(game).getPluginParams().contains("com.fg.platform"));
        assertEquals("com.fg.platform", sdk.getResInfo(game).getPluginPackageName());
        // Plugin init is logged before logout, and nothing else is logged under this tag.
        assertEquals(List.of("plugin init for com.zalrilin.qile", "logout"), logs("FGApp"));

        // The second splash image replaces the first. Ad logging has happened by then, and the
        // version controller comes last.
        device.run(() -> splashLogo(game) == Res.getDrawableId(game, "game_logo1"));
        assertFalse(logs("FGAD").isEmpty());
        device.run(() -> device.top() instanceof VersionControllerActivity);
    }

    @Test
    public void activationUploadIsSentOnce() throws Exception {
        device.launch();
        // Waits until the firstEnter flag reads true, then expects exactly one upload to have been
        // recorded.
        device.run(() -> device.app.getSharedPreferences("firstEnter", 0).getBoolean("firstEnter", false));
        List<LocalServer.Request> uploads = device.server.requests("/qile/server/userDev.php");
        assertEquals(1, uploads.size());
        // The channel of assets/sdk.txt.
        assertEquals("qile", uploads.get(0).params().get("channel_key"));

        // A second launch in the same process, with firstEnter already set.
        device.launch();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolUtil.getExecutor();
        // Polls up to 500 times at 20 ms (about 10 s) until the shared pool has completed every
        // task it was given. Any upload the second launch queued has then finished before the
        // request count is read.
        for (int i = 0; i < 500 && pool.getCompletedTaskCount() < pool.getTaskCount(); i++) Thread.sleep(20);
        assertEquals(pool.getTaskCount(), pool.getCompletedTaskCount());
        assertEquals(1, device.server.requests("/qile/server/userDev.php").size());
    }

    @Test
    public void deniedPermissionsShowTipsThenExitTheGame() throws Exception {
        // Denied before launch, so the start finds both permissions missing and shows its tips
        // dialog first.
        shadowOf(device.app).denyPermissions(ASKED);
        GameActivity game = device.launch();
        device.run(() -> ShadowDialog.getLatestDialog() != null);
        Activity screen = device.top();
        Dialog tips = ShadowDialog.getLatestDialog();
        GridView grid = tips.findViewById(Res.getId(screen, "gd_gridview"));
        // One grid entry per missing permission, here the two in ASKED.
        assertEquals(2, grid.getAdapter().getCount());
        String appName = screen.getString(Res.getString(screen, "app_name"));
        assertTrue(((TextView) tips.findViewById(Res.getId(screen, "gd_permission_title"))).getText().toString().endsWith(appName));
        // No system request has been made yet; the tips dialog comes before asking.
        assertNull(shadowOf(screen).getLastRequestedPermission());

        // Pressing next dismisses the tips and starts the system permission request. Robolectric
        // records that request as an activity started for result.
        tips.findViewById(Res.getId(screen, "gd_permission_next")).performClick();
        assertFalse(tips.isShowing());
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Sorted so the comparison with ASKED doesn't depend on the order in which the permissions
        // are asked.
        Arrays.sort(names);
        assertEquals(List.of(ASKED), List.of(names));
        int[] denied = new int[names.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Hands back a denial of every asked permission through the request's result, as the
        // system would.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, denied));

        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(Res.getString(screen, "gd_permission_msg")), shadowOf(tip).getMessage().toString());
        // On this dialog the negative button leads to exit. Idling the main looper runs the queued
        // finishes and the toast.
        tip.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertGameClosed(game, screen);
    }

    @Test
    @Config(shadows = ShadowAssetsWithoutPlugin.class)
    public void missingPluginAssetEndsInExit() throws Exception {
        // Under ShadowAssetsWithoutPlugin the asset list has no fgmini entry, so the start shows
        // the asset-missing alert instead of copying a plugin.
        GameActivity game = device.launch();
        device.run(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Activity screen = device.top();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(Res.getString(screen, "gd_asset_plugin_null")), shadowOf(tip).getTitle().toString());
        assertFalse(new File(FGFile.getDir(screen), "fgmini.apk").exists());

        // Here the positive button is the way out.
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertGameClosed(game, screen);
    }

    /** onExit: the SDK screen and the game close, with the game's start-failure toast. */
    private static void assertGameClosed(GameActivity game, Activity screen) {
        assertTrue(screen.isFinishing());
        assertTrue(game.isFinishing());
        // Only the latest toast is read, so any toast shown after the exit message would fail this
        // check.
        assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
    }

    /** The drawable the game's splash view was given as its background, or 0. */
    private static int splashLogo(GameActivity game) {
        // The splash is taken to be the first child of the content view. A missing child or
        // background gives 0, which matches no resource id, so a waiting run keeps polling.
        View splash = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        return splash == null || splash.getBackground() == null ? 0 : shadowOf(splash.getBackground()).getCreatedFromResId();
    }

    private static List<String> logs(String tag) {
        // Keeps only each entry's message text, in the order it was logged.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
    }

    /** A build of the app whose assets hold no plugin APK: the asset list leaves out fgmini*. */
    @Implements(AssetManager.class)
    public static class ShadowAssetsWithoutPlugin extends ShadowArscAssetManager14 {
        @Implementation
        protected static String[] nativeList(long ptr, String path) throws IOException {
            // Asks the real native listing and drops every name beginning with fgmini, for
            // whatever asset path is listed.
            return Arrays.stream(ShadowArscAssetManager10.nativeList(ptr, path))
                    .filter(name -> !name.startsWith("fgmini")).toArray(String[]::new);
        }
    }
}
