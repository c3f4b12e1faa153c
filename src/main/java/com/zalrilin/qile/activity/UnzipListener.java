/*
 * Feeds ZipExtractor's progress into the update screen. After each archive finishes, it saves the
 * version and counts the archive. When every item in updateList has been unzipped, it sends
 * message 0 to finish. Failures set hasError and send message 8 carrying the error message and
 * file name joined together.
 */
package com.zalrilin.qile.activity;

import android.os.Message;

import com.zalrilin.qile.callback.UnzipCallback;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.ResourceUtil;

// 解压文件监听
class UnzipListener implements UnzipCallback {
	final VersionControllerActivity activity;

	UnzipListener(VersionControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public String getStripFolder() {
		return "assets";
	}

	@Override
	public void onProgress(int currentCount, int totalCount,
			String compressedFile) {
		String tip = ResourceUtil.getString(
				VersionControllerActivity.instance, "unzip_file_tip");
		// Float division and then scaling, so 3 of 12 entries gives 25.
		int progress = (int) ((float) currentCount / totalCount * 100f);
		activity.showProgress(tip, progress, compressedFile);
	}

	@Override
	public void onComplete(String zipFilePath) {
		LogUtil.log("VersionControllerActivity", "解压完成");
		String textSuccess = ResourceUtil.getString(
				VersionControllerActivity.instance, "unzip_file_success");
		activity.showProgress("", 100, textSuccess);

		// 保存最后解压的到的版本号
		activity.saveLocalVersion(VersionControllerActivity.localVersionCode);
		activity.unzippedCount++;

		// With three items, the third completion brings the count to 3 and sends message 0;
		// earlier completions only update the progress.
		if (activity.unzippedCount >= activity.updateList.size()) {
			activity.handler.sendEmptyMessage(0);
		}

	}

	@Override
	public void onError(String message, String fileName) {
		LogUtil.log("VersionControllerActivity", "解压文件失败error = "
				+ message);
		activity.hasError = true;
		Message msg = new Message();
		msg.what = 8;
		msg.obj = message + fileName;
		activity.handler.sendMessage(msg);
	}
}
