/*
 * Fetches the list of incremental updates on a pool thread and builds one VersionItem per JSON
 * entry into a new updateList. It then signals the handler: 6 starts the download loop, and 0 goes
 * to the finish path when the array is empty or cannot be parsed.
 */
package com.zalrilin.qile.activity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalrilin.qile.bean.VersionItem;
import com.zalrilin.qile.network.HttpClient;
import com.zalrilin.qile.util.LogUtil;

class VersionCheckRunnable implements Runnable {
	final VersionControllerActivity activity;

	VersionCheckRunnable(VersionControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 拼接请求的URL
		String url = String.format(VersionControllerActivity.versionUrl, VersionControllerActivity.appId, String.valueOf(VersionControllerActivity.localVersionCode));

		// versionUrl is a format string that takes appId and then localVersionCode, so the request
		// carries the version currently held.
		HttpClient client = new HttpClient(VersionControllerActivity.instance);
		String jsonString = client.get(url);

		try {
			JSONArray array = new JSONArray(jsonString);
			if (array.length() > 0) {
				// A fresh list replaces any earlier one. Each item's local path is downloadDir
				// joined with its download file name.
				activity.updateList = new ArrayList<VersionItem>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					VersionItem item = new VersionItem();
					item.setVersionCode(jsonObject.getInt("version"));// 获取资源版本号
					item.setFilesCount(jsonObject.getInt("filesCount")); // 获取包数量
					item.setDownloadURL(jsonObject.getString("versionCheckURL")); // 获取包URL
					item.setDownloadFilePath(activity.downloadDir + File.separator + item.getDownloadFileName()); // 获取现在要下载的包的路径
					activity.updateList.add(item);

					LogUtil.log("VersionControllerActivity", "增量更新列表 : " + item.toString());
				}
				LogUtil.log("VersionControllerActivity", "" + activity.updateList.size());
				activity.handler.sendEmptyMessage(6);
			} else {
				activity.handler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.hasError = true;
			// A parse failure sets hasError but still sends 0, so the downloads are skipped and
			// the finish path runs.
			activity.handler.sendEmptyMessage(0);
		}
	}
}
