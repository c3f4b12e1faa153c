/*
 * Callback told whether loading the plugin succeeded.
 */
package com.fg.sdk.plugin;

/**
 * Result of loading the plugin's assets, resources and classes.
 */
public interface FGPluginCheckListener {
	void onLoadCheckPlugin(boolean isSuccess);
}
