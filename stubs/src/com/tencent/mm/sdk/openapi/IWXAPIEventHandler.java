/*
 * Stand-in for the WeChat open SDK, an outside sharing service that is not rebuilt:
 * what receives WeChat's requests and answers.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
