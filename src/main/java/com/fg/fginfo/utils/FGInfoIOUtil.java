/*
 * Small file helpers that join a directory path and a file name with the platform separator.
 * readFile signals any failure by returning an empty string. writeFile creates missing directories
 * and the file, and lets an IOException propagate to the caller.
 */
package com.fg.fginfo.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class FGInfoIOUtil {

	public static boolean isFileExist(String filePath, String fileName) {
		File file = new File(filePath + File.separator + fileName);
		
		return file.exists();
	}

	public static boolean isSdcardExist() {
		// "mounted" is the value of Environment.MEDIA_MOUNTED. Any other storage state gives
		// false.
		if (Environment.getExternalStorageState().equals("mounted")) {
			return true;
		} else {
			return false;
		}
	}
	
	public static String readFile(String filePath, String fileName) {
		File target = new File(filePath + File.separator + fileName);
		FileInputStream in;
		String res = "";
		
		try {
			in = new FileInputStream(target);
			// The buffer is sized from available() and filled by a single read, then decoded as
			// UTF-8.
			int length = in.available();
			
			byte[] buffer = new byte[length];
			in.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			in.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return res;
	}
	
	public static void writeFile(String filePath, String fileName, String content)  throws IOException{
			File filedir = new File(filePath);
			
			if (filedir == null || !filedir.exists()) {
				filedir.mkdirs();
			}
			
			File target = new File(filePath + File.separator + fileName);
			if (target == null || !target.exists()) {
				target.createNewFile();
			}
			
			// Opening without append truncates the file, so each call replaces its whole content.
			// The text is encoded with the platform default charset.
			FileOutputStream mOutStream = new FileOutputStream(target);
			try {
				mOutStream.write(content.getBytes());
			} finally {
				mOutStream.close();
			}
	}
}
