/*
 * Drives FGSDK.fanGameStart under Robolectric and checks how FgCheckVersionActivity handles the
 * runtime permissions in ASKED. It covers four paths: starting at once when they are granted or
 * the target SDK is old, asking again after a retry, and offering the app's settings page when no
 * rationale is shown. startScreen builds a host activity and records the listener's onSuccess and
 * onExit calls into the shared start list. It then builds the screen from the intent the host
 * started. answer plays the system's permission screen for the screen's pending request, and
 * waitForStart drives the main looper until start holds the expected calls.
 */
package com.fg.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.util.Res;
import com.fg.sdk.activity.FgCheckVersionActivity;
import com.fg.sdk.listener.FanGameStartListener;
import com.fg.sdk.util.FGConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** FGPermissions' branches as FgCheckVersionActivity, the SDK's start screen, meets them. */
@RunWith(RobolectricTestRunner.class)
public class SdkPermissionsTest {

    /**
     * The order is the sorted one, because the tests compare against sorted copies of what the
     * screen requested: READ_PHONE_STATE sorts before WRITE_EXTERNAL_STORAGE.
     */
    private static final String[] ASKED = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Application app;
    /**
     * Holds the listener's calls in arrival order as "success" or "exit"; JUnit makes a new
     * instance per test, so no entries carry over from another test.
     */
    private final List<String> start = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The start's FB config request and its error report stay on this machine (and fail).
        FGConstants.GD_CONFIG_INFO = FGConstants.FG_LOGIN_FB_CONFIG = FGConstants.ERR_LOG_URL = "http://127.0.0.1:1/";
    }

    @Test
    public void grantedOrOldTargetStartsWithoutAsking() throws InterruptedException {
        // With both permissions granted, the screen must neither request nor show a dialog, and it
        // reports exactly one success.
        shadowOf(app).grantPermissions(ASKED);
        assertStartsWithoutAsking(startScreen(), "success");

        // Now both are denied, but target 22 predates runtime permissions, so the screen still
        // must not ask; start already holds the first success, hence two expected entries.
        shadowOf(app).denyPermissions(ASKED);
        int target = app.getApplicationInfo().targetSdkVersion;
        app.getApplicationInfo().targetSdkVersion = 22;
        try {
            assertStartsWithoutAsking(startScreen(), "success", "success");
        } finally {
            // Restored in finally because the ApplicationInfo belongs to the shared application
            // object and would leak into later steps.
            app.getApplicationInfo().targetSdkVersion = target;
        }
    }

    @Test
    public void deniedWithRationaleRetryAsksAgain() throws InterruptedException {
        // With a rationale for every permission, the screen requests at once with code 101 instead
        // of showing its tips dialog first.
        for (String permission : ASKED) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        FgCheckVersionActivity screen = startScreen();
        PermissionsRequest first = shadowOf(screen).getLastRequestedPermission();
        assertEquals(101, first.requestCode);
        // Sorted copies make the check about which permissions were asked, whatever order the
        // screen lists them in.
        assertArrayEquals(ASKED, sorted(first.requestedPermissions));

        // A denial while rationale is still on brings up the retry alert; its positive button
        // re-issues the request.
        answer(screen, PackageManager.PERMISSION_DENIED);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(Res.getString(app, "gd_permission_retry")), tip.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        PermissionsRequest again = shadowOf(screen).getLastRequestedPermission();
        // assertNotSame shows a fresh request was made rather than the first one being read back.
        assertNotSame(first, again);
        assertArrayEquals(ASKED, sorted(again.requestedPermissions));
        // Nothing reaches the listener while the user is still being asked.
        assertTrue(start.isEmpty());

        // The shadow's grant state is set too, so a permission check agrees with the granted
        // answer that follows.
        shadowOf(app).grantPermissions(ASKED);
        answer(screen, PackageManager.PERMISSION_GRANTED);
        waitForStart("success");
    }

    @Test
    public void deniedWithoutRationaleOffersSettings() {
        FgCheckVersionActivity screen = startScreen();
        // No rationale on a first start: the tips dialog comes first and nothing is requested yet.
        assertNull(shadowOf(screen).getLastRequestedPermission());
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        // Pressing next closes the tips, and only then is request 101 issued.
        tips.findViewById(Res.getId(app, "gd_permission_next")).performClick();
        assertFalse(tips.isShowing());
        assertEquals(101, shadowOf(screen).getLastRequestedPermission().requestCode);

        answer(screen, PackageManager.PERMISSION_DENIED);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        // A denial without rationale gives an alert whose positive button carries the settings
        // label.
        assertEquals(app.getString(Res.getString(app, "gd_permission_setting")), tip.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this package's app details page through a "package:" URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // The start ends with a single exit and the screen finishes.
        assertEquals(List.of("exit"), start);
        assertTrue(screen.isFinishing());

        // The tips were shown once; the next start asks at once.
        FgCheckVersionActivity next = startScreen();
        // The second screen requests immediately because the tips were already shown once.
        assertEquals(101, shadowOf(next).getLastRequestedPermission().requestCode);
        // assertSame proves no new dialog appeared: the latest is still the settings alert from
        // the previous screen.
        assertSame(tip, ShadowDialog.getLatestDialog());

        // An interrupted request answers with empty arrays: not granted, so the start ends.
        shadowOf(next).receiveResult(shadowOf(next).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancelled result with null data carries no grants, so a second exit follows the first.
        assertEquals(List.of("exit", "exit"), start);
    }

    /** The start went on to its end: the plugin loaded and the game heard of its success. */
    private void assertStartsWithoutAsking(FgCheckVersionActivity screen, String... expected) throws InterruptedException {
        // Neither a request nor any dialog: the permission path was skipped entirely.
        assertNull(shadowOf(screen).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());
        waitForStart(expected);
        assertTrue(screen.isFinishing());
    }

    private void waitForStart(String... expected) throws InterruptedException {
        // Up to 1000 rounds of idle plus a 10 ms sleep (about 10 s), stopping once enough calls
        // arrived; the exact assertEquals afterwards also fails on extra calls.
        for (int i = 0; i < 1000 && start.size() < expected.length; i++) {
            idle();
            Thread.sleep(10);
        }
        assertEquals(List.of(expected), start);
    }

    private FgCheckVersionActivity startScreen() {
        // fanGameStart only records an intent on this host, and Robolectric does not launch it, so
        // the screen is built from that intent.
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
        FgCheckVersionActivity screen = Robolectric.buildActivity(FgCheckVersionActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Runs what the screen posted to the main looper during setup before the caller inspects
        // it.
        idle();
        return screen;
    }

    /** Answers the screen's pending request as the system's permission screen does. */
    private static void answer(Activity screen, int result) {
        // The pending request is the screen's latest started-for-result intent, which lists the
        // names the screen asked for.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        // Every asked permission gets the same result, e.g. two names give {result, result}.
        Arrays.fill(results, result);
        // The reply mirrors the system's: the same names plus a parallel results array.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    private static String[] sorted(String[] permissions) {
        // Cloned so the request's own array keeps its order.
        String[] copy = permissions.clone();
        Arrays.sort(copy);
        return copy;
    }

    private static void idle() {
        // idle runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
