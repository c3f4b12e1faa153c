/*
 * Handles a finished FGSDK login: copies the user's identity into the owner's session fields,
 * saves them through saveSession and shows a toast.
 */
package com.zalrilin.qile.sdk;

import com.fg.sdk.dto.User;
import com.fg.sdk.listener.FanGameLoginListener;
import com.zalrilin.qile.activity.GameActivity;
import com.zalrilin.qile.util.ToastUtil;

class LoginListener implements FanGameLoginListener {

    final FanGameSdk owner;

    LoginListener(FanGameSdk owner) {
        this.owner = owner;
    }

    @Override
    public void onLogin(User user) {
        owner.sessionOpenId = user.getUserId();
        owner.sessionToken = user.getToken();
        // Packs two values into one field. For example, session id abc and login type 2 give
        // abc#2.
        owner.sessionTimestamp = user.getSessionId() + "#" + user.getLoginType();
        owner.saveSession(owner.sessionOpenId, owner.sessionToken, owner.sessionTimestamp);
        ToastUtil.showToast(GameActivity.gameActivity, "登錄成功");
    }

}
