/*
 * Runs a share screen that reads saved share text, user ids and display text from the "config"
 * preferences, then offers two buttons. One configures WeChat friend and moments sharing through
 * Umeng and shares straight to moments. The other posts text plus an image to Sina Weibo and opens
 * LotteryActivity when the post reports code 200. The activity also passes its launching intent
 * and each new intent to the WeChat API with itself as handler. On a successful WeChat response,
 * onResp either changes a stored flag from 1 to 2 or opens LotteryActivity. SSO results come back
 * through onActivityResult.
 */
package com.ixlevel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.ixlevel.LotteryActivity;
import com.ixlevel.R;
import com.ixlevel.util.Constant;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	// IWXAPI是第三方app和微信通信的openapi接口
	private IWXAPI api;
	private String smsContent;

	private SharedPreferences sp;
	private Bundle bundle;
	private String contentUrl;
	private String uids;
	private TextView tv_content;
	private SocializeListeners.SnsPostListener snsPostListener;

	UMImage mUMImgBitmap;

	/**
	 * Used for moments sharing, and its config is the one onActivityResult searches for SSO
	 * handlers.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share.coo", RequestType.SOCIAL);

	/**
	 * DESCRIPTOR is a static compile-time constant, so it already has its value here even though
	 * it is declared below.
	 */
	private UMSocialService mController1 = UMServiceFactory.getUMSocialService(DESCRIPTOR, RequestType.SOCIAL);


	public static final String DESCRIPTOR = "com.umeng.share";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.umeng_1);
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 设置腾讯微博SSO handler
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		
		api = WXAPIFactory.createWXAPI(this, FaceShareActivity.APP_ID);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		// Missing keys yield empty strings, so the share text can be empty and the share URL then
		// ends in "uids=".
		smsContent = sp.getString("smsContent", "");
		uids = sp.getString("uids", "");
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText(sp.getString("exContent", ""));
		// 友盟分享自定义界面-分享到微信朋友圈
		findViewById(R.id.tv_umeng_1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 给微信朋友圈分享内容加支持
				addWXPlatform();

				// This runs on every click, after addWXPlatform has added the WeChat platforms
				// again.
				mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.QQ,
						SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS, SHARE_MEDIA.GOOGLEPLUS, SHARE_MEDIA.EMAIL);

				// 直接分享微信朋友圈
				mController.setShareContent(smsContent);
				// Both listener callbacks are empty; the only reaction to a WeChat result in this
				// class is in onResp.
				mController.directShare(WXEntryActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {


					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

					}
				});

			}
		});

		// 友盟分享自定义界面-分享到新浪微博
		mUMImgBitmap = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.weixin_erweima));
		// The image decoded once in onCreate is reused by every click on this button.
		findViewById(R.id.tv_umeng_2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				mController1.setShareContent(smsContent);
				mController1.setShareMedia(mUMImgBitmap);
				// 关注微博账号
				mController1.getConfig().addFollow(SHARE_MEDIA.SINA, "1234567890");
				mController1.getConfig().setSsoHandler(new SinaSsoHandler());

				mController1.directShare(WXEntryActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
						// Only code 200 moves on to the lottery; any other code leaves this screen
						// open.
						if (eCode == 200) {
							Intent intent = new Intent(WXEntryActivity.this, LotteryActivity.class);
							startActivity(intent);
							finish();
						}
					}
				});
				

			}
		});
		// Called last in onCreate, so a WeChat callback that starts this activity reaches onReq or
		// onResp after setup.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see this one, before WeChat handles
		// it.
		setIntent(intent);
		api.handleIntent(intent, this);
		bundle = intent.getExtras();
	}

	/**
	 * Builds the share link from Constant.URL and the saved uids, so uids "12" gives Constant.URL
	 * + "share/share.jsp?uids=12". The same link is registered for WeChat friends, set as the
	 * image's target, and registered for moments.
	 */
	private void addWXPlatform() {
		// 微信 appid
		String appId = FaceShareActivity.APP_ID;
		// 设置微信好友分享内容
		contentUrl = Constant.URL + "share/share.jsp?uids=" + uids;
		mController.getConfig().supportWXPlatform(this, appId, contentUrl);
		// 设置微信朋友圈分享内容

		UMImage mUMImgBitmap = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.weixin_erweima));

		mUMImgBitmap.setTitle("分享到微信朋友圈");
		mUMImgBitmap.setTargetUrl(contentUrl);
		mController.setShareMedia(mUMImgBitmap);
		mController.getConfig().supportWXCirclePlatform(this, appId, contentUrl);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// 分享成功
			SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
			// The default 11 applies when the key is missing, which sends a first success to
			// LotteryActivity; only a stored 1 takes the other branch.
			int weixinbiaoji = sp.getInt("weixinbiaoji", 11);

			if (weixinbiaoji == 1) {
				// 将分享标记设为2
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("weixinbiaoji", 2);
				// commit writes synchronously, so the flag 2 is saved before finish; the next
				// success then opens LotteryActivity.
				editor.commit();
				finish();
			} else {
				Intent intent = new Intent(WXEntryActivity.this, LotteryActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			// 取消分享
			finish();
			break;
		// Error codes other than cancel leave this activity open.
		default:
			break;
		}
	}
}
