/*
 * Builds paths under the app's data directory. getDir creates the folder on every call,
 * getFilePath is the same call, and deletePath removes a tree depth first.
 */
package com.zalrilin.qile.util;

import android.content.Context;

import java.io.File;

/**
 * Paths under the app's data dir, where the update zips unpack and Android links lib/.
 */
public class PathUtil {
	public static String getBaseDir(Context context) {
		return context.getApplicationInfo().dataDir;
	}

	/**
	 * Makes the folder under the base dir and returns its path, or the path of file in it when
	 * file is not empty.
	 */
	public static String getDir(Context context, String folder, String file) {
		File dir = new File(getBaseDir(context), folder);
		// Creates any missing parents. The path is returned whether or not creation succeeded.
		dir.mkdirs();
		return StringUtil.isEmpty(file) ? dir.getPath() : new File(dir, file).getPath();
	}

	public static String getFilePath(Context context, String folder, String file) {
		return getDir(context, folder, file);
	}

	/**
	 * Deletes the file or folder tree; a missing path is left alone.
	 */
	public static void deletePath(String path) {
		File file = new File(path);
		// listFiles gives null for a plain file or a missing path, so recursion stops there.
		// Children are deleted first because delete fails on a folder that still has contents.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deletePath(child.getPath());
			}
		}
		file.delete();
	}
}
