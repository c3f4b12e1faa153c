/*
 * Runs on the main thread and turns the update flow's message codes into UI actions. Code 4
 * updates the progress view, 6 starts the download loop and 0 finishes the update. Each remaining
 * code shows an error dialog built from its string keys, which also calls onError on the start
 * callback. Code 8 differs in that its dialog text is the error carried in msg.obj.
 */
package com.zalrilin.qile.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

// Handler处理的各种情况
class VersionHandler extends Handler {
	final VersionControllerActivity activity;

	VersionHandler(VersionControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes outside 0 to 9 match no case and do nothing.
		switch (msg.what) {
		case 0: {// 解析完毕，资源准备完成，删除下载包文件夹，加载对应的so库
			// Deletes the downloaded archives and loads the native library, then waits one second
			// before RestartRunnable reports the result and closes the activity.
			activity.removePath(activity.downloadDir);
			activity.loadNativeLib();
			new Handler().postDelayed(new RestartRunnable(this), 1000 * 1);
			break;
		}

		case 1: {// 初始化异常
			String title = activity.getText("exection_init_title");
			String content = activity.getText("exection_init_content");
			String btn = activity.getText("exection_init_bt");
			activity.showDialog(title, content, btn);
			break;
		}

		case 2: {// 请求版本列表失败
			String title = activity.getText("exection_updatelist_title");
			String content = activity.getText("exection_updatelist_content");
			String btn = activity.getText("exection_updatelist_bt");
			activity.showDialog(title, content, btn);
			break;
		}

		case 3: {// 下载资源失败
			String title = activity.getText("exection_downloadfile_title");
			String content = activity.getText("exection_downloadfile_content");
			String btn = activity.getText("exection_downloadfile_bt");
			activity.showDialog(title, content, btn);
			break;
		}

		case 4: {// 更新进度
			Bundle bundle = msg.getData();
			String description = bundle.getString("tip");
			int progress = bundle.getInt("percent");
			String detail = bundle.getString("detail");
			// Worker threads reach progressView through this case, so the view is updated on the
			// main thread.
			activity.progressView.updateProgress(description, progress, detail);
			break;
		}

		case 5: {// 版本号错误
			String title = activity.getText("exection_updatelist_version_title");
			String content = activity.getText("exection_updatelist_version_content");
			String btn = activity.getText("exection_updatelist_version_bt");
			activity.showDialog(title, content, btn);
			break;
		}

		case 6: {// 收到服务器返回，正常，并且更新列表不为空，开始循环下载资源
			activity.startUpdateDownloads();
			break;
		}

		case 7: {// 下载资源失败
			String title = activity.getText("exection_updateprogress_title");
			String content = activity.getText("exection_updateprogress_content");
			String btn = activity.getText("exection_updateprogress_bt");
			activity.showDialog(title, content, btn);
			break;
		}

		case 8: {// 解压文件失败
			String error = (String) msg.obj;
			String title = activity.getText("unzip_error_dialog_title");
			String btn = activity.getText("unzip_error_dialog_bt");
			activity.showDialog(title, error, btn);
			break;
		}

		case 9: {// 网络异常提示
			String title = activity.getText("exection_network_title");
			String content = activity.getText("exection_network_content");
			String btn = activity.getText("exection_network_bt");
			activity.showDialog(title, content, btn);
			break;
		}
		}
	}
}
