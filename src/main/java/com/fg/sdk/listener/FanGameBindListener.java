/*
 * Callback told, as one boolean, whether an account bind succeeded.
 */
package com.fg.sdk.listener;

public interface FanGameBindListener {
	void onBindResult(boolean state);
}
