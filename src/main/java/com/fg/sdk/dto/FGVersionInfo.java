/*
 * Holds the server's update and notice settings as plain fields with getters and setters and no
 * validation. Flags are ints rather than booleans and default to 0, and strings default to null.
 * Nothing here reads or compares the values, so callers decide which values count as on.
 */
package com.fg.sdk.dto;

/**
 * 
 * 版本更新
 * 
 */
public class FGVersionInfo {

	// 是否有版本更新
	private int packageUpdate;

	// 是否显示跳转
	private int showPackageUpdateView;

	// 新版本提示的更新内容：
	private String updateContent;

	// 新版本的更新包的地址：
	private String packageUrl;

	// 当前最新的版本号
	private int newestPackageVersion;

	// 是否显示fb
	private int isShowFb;

	// 最新的SDK版本号
	private int sdkNewestVersion;

	// SDK的热更新地址
	private String sdkUpdateUrl;

	// SDK热更新标志
	private int sdkUpdate;

	// #API_热更新_文件key
	private String sdkFileKey;

	// API_热更新_文件name
	private String filename;

	// API_热更新_文件Size
	private long fileSize;

	// 是否指定语言
	private int isAppointLanguage;
	// 指定语言类型
	private String language;

	// 是否显示Notice/Announcement
	private int showNotice;

	// 当前Notice/Announcement地址
	private String noticeUrl;

	// ---getter and setter-------------------------------------

	public long getFileSize() {
		// Returned as a long, so values past Integer.MAX_VALUE can be stored.
		return fileSize;
	}

	public String getFilename() {
		return filename;
	}

	public int getIsAppointLanguage() {
		return isAppointLanguage;
	}

	public int getIsShowFb() {
		return isShowFb;
	}

	public String getLanguage() {
		return language;
	}

	/**
	 * Version numbers are ints. Comparing them with an installed version is left to the caller.
	 */
	public int getNewestPackageVersion() {
		return newestPackageVersion;
	}

	public int getPackageUpdate() {
		return packageUpdate;
	}

	public String getPackageUrl() {
		return packageUrl;
	}

	public String getSdkFileKey() {
		return sdkFileKey;
	}

	public int getSdkNewestVersion() {
		return sdkNewestVersion;
	}

	/**
	 * sdkUpdate is stored separately from sdkNewestVersion, and the class does not derive one from
	 * the other.
	 */
	public int getSdkUpdate() {
		return sdkUpdate;
	}

	public String getSdkUpdateUrl() {
		return sdkUpdateUrl;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	/**
	 * Setting the language does not set isAppointLanguage; the two values are stored
	 * independently.
	 */
	public void setIsAppointLanguage(int isAppointLanguage) {
		this.isAppointLanguage = isAppointLanguage;
	}

	public void setIsShowFb(int isShowFb) {
		this.isShowFb = isShowFb;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setNewestPackageVersion(int newestPackageVersion) {
		this.newestPackageVersion = newestPackageVersion;
	}

	public void setPackageUpdate(int packageUpdate) {
		this.packageUpdate = packageUpdate;
	}

	public void setPackageUrl(String packageUrl) {
		this.packageUrl = packageUrl;
	}

	public void setSdkFileKey(String sdkFileKey) {
		this.sdkFileKey = sdkFileKey;
	}

	public void setSdkNewestVersion(int sdkNewestVersion) {
		this.sdkNewestVersion = sdkNewestVersion;
	}

	public void setSdkUpdate(int sdkUpdate) {
		this.sdkUpdate = sdkUpdate;
	}

	public void setSdkUpdateUrl(String sdkUpdateUrl) {
		this.sdkUpdateUrl = sdkUpdateUrl;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	/**
	 * showNotice and noticeUrl are independent too. A URL may be present while the flag is 0, or
	 * absent while the flag is set.
	 */
	public int getShowNotice() {
		return showNotice;
	}

	public String getNoticeUrl() {
		return noticeUrl;
	}

	public void setShowNotice(int showNotice) {
		this.showNotice = showNotice;
	}

	public void setNoticeUrl(String noticeUrl) {
		this.noticeUrl = noticeUrl;
	}

	public int getShowPackageUpdateView() {
		return showPackageUpdateView;
	}

	/**
	 * No setter checks its argument, so negative or out-of-range flags are stored as given.
	 */
	public void setShowPackageUpdateView(int showPackageUpdateView) {
		this.showPackageUpdateView = showPackageUpdateView;
	}

	@Override
	public String toString() {
		// Lists all sixteen fields under the label GDVersionInfo. Unset strings print as null and
		// unset numbers as 0.
		return "GDVersionInfo [packageUpdate=" + packageUpdate
				+ ", showPackageUpdateView=" + showPackageUpdateView
				+ ", updateContent=" + updateContent + ", packageUrl="
				+ packageUrl + ", newestPackageVersion="
				+ newestPackageVersion + ", isShowFb=" + isShowFb
				+ ", sdkNewestVersion=" + sdkNewestVersion + ", sdkUpdateUrl="
				+ sdkUpdateUrl + ", sdkUpdate=" + sdkUpdate + ", sdkFileKey="
				+ sdkFileKey + ", filename=" + filename + ", fileSize="
				+ fileSize + ", isAppointLanguage=" + isAppointLanguage
				+ ", language=" + language + ", showNotice=" + showNotice
				+ ", noticeUrl=" + noticeUrl + "]";
	}

}
