/*
 * Serves as the add-friends hub with four entries: the contacts entry, nickname search
 * (AddChaActivity), new-friend requests (NewFriend) and an invitation share panel. onCreate reads
 * the "config" preferences once and sets up the share controller's SSO handlers. onActivityResult
 * hands SSO authorization results back to that controller. onResume re-reads only the newtel flag,
 * which decides where the contacts entry leads. The launching intent must carry an Integer extra
 * "count" for the new-friend badge.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.ixlevel.bean.AddgItem;
import com.ixlevel.util.Constant;

import java.util.List;

/**
 * 添加好友主界面
 * 
 */
public class AddActivity extends Activity {
	/**
	 * Separate preferences file from sp; the new-friend entry writes "count" into it when tapped.
	 */
	public SharedPreferences FlagSp;
	private RelativeLayout rl_invitation;
	public int isdian = 1;
	private List<AddgItem> gitems;
	private TextView iv_haoyoutixing;
	private RelativeLayout rl_chanicheng;
	private ImageView iv_friend_chaxun_nicheng;
	private RelativeLayout rl_message;
	private RelativeLayout rl_tongxunlu;
	public SharedPreferences sp;
	private int count;
	private boolean youbiao;
	/**
	 * Picks the contacts destination on each tap and is refreshed in onResume, so a value stored
	 * by another screen applies without recreating this activity.
	 */
	private boolean newtel;
	private TextView tv_fenxiangneirong;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_main_addfriend);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		FlagSp = getSharedPreferences("FlagConfing", MODE_PRIVATE);
		youbiao = sp.getBoolean("txl", false);
		newtel = sp.getBoolean("newtel", false);
		// uids later goes into the invitation link, shareContent is shown on screen, and
		// smsContent becomes the shared text.
		uids = sp.getString("uids", "");
		shareContent = sp.getString("shareContent", "");
		smsContent = sp.getString("smsContent", "");
		rl_tongxunlu = (RelativeLayout) findViewById(R.id.rl_tongxunlu);
		rl_chanicheng = (RelativeLayout) findViewById(R.id.rl_chanicheng);
		rl_invitation = (RelativeLayout) findViewById(R.id.rl_invitation);
		iv_haoyoutixing = (TextView) findViewById(R.id.iv_haoyoutixing);
		tv_fenxiangneirong=(TextView)findViewById(R.id.tv_fenxiangneirong);
		tv_fenxiangneirong.setText(shareContent);
		// Registering SSO handlers here lets onActivityResult find them by request code once an
		// authorization screen returns.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 设置腾讯微博SSO handler
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		mController.getConfig().addFollow(SHARE_MEDIA.SINA, "SINA_FOLLOW_ID");
		mController.getConfig().addFollow(SHARE_MEDIA.TENCENT, "TENCENT_FOLLOW_ID");
		rl_tongxunlu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// true opens AddresActivity and false opens QiyongActivity; the value is whatever
				// onCreate or the latest onResume read.
				if (newtel) {
					Intent intent = new Intent(AddActivity.this,
							AddresActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(AddActivity.this,
							QiyongActivity.class);
					startActivity(intent);
				}
			}
		});
		rl_chanicheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddActivity.this,
						AddChaActivity.class);
				startActivity(intent);
			}
		});
		rl_message = (RelativeLayout) findViewById(R.id.rl_newmessage);
		rl_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// commit writes synchronously, so the "count" entry is stored and the badge hidden
				// before NewFriend starts.
				SharedPreferences.Editor ed = FlagSp.edit();
				ed.putString("count", "dianle");
				ed.commit();
				iv_haoyoutixing.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(AddActivity.this, NewFriend.class);
				startActivity(intent);
			}
		});
		Intent intent = getIntent();
		// Unboxing needs the extras bundle and an Integer "count"; a missing extra throws here.
		// For example, count 3 shows "3" on the badge and 0 hides it.
		count = (Integer) intent.getExtras().get("count");
		iv_haoyoutixing = (TextView) findViewById(R.id.iv_haoyoutixing);
		if (count == 0) {
			iv_haoyoutixing.setVisibility(View.INVISIBLE);
		} else {
			iv_haoyoutixing.setText(count + "");
		}
		
		rl_invitation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores weixinbiaoji = 1 with a synchronous commit before the share panel opens.
				SharedPreferences sp=getSharedPreferences("config", MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt("weixinbiaoji", 1);
				edit.commit();				
				// Must run before openShare, because it sets the link, image and text the panel
				// shares.
				addWXPlatform();
				// Removes the other platforms from the panel and puts the four remaining ones in a
				// fixed order.
				mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
							SHARE_MEDIA.DOUBAN, SHARE_MEDIA.QQ,
							SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS,
							SHARE_MEDIA.GOOGLEPLUS, SHARE_MEDIA.EMAIL);
					mController.getConfig().setPlatformOrder(
							SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
							SHARE_MEDIA.WEIXIN, SHARE_MEDIA.TENCENT);					
				mController.openShare(AddActivity.this, false);

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		// The lookup returns null for results that did not come from an SSO handler, and those are
		// ignored.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Field initializers run at construction, before onCreate, so the controller already exists
	 * when onCreate configures it.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share.coo", RequestType.SOCIAL);
	private String contentUrl;
	private String shareContent;
	private String smsContent;
	private String uids;

	@Override
	protected void onResume() {
		sp = getSharedPreferences("config", MODE_PRIVATE);
		newtel = sp.getBoolean("newtel", false);
		super.onResume();
	}

	/**
	 * Builds each row by inflating a fresh view, ignoring convertView. It takes the nickname and
	 * the avatar path from gitems. An image value "a.jpg" loads Constant.URL +
	 * "uploadimages/person/a.jpg".
	 */
	private class MyAdaper extends BaseAdapter {
		@Override
		public int getCount() {
			return gitems.size();
		}

		@Override
		public Object getItem(int position) {
			return gitems.get(position);
		}

		@Override
		public long getItemId(int id) {
			// The row position doubles as the item id.
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(getApplicationContext(),
					R.layout.il_friend_item, null);
			ImageView iv_item_touxiang = (ImageView) view
					.findViewById(R.id.iv_friend_item_touxiang);
			TextView tv_friend_item_name_xiaoxi = (TextView) view
					.findViewById(R.id.tv_friend_item_name_xiaoxi);
			AddgItem gitem = gitems.get(position);
			tv_friend_item_name_xiaoxi.setText(gitem.getNickname());
			String iv_share1uri = gitem.getImage();
			String suri = Constant.URL + "uploadimages/person/"
					+ iv_share1uri;
			ImageLoader.getInstance().displayImage(suri, iv_item_touxiang);
			return view;
		}
	}
	/**
	 * 微信平台
	 */
	private void addWXPlatform() {
		// 支持微信平台
		String appId = "YOUR_WEIXIN_APP_ID";
		// The invitation link carries the user's uids; for uids "42" it is Constant.URL +
		// "share/share.jsp?uids=42".
		contentUrl = Constant.URL+"share/share.jsp?uids="+uids;
		mController.getConfig().supportWXPlatform(this, appId, contentUrl);
		// Shares a bundled drawable image whose title and target link are set. The text is
		// smsContent, not the shareContent shown on screen.
		UMImage mUMImgBitmap = new UMImage(this,BitmapFactory.decodeResource(
		          getResources(), R.drawable.weixin_erweima));
		mUMImgBitmap.setTitle("分享到微信朋友圈");
		mUMImgBitmap.setTargetUrl(contentUrl);
		mController.setShareMedia(mUMImgBitmap);
		mController.setShareContent(smsContent);
		
		// The moments platform gets the same app id and link as the chat platform above.
		mController.getConfig().supportWXCirclePlatform(this, appId, contentUrl);
	}
}
