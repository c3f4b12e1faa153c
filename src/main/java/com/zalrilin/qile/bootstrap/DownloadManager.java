/*
 * Runs an APK update. startDownload records the URL and target path, shows the update dialog and
 * queues the download on the shared thread pool. The listener feeds DownloadHandler, which updates
 * the dialog and calls installApk on completion. startDownload must come before any other step,
 * because it sets apkPath and updateDialog.
 */
package com.zalrilin.qile.bootstrap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.zalrilin.qile.activity.GameActivity;
import com.zalrilin.qile.callback.DownloadListener;
import com.zalrilin.qile.dialog.UpdateDialogHolder;
import com.zalrilin.qile.network.HttpClient;
import com.zalrilin.qile.util.PathUtil;
import com.zalrilin.qile.util.ThreadPoolUtil;

import java.io.File;

public class DownloadManager {
    /**
     * Static, so every DownloadManager shares it and the last one constructed sets it.
     */
    private static Context appContext;
    private String apkUrl;
    private String apkPath;
    Handler handler;
    UpdateDialogHolder updateDialog;
    public DownloadListener listener;

    public DownloadManager(Context ctx) {
        // The handler binds to the constructing thread's Looper, so the manager must be created on
        // a thread that has one; all dialog updates then run there.
        handler = new DownloadHandler(this);
        listener = new DownloadListenerImpl(this);
        appContext = ctx;
    }

    final void installApk() {
        File file = new File(apkPath);
        // If the downloaded file is missing, nothing is launched and the process keeps running.
        if (!file.exists()) return;
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work even when appContext is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        appContext.startActivity(i);
        int id = android.os.Process.myPid();
        // The app process is killed right after the installer intent is sent.
        android.os.Process.killProcess(id);
    }

    public void runDownloadTask() {
        ThreadPoolUtil.getExecutor().execute(new DownloadRunnable(this));
    }

    public void updateProgress(int progress, String label, String size) {
        updateDialog.updateProgress(progress, label, size);
    }

    public void startDownload(String url) {
        apkUrl = url;
        // Resolved against GameActivity.gameActivity, so that activity must exist before a
        // download starts.
        apkPath = PathUtil.getFilePath(GameActivity.gameActivity, "download", "twzw.apk");
        updateDialog = new UpdateDialogHolder();
        updateDialog.showUpdateDialog(appContext);
        runDownloadTask();
    }

    public void downloadFile() {
        HttpClient httpClient = new HttpClient(appContext);
        httpClient.download(apkPath, apkUrl, listener);
    }
}
