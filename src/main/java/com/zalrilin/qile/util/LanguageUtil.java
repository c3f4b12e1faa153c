/*
 * Switches the resource locale to Chinese, Taiwan Chinese or English from a short code by updating
 * the Resources configuration in place.
 */
package com.zalrilin.qile.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LanguageUtil {
	public static void setAppLanguage(Context context, String appCode) {
		LogUtil.log("SetDefaultLanguage", "设置app语言为 ：" + appCode);
		// Other codes are only logged and change nothing; appCode must be non-null because equals
		// is called on it.
		if (appCode.equals("CN") || appCode.equals("TW") || appCode.equals("EN"))
		{
			Resources mResources = context.getResources();
			Configuration config = mResources.getConfiguration();
			DisplayMetrics dm = mResources.getDisplayMetrics();  
			if ("CN".equals(appCode))
				config.locale = Locale.CHINESE;
			else if ("TW".equals(appCode)) 
				config.locale = Locale.TAIWAN;
			else if ("EN".equals(appCode))
				config.locale = Locale.ENGLISH;
	        mResources.updateConfiguration(config, dm);
		}
	}
}
