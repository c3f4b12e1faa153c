/*
 * Makes itself the process-wide default uncaught-exception handler. On a crash, it passes the
 * throwable to a pool thread, which shows a toast through CrashMessageHandler and stores the stack
 * trace and time in the "savebug" preferences. Meanwhile, the crashing thread waits three seconds,
 * finishes GameActivity and exits the process. init must run before crashes can reach this
 * handler, and the Context it stores is also read by CrashMessageHandler.
 */
package com.zalrilin.qile.bootstrap;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.zalrilin.qile.activity.GameActivity;
import com.zalrilin.qile.bean.BugBean;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.ThreadPoolUtil;
import com.zalrilin.qile.util.TimeUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    /**
     * The handler that was installed before init; it is consulted only when the throwable is null.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Static and package-visible so CrashMessageHandler can reach the Context without a reference
     * to this instance.
     */
    static Context appContext;
    /**
     * Built in the private constructor with Handler's no-argument form, so it binds to the Looper
     * of the thread that first calls getInstance.
     */
    Handler handler;

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) instance = new CrashHandler();
            }
        }
        return instance;
    }

    private CrashHandler() {
        handler = new CrashMessageHandler(this);
    }

    public void init(Context ctx) {
        appContext = ctx;
        // Saved before replacing it, because after setDefaultUncaughtExceptionHandler the previous
        // handler can no longer be read.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.log("CrashHandler", "执行了uncaughtException方法");
        // Locking on the instance makes concurrent crashes from several threads run this sequence
        // one at a time.
        synchronized (this) {
            if (ex != null) handleException(ex);
            else if (ex == null && defaultHandler != null) defaultHandler.uncaughtException(thread, ex);
            else LogUtil.log("CrashHandler", "处理异常信息失败");
            try {
                // The pause lets the pool thread post the toast and commit the preferences before
                // the process exits.
                Thread.sleep(3000);
                if (GameActivity.gameActivity != null) GameActivity.gameActivity.finish();
                System.exit(0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleException(Throwable ex) {
        LogUtil.log("CrashHandler", "执行了handleException方法,ex = " + ex.getMessage());
        // The crashing thread only queues the work; the toast and saving happen on a
        // ThreadPoolUtil thread.
        ThreadPoolUtil.getExecutor().execute(new CrashRunnable(this, ex));
    }

    final void saveAndSendBug(Throwable ex) {
        LogUtil.log("CrashHandler", "执行了saveAndSendBug");
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The full stack trace is written into the StringWriter, so bugMsg holds the same text
        // printStackTrace would print.
        ex.printStackTrace(pw);
        BugBean bugInfo = new BugBean();
        bugInfo.bugMsg = sw.toString();
        bugInfo.bugTime = TimeUtil.formatCurrentTime();
        pw.close();
        saveBugPreferences(bugInfo);
    }

    public void saveBugPreferences(BugBean info) {
        LogUtil.log("CrashHandler", "执行了setBugPreferences");
        // A single fixed preference file and fixed keys, so each crash overwrites the one saved
        // before it.
        SharedPreferences preferences = appContext.getSharedPreferences("savebug", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("bugMsg", info.bugMsg);
        editor.putString("bugTime", info.bugTime);
        // commit writes synchronously, so the values reach storage before the process is ended.
        editor.commit();
    }
}
