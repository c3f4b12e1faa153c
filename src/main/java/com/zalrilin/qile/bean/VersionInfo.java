package com.zalrilin.qile.bean;

/**
 * Process-wide holder for update metadata, filled through setters. Only versionCode, fileCount and
 * resourceUrl can be read back through this class. The other fields are set but have no getter.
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
	/**
	 * Kept as the text it was given, never parsed to a number here.
	 */
	private String size; //表示下载文件的大小
	private int updateType;
	private int versionCode;
	private String downloadUrl;
	private int fileCount;
	private static VersionInfo instance;

	/**
	 * Double-checked creation. The lock is taken only while no instance exists yet.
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
	public int getVersionCode() {
		return versionCode;
	}
	public void setFileCount(int count){
		this.fileCount = count;
	}
	public int getFileCount(){
		return fileCount;
	}
	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	public void setResourceUrl(String url){resourceUrl = url;}

	public String getResourceUrl(){return resourceUrl;}

	public void setChannel(String channel){this.channel = channel;}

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
	public void setDescription(String desc){this.description = desc;}
	public void setPath(String path){this.path = path;}


}
