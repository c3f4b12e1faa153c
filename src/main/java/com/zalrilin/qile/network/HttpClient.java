/*
 * Blocking HTTP helpers built on HttpURLConnection. They cover a query-string builder, a
 * reachability probe, GET and POST calls that return the response body as text, and a file
 * download that reports progress to a DownloadListener. Each request method catches its own
 * failures and returns an empty string or calls onError instead of throwing. Only a 200 status
 * yields a body or a written file. They block on network I/O, so Android requires calling them off
 * the main thread.
 */
package com.zalrilin.qile.network;

import android.content.Context;
import android.util.Log;

import com.zalrilin.qile.callback.DownloadListener;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.StreamUtil;
import com.zalrilin.qile.util.StringUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

public class HttpClient 
{
	/**
	 * This field is static, so each constructor call overwrites it for every instance, and the
	 * last context passed is the one kept.
	 */
	public static Context appContext;

    public HttpClient(Context context)
    {
    	appContext = context;
    }
    
	/**
	 * Joins the entries as name=value pairs separated by '&', appending values as given without
	 * encoding, then cuts the final '&'; for example, a=1 and b=2 in that iteration order give
	 * a=1&b=2. The map needs at least one entry, because an empty map makes substring(0, -1)
	 * throw.
	 */
	public static String buildQuery(Map<String, String> params) {
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			String name = entry.getKey();
			String value = entry.getValue();
			builder.append(name).append("=").append(value).append("&");
		}

		return builder.substring(0, builder.length() - 1);
	}
	

	/**
	 * Returns true only for a 200 response. A 1000 ms connect timeout, a malformed URL or any
	 * other exception gives false.
	 */
	public static boolean checkUrl(String url) 
	{
		boolean isAvailable = false;
		try 
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setConnectTimeout(1000);
			isAvailable = conn.getResponseCode() == 200;
		} 
		catch (Exception e) 
		{
			Log.i("HttpManager", "checkURL excetion: " + e);
			e.printStackTrace();
		}
		return isAvailable;
	}
	
	/**
	 * Returns the body of a 200 response, or an empty string for any other status or for a URL or
	 * I/O error. Both timeouts are 10 seconds.
	 */
	public String get(String url) 
	{
		LogUtil.log("HttpManager", "get请求,请求url = " + url);
		String result = "";
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(10 * 1000);
			connection.setRequestMethod("GET");
			connection.connect();
			InputStream input = null;
			if (connection != null && connection.getResponseCode() == 200) 
			{
				input = connection.getInputStream();
			}
			if (input != null) 
			{
				result = new StreamUtil().readStream(input);
			}
		} 
		catch (MalformedURLException e) 
		{
			Log.i("HttpManager", "httpGET excetion: " + e);
			e.printStackTrace();
		} 
		catch (IOException e)
		{
			Log.i("HttpManager", "httpGET excetion: " + e);
			e.printStackTrace();
		}
		LogUtil.log("HttpManager", "get请求,请求url = " + url + " ,响应结果 = " + result);
		return result;
	}
	
	/**
	 * Sends content as UTF-8 and returns the body of a 200 response, or an empty string for any
	 * other status or error. contentType must be non-null; only "json" adds an application/json
	 * Content-Type header, and any other value leaves that header unset here.
	 */
	public String post(String url, String content, String contentType) 
	{
		LogUtil.log("HttpManager", "post请求,请求url = " + url + " ,请求内容 = " + content + " ,请求类型 = " + contentType);
		String result = "";
		OutputStream output = null;
		InputStream input = null;
		try 
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(10 * 1000);
			connection.setRequestMethod("POST");
			if (contentType.equals("json"))
			{
				connection.setRequestProperty("Content-Type",
						"application/json");
			}
			connection.setDoOutput(true);
			connection.setDoInput(true);
			output = connection.getOutputStream();
			output.write(content.getBytes("utf-8"));
			// getResponseCode completes the request, so the body has to be written before this
			// call.
			if (connection != null && connection.getResponseCode() == 200) 
			{
				input = connection.getInputStream();
			}
			if (input != null) 
			{
				result = new StreamUtil().readStream(input);
			}
		} 
		catch (MalformedURLException e) 
		{
			Log.i("HttpManager", "httpPost excetion: " + e);
			e.printStackTrace();
		} 
		catch (ProtocolException e) 
		{
			Log.i("HttpManager", "httpPost excetion: " + e);
			e.printStackTrace();
		} 
		catch (UnsupportedEncodingException e)
		{
			Log.i("HttpManager", "httpPost excetion: " + e);
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			Log.i("HttpManager", "httpPost excetion: " + e);
			e.printStackTrace();
		} 
		finally
		{
			StreamUtil.closeQuietly(input, output);
		}
		LogUtil.log("HttpManager", "post请求,请求url = " + url + " ,响应结果 = " + result);
		return result;
	}
	
	/**
	 * An empty path reports onError(null) and returns before any network work. A non-200 status
	 * reports onError and writes nothing.
	 */
	public void download(String path, String urlStr, DownloadListener listener) 
	{
		if(StringUtil.isEmpty(path))
		{
			listener.onError(null);
			return;
		}
		InputStream input = null;
		FileOutputStream output = null;
		try 
		{
			URL url = new URL(urlStr);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(10 * 1000);
			connection.connect();
			// getContentLength is -1 when no length is sent. It is passed to onStart
			// before the status is checked.
			int total = connection.getContentLength();
			listener.onStart(total);
			if (connection != null && connection.getResponseCode() == 200) 
			{
				input = connection.getInputStream();
			}
			else
			{
				// Any non-200 status is turned into an IOException, so it reaches the same onError
				// path as network failures.
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			if (input != null) 
			{
				// The target file is opened only after a 200 status, so a failed request never
				// truncates an existing file.
				output = new FileOutputStream(path);
				byte[] buffer = new byte[1024];
				int len = -1;
				int count = 0;
				while ((len = input.read(buffer)) != -1) 
				{
					output.write(buffer, 0, len);
					count += len;
					// Progress is reported only while count stays within total, so an unknown
					// length of -1 gives no updates inside the loop. With total 2048 and two
					// 1024-byte reads, onProgress receives (1024, 2048) and then (2048, 2048).
					if (count <= total) 
					{
						listener.onProgress(count, total);
					}
				}
			}
			// This call always runs after the loop, so in that example the last update repeats
			// (2048, 2048), and it is (-1, -1) when no length was sent.
			listener.onProgress(total, total);
			listener.onComplete();
		}
		catch (MalformedURLException e)
		{
			listener.onError(e);
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			listener.onError(e);
			e.printStackTrace();
		} 
		finally 
		{
			// Runs on success and failure alike and closes whichever streams were opened.
			StreamUtil.closeQuietly(input, output);
		}
	}
}
