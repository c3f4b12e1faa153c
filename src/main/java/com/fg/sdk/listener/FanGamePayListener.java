/*
 * Callback told whether a payment succeeded, together with its price.
 */
package com.fg.sdk.listener;

public interface FanGamePayListener {
	void onPayResult(boolean resultCode, int price);
}
