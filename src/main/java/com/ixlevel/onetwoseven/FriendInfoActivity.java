/*
 * Shows the friends menu, whose rows open other screens, and a bottom share dialog that posts the
 * saved share text and a bundled image to SHARE_MEDIA.SINA or SHARE_MEDIA.WEIXIN_CIRCLE. onCreate
 * reads "newtel" and "smsContent" from the "config" preferences, finds the views, then registers
 * this activity as the click listener for every row. onClick picks the target screen by view id;
 * the share row builds the dialog, whose buttons configure one of two UMSocialService instances
 * and call directShare. onActivityResult passes login results back to the SSO handler that
 * mController holds for the request code.
 */
package com.ixlevel.onetwoseven;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.ixlevel.AddChaActivity;
import com.ixlevel.AddresActivity;
import com.ixlevel.FriendActivity;
import com.ixlevel.NewFriend;
import com.ixlevel.QiyongActivity;
import com.ixlevel.R;
import com.ixlevel.util.Constant;

public class FriendInfoActivity extends BaseTwoActivity implements View.OnClickListener {
	
	/**
	 * Menu rows; each one is routed by its id in onClick.
	 */
	private RelativeLayout rl_friendinfo_sou, rl_friendinfo_tongxun, rl_friendinfo_fenx,
			rl_friendinfo_my, rl_friendinfo_qingqiu, rl_friendinfo_yaoqing, rl_friendinfo_sixin;
	/**
	 * Kept as a field so the SINA completion callback and the cancel button can dismiss the dialog
	 * that is currently open.
	 */
	private AlertDialog alertDialog;
	private ImageButton ib_friendinfo_to_newmain;// 回到首页的
	private SharedPreferences sp;
	/**
	 * Text used for both share targets, read once in onCreate.
	 */
	private String smsContent;
	/**
	 * Chooses which screen the tongxun row opens.
	 */
	private boolean newtel;
	// 微信朋友圈
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share.coo", RequestType.SOCIAL);
	/**
	 * Used only by the SINA button; mController serves the WEIXIN button and the SSO result
	 * lookup.
	 */
	private UMSocialService mController1 = UMServiceFactory.getUMSocialService("com.umeng.share",
			RequestType.SOCIAL);
	/**
	 * Set by addWXPlatform; the WEIXIN button handler uses its own local variable of the same
	 * name.
	 */
	private String contentUrl;// 微信朋友圈链接

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendinfo_activity);
		// Missing keys fall back to false and an empty string.
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		newtel = sp.getBoolean("newtel", false);
		smsContent = sp.getString("smsContent", "");
		// initView must run before setListent, because setListent calls setOnClickListener on the
		// fields that initView fills; reversing them would throw NullPointerException.
		initView();
		setListent();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Only newtel is refreshed here, so a value written while another screen was on top takes
		// effect on return; smsContent keeps its onCreate value.
		newtel = sp.getBoolean("newtel", false);
	}

	private void setListent() {
		rl_friendinfo_sou.setOnClickListener(this);
		rl_friendinfo_tongxun.setOnClickListener(this);
		rl_friendinfo_fenx.setOnClickListener(this);
		rl_friendinfo_my.setOnClickListener(this);
		rl_friendinfo_qingqiu.setOnClickListener(this);
		rl_friendinfo_yaoqing.setOnClickListener(this);
		rl_friendinfo_sixin.setOnClickListener(this);
		ib_friendinfo_to_newmain.setOnClickListener(this);

	}

	private void initView() {
		rl_friendinfo_sou = (RelativeLayout) findViewById(R.id.rl_friendinfo_sou);
		rl_friendinfo_tongxun = (RelativeLayout) findViewById(R.id.rl_friendinfo_tongxun);
		rl_friendinfo_fenx = (RelativeLayout) findViewById(R.id.rl_friendinfo_fenx);
		rl_friendinfo_my = (RelativeLayout) findViewById(R.id.rl_friendinfo_my);
		rl_friendinfo_qingqiu = (RelativeLayout) findViewById(R.id.rl_friendinfo_qingqiu);
		rl_friendinfo_yaoqing = (RelativeLayout) findViewById(R.id.rl_friendinfo_yaoqing);
		rl_friendinfo_sixin = (RelativeLayout) findViewById(R.id.rl_friendinfo_sixin);
		ib_friendinfo_to_newmain = (ImageButton) findViewById(R.id.ib_friendinfo_to_newmain);
	}


	@Override
	public void onClick(View v) {
		// Ids not listed fall to default and do nothing.
		switch (v.getId()) {
		case R.id.ib_friendinfo_to_newmain:
			Intent intent_newmain = new Intent(FriendInfoActivity.this, NewMainActivity.class);
			startActivity(intent_newmain);
			// Finishing keeps this screen off the back stack when going home; the other rows leave
			// it open, so back returns here.
			finish();
			break;
		case R.id.rl_friendinfo_sou:
			Intent intent1 = new Intent(FriendInfoActivity.this, AddChaActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl_friendinfo_tongxun:
			// True opens AddresActivity; false, including a missing key, opens QiyongActivity.
			if (newtel==true) {
				Intent intent = new Intent(FriendInfoActivity.this, AddresActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(FriendInfoActivity.this, QiyongActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rl_friendinfo_fenx:
			showCustomAlertDialog();
			break;
		case R.id.rl_friendinfo_yaoqing:
			Intent intent_yao = new Intent(FriendInfoActivity.this, InviteActivity.class);
			startActivity(intent_yao);
			break;
		case R.id.rl_friendinfo_my:
			Intent intent_my = new Intent(FriendInfoActivity.this, FriendActivity.class);
			startActivity(intent_my);
			break;
		case R.id.rl_friendinfo_sixin:
			Intent intent_sixin = new Intent(FriendInfoActivity.this, PrivateLetterActivity.class);
			startActivity(intent_sixin);
			break;
		case R.id.rl_friendinfo_qingqiu:
			Intent intent3 = new Intent(FriendInfoActivity.this, NewFriend.class);
			startActivity(intent3);
			break;

		default:
			break;
		}
	}
	private void showCustomAlertDialog() {
		// The dialog is shown before its window content is set, so the window's setContentView
		// replaces the default dialog body with my_share_dialog. Each tap on the share row builds
		// a new dialog and overwrites the field.
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window win = alertDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		lp.alpha = 0.7f; // 设置透明度
		win.setContentView(R.layout.my_share_dialog);

		Button enterBtn = (Button) win.findViewById(R.id.share_sina);
		enterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// show() runs before the share starts; close() runs in the completion callback
				// only when the status is 200.
				show();
				UMImage mUMImgBitmap = new UMImage(FriendInfoActivity.this, BitmapFactory
						.decodeResource(getResources(), R.drawable.weixin_erweima));

				// The image is decoded from the drawable again on every tap.
				mController1.setShareContent(smsContent);
				mController1.getConfig().addFollow(SHARE_MEDIA.SINA, "YOUR_SINA_UID");
				mController1.setShareImage(mUMImgBitmap);

				// 设置新浪SSO handler
				mController1.getConfig().setSsoHandler(new SinaSsoHandler());
				// Posts straight to SINA without a platform picker; the outcome arrives through
				// the listener below.
				mController1.directShare(FriendInfoActivity.this, SHARE_MEDIA.SINA,
						new SocializeListeners.SnsPostListener() {

							@Override
							public void onStart() {

							}

							@Override
							public void onComplete(SHARE_MEDIA arg0, int arg1, SocializeEntity arg2) {
								// Any status other than 200 leaves the dialog open and shows no
								// toast.
								if (arg1 == 200) {
									alertDialog.cancel();
									Toast.makeText(FriendInfoActivity.this, "分享成功",
											Toast.LENGTH_SHORT).show();
									close();
								}
							}
						});

			}
		});
		Button camera_phone = (Button) win.findViewById(R.id.share_weixin);
		camera_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores weixinbiaoji = 1 before sharing; commit writes synchronously, so the flag
				// is saved before directShare starts.
				sp = getSharedPreferences("config", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("weixinbiaoji", 1);
				editor.commit();
				String appId = "YOUR_WEIXIN_APP_ID";
				// The link carries the user id as a query value, for example uids "42" gives
				// Constant.URL + "share/share.jsp?uids=42".
				String contentUrl = Constant.URL + "share/share.jsp?uids="
						+ getUids();
				UMImage mUMImgBitmap = new UMImage(FriendInfoActivity.this, BitmapFactory
						.decodeResource(getResources(), R.drawable.weixin_erweima));
				// Both WEIXIN platforms are registered with the same app id and link, but
				// directShare below targets only WEIXIN_CIRCLE.
				mController.getConfig().supportWXPlatform(FriendInfoActivity.this, appId, contentUrl);
				mController.getConfig().supportWXCirclePlatform(FriendInfoActivity.this, appId, contentUrl);
				mController.setShareContent(smsContent);
				mController.setShareImage(mUMImgBitmap);
				mController.directShare(FriendInfoActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {

					}

					// The result is ignored, so after this share the dialog stays open until the
					// cancel button is pressed.
					@Override
					public void onComplete(SHARE_MEDIA arg0, int arg1, SocializeEntity arg2) {
					}
				});
				

			}
		});
		Button camera_quxiao = (Button) win.findViewById(R.id.camera_quxiao);
		camera_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The handler is looked up by request code on mController; when none matches, the result
		// gets only the default super handling.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Registers both WEIXIN platforms and sets as share media an image that carries a title and
	 * the share link.
	 */
	private void addWXPlatform() {

		String appId = "YOUR_WEIXIN_APP_ID";
		contentUrl = Constant.URL + "share/share.jsp?uids="
				+ getUids();
		mController.getConfig().supportWXPlatform(this, appId, contentUrl);

		UMImage mUMImgBitmap = new UMImage(this, BitmapFactory.decodeResource(getResources(),
				R.drawable.weixin_erweima));
		mUMImgBitmap.setTitle("分享到微信朋友圈");
		
		// Same link as the one passed to the platform registration.
		mUMImgBitmap.setTargetUrl(contentUrl);
		mController.setShareMedia(mUMImgBitmap);

		mController.setShareContent(smsContent);
		mController.getConfig().supportWXCirclePlatform(this, appId, contentUrl);
	}
}
