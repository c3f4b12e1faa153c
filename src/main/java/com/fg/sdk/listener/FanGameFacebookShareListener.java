/*
 * Callback told the outcome of a Facebook share as an int code.
 */
package com.fg.sdk.listener;

public interface FanGameFacebookShareListener {
	void onFacebookShare(int code);
}
