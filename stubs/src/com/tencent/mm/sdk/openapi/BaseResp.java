/*
 * Stand-in for the WeChat open SDK, an outside sharing service that is not rebuilt:
 * WeChat's answer to a share, with its result code.
 */
package com.tencent.mm.sdk.openapi;

public class BaseResp {
	public int errCode;

	public static class ErrCode {
		public static final int ERR_OK = 0;
		public static final int ERR_USER_CANCEL = -2;
	}
}
