/*
 * Sends GET, JSON POST and form POST requests through the OkHttpClient taken from FGOkhttp when
 * the instance is created, and hands each reply's body text or error message to a GDHttpCallback.
 * Every request is enqueued, so OkHttp's callbacks run off the main thread. onSuccess and onError
 * repost the result to a main-looper Handler, so the caller's callback always runs on the main
 * thread. The caller's requestType comes back unchanged, which lets one callback tell several
 * requests apart.
 */
package com.fg.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.fg.sdk.util.FGLog;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FGHttp {
	private Handler handler = new Handler(Looper.getMainLooper());
	private OkHttpClient client=FGOkhttp.getOkhttp();
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	/**
	 * Callers must implement onSuccess, but onError does nothing unless it is overridden, so
	 * failures can go unhandled.
	 */
	public abstract static class GDHttpCallback{
		public void onError(int requestType, String errorMsg){}
		public abstract void onSuccess(int requestType, String info);
	}
	
	/**
	 * Logs every error message through FGLog even when no callback is given; a null callback drops
	 * the result.
	 */
	final void onError(final GDHttpCallback gDHttpCallback,final String errorMsg,final int requestType) {
		FGLog.log("errorMsg:"+errorMsg);
		if (gDHttpCallback != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					gDHttpCallback.onError(requestType,errorMsg);
				}
			});
		}
	}

	final void onSuccess(final GDHttpCallback gDHttpCallback,final String info,final int requestType) {
		if (gDHttpCallback != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					gDHttpCallback.onSuccess(requestType, info);
				}
			});
		}
	}
	
	
	
	/**
	 * get请求
	 */
	public void get(String url, final GDHttpCallback callback,final int requestType ) {
		Request request = new Request.Builder()
				.url(url)
				.build();
		client.newCall(request).enqueue(new Callback() {
			
			@Override
			public void onResponse(Call call, Response response) throws IOException {
					if(response.isSuccessful()) {
						try {
							// string() reads the whole body into memory and closes it, so this
							// path needs no explicit close.
							String text=response.body().string();
							onSuccess(callback,text,requestType);
						} catch (IOException e) {
							onError(callback, e.getMessage(),requestType);
						}
					}else {
						// A non-2xx reply reports the network response's toString, which holds the
						// protocol, code, message and URL, not the body.
						onError(callback, response.networkResponse().toString(),requestType);	
						response.close();
					}
			}
			
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				onError(callback, e.getMessage(),requestType);	
			}

		});

	}
	/**
	 *post请求
	 * @param gdHttpBody
	 * @param callback
	 */
	public void post(FGHttpBody gdHttpBody,GDHttpCallback callback){
		// Only the URL, header map, body map and requestType of the FGHttpBody are used; dataMap,
		// showRetry and isHandlerService play no part here.
		post(gdHttpBody.getUrl(), gdHttpBody.getHeaderMap(), gdHttpBody.getBodyMap(), callback,gdHttpBody.getRequestType());
	}



	
	/**
	 * POST请求 直接传入body内容
	 * @param url
	 * @param body
	 * @param callback
	 */
	public void post(String url, String body, final GDHttpCallback callback,final int requestType) {
		// The string is sent as it is, with the UTF-8 JSON media type; nothing here checks that it
		// is valid JSON.
		RequestBody requestBody = RequestBody.create(JSON,body);
		Request request = new Request.Builder()
				.url(url)
				.post(requestBody)
				.build();
		client.newCall(request).enqueue(new Callback() {
			
			@Override
			public void onResponse(Call call, Response response) throws IOException {
					if(response.isSuccessful()) {
						try {
							String text=response.body().string();
							onSuccess(callback,text,requestType);
						} catch (IOException e) {
							onError(callback, e.getMessage(),requestType);
						}
					}else {
						// Unlike the GET and form POST paths, a failed status here reports only
						// the HTTP status message.
						onError(callback, response.message(),requestType);	
						response.close();
					}
			}
			
			@Override
			public void onFailure(Call call, IOException e) {
				onError(callback, e.getMessage(),requestType);	
				e.printStackTrace();
			}

		});
	}
	/**
	 * POST请求 传入body内容
	 * @param url
	 * @param map
	 * @param callback
	 */
	public void post(String url,final Map<String, String > headerMap,final Map<String, String > map, final GDHttpCallback callback,
			final int requestType) {
		FormBody.Builder builder = new FormBody.Builder();
		// A null map sends an empty form. Every value must be non-null, since toString is called
		// on it.
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				builder.add(entry.getKey(), entry.getValue().toString());
			}
		}
		FormBody body = builder.build();
		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(url).post(body);
		if(headerMap!=null) {
			for (Map.Entry<String, String> entry : headerMap.entrySet()) {
				// addHeader keeps any header of the same name that is already on the builder
				// instead of replacing it.
				requestBuilder.addHeader(entry.getKey(), entry.getValue().toString());
			}
		}
		
		Request request = requestBuilder.build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				onError(callback, e.getMessage(),requestType);	
			}

			@Override
			public void onResponse(Call call,Response response){
				FGLog.log("code:"+response.code());
				if(response.isSuccessful()) {
					try {
						String text=response.body().string();
						onSuccess(callback,text,requestType);
					} catch (Exception e) {
						e.printStackTrace();
						onError(callback, e.getMessage(),requestType);
					}
				}else {
					onError(callback, response.networkResponse().toString(),requestType);	
					FGLog.log("message:"+response.message());
					response.close();
				}
			}
		});
	}
	

}
