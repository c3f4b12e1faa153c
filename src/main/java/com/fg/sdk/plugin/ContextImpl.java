/*
 * Caches a plugin's AssetManager, DexClassLoader and Resources in a lazily created singleton. Each
 * is filled on first request from the FGPluginLoader singleton and returned unchanged afterwards,
 * whatever context is passed.
 */
package com.fg.sdk.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import dalvik.system.DexClassLoader;

/**
 * 缓存插件的AssetManager、DexClassLoader和Resources
 * 
 */
public class ContextImpl {

	private DexClassLoader dexClassLoader;
	private AssetManager assetManager;
	private Resources resources;

	public static ContextImpl instance;

	private ContextImpl() {
	}

	public static ContextImpl getInstance() {
		if (instance == null) {
			instance = new ContextImpl();
		}
		return instance;
	}

	public AssetManager getAssetManager(Context context) {
		if (assetManager == null) {
			assetManager = FGPluginLoader.getInstance().getAssets(context);
		}
		return assetManager;
	}

	public DexClassLoader getDexClassLoader(Context context) {
		if (dexClassLoader == null) {
			dexClassLoader = FGPluginLoader.getInstance().getDexClassLoader(context);
		}
		return dexClassLoader;
	}

	/**
	 * The asset manager is fetched first because FGPluginLoader.getResources builds Resources over
	 * its own cached asset manager. The resources argument only supplies display metrics and
	 * configuration, and it is ignored once a Resources is cached.
	 */
	public Resources getResources(Context context,Resources resources) {
		if (assetManager == null) {
			assetManager = FGPluginLoader.getInstance().getAssets(context);
		}
		if (this.resources == null) {
			this.resources = FGPluginLoader.getInstance().getResources(context,resources);
		}
		return this.resources;
	}

	@Override
	public String toString() {
		return "ContextImpl [dexClassLoader=" + dexClassLoader + ", assetManager=" + assetManager + ", resources=" + resources + "]";
	}

}
