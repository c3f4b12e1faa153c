/*
 * Wraps the shared HTTP client for action subclasses and turns every response into an Observable
 * notification that carries one reused FGData object. Each request callback parses the JSON "code"
 * field. It then calls notifySuccess or notifyError, which run the subclass hook (onSuccess or
 * onError) to fill the shared map; notifyHttp then stamps the request type and outcome onto data
 * and notifies observers. Only post(FGHttpBody) counts attempts per request type and retries once
 * before failing. Failed or non-1000 results are also reported to a log endpoint on a new thread
 * as request type 501.
 */
package com.fg.sdk.action;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.fg.sdk.FGLib;
import com.fg.sdk.app.FGAppInfo;
import com.fg.sdk.dto.FGData;
import com.fg.sdk.http.FGHttp;
import com.fg.sdk.http.FGHttpBody;
import com.fg.sdk.util.FGDebug;
import com.fg.sdk.util.FGTimeUtil;
import com.fg.sdk.util.FGUtil;
import com.fg.fginfo.utils.MD5;
import com.fg.sdk.util.ResLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import org.json.JSONObject;

public abstract class FGBaseAction extends Observable
{
	public FGHttp gdHttp;

	public Context context;

	/**
	 * A single FGData instance is reused for every notification, so each later request overwrites
	 * the fields observers read.
	 */
	private FGData data;

	/**
	 * Result payload shared by all requests: getEmptyMap clears it, subclass hooks fill it, and
	 * notifyHttp attaches it to data.
	 */
	public Map<String, Object> map;

	/**
	 * Attempt counter per request type, keyed by the type as a decimal string; it is read and
	 * written only through the synchronized helpers below.
	 */
	private Map<String, Integer> mapCount;

	/**
	 * 网络请求重试的次数
	 */
	public final static int MaxRetryCount = 2;

	/**
	 * 成功code 1000
	 */
	public static int SUCCESS_CODE = 1000;

	public FGBaseAction(Context context)
	{
		this.context = context;
		gdHttp = new FGHttp();
		data = new FGData();
		map = new HashMap<String, Object>();
		mapCount = new HashMap<String, Integer>();
	}

	/**
	 * GET请求
	 * 
	 * @param url
	 * @param requestType
	 */
	public void get(String url, int requestType)
	{
		gdHttp.get(url, new FGHttp.GDHttpCallback()
		{
			@Override
			public void onSuccess(int requestType, String response)
			{
				try
				{
					// A response that is not JSON or has no integer "code" throws here and is
					// reported through notifyError instead.
					JSONObject jsonObject = new JSONObject(response);
					notifySuccess(requestType, jsonObject.getInt("code"), response);
				} catch (Exception e)
				{
					e.printStackTrace();
					notifyError(requestType, response);
				}
			}

			@Override
			public void onError(int requestType, String response)
			{

				super.onError(requestType, response);
				notifyError(requestType, response);
			}

		}, requestType);

	}

	/**
	 * 获取数据错误
	 * 
	 * @param requestType
	 * @param message
	 */
	public void notifyError(int requestType, String message)
	{
		// The subclass hook runs first, so whatever it puts in map is attached when observers are
		// notified.
		onError(requestType, data, message);
		data.setData(map);
		notifyHttp(data, requestType, false);
	}

	/**
	 * 成功之后的处理
	 * 
	 * @param requestType
	 * @param code
	 *            后台返回给前台的状态码
	 * @param response
	 */
	public void notifySuccess(int requestType, int code, String response)
	{

		//code == 1000才清除
		if (code == SUCCESS_CODE)
		{
			// Only code 1000 resets the attempt counter; other codes still reach onSuccess and are
			// notified with success true, so observers must inspect the payload.
			clearRetryCount(requestType);
		}
		onSuccess(requestType, data, response);
		notifyHttp(data, requestType, true);

	}

	/**
	 * Clears and returns the shared map itself rather than a new one, so whatever a subclass adds
	 * here is exactly what observers receive.
	 */
	public Map<String, Object> getEmptyMap()
	{

		map.clear();

		return this.map;
	}

	public void notifyHttp(FGData data, int requestType, boolean success)
	{
		data.setRequestType(requestType);
		data.setSuccess(success);
		data.setData(map);
		// Observable.notifyObservers does nothing unless the changed flag is set, so setChanged
		// must come first.
		this.setChanged();
		this.notifyObservers(data);
	}

