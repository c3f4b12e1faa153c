/*
 * Plugin stand-in: the bind screen for the guest account. Marks the signed-in user as bound and
 * answers code 17 with {"state": true}, or {"state": false} when no user is signed in.
 */
package com.fg.platform.activity;

import com.fg.sdk.FGLib;
import com.fg.sdk.dto.FGInfoUser;

import java.util.HashMap;
import java.util.Map;

public class FgRetrieveGuestAccountPanelActivity extends FgProxyScreen {

    @Override
    protected void report(Map<String, String> data) {
        FGInfoUser user = storedUser();
        if (user != null) {
            user.setLoginType(LOGIN_TYPE_BOUND);
            FGLib.getInstance().updateUserInfo(activity, user.getUserid(), user);
        }
        Map<String, Object> json = new HashMap<String, Object>();
        json.put("state", user != null);
        send(BIND, json);
    }
}
