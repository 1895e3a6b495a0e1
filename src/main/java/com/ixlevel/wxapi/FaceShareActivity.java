/*
 * Holds the WeChat app ID that WXEntryActivity uses to create its WeChat API and configure
 * sharing, and acts as a WeChat event handler whose callbacks are empty.
 */
package com.ixlevel.wxapi;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class FaceShareActivity extends Activity implements  IWXAPIEventHandler {
		// 填写从开放平台申请的APP ID
		public static final String APP_ID = "YOUR_WECHAT_APP_ID";
		
		// IWXAPI 是第三方app和微信通信的openapi接口
		private IWXAPI api;
		private TextView tv_umeng_1,tv_umeng_2,tv_umeng_3;
		/**
		 * 支持朋友圈API的最低版本号  0x21020001 = 553779201
		 */
		private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
		private Button gotoBtn, regBtn, launchBtn, checkBtn;

		/**
		 * Both callbacks are empty, so any request or response delivered here is ignored.
		 */
		@Override
		public void onReq(BaseReq req) {
		}

		@Override
		public void onResp(BaseResp resp) {
		}
}
