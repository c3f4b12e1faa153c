/*
 * Run by a handler 500 ms after a type-2 tracking event. It makes two FGSDK calls: a server check
 * keyed by the session user id and the server id, then a save of the role's id, name and level.
 * The save does not wait for the result of the check.
 */
package com.zalrilin.qile.sdk;

import com.fg.sdk.FGSDK;
import com.zalrilin.qile.activity.GameActivity;

import java.util.HashMap;

class ServerCheckTask implements Runnable {

    final FanGameSdk owner;

    ServerCheckTask(FanGameSdk owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", owner.sessionOpenId);
        map.put("serverCode", owner.serverId);
        FGSDK.fanGameCheckServer(GameActivity.gameActivity, map, new CheckServerListener(this));
        FGSDK.fanGameSaveRoleName(GameActivity.gameActivity, owner.roleId, owner.roleName, owner.roleLevel);
    }

}
