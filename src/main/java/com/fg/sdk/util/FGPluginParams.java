package com.fg.sdk.util;

import com.fg.sdk.util.dto.FGResInfo;

/**
 * The plugin's package and version and the game settings handed to it, stored as JSON in the
 * config preferences: the same fields as FGResInfo.
 */
public class FGPluginParams extends FGResInfo {
}
