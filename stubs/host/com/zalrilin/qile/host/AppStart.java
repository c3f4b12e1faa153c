/*
 * The start command (README: mvn -B test -Dtest=AppStart), a stand-in for Android starting the app
 * on a device: it starts LocalServer at the address assets/twzw_control.txt names and points the
 * SDK's FGConstants at it, installs the native library stand-in under the app's data dir lib/ (as
 * the installer would), grants the permissions the manifest asks for, launches GameActivity and
 * follows each activity it starts, printing what each screen shows and the app's log, until the
 * engine has started. It fails if the engine does not start. Updates for the server are read from
 * the folder the system property "updates" names, else from an empty one.
 */
package com.zalrilin.qile.host;

import static org.junit.Assert.fail;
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final long TIMEOUT_MS = 120_000;

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private String lastScreen = "";

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        URI address = URI.create(firstServer(app));
        File updates = new File(System.getProperty("updates", Files.createTempDirectory("updates").toString()));
        LocalServer server = new LocalServer(address.getPort(), updates);
        try {
            System.out.println("[start] server " + server.baseUrl() + ", updates from " + updates);
            FGConstants.GD_XMDATA_TW = server.baseUrl();
            FGConstants.GD_XMLOG_TW = server.baseUrl();
            FGConstants.GD_CONFIG_INFO = server.baseUrl() + LocalServer.SDK_CONFIG;
            FGConstants.FG_LOGIN_FB_CONFIG = server.baseUrl() + LocalServer.SDK_FB_CONFIG;
            FGConstants.ERR_LOG_URL = server.baseUrl() + LocalServer.SDK_ERROR_LOG;
            installNativeLib(app);
            String[] permissions = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (permissions != null) shadowOf(app).grantPermissions(permissions);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, GameActivity.class.getName());
            ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, launch);
            System.out.println("[start] launching " + GameActivity.class.getName());
            stack.push(game.setup());
            run(() -> game.get().cocos2dxInit);
            System.out.println("[start] engine started (cocos2dxInit), view "
                    + ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0));
            long end = System.currentTimeMillis() + 2_000;
            run(() -> System.currentTimeMillis() > end);
            System.out.println("[start] server got:");
            for (LocalServer.Request r : server.requests()) {
                System.out.println("[start]   " + r.method() + " " + r.path() + " " + r.params());
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper, the app's background work and its activities until done holds. */
    private void run(java.util.function.BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("the app stopped at " + stack.peek().get().getClass().getName() + ", showing: " + lastScreen);
            }
            if (stack.size() == 1 && stack.peek().get().isFinishing()) {
                fail("the app closed, showing: " + lastScreen);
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
            System.out.println("[start] finished " + done.get().getClass().getName());
            done.pause();
            stack.peek().restart().resume();
            done.stop().destroy();
        }
        Intent next;
        while ((next = shadowOf(stack.peek().get()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("[start] intent for another app, not followed: " + next);
                continue;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("[start] starting " + cls.getName());
            ActivityController<? extends Activity> top = stack.peek();
            top.pause();
            stack.push(Robolectric.buildActivity(cls, next).setup());
            top.stop();
        }
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            System.out.println("[start] service started: " + service.getComponent());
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
            System.out.println("[screen] " + lastScreen);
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
    private static void installNativeLib(Application app) throws Exception {
        String built = System.getProperty("native.lib");
        if (built == null || !new File(built).isFile()) {
            throw new IllegalStateException("no native library at native.lib=" + built + "; build it with mvn");
        }
        File lib = new File(app.getApplicationInfo().dataDir, "lib/libcocos2dcpp.so");
        lib.getParentFile().mkdirs();
        Files.copy(new File(built).toPath(), lib.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.out.println("[start] installed " + lib);
    }
}
