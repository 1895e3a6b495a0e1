/*
 * Stand-in for the WeChat open SDK, an outside sharing service that is not rebuilt:
 * nothing talks to WeChat. handleIntent reads an answer only from an intent that carries the int
 * extra "wechat_stand_in_errcode" (as a test or a hand-made intent may), and passes it to onResp
 * as BaseResp.errCode; other intents are left alone.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
	static final String EXTRA_ERRCODE = "wechat_stand_in_errcode";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
