/*
 * Fetches push content for the current version code and shows it as a notification. If the first
 * item has both a title and content, a notification with them is shown; otherwise a generic push
 * notification is shown. An empty array shows nothing.
 */
package com.zalrilin.qile.bootstrap;

import android.content.Context;

import com.zalrilin.qile.bean.VersionInfo;
import com.zalrilin.qile.network.HttpClient;
import com.zalrilin.qile.network.ServerConfig;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.StringUtil;
import com.zalrilin.qile.view.NotificationHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotifier {
    public static void showPushNotice(Context context) {
        String url = getPushLink();
        HttpClient httpClient = new HttpClient(context);
        String result = httpClient.get(url);
        try {
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                // Only the first element is used; any others are ignored.
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                String title = jsonObject.getString("title").trim();
                String content = jsonObject.getString("content").trim();
                if (!StringUtil.isEmpty(title) && !StringUtil.isEmpty(content)) {
                    // The title is passed for both of the first two text arguments.
                    NotificationHelper.showNotification(context, title, title, content);
                } else {
                    NotificationHelper.showPushNotification(context);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getPushLink() {
        // The version code is appended with no separator, so version 12 makes the link
        // pushContentUrl followed by "12".
        String link = ServerConfig.pushContentUrl + VersionInfo.getInstance().getVersionCode();
        LogUtil.log("PushContent", "推送link = " + link);
        return link;
    }
}
