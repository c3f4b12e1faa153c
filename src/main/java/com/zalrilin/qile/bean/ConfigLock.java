package com.zalrilin.qile.bean;

/**
 * Lock that ConfigManager takes while it creates its instance.
 */
public class ConfigLock {
}
