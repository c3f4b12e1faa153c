/*
 * Plugin stand-in: the sign-in screen. Signs in the device's guest account (the stored user, else a new
 * generated user id) with a new token and session, saves it for FGLib.getUserInfo and answers
 * {"user": {userId, token, sessionId, loginType}}.
 */
package com.fg.platform.activity;

import com.fg.sdk.FGLib;
import com.fg.sdk.dto.FGInfoUser;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FgSdkLoginActivity extends FgProxyScreen {

    @Override
    protected void report(Map<String, String> data) {
        FGInfoUser info = storedUser();
        if (info == null) {
            info = new FGInfoUser();
            info.setUserid("guest" + UUID.randomUUID().toString().replace("-", ""));
            info.setLoginType(LOGIN_TYPE_GUEST);
            info.setShowname("guest");
        }
        info.setToken(UUID.randomUUID().toString());
        info.setSessionid(UUID.randomUUID().toString());
        FGLib.getInstance().saveUserInfo(activity, info);

        Map<String, Object> user = new HashMap<String, Object>();
        user.put("userId", info.getUserid());
        user.put("token", info.getToken());
        user.put("sessionId", info.getSessionid());
        user.put("loginType", info.getLoginType());
        Map<String, Object> json = new HashMap<String, Object>();
        json.put("user", user);
        send(LOGIN, json);
    }
}
