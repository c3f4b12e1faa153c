/*
 * Formats the current time in the default time zone with colons between the date fields, and wraps
 * System.currentTimeMillis.
 */
package com.zalrilin.qile.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	/**
	 * 获取当前时间的格式化<br>
	 * 格式为 : yyyy:MM:dd HH:mm:ss
	 * 
	 * @return String
	 */
	public static String formatCurrentTime() {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
		return sdf.format(d);
	}
	
	public static long currentTimeMillis()
	{
		return System.currentTimeMillis();
	}
}
