/*
 * The start command (README: mvn -B test -Dtest=AppStart), a stand-in for Android starting the app
 * on a device: on a Device (LocalServer at the address assets/twzw_control.txt names, the native
 * library installed, the permissions granted) it launches GameActivity and follows each activity it
 * starts, printing what each screen shows and the app's log, until the engine has started. It fails
 * if the engine does not start. Updates for the server are read from the folder the system property
 * "updates" names, else from an empty one.
 */
package com.zalrilin.qile.host;

import android.view.ViewGroup;

import com.zalrilin.qile.activity.GameActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        File updates = new File(System.getProperty("updates", Files.createTempDirectory("updates").toString()));
        Device device = new Device(updates, true);
        try {
            System.out.println("[start] server " + device.server.baseUrl() + ", updates from " + updates);
            System.out.println("[start] launching " + GameActivity.class.getName());
            GameActivity game = device.launch();
            device.run(() -> game.cocos2dxInit);
            System.out.println("[start] engine started (cocos2dxInit), view "
                    + ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
            long end = System.currentTimeMillis() + 2_000;
            device.run(() -> System.currentTimeMillis() > end);
            System.out.println("[start] server got:");
            for (LocalServer.Request r : device.server.requests()) {
                System.out.println("[start]   " + r.method() + " " + r.path() + " " + r.params());
            }
        } finally {
            device.stop();
        }
    }
}
