/*
 * Formats the current time in the default time zone, using a new formatter per call.
 */
package com.ixlevel.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	/** 当前时间，如 2014-05-20 13:14:00，用作“最近更新”时间 */
	public static String milsToDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
