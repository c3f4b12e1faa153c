/*
 * Host stand-in for a device (part of the start and the tests): it starts LocalServer at the address
 * assets/twzw_control.txt names and points the SDK's FGConstants at it, installs the native library
 * stand-in under the app's data dir lib/ (as the installer would), grants the permissions the manifest
 * asks for, launches GameActivity and keeps the activity stack as Android would while it runs the
 * main looper and the app's background work. With verbose on it prints what each screen shows.
 */
package com.zalrilin.qile.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fg.sdk.util.FGConstants;
import com.zalrilin.qile.activity.GameActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;


public class Device {
    private static final long TIMEOUT_MS = 120_000;
    private static final long STALL_MS = 30_000;

    public final Application app = RuntimeEnvironment.getApplication();
    public final LocalServer server;
    private final boolean verbose;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The services the app started, in order (the device does not run them). */
    public final List<Intent> startedServices = new ArrayList<>();
    private String lastScreen = "";
    private long lastChange;

    /** Starts the server with the updates of the given folder and makes the device ready for a launch. */
    public Device(File updates, boolean verbose) throws Exception {
        this.verbose = verbose;
        server = new LocalServer(URI.create(firstServer(app)).getPort(), updates);
        FGConstants.GD_XMDATA_TW = server.baseUrl();
        FGConstants.GD_XMLOG_TW = server.baseUrl();
        FGConstants.GD_CONFIG_INFO = server.baseUrl() + LocalServer.SDK_CONFIG;
        FGConstants.FG_LOGIN_FB_CONFIG = server.baseUrl() + LocalServer.SDK_FB_CONFIG;
        FGConstants.ERR_LOG_URL = server.baseUrl() + LocalServer.SDK_ERROR_LOG;
        installNativeLib(app);
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Every requested permission is granted up front, while Android from API 23 grants
        // dangerous permissions only after the user accepts a runtime request.
        if (permissions != null) shadowOf(app).grantPermissions(permissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Launches GameActivity from the launcher intent, as the home screen would. */
    public GameActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, GameActivity.class.getName());
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, launch);
        stack.push(game.setup());
        return game.get();
    }

    /** The activity on top of the stack. */
    public Activity top() {
        return stack.peek().get();
    }

    public void stop() {
        server.stop();
    }

    /** Runs the main looper, the app's background work and its activities until done holds. */
    public void run(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        lastChange = System.currentTimeMillis();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > Math.min(deadline, lastChange + STALL_MS)) {
                throw new AssertionError("the app stopped at " + stack.peek().get().getClass().getName() + ", showing: " + lastScreen);
            }
            if (stack.size() == 1 && stack.peek().get().isFinishing()) {
                throw new AssertionError("the app closed, showing: " + lastScreen);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            followActivities();
            printScreen();
        }
    }

    /** Keeps the activity stack as Android would: a started activity goes on top, a finished one comes off. */
    private void followActivities() throws ClassNotFoundException {
        while (stack.size() > 1 && stack.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            if (verbose) System.out.println("[start] finished " + done.get().getClass().getName());
            done.pause();
            stack.peek().restart().resume();
            done.stop().destroy();
        }
        Intent next;
        while ((next = shadowOf(stack.peek().get()).getNextStartedActivity()) != null) {
            // An intent without a component is logged and dropped here. Android would resolve it
            // against intent filters and start the matching activity, which may belong to this
            // app.
            if (next.getComponent() == null) {
                if (verbose) System.out.println("[start] intent for another app, not followed: " + next);
                continue;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            if (verbose) System.out.println("[start] starting " + cls.getName());
            ActivityController<? extends Activity> top = stack.peek();
            top.pause();
            stack.push(Robolectric.buildActivity(cls, next).setup());
            top.stop();
        }
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            startedServices.add(service);
            if (verbose) System.out.println("[start] service started: " + service.getComponent());
        }
    }

    /** Prints the texts the top activity and the showing dialogs show, when they change. */
    private void printScreen() {
        List<String> texts = new ArrayList<>();
        Activity top = stack.peek().get();
        collectTexts(top.getWindow().getDecorView(), texts);
        StringBuilder screen = new StringBuilder(top.getClass().getSimpleName() + " " + texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts.clear();
                collectTexts(dialog.getWindow().getDecorView(), texts);
                screen.append(" | dialog ").append(dialog.getClass().getSimpleName()).append(' ').append(texts);
            }
        }
        if (ShadowToast.getLatestToast() != null) screen.append(" | toast ").append(ShadowToast.getTextOfLatestToast());
        if (!screen.toString().equals(lastScreen)) {
            lastScreen = screen.toString();
            lastChange = System.currentTimeMillis();
            if (verbose) System.out.println("[screen] " + lastScreen);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The first server of the first open entry of twzw_control.txt, read as ConfigLoader reads it. */
    private static String firstServer(Application app) throws Exception {
        try (InputStream in = app.getAssets().open("twzw_control.txt")) {
            JSONArray entries = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                if (entry.getBoolean("open")) return new JSONArray(entry.getString("servers")).getString(0);
            }
        }
        throw new IllegalStateException("twzw_control.txt names no open server");
    }

    /** Copies the library that the build made (system property native.lib) to <dataDir>/lib/. */
    private void installNativeLib(Application app) throws Exception {
        String built = System.getProperty("native.lib");
        if (built == null || !new File(built).isFile()) {
            throw new IllegalStateException("no native library at native.lib=" + built + "; build it with mvn");
        }
        File lib = new File(app.getApplicationInfo().dataDir, "lib/libcocos2dcpp.so");
        lib.getParentFile().mkdirs();
        Files.copy(new File(built).toPath(), lib.toPath(), StandardCopyOption.REPLACE_EXISTING);
        if (verbose) System.out.println("[start] installed " + lib);
    }
}
