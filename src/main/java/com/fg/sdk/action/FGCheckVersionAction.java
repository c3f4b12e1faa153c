/*
 * Builds startup requests and turns their JSON replies into stored settings and an FGVersionInfo
 * for observers. checkVersion posts request type 1 with a signature, and checkFB posts type 2;
 * both replies come back through the base class into onSuccess, which branches on that type. Type
 * 1 puts either a filled FGVersionInfo or an error message in the shared map, and also writes
 * isShowFb, the language and the notice URL into the config store. Type 2 only updates isShowFb.
 * Notifications report success even for non-1000 codes, so observers read data's code and the map.
 */
package com.fg.sdk.action;

import android.content.Context;
import android.text.TextUtils;

import com.fg.sdk.FGLib;
import com.fg.sdk.app.FGAppInfo;
import com.fg.sdk.dto.FGData;
import com.fg.sdk.dto.FGVersionInfo;
import com.fg.sdk.http.FGHttpBody;
import com.fg.sdk.util.FGConstants;
import com.fg.sdk.util.FGTimeUtil;
import com.fg.sdk.util.FGUtil;
import com.fg.fginfo.utils.MD5;
import com.fg.sdk.util.ResLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FGCheckVersionAction extends FGBaseAction
{

	public FGCheckVersionAction(Context context)
	{
		super(context);
	}

	public void checkVersion()
	{
		Map<String, String> map = new HashMap<String, String>();
		String gamecode = ResLoader.getString(context, "fg_gamecode");
		String sdkVersion = "" + FGLib.getInstance().getConfigSP(context).getSdkVersion();
		String version =FGAppInfo.getSDKVersion(context);
		String platform =ResLoader.getString(context, "fg_platform");
		String language = FGUtil.getLanguage(context);
		int networkType = FGUtil.getNetworkType(context);
		String time = FGTimeUtil.getTimestamp();

		// The MD5 covers version, sdkVersion, gamecode, platform, "android" and the timestamp in
		// that order, plus a fixed key; changing the order changes the signature. language and
		// networkType are sent but not signed.
		String signature = MD5.getMD5(version + sdkVersion + gamecode + platform + "android" + time + "YOUR_SIGNATURE_KEY");

		map.put("gamecode", gamecode);
		map.put("sdkVersion", sdkVersion);
		map.put("version", version);
		map.put("platform", platform);
		map.put("comefrom", "android");
		map.put("language", language);
		map.put("timestamp", time);
		map.put("signature", signature);
		map.put("networkType", networkType + "");

		FGHttpBody body = new FGHttpBody();
		// onSuccess matches type 1 to parse this version reply.
		body.setRequestType(1);
		body.setUrl(FGConstants.GD_CONFIG_INFO);
		body.setBodyMap(map);
		post(body);
	}

	@Override
	public void onSuccess(int requestType, FGData data, String message)
	{
		System.out.println("onSuccess:"+message);
		// Clears the shared map first, so a type 2 reply is notified with an empty map.
		Map<String, Object> map = getEmptyMap();
		if (requestType == 1)
		{
			try
			{
				JSONObject versionjson = new JSONObject(message);
				int code = versionjson.getInt("code");
				String msg = versionjson.getString("message");

				// The code is set before the check, so observers see the server code even when it
				// is not 1000.
				data.setCode(code);
				if (code == SUCCESS_CODE)
				{
					FGVersionInfo versionInfo = new FGVersionInfo();
					JSONObject json = versionjson.getJSONObject("data");
					// 版本更新
					int packageUpdate = json.getInt("packageUpdate"); // 版本更新
					versionInfo.setPackageUpdate(packageUpdate);
					int showPackageUpdateView = json.getInt("showPackageUpdateView");// 是否显示更新界面
					versionInfo.setShowPackageUpdateView(showPackageUpdateView);

					String updateContent = json.getString("updateContent");// 升级文案
					// Fallback text: when the server sends an empty string and both packageUpdate
					// and showPackageUpdateView are 1, the prompt text is used. Any other pair,
					// such as 1 and 0, gets the default text.
					if (TextUtils.isEmpty(updateContent))
					{
						if ((1 == packageUpdate && 1 == showPackageUpdateView))
						{
							updateContent = ResLoader.getString(context, "gd_prompt_content");
						} else
						{
							updateContent = ResLoader.getString(context, "gd_version_update_default");// 默认文案
						}
					}
					versionInfo.setUpdateContent(updateContent);

					if (json.has("packageUrl"))//更新包的url
					{
						String packageUrl = json.getString("packageUrl");
						versionInfo.setPackageUrl(packageUrl);
					}
					int newestPackageVersion = json.getInt("newestPackageVersion");// 最新版本号
					versionInfo.setNewestPackageVersion(newestPackageVersion);
					int isShowFb = json.getInt("isShowFb");
					versionInfo.setIsShowFb(isShowFb);
					// This is stored at once, so the flag stays saved even if a later required
					// field is missing and the catch reports failure.
					FGLib.getInstance().getConfigSP(context).setIsShowFb(isShowFb);

					// sdk更新
					int sdkNewestVersion = json.getInt("sdkNewestVersion");// 最新sdk版本号
					versionInfo.setSdkNewestVersion(sdkNewestVersion);
					int sdkUpdate = json.getInt("sdkUpdate");// sdk更新
					versionInfo.setSdkUpdate(sdkUpdate);
					// The download fields are read only when sdkUpdate is 1 and sdkUpdateUrl is
					// present. In that case sdkFileKey, fileName and fileSize are required, and a
					// missing one sends the whole reply to the catch.
					if (sdkUpdate == 1)
					{
						if (json.has("sdkUpdateUrl"))
						{
							String sdkUpdateUrl = json.getString("sdkUpdateUrl");
							String fileMD5 = json.getString("sdkFileKey");
							String filename = json.getString("fileName");
							long fileSize = json.getLong("fileSize");
							versionInfo.setSdkUpdateUrl(sdkUpdateUrl);
							versionInfo.setSdkFileKey(fileMD5);
							versionInfo.setFilename(filename);
							versionInfo.setFileSize(fileSize);
						}
					}

					int isAppointLanguage = json.getInt("isAppointLanguage");// 是否指定用户语言
					versionInfo.setIsAppointLanguage(isAppointLanguage);
					// Any value other than 1 removes the stored language, so a language forced by
					// an earlier reply does not carry over.
					if (isAppointLanguage == 1)//指定语言
					{
						String language = json.getString("language");// 用户指定语言
						versionInfo.setLanguage(language);

						FGLib.getInstance().getConfigSP(context).setLanguage(language);// 设置全局语言
					} else
					{
						FGLib.getInstance().getConfigSP(context).removeLanguage();
					}

					//公告
					int showNotice = json.getInt("showNotice");
					versionInfo.setShowNotice(showNotice);
					// Without noticeUrl, the URL stored from an earlier reply is kept.
					if (json.has("noticeUrl"))
					{
						String noticeUrl = json.getString("noticeUrl");
						versionInfo.setNoticeUrl(noticeUrl);
						FGLib.getInstance().getConfigSP(context).setNoticeUrl(noticeUrl);
					}

					map.put("versionInfo", versionInfo);

				} else
				{
					map.put("message", ResLoader.getString(context, "gd_update_error_content"));
				}

			} catch (Exception e)
			{
				e.printStackTrace();
				// A missing required key or a wrong type lands here and reports code 0 with the
				// error text; the partly built versionInfo is dropped.
				data.setCode(0);
				map.put("message", ResLoader.getString(context, "gd_update_error_content"));
			}

		} else if (requestType == 2)
		{
			try
			{
				JSONObject versionjson = new JSONObject(message);
				int code = versionjson.getInt("code");

				if (code == SUCCESS_CODE)
				{
					JSONObject json = versionjson.getJSONObject("data");

					// 是否显示fb登录
					int isShowFB = json.getInt("isShowFB");
					FGLib.getInstance().getConfigSP(context).setIsShowFb(isShowFB);

				} else
				{
					// Any non-1000 code stores 0; a parse failure leaves the stored flag
					// unchanged.
					FGLib.getInstance().getConfigSP(context).setIsShowFb(0);
				}

			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取fb配置
	 */
	public void checkFB()
	{
		HashMap<String, String> map = new HashMap<String, String>();
		String gamecode = ResLoader.getString(context, "fg_gamecode");
		String version =FGAppInfo.getSDKVersion(context);
		String platform =ResLoader.getString(context, "fg_platform");

		map.put("gamecode", gamecode);
		map.put("version", version);
		map.put("platform", platform);
		map.put("comefrom", "android");// 来源

		// Unlike checkVersion, this request carries no timestamp or signature.
		FGHttpBody body = new FGHttpBody();
		body.setRequestType(2);
		body.setUrl(FGConstants.FG_LOGIN_FB_CONFIG);
		body.setBodyMap(map);

		post(body);
	}

	@Override
	public void onError(int requestType, FGData data, String message)
	{
		// Writes into the shared map without clearing it, so entries left from the previous result
		// are notified alongside the message.
		map.put("message", ResLoader.getString(context, "gd_update_error_content"));
	}

}
