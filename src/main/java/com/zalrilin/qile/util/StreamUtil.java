/*
 * Copies byte streams in 1024-byte chunks: readFile and readStream gather bytes into a string
 * using the platform default charset, and writeStream saves an input stream to a path. Each copy
 * ends in closeQuietly, which flushes and closes the output before the input and swallows
 * IOExceptions. Failures are logged or printed and reported as an empty string or false, not
 * thrown. The three copy methods are instance methods, so callers need a StreamUtil object.
 */
package com.zalrilin.qile.util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil {
	/** 关闭数据流*/
	public static void closeQuietly(InputStream inputStream, OutputStream outputStream) {
		try {
			if (outputStream != null) {
				outputStream.flush();
				outputStream.close();
			}

			if (inputStream != null) {
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String readFile(File file) {
		if (file.exists()) {
			FileInputStream inputStream = null; // 文件输入流
			ByteArrayOutputStream outputStream = null; // 字节数组输出流

			try {
				inputStream = new FileInputStream(file);
				outputStream = new ByteArrayOutputStream();

				byte[] buffer = new byte[1024];
				int len = 0;

				while ((len = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, len);
				}

				// The finally block closes both streams before this string reaches the caller.
				return new String(outputStream.toByteArray());
			} catch (FileNotFoundException e) {
				LogUtil.log("IOUtil", "readFile excetion: " + e);
				e.printStackTrace();
			} catch (IOException e) {
				LogUtil.log("IOUtil", "readFile excetion: " + e);
				e.printStackTrace();
			} finally {
				closeQuietly(inputStream, outputStream);
			}
		}

		return "";
	}

	public String readStream(InputStream stream) {
		if (stream != null) {
			ByteArrayOutputStream outputStream = null; // 字节数组输出流

			try {
				outputStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;

				while ((len = stream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, len);
				}

				return new String(outputStream.toByteArray());
			} catch (IOException e) {
				LogUtil.log("IOUtil", "readInputStream excetion: " + e);
				e.printStackTrace();
			} finally {
				// Closes the caller's stream as well, so it cannot be read again after this call.
				closeQuietly(stream, outputStream);
			}
		}

		return "";
	}

	public boolean writeStream(InputStream input, String savePath) {
		// StringUtil.isEmpty also treats the text null as empty, so such a path returns false
		// without reading the stream.
		if (input != null && !StringUtil.isEmpty(savePath)) {
			File savedFile = new File(savePath);
			BufferedOutputStream buffOutStr = null;

			try {
				// FileOutputStream replaces any existing file at savePath.
				buffOutStr = new BufferedOutputStream(
						new FileOutputStream(savedFile));
				byte[] buffer = new byte[1024];
				int len = 0;

				while ((len = input.read(buffer)) != -1) {
					buffOutStr.write(buffer, 0, len);
				}

				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Both streams are closed on success and on failure.
				closeQuietly(input, buffOutStr);
			}
		}

		return false;
	}
}
