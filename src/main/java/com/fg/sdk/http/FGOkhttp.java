/*
 * Hands out OkHttp clients through a lazily created, synchronized FGOkhttp singleton. Only that
 * holder is shared: getOkhttp calls init each time, so every caller gets its own new OkHttpClient.
 */
package com.fg.sdk.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class FGOkhttp {
	private static FGOkhttp instance;
	private static synchronized FGOkhttp getInstance(){
		if(instance==null){
			instance=new FGOkhttp();
		}
		return instance;
	}
	public static OkHttpClient getOkhttp(){
		return FGOkhttp.getInstance().init();
	}
	public  static final int TIMEOUT = 1000*60;
	private OkHttpClient init(){
		OkHttpClient client=new OkHttpClient();
		// the configured builder result is not kept; the default client is returned
		client.newBuilder()
				.connectTimeout(TIMEOUT, TimeUnit.SECONDS)//设置连接超时时间
				.writeTimeout(TIMEOUT, TimeUnit.SECONDS)
				.readTimeout(TIMEOUT, TimeUnit.SECONDS)//读取超时
				.retryOnConnectionFailure(true)
				.build();
		return client;
	}
}
