/*
 * Reads the asset twzw_control.txt as a JSON array of entries and, for each entry whose "open"
 * flag is true, copies game_sign, game_type and the server list into the AppConfig singleton, then
 * hands the list to ServerConfig.selectServer. Entries with "open" false are skipped. A read
 * failure or malformed JSON is logged and reported to the user as a toast built from the
 * check_config_error string resource.
 */
package com.zalrilin.qile.bootstrap;

import android.content.Context;

import com.zalrilin.qile.bean.AppConfig;
import com.zalrilin.qile.network.ServerConfig;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.ResourceUtil;
import com.zalrilin.qile.util.StreamUtil;
import com.zalrilin.qile.util.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader {
    /**
     * 读取assets下面的控制配置文件
     */
    public static void loadControlConfig(Context ctx) {
        try {
            // Created once before the loop, so if several entries are open, later entries append
            // to the same list and selectServer runs once per open entry with everything gathered
            // so far.
            ArrayList<String> serverList = new ArrayList<String>();
            InputStream in = ctx.getResources().getAssets().open("twzw_control.txt");
            StreamUtil streamUtil = new StreamUtil();
            String text = streamUtil.readStream(in);
            JSONArray jsonArray = new JSONArray(text);
            LogUtil.log("ConfigControl", "config = " + jsonArray.toString());
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Every element must be a JSON object; the cast is not covered by either catch
                    // block.
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    // A missing "open" key throws JSONException, which ends the whole loop and
                    // shows the error toast.
                    boolean open = jsonObject.getBoolean("open");
                    if (!open) {
                        continue;
                    }
                    AppConfig.getInstance().open = jsonObject.getBoolean("open");
                    AppConfig.getInstance().gameSign = jsonObject.getString("game_sign");
                    AppConfig.getInstance().gameType = jsonObject.getString("game_type");
                    // Reading "servers" with getString and parsing it again accepts either a
                    // nested array or a string holding JSON array text.
                    JSONArray servers = new JSONArray(jsonObject.getString("servers"));
                    for (int j = 0; j < servers.length(); j++) {
                        // Each server entry must be a JSON string.
                        String ip = (String) servers.get(j);
                        serverList.add(ip);
                    }
                    AppConfig.getInstance().serverList = serverList;
                    ServerConfig.selectServer(ctx, serverList);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.log("ConfigControl", "读取配置文件数据异常" + " : twzw_control.txt");
            ToastUtil.showToast(ctx, ResourceUtil.getString(ctx, "check_config_error"));
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.log("ConfigControl", "JSONException" + " : " + e);
            ToastUtil.showToast(ctx, ResourceUtil.getString(ctx, "check_config_error"));
        }
    }
}
