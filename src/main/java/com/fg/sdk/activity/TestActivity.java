/*
 * Sample screen built on FGBaseActivity that starts the SDK in onCreate and, once start succeeds,
 * triggers login through StartListener. Three buttons share onClick, which compares the clicked
 * view against the button fields to pick an action. The user passed back by onLogin is kept for
 * later button actions, while server selection is never set here.
 */
package com.fg.sdk.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fg.sdk.FGSDK;
import com.fg.sdk.dto.FGData;
import com.fg.sdk.dto.Server;
import com.fg.sdk.dto.User;
import com.fg.sdk.listener.FanGameLoginListener;
import com.fg.sdk.util.FGView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestActivity extends FGBaseActivity implements FanGameLoginListener {

    private User loginUser;
    private Server loginServer;

    @FGView(onClick = "onClick")
    private Button button1;

    @FGView(onClick = "onClick")
    private Button button2;

    @FGView(onClick = "onClick")
    private Button button3;

    @Override
    public void onClick(View view) {
        // Login can be run again by hand here, using this activity as the login listener, just as
        // StartListener does after a successful start.
        if(view == button1) {//登录
            FGSDK.fanGameLogin(this, this);
        } else if(view == button2) {//支付
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("userId", loginUser.getUserId());
            // No server is chosen on this screen, so loginServer may still be null.
            param.put("serverCode", loginServer == null ? null : loginServer.getServercode());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> permissions = new ArrayList<String>();
        //以下为必要的权限
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        // Start runs after super.onCreate, so orientation, URL type and view setup from the base
        // class are already in place.
        FGSDK.fanGameStart(this, new StartListener(this));
    }

    @Override
    public void onHttpSuccess(int requestType, FGData data) {

    }

    @Override
    public void onHttpError(int requestType, FGData data) {

    }

    @Override
    public void onLogin(User user) {
        // Stored for the payment button, which reads its user id from here.
        loginUser = user;
    }

}
