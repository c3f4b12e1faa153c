package com.fg.sdk.listener;

/**
 * Kept by FGControler for the plugin; no result code is routed to it yet.
 */
public interface FacebookGetPromotionDetailsCodeListener {
}
