/*
 * Receives the callbacks for one item's download and turns them into progress updates or error
 * messages on the activity's handler. When the download completes, it passes the saved file path
 * to unzipFile. Extraction then follows, and through UnzipListener so does the check for whether
 * every item is finished.
 */
package com.zalrilin.qile.activity;

import com.zalrilin.qile.bean.VersionItem;
import com.zalrilin.qile.callback.DownloadListener;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.ResourceUtil;

// 文件下载监听
class FileDownloadListener implements DownloadListener {
	final VersionControllerActivity activity;
	final VersionItem item;
	final String downloadPath;

	FileDownloadListener(VersionControllerActivity activity, VersionItem item, String downloadPath) {
		this.activity = activity;
		this.item = item;
		this.downloadPath = downloadPath;
	}

	@Override
	public void onComplete() {
		LogUtil.log("VersionControllerActivity", "下载完成");
		activity.unzipFile(downloadPath);
	}

	@Override
	public void onStart(int totalLength) {
		LogUtil.log("VersionControllerActivity", "下载开始");
		// 开始下载之前先告知一共要下载多大的包
		if (totalLength != 0) {
			LogUtil.log("VersionControllerActivity", "更新文件总长度 : " + totalLength);
			final String tip = ResourceUtil.getString(VersionControllerActivity.instance, "version_downloadfile_tip");
			String tip2 = ResourceUtil.getString(VersionControllerActivity.instance, "version_downloadfile_name");
			final String tip3 = ResourceUtil.getString(VersionControllerActivity.instance, "version_downloadfile_size");
			// The size is shown in whole kilobytes using integer division, so 5000 bytes displays
			// as 4kb.
			final String description = tip2 + item.getDownloadFileName() + tip3 + (totalLength / 1024) + "kb";
			activity.showProgress(tip, 0, description);
		} else {
			// 文件长度为0，下载失败
			activity.hasError = true;
			activity.handler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onProgress(int percent, int totalBytes) {
		if (totalBytes != 0) {
			// Divides percent by totalBytes as floats and then scales by 100, so 512 and 2048 give
			// 25; integer division would give 0 before the scaling.
			int percentAll = (int) ((float) percent / totalBytes * 100f);
			activity.showProgress("", percentAll, "");
		} else {
			activity.handler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onError(Exception e) {
		LogUtil.log("VersionControllerActivity", "下载异常");
		activity.hasError = true;
		activity.handler.sendEmptyMessage(7);
	}
}
