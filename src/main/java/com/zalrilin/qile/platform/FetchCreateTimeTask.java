/*
 * Fetches the role's server-side creation time with a GET to ServerConfig.roleInfoUrl, keyed by
 * the owner's serverId and roleId, and overwrites owner.createTime with the reply's create_time
 * field.
 */
package com.zalrilin.qile.platform;

import com.zalrilin.qile.activity.GameActivity;
import com.zalrilin.qile.network.HttpClient;
import com.zalrilin.qile.network.ServerConfig;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class FetchCreateTimeTask implements Runnable {
    final AbsPlatformSdk owner;

    FetchCreateTimeTask(AbsPlatformSdk owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String url = ServerConfig.roleInfoUrl + "?server_id=" + owner.serverId + "&pid=" + owner.roleId;
        String result = new HttpClient(GameActivity.gameActivity).get(url);
        LogUtil.log("AbsPlatformSDK", "获取服务器角色result = " + result);
        // An empty reply, bad JSON or a missing create_time keeps the local timestamp set by
        // fetchCreateTime.
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                owner.createTime = obj.getString("create_time");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
