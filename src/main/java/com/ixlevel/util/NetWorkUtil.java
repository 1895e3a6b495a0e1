/*
 * Delegates straight to HttpUtils.isNetworkAvailable with the same context.
 */
package com.ixlevel.util;

import android.content.Context;

public class NetWorkUtil {

	/** 是否有可用网络 */
	public static boolean netWorkConnection(Context context) {
		return HttpUtils.isNetworkAvailable(context);
	}
}
