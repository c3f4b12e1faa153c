/*
 * Holds the server base URL and the endpoint URLs built from it as volatile statics, so values set
 * by the background task are seen by other threads. selectServer sets the first listed server at
 * once and builds the URLs. It then starts ServerSelectTask on the thread pool, which may switch
 * to another server and rebuild the URLs.
 */
package com.zalrilin.qile.network;

import android.content.Context;

import com.zalrilin.qile.util.ResourceUtil;
import com.zalrilin.qile.util.ThreadPoolUtil;
import com.zalrilin.qile.util.ToastUtil;

import java.util.ArrayList;

public class ServerConfig
{
    public static volatile String downLogUrl; //日志地址
    public static volatile String userDevUrl;    //设备上传地址
    public static volatile String userDeviceUrl; //设备上传
    public static volatile String roleInfoUrl;   //角色信息地址
    public static volatile String pushContentUrl;    //推送消息地址
    public static volatile String channelVersionUrl; //渠道版本地址
    public static volatile String baseUrl;
    
    /**
     * A null or empty list shows a check_server_error toast and leaves every URL unchanged.
     */
    public static void selectServer(Context context, ArrayList<String> serverList)
    {
    	if(serverList != null && serverList.size() >= 1)
    	{
    		baseUrl = serverList.get(0);
    		ServerConfig.buildUrls();
    		ThreadPoolUtil.getExecutor().execute(new ServerSelectTask(context));
    	}
    	else
    	{
    		ToastUtil.showToast(context, ResourceUtil.getString(context, "check_server_error"));
    	}
    }
    
    /**
     * This has to run after every change to baseUrl, because each endpoint is a plain
     * concatenation of it. The %s markers are left in place for format-style filling, and
     * pushContentUrl ends at type_id=.
     */
    static void buildUrls()
    {
    	downLogUrl = baseUrl + "/qile/server/downLog.php";
    	userDevUrl = baseUrl + "/qile/server/userDev.php?key=YOUR_SERVER_KEY&channel_key=%s&imei=%s&devid=%s&mac=%s&link=%s";
    	userDeviceUrl = baseUrl + "/qile/server/userDeviced.php?key=YOUR_EVENT_KEY&type=1";
    	roleInfoUrl = baseUrl + "/service/role_info";
    	channelVersionUrl = baseUrl + "/qile/server/getChannelVersion.php?key=YOUR_SERVER_KEY&channel_key=%s&version=%s";
    	pushContentUrl =  baseUrl + "/qile/server/getPushContent.php?key=YOUR_SERVER_KEY&type_id=";
    }
}
