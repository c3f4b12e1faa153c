/*
 * Single-method callback that takes an int error code and returns nothing.
 */
package com.fg.sdk.plugin;

/**
 * Told the error code when a reflective call into the plugin fails.
 */
public interface FGPluginLoadErrorCallback {
	void onPluginLoadError(int code);
}
