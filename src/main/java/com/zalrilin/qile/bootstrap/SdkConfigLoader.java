/*
 * Reads the asset sdk.txt, parses its "info" object and copies each recognised key into the
 * VersionInfo singleton. Keys absent from the file leave VersionInfo's existing values as they
 * are. Read errors and JSON errors are both logged under the same tag and otherwise swallowed.
 */
package com.zalrilin.qile.bootstrap;

import android.content.Context;

import com.zalrilin.qile.bean.VersionInfo;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.StreamUtil;
import com.zalrilin.qile.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfigLoader {
    public static void loadSdkFile(Context context) {
        String result = null;
        try {
            InputStream in = context.getResources().getAssets().open("sdk.txt");
            StreamUtil streamUtil = new StreamUtil();
            result = streamUtil.readStream(in);
            // An empty file is skipped without touching VersionInfo.
            if (!StringUtil.isEmpty(result)) parseSdkInfo(result);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.log("ReadFileSDKTxt", "读取配置文件数据异常");
        }
    }

    public static void parseSdkInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject info = null;
            if (jsonObject.has("info")) {
                // Read as a string and parsed again, so "info" may be a nested object or a string
                // holding JSON object text.
                info = new JSONObject(jsonObject.getString("info"));
            }
            VersionInfo versionInfo = VersionInfo.getInstance();
            // Keys match case-sensitively; a present key with a non-numeric value throws at
            // getInt, which stops the remaining keys, while values already set remain.
            if (info.has("UserType")) versionInfo.setUserType(info.getInt("UserType"));
            if (info.has("version")) versionInfo.setVersionCode(info.getInt("version"));
            if (info.has("filesCount")) versionInfo.setFileCount(info.getInt("filesCount"));
            if (info.has("versionStr")) versionInfo.setVersionName(info.getString("versionStr"));
            if (info.has("Channel")) versionInfo.setChannel(info.getString("Channel"));
            if (info.has("ActivityURL")) versionInfo.setActivityUrl(info.getString("ActivityURL"));
            if (info.has("InstructorInfoURL")) versionInfo.setInstructorInfoUrl(info.getString("InstructorInfoURL"));
            if (info.has("surplusPack")) versionInfo.setSurplusPack(info.getString("surplusPack"));
            if (info.has("InstructorURL")) versionInfo.setInstructorUrl(info.getString("InstructorURL"));
            if (info.has("pushUrl")) versionInfo.setPushUrl(info.getString("pushUrl"));
            if (info.has("AnnouncementsURL")) versionInfo.setAnnouncementsUrl(info.getString("AnnouncementsURL"));
            if (info.has("AnniversaryCelebrationURL")) versionInfo.setAnniversaryCelebrationUrl(info.getString("AnniversaryCelebrationURL"));
            if (info.has("ActivityVersionURL")) versionInfo.setActivityVersionUrl(info.getString("ActivityVersionURL"));
            if (info.has("ServerListURL")) versionInfo.setServerListUrl(info.getString("ServerListURL"));
            if (info.has("versionCheckURL")) versionInfo.setVersionCheckUrl(info.getString("versionCheckURL"));
            if (info.has("DownloadImgURL")) versionInfo.setDownloadImgUrl(info.getString("DownloadImgURL"));
            if (info.has("FilterWorldURL")) versionInfo.setFilterWorldUrl(info.getString("FilterWorldURL"));
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.log("ReadFileSDKTxt", "读取配置文件数据异常");
        }
    }
}
