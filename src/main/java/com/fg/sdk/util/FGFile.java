/*
 * Manages files in the private "fgsdk" folder. The plugin APK is copied out of the assets, with a
 * temporary copy read first so that a newer plugin already in the folder is kept. Drawables are
 * saved as PNGs for later decoding. All copying goes through one stream helper, and IO errors are
 * printed rather than thrown.
 */
package com.fg.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fg.sdk.plugin.FGPluginLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the SDK's private folder (getDir): the plugin APK and the logo images.
 */
public class FGFile {

	private static final String TEMP_PREFIX = "temp_";

	/**
	 * Copies the plugin asset into getDir, unless the plugin there is at least as new as the asset
	 * (as read from the copy that copyTempApk made), so a downloaded update is kept.
	 */
	public static void copyAsset(Context context, Resources res, String name) {
		File target = new File(getDir(context), name);
		File temp = new File(getDir(context), TEMP_PREFIX + name);
		// Needs copyTempApk to have run first; a missing or unreadable APK counts as version -1.
		// For example, stored 5 and asset 4 keeps the stored file, while stored 3 and asset 5
		// copies the asset.
		if (target.exists() && getVersionCode(context, target) >= getVersionCode(context, temp)) {
			return;
		}
		copy(res, name, target);
	}

	public static void copyAPKFile(String fromPath, String toPath) {
		try {
			copy(new FileInputStream(fromPath), new FileOutputStream(toPath));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the drawable of that name, looked up in res under the app's or else the plugin's
	 * package, as "name.png" in getDir. An existing file is only replaced when isCover is true.
	 */
	public static void copyImage(Context context, Resources res, String name, boolean isCover) {
		File file = new File(getDir(context), name + ".png");
		if (file.exists() && !isCover) {
			return;
		}
		// The app's package is tried first; the plugin's package is tried only when the app has no
		// such drawable and a plugin is loaded.
		int id = res.getIdentifier(name, "drawable", context.getPackageName());
		PackageInfo plugin = FGPluginLoader.getInstance().getPluginPackageInfo();
		if (id == 0 && plugin != null) {
			id = res.getIdentifier(name, "drawable", plugin.packageName);
		}
		if (id == 0) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeResource(res, id);
		if (bitmap == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the plugin asset to "temp_name" in getDir, where its package info can be read.
	 */
	public static void copyTempApk(Context context, Resources res, String name) {
		copy(res, name, new File(getDir(context), TEMP_PREFIX + name));
	}

	public static File getDir(Context context) {
		return context.getDir("fgsdk", Context.MODE_PRIVATE);
	}

	/**
	 * The image saved by copyImage, or null when there is none.
	 */
	public static Bitmap getFileBitmap(Context context, String fileName) {
		File file = new File(getDir(context), fileName);
		return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	/**
	 * The last path segment of a URL.
	 */
	public static String getFileName(String url) {
		// "a/b/fgmini.apk" gives "fgmini.apk"; with no slash, lastIndexOf is -1, so the whole
		// string is returned.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * True when the assets hold a file whose name starts with name ("fgmini" finds "fgmini.apk").
	 */
	public static boolean isExistAssetFile(Context context, Resources res, String name) {
		try {
			// Only the top level of the assets is listed, and a prefix match also accepts longer
			// names that start with the same text.
			for (String file : res.getAssets().list("")) {
				if (file.startsWith(name)) {
					return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	private static void copy(Resources res, String name, File target) {
		try {
			copy(res.getAssets().open(name), new FileOutputStream(target));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		// read returns -1 at the end of the stream, which ends the loop; each pass writes only the
		// len bytes just read.
		while ((len = in.read(buffer)) > 0) {
			out.write(buffer, 0, len);
		}
		// Both streams are closed here, so callers pass freshly opened streams and must not reuse
		// them.
		in.close();
		out.close();
	}

	private static int getVersionCode(Context context, File apk) {
		// getPackageArchiveInfo returns null when the file is missing or is not a parsable APK;
		// that case maps to -1, so any real version compares higher.
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
		return info == null ? -1 : info.versionCode;
	}
}
