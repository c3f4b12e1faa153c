/*
 * Callback with no arguments; a listener learns only that the plugin check finished.
 */
package com.fg.sdk.plugin;

/**
 * Called by FGPluginCheck once the plugin is loaded.
 */
public interface FGSDKCheckListener {
	void onSDKCheck();
}
