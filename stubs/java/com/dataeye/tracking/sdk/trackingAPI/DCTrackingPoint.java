/*
 * Stand-in for the DataEye tracking points: logs each event, sends nothing.
 */
package com.dataeye.tracking.sdk.trackingAPI;

import android.util.Log;

public class DCTrackingPoint {

    public static void createAccount(String accountId) {
        Log.i(DCTrackingAgent.TAG, "createAccount " + accountId);
    }

    public static void login(String accountId) {
        Log.i(DCTrackingAgent.TAG, "login " + accountId);
    }

    public static void paymentSuccess(String accountId, String orderId, double amount,
            String currencyType, String payType) {
        Log.i(DCTrackingAgent.TAG, "paymentSuccess " + accountId + " order=" + orderId + " amount="
                + amount + " " + currencyType + " payType=" + payType);
    }
}
