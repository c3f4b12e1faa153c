/*
 * Loads a properties file from assets into a static list of one-pair maps and answers key lookups
 * from that list. It then reads SDK keys and starts DCTrackingAgent and CrashReport, each only
 * when both of its keys are non-empty. getInstance must be called with a Context before
 * loadConfigFile, because it stores the Context that loading and SDK start-up use. getParam is
 * static and returns an empty string for any key until a file has loaded.
 */
package com.zalrilin.qile.bootstrap;

import android.content.Context;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.tencent.bugly.crashreport.CrashReport;
import com.zalrilin.qile.bean.ConfigLock;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.ResourceUtil;
import com.zalrilin.qile.util.StringUtil;
import com.zalrilin.qile.util.ToastUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ConfigManager {
    /**
     * Overwritten on every getInstance call, so the most recently passed Context is the one used.
     */
    private static Context appContext;
    public static String buglyChannel;
    public static String buglyId;
    public static String appLogoStyle;
    public static String dataeyeKey;
    public static String dataeyeSign;
    private static ConfigManager instance = null;
    /**
     * Each map holds exactly one key and value; the list is replaced on every load, and its order
     * follows Properties iteration, not the file's line order.
     */
    public static List<Map<String, String>> paramList;

    private ConfigManager() {
    }

    /**
     * ConfigLock.class, not this class, serves as the lock for creating the single instance.
     */
    public static ConfigManager getInstance(Context ctx) {
        appContext = ctx;
        if (instance == null) {
            synchronized (ConfigLock.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 该方法读取assets下面的配置文件
     */
    public void loadConfigFile(String fileName) {
        InputStream inF = null;
        try {
            inF = new BufferedInputStream(appContext.getAssets().open(
                    fileName));
            Properties prop = new Properties();
            // Properties keys are unique, so a key repeated in the file ends up once in paramList,
            // with the last value read.
            prop.load(inF);
            Iterator it = prop.entrySet().iterator();
            paramList = new ArrayList<Map<String, String>>();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                Map<String, String> param = new HashMap<String, String>();
                param.put(key, value);
                paramList.add(param);
                LogUtil.log("ConfigPublic", "读取配置文件数据:" + key + "=" + value);
            }
            // Runs only after the whole file has parsed; if opening or loading throws, no SDK is
            // started.
            initThirdPartySdks();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.log("ConfigPublic", "读取配置文件数据异常" + " : " + fileName);
            ToastUtil.showToast(appContext, ResourceUtil.getString(appContext, "check_config_error"));
        } finally {
            try {
                if (inF != null) {
                    inF.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取配置项
     */
    public static String getParam(String paramName) {
        // Stays the empty string when nothing has loaded or no map holds the key.
        String strParam = "";
        if (paramList != null) {
            // Linear scan that stops at the first map containing the key; for a file line
            // app_bugly_id=123, getParam("app_bugly_id") returns "123".
            for (int i = 0; i < paramList.size(); i++) {
                Map<String, String> param = paramList.get(i);
                if (param.containsKey(paramName)) {
                    strParam = param.get(paramName);
                    LogUtil.log("ConfigPublic", "sdk param : " + paramName + " = " + strParam);
                    break;
                }
            }
        }
        LogUtil.log("ConfigPublic", "getParam读取配置参数 ：" + paramName + " = " + strParam);
        return strParam;
    }

    /**
     * 初始化第三方SDK
     */
    public void initThirdPartySdks() {
        // Only stored here, in a public static field for other code to read.
        appLogoStyle = ConfigManager.getParam("app_logo_style");
        dataeyeSign = ConfigManager.getParam("app_dataeye_Sign");
        dataeyeKey = ConfigManager.getParam("app_dataeye_key");
        if (!StringUtil.isEmpty(dataeyeSign)
                && !StringUtil.isEmpty(dataeyeKey)) {
            LogUtil.log("ConfigPublic", "执行dataeye初始化" + "app_dataeye_key = "
                    + dataeyeKey + " ,app_dataeye_Sign = " + dataeyeSign);
            // The key goes in as the app id argument and the sign as the channel argument.
            DCTrackingAgent.initWithAppIdAndChannelId(appContext, dataeyeKey,
                    dataeyeSign);
        }
        buglyId = ConfigManager.getParam("app_bugly_id");
        buglyChannel = ConfigManager.getParam("app_bugly_channel");
        if (!StringUtil.isEmpty(buglyId) && !StringUtil.isEmpty(buglyChannel)) {
            LogUtil.log("ConfigPublic", "执行bugly初始化");
            // The channel reaches CrashReport through the strategy object rather than as a direct
            // init argument.
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
            strategy.setAppChannel(buglyChannel);
            CrashReport.initCrashReport(appContext, buglyId, false, strategy);
        }
    }
}
