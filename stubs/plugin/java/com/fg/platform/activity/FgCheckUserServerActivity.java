/*
 * Plugin stand-in: the server check. The server is open to the caller's "userId" when that is the
 * signed-in user and a "serverCode" is given. Answers {"state": open}, or, when the game controls
 * the check ("isControlByGame"), {"isControByGame": true, "isSuccess": open, "server": "{servercode}",
 * "failMsg"}.
 */
package com.fg.platform.activity;

import com.fg.sdk.dto.FGInfoUser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class FgCheckUserServerActivity extends FgProxyScreen {

    @Override
    protected void report(Map<String, String> data) {
        FGInfoUser user = storedUser();
        String serverCode = data.get("serverCode");
        boolean open = user != null && user.getUserid() != null
                && user.getUserid().equals(data.get("userId"))
                && serverCode != null && serverCode.length() > 0;
        Map<String, Object> json = new HashMap<String, Object>();
        if ("true".equals(data.get("isControlByGame"))) {
            Map<String, Object> server = new HashMap<String, Object>();
            server.put("servercode", serverCode);
            json.put("isControByGame", true);
            json.put("isSuccess", open);
            json.put("server", new JSONObject(server).toString());
            if (!open) {
                json.put("failMsg", "user is not signed in on this server");
            }
        } else {
            json.put("state", open);
        }
        send(CHECK_SERVER, json);
    }
}
