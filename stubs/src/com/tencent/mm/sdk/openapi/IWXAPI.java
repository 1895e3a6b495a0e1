/*
 * Stand-in for the WeChat open SDK, an outside sharing service that is not rebuilt:
 * the app's handle on WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	/** 把 WeChat 带回来的结果交给 handler；没有结果就返回 false */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
