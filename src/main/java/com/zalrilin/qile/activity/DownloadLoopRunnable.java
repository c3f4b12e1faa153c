/*
 * Runs on a pool thread and walks the activity's update list in order, resetting the progress text
 * and passing each item to downloadItem; an empty list sends message 0, which is the finish path.
 */
package com.zalrilin.qile.activity;

import com.zalrilin.qile.bean.VersionItem;
import com.zalrilin.qile.util.ResourceUtil;

class DownloadLoopRunnable implements Runnable {
	final VersionControllerActivity activity;

	DownloadLoopRunnable(VersionControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 循环下载区间段的资源
		if (activity.updateList.size() > 0) {
			for (int i = 0; i < activity.updateList.size(); i++) {
				// Once any step sets hasError, the remaining items are skipped.
				if (!activity.hasError) {
					activity.showProgress(ResourceUtil.getString(VersionControllerActivity.instance, "version_checkfile"), 0, "");
					VersionItem item = activity.updateList.get(i);
					activity.downloadItem(item);
				}
			}
		} else {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
