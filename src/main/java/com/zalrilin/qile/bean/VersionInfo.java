/*
 * The single instance is created lazily in getInstance, with a second null check inside the class
 * lock so that two threads cannot both create one. The private constructor makes getInstance the
 * only way to get it. Every setter overwrites its field as given, with no check, so nulls and
 * empty strings are stored as passed. The getters return whatever was stored last, and the int
 * fields read 0 and the string fields null until something sets them. The state lasts for the life
 * of the process and is shared by every caller, so a later setter call replaces values that
 * earlier readers may still expect.
 */
package com.zalrilin.qile.bean;

/**
 * Process-wide holder for update metadata, filled through setters. Only versionCode, versionName,
 * channel, fileCount and resourceUrl can be read back through this class. The other fields are set
 * but have no getter.
 */
public class VersionInfo {

	private String name; //apk名字
	private String title;
	private String notice;
	private String versionName;
	private String description; //说明
	private String path; //apk包下载地址
	private String localPath; //apk在本地路径
	private String resourceUrl;
	private String  channel;
	private String md5;
	private String size; //表示下载文件的大小
	private int updateType;
	private int versionCode;
	private String downloadUrl;
	private int fileCount;
	private int userType;
	private String activityUrl;
	private String instructorInfoUrl;
	private String surplusPack;
	private String instructorUrl;
	private String pushUrl;
	private String announcementsUrl;
	private String anniversaryCelebrationUrl;
	private String activityVersionUrl;
	private String serverListUrl;
	private String versionCheckUrl;
	private String downloadImgUrl;
	private String filterWorldUrl;
	/**
	 * Lazily created and never reset, so all callers share one object.
	 */
	private static VersionInfo instance;

	/**
	 * A first unlocked check skips the lock once the instance exists; the check inside the lock
	 * stops a second instance when two threads get past the first check together.
	 */
	public static VersionInfo getInstance(){
		if(instance == null){
			synchronized (VersionInfo.class) {
				if(instance == null){
					instance = new VersionInfo();
				}
			}
		}
		return instance;
	}

	private VersionInfo(){}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	/**
	 * Returns 0 until setVersionCode has been called.
	 */
	public int getVersionCode() {
		return versionCode;
	}
	public void setFileCount(int count){
		this.fileCount = count;
	}
	/**
	 * Returns 0 until setFileCount has been called.
	 */
	public int getFileCount(){
		return fileCount;
	}
	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	public void setResourceUrl(String url){resourceUrl = url;}

	/**
	 * Returns null until setResourceUrl has been called.
	 */
	public String getResourceUrl(){return resourceUrl;}

	public void setChannel(String channel){this.channel = channel;}

	public String getChannel(){return channel;}

	public void setLocalPath(String localPath){this.localPath = localPath;}
	public void setMd5(String md5){
		this.md5 = md5;
	}
	public void setSize(String size){
		this.size = size;
	}
	public void setName(String name){
		this.name = name;
	}
	public void setTitle(String title){this.title = title;}
	public void setNotice(String notice){this.notice = notice;}
	public void setVersionName(String name){this.versionName = name;}
	public String getVersionName(){return versionName;}
	public void setDescription(String desc){this.description = desc;}
	public void setPath(String path){this.path = path;}
	public void setUserType(int userType){this.userType = userType;}
	public void setActivityUrl(String url){this.activityUrl = url;}
	public void setInstructorInfoUrl(String url){this.instructorInfoUrl = url;}
	public void setSurplusPack(String surplusPack){this.surplusPack = surplusPack;}
	public void setInstructorUrl(String url){this.instructorUrl = url;}
	public void setPushUrl(String url){this.pushUrl = url;}
	public void setAnnouncementsUrl(String url){this.announcementsUrl = url;}
	public void setAnniversaryCelebrationUrl(String url){this.anniversaryCelebrationUrl = url;}
	public void setActivityVersionUrl(String url){this.activityVersionUrl = url;}
	public void setServerListUrl(String url){this.serverListUrl = url;}
	public void setVersionCheckUrl(String url){this.versionCheckUrl = url;}
	public void setDownloadImgUrl(String url){this.downloadImgUrl = url;}
	public void setFilterWorldUrl(String url){this.filterWorldUrl = url;}


}
