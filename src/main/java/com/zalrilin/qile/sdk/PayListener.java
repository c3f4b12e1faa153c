/*
 * Handles payment results. On success it logs the price and has the owner send its payment-success
 * notice. On failure it only logs, so no success notice goes out.
 */
package com.zalrilin.qile.sdk;

import com.fg.sdk.listener.FanGamePayListener;
import com.zalrilin.qile.util.LogUtil;

class PayListener implements FanGamePayListener {

    final FanGameSdk owner;

    PayListener(FanGameSdk owner) {
        this.owner = owner;
    }

    @Override
    public void onPayResult(boolean resultCode, int price) {
        if (resultCode) {
            LogUtil.log(FanGameSdk.TAG, "支付点数：" + price);
            owner.notifyPaySuccess();
        } else {
            LogUtil.log(FanGameSdk.TAG, "支付失败");
        }
    }

}
