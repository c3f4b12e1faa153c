/*
 * Callback that receives an object result as a JSON string.
 */
package com.fg.sdk.listener;

public interface FanGameObjectListener {
	void onObject(String json);
}