	public abstract void onSuccess(int requestType, FGData data, String message);

	public abstract void onError(int requestType, FGData data, String message);

	/**
	 * 接口请求，出错时自动重试，达到最大重试次数后通知错误并上报
	 * 
	 * @param body
	 */
	public void post(final FGHttpBody body)
	{

		FGDebug.debug(context, "请求requestType:" + body.getRequestType());
		FGDebug.debug(context, "请求url:" + body.getUrl());
		FGDebug.debug(context, "请求mapBody:" + body.getBodyMap());

		// The cast requires the body map to be a HashMap at runtime.
		FGDebug.debugUrl(context, body.getUrl(), (HashMap<String, String>) body.getBodyMap());

		// Trace with MaxRetryCount 2: the first attempt sets the count to 1, a failure sees 1 and
		// retries, and the retry raises the count to 2. A second failure then sees 2, notifies the
		// error and reports it. A later post for the same type finds 2 and restarts at 1, so each
		// call gets two attempts.
		addRetryCount(body.getRequestType());//接口状态次数+1
		gdHttp.post(body, new FGHttp.GDHttpCallback()
		{

			@Override
			public void onError(int requestType, String message)
			{
				super.onError(requestType, message);

				//已达到最大重试次数
				if (getRetryCount(body.getRequestType()) == MaxRetryCount)
				{
					//重试数据
					body.setShowRetry(true);

					notifyError(requestType, message);
					// 发送数据
					postHttpError(0, body, message);
				} else
				{
					// The retry re-enters post with the same body, which increments the counter
					// again before resending.
					body.setShowRetry(false);
					//重试
					handlerRetry(body);
				}

			}

			@Override
			public void onSuccess(int requestType, String response)
			{

				try
				{
					FGDebug.debug(context, response);
					System.out.println("response:"+response);
					JSONObject jsonObject = new JSONObject(response);

					// gd_code
					notifySuccess(requestType, jsonObject.getInt("code"), response);

					// This runs after observers are notified; a code other than 1000 queues an
					// error report even though the HTTP call itself succeeded.
					postHttpError(jsonObject.getInt("code"), body, response);

				} catch (Exception e)
				{

					e.printStackTrace();
					notifyError(requestType, response);
					// Code 0 never equals 1000, so an unparsable response is always reported.
					postHttpError(0, body, response);
				}
			}

		});

	}

	/**
	 * 接口请求
	 * 
	 * @param url
	 * @param urlPrams
	 * @param requestType
	 */
	public void post(String url, String urlPrams, int requestType)
	{
		// Unlike post(FGHttpBody), this overload and get do no attempt counting or error
		// reporting: one failure goes straight to notifyError.
		gdHttp.post(url, urlPrams, new FGHttp.GDHttpCallback()
		{
			@Override
			public void onSuccess(int requestType, String response)
			{

				try
				{
					JSONObject json = new JSONObject(response);
					notifySuccess(requestType, json.getInt("code"), response);
				} catch (Exception e)
				{
					e.printStackTrace();
					notifyError(requestType, response);
				}
			}

			@Override
			public void onError(int requestType, String response)
			{

				super.onError(requestType, response);
				notifyError(requestType, response);
			}

		}, requestType);

	}

	/**
	 * 对每个接口的请求次数+1，达到最大重试次数时重置为1
	 * 
	 * @param requestType
	 * @return true 表示已达到接口的最大重试次数
	 */
	private synchronized boolean addRetryCount(int requestType)
	{
		// Returns true when the count had already reached MaxRetryCount and was restarted at 1;
		// otherwise the entry is created at 1 or incremented.
		String key = "" + requestType;
		if (mapCount.containsKey(key))
		{
			int num = mapCount.get(key);

			if (num >= MaxRetryCount)
			{
				mapCount.put("" + requestType, 1);
				return true;
			}
			mapCount.put("" + requestType, num + 1);
		} else
		{
			mapCount.put("" + requestType, 1);
		}

		return false;

	}

	private synchronized void clearRetryCount(int requestType)
	{
		String key = "" + requestType;
		if (mapCount.containsKey(key))
		{
			// Sets 0 instead of removing the entry, so the next post counts from 1 again; a type
			// never posted stays absent.
			mapCount.put("" + requestType, 0);

		}

	}

