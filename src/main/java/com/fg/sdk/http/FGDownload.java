/*
 * Downloads an update package from the URL in an FGVersionInfo into the app's external files
 * directory, and can resume a partial file with an HTTP Range header. downloadBreakpoint enqueues
 * the request, and OkHttp's background callback writes the body through a RandomAccessFile. That
 * callback reports through onSuccess and onError, which post to a main-looper Handler, so
 * GDDownloadCallback methods always run on the main thread. onError also passes the failed URL and
 * message to FGHttpError.postHttpError with request type 0.
 */
package com.fg.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fg.sdk.dto.FGVersionInfo;
import com.fg.sdk.util.FGFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FGDownload {   
	
	/**
	 * Sends the download failure reports; it is built from the constructor's Context.
	 */
	private FGHttpError	mGDHttpError;	
	public FGDownload(Context context) {
		mGDHttpError=new FGHttpError(context);
	}
	private Handler handler = new Handler(Looper.getMainLooper());
	private OkHttpClient client=FGOkhttp.getOkhttp();
	/**
	 * 断点下载
	 * 
	 * @param isBreakpoint
	 * @param callback
	 */
	public void downloadBreakpoint(final Context context,final FGVersionInfo info,boolean isBreakpoint,final GDDownloadCallback callback) {
		// TextUtils.isEmpty treats both null and an empty string as missing, so the error goes out
		// before any file or request is made.
		if(TextUtils.isEmpty(info.getSdkUpdateUrl())){
			onError(info.getSdkUpdateUrl(),"SdkUpdateUrl is null",info,callback);
			return;
		}
		FormBody.Builder builder = new FormBody.Builder();
		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(info.getSdkUpdateUrl());
		// The file is named by FGFile.getFileName from the URL, and its current length becomes the
		// resume offset.
		final File file = new File(context.getExternalFilesDir(null),
				FGFile.getFileName(info.getSdkUpdateUrl()));
		final long start = isBreakpoint ? file.length() : 0;
		// 是否断点
		if (isBreakpoint) {
			// Asks for the bytes from the existing length to the end, for example bytes=1000- when
			// 1000 bytes are already on disk.
			requestBuilder.addHeader("Range", "bytes=" + start + "-");
		}
		Request request = requestBuilder.build();
		FGOkhttp.getOkhttp().newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				onError(call.request().url().toString(), e.getMessage(), info,callback);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful()) {
					long total = response.body().contentLength();
					long current = 0;
					InputStream is = response.body().byteStream();
					// a 206 reply carries the file from the range's start on
					long lastCurrent = response.code() == 206 ? start : current;
					current += lastCurrent;
					// A 206 reply's content length counts only the remaining bytes, so the start
					// is added: 1000 bytes on disk plus a 4000-byte body gives a total of 5000. An
					// unknown length of -1 is left as it is.
					if (total >= 0) {
						total += current;
					}
					RandomAccessFile randomAccessFile = null;
					try {
						randomAccessFile = new RandomAccessFile(file, "rw");
						// setLength trims the file to the resume offset, so a 200 reply to a range
						// request rewrites the file from byte 0 instead of appending a full copy
						// after the old bytes.
						randomAccessFile.setLength(current);
						randomAccessFile.seek(current);
						String progressStr=null;
						byte[] buffer = new byte[2 * 1024];
						int len = 0;
						while ((len = is.read(buffer)) > 0) {
							randomAccessFile.write(buffer, 0, len);
							lastCurrent += len;
							current = lastCurrent;
							DecimalFormat df = new DecimalFormat("0");
							// Progress is a whole percentage: after one 2048-byte chunk in the
							// example above, 3048 / 5000 * 100 = 60.96, which is formatted as
							// "61". A callback is posted for every chunk read.
							double r = (double) current / total * 100;
							progressStr = df.format(r);
							onSuccess(progressStr,false,file.getAbsolutePath(),info,callback);
						}	
						// with no content length the end of the stream ends the file
						if(total<0||current==total){
							onSuccess("100",true,file.getAbsolutePath(),info,callback);
						} else {
							onError(call.request().url().toString(), "download incomplete", info,callback);
						}
					} catch (IOException e) {
						onError(call.request().url().toString(), e.getMessage(), info,callback);
					} finally {
						if (randomAccessFile != null) {
							randomAccessFile.close();
						}
						// Closing the response releases its body stream and connection on both the
						// success and the IOException path.
						response.close();
					}
				} else {
					onError(call.request().url().toString(), response.message(), info,callback);
					response.close();
				}
			}
		});
	}
	public interface GDDownloadCallback{
		public void onDownload(String progress,boolean isFinish,String filePath,FGVersionInfo info);
		public void onDownloadError(String url,String errorMsg,FGVersionInfo info);
	}
	
	public void onError(final String url, final String errorMsg,final FGVersionInfo info,final GDDownloadCallback callback) {
		if (callback != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onDownloadError(url, errorMsg,info);
				}
			});
		}
		FGHttpBody body=new FGHttpBody();
		body.setUrl(url);
		mGDHttpError.postHttpError(0, body, errorMsg);
	}

	public void onSuccess(final String progress,final boolean isFinish,final String filePath,final FGVersionInfo info,final GDDownloadCallback callback) {
		if (callback != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onDownload(progress,isFinish,filePath,info);
				}
			});
		}
	}
	
}
