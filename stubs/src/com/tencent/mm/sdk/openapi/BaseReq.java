/*
 * Stand-in for the WeChat open SDK, an outside sharing service that is not rebuilt:
 * a request from WeChat.
 */
package com.tencent.mm.sdk.openapi;

public class BaseReq {
}