	/**
	 * 获取接口重试次数
	 * 
	 * @param requestType
	 * @return
	 */
	final synchronized int getRetryCount(int requestType)
	{
		String key = "" + requestType;

		if (mapCount.containsKey(key))
		{
			return mapCount.get("" + requestType);

		}
		// An untracked type reports 1, the same as a first attempt.
		return 1;
	}

	/**
	 * 异常重试
	 * 
	 * @param body
	 */
	final void handlerRetry(FGHttpBody body)
	{
		post(body);
	}

	/**
	 * 返回码不是成功码时，在新线程中把错误记录上报后台（错误日志接口本身除外）
	 * 
	 * @param code
	 * @param body
	 * @param message
	 */
	public void postHttpError(int code, FGHttpBody body, String message)
	{
		// Type 501 is the log request that sendHttpError builds, so excluding it stops a failing
		// report from triggering another report. The report is built and posted on a new thread,
		// outside the HTTP callback.
		if (code != SUCCESS_CODE && body.getRequestType() != 501)
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					sendHttpError(body, message);
				}
			}).start();
		}

	}

	/**
	 * 把http接口的错误记录发送到后台
	 * 
	 * @param body
	 * @param resultContent
	 */
	final void sendHttpError(FGHttpBody body, String resultContent)
	{
		String gamecode = ResLoader.getString(context, "fg_gamecode");
		String sdkVersion = "" + FGLib.getInstance().getConfigSP(context).getSdkVersion();
		String gameVersion =FGAppInfo.getSDKVersion(context);
		String platform = ResLoader.getString(context, "fg_platform");
		String model = android.os.Build.MODEL;
		String modelOSVersion = android.os.Build.VERSION.RELEASE;
		FGUtil.getLanguage(context);
		String time = FGTimeUtil.getTimestamp();

		// This local map shadows the shared field, so building the report leaves the observer
		// payload untouched.
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "3");// 3:接口错误
		map.put("gamecode", gamecode);//gamecode
		map.put("sdkVersion", sdkVersion);
		map.put("gameVersion", gameVersion);
		map.put("platform", platform);
		map.put("model", model);
		map.put("modelOSVersion", modelOSVersion);
		map.put("time", time);//时间戳

		String userid = "";
		if (FGLib.getInstance().getUserInfo(context) != null)
		{
			userid = FGLib.getInstance().getUserInfo(context).getUserid();
		}

		map.put("userid", userid);
		// Role id and name are looked up by the current user id, which is empty when no user info
		// is stored.
		map.put("roleid", FGLib.getInstance().getRoleInfo(context, userid) == null ? "" : FGLib.getInstance().getRoleInfo(context, userid).getRoleId());
		map.put("rolename", FGLib.getInstance().getRoleInfo(context, userid) == null ? "" : FGLib.getInstance().getRoleInfo(context, userid).getRoleName());
		map.put("servercode", "");

		map.put("errorid", body.getRequestType() + "");//错误接口id

		map.put("steps", "");
		map.put("urlid", body.getRequestType() + "");
		map.put("url", body.getUrl());
		map.put("postContent", JSON.toJSONString(body.getBodyMap()));
		map.put("resultContent", resultContent);
		map.put("modelIDFA", "");

		JSONArray jsonArray = new JSONArray();
		jsonArray.add(map);
		// The record is sent as a one-element JSON array, Base64 encoded with the DEFAULT flag,
		// which inserts line breaks.
		String content = Base64.encodeToString(jsonArray.toString().getBytes(), Base64.DEFAULT);

		// The signature is the MD5 of this same timestamp followed by a fixed key, so the
		// timestamp and signature sent together must match.
		String signature = MD5.getMD5(time + "YOUR_SIGNATURE_KEY");

		Map<String, String> params = new HashMap<String, String>();
		params.put("timestamp", time);
		params.put("signature", signature);
		params.put("content", content);

		FGHttpBody httpBody = new FGHttpBody();
		httpBody.setUrl(FGUtil.getLogUrl(context));
		// Type 501 keeps postHttpError from reporting this request's own failure. It still goes
		// through post, so it gets the same attempt counting and observer notifications as other
		// requests.
		httpBody.setRequestType(501);
		httpBody.setBodyMap(params);
		httpBody.setShowRetry(false);
		httpBody.setHandlerService(false);
		post(httpBody);

	}

}
