/*
 * Stand-in for the Cocos2d-x engine's Java activity (no engine here): cocos2dxInit() marks the
 * engine as started and shows the view from onCreateView(); runOnGLThread runs each task, in
 * order, on one "GL" thread of its own.
 */
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Cocos2dxActivity extends Activity {

    public boolean cocos2dxInit;

    private ExecutorService glThread;

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public void cocos2dxInit() {
        cocos2dxInit = true;
        setContentView(onCreateView());
    }

    /**
     * Cocos2d-x queues the task on its GL view's render thread, but this stub uses a separate
     * daemon thread.
     */
    public synchronized void runOnGLThread(Runnable task) {
        if (glThread == null) {
            glThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "GL");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        glThread.execute(task);
    }
}
