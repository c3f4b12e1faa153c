/*
 * Serializable description of one downloadable resource package: its version code, file count,
 * download URL and local file path. The file name is worked out from the URL on each call and not
 * set directly. toString shows the name only after getDownloadFileName has taken its URL branch.
 */
package com.zalrilin.qile.bean;

import com.zalrilin.qile.util.StringUtil;

import java.io.Serializable;

public class VersionItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private int versionCode; // 版本号
	private int filesCount; // 文件个数
	private String downloadURL; // 下载地址
	private String downloadFilePath;
	private String downloadFileName;

	public String getDownloadFileName() {
		// When StringUtil.isEmpty reports the URL empty, a fixed default name is returned and the
		// field is left as it was.
		if (StringUtil.isEmpty(downloadURL))
			return "resource.zip";
		else{
			// Takes the text after the last '/': "a/b/res_12.zip" gives "res_12.zip". A URL with
			// no '/' gives the whole string, since -1 + 1 is 0, and one ending in '/' gives "".
			downloadFileName = downloadURL.substring(downloadURL.lastIndexOf("/") + 1, downloadURL.length());
			return downloadFileName;
		}
	}

	public String getDownloadFilePath() {
		return downloadFilePath;
	}

	public String getDownloadURL() {
		return downloadURL;
	}

	public int getFilesCount() {
		return filesCount;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setDownloadFilePath(String downloadFilePath) {
		this.downloadFilePath = downloadFilePath;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	public void setFilesCount(int filesCount) {
		this.filesCount = filesCount;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	@Override
	public String toString() {
		// downloadFileName reads null here until getDownloadFileName has run with a non-empty URL.
		return "VersionUpdatebean : versionCode = " + versionCode + " ,filesCount = " + filesCount + " ,downloadURL = " + downloadURL +
				" ,downloadFilePath = " + downloadFilePath + " ,downloadFileName = " + downloadFileName;
	}


}
