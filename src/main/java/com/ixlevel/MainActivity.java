/*
 * Builds a five-tab screen where each tab hosts its own activity, launched from an Intent prepared
 * before the tabs are added, so prepareIntent must run before setupIntent. A RadioGroup drives tab
 * switching: checking one of the primary buttons 0–4 selects a tab by tag and swaps which buttons
 * are visible. Two broadcast receivers, registered in onCreate and unregistered in onDestroy,
 * react to custom actions by loading a drawable into shared state. On creation the username saved
 * in the "config" preferences is sent to JPush as the device alias.
 */
package com.ixlevel;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * Extends the legacy TabActivity, whose getTabHost supplies the host; the activity also serves as
 * the RadioGroup's listener.
 */
public class MainActivity extends TabActivity implements	RadioGroup.OnCheckedChangeListener {
	/**
	 * Each tag links a tab added in setupIntent to the tab chosen in onCheckedChanged, so the
	 * strings must match in both places.
	 */
	private static final String TAB_TAG_SHOU = "tab_tag_shou"; //首页
	private static final String TAB_TAG_FENX = "tab_tag_fenx";//发布
	private static final String TAB_TAG_FRIEND = "tab_tag_friend";//朋友圈
	private static final String TAB_TAG_SHOUC = "tab_tag_shouc";//收藏夹 
	private static final String TAB_TAG_SET = "tab_tag_set";
	/**
	 * Set in setupIntent; onCheckedChanged relies on it and would throw if a check event arrived
	 * first.
	 */
	public TabHost mTabHost;
	private RadioButton radio_button1;
	private RadioButton radio_button3;
	/**
	 * Overwritten on each changeDrawable call, so it holds only the most recently loaded drawable.
	 */
	private Drawable drawableTop;
	private RadioGroup mainTab;
	private Intent mShouIntent;
	private Intent mFenxIntent;
	private Intent mFriendIntent;
	private Intent mShoucIntent;
	private Intent mSetIntent;
	/**
	 * Created and registered in registerMessageReceiver; onDestroy unregisters these same
	 * instances.
	 */
	ButtonReceiver buttonReceiver;
	ButtonReceiver1 buttonReceiver1;
	private SharedPreferences sp;
	private String user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_bottom_2);	
	
		radio_button1 = (RadioButton) findViewById(R.id.radio_button1);
		radio_button3 = (RadioButton) findViewById(R.id.radio_button3);
		mainTab = (RadioGroup) findViewById(R.id.main_tab);
		// Registered before the tabs exist, so the listener must not fire before setupIntent has
		// run.
		mainTab.setOnCheckedChangeListener(this);

		prepareIntent();
		setupIntent();
		registerMessageReceiver();  //注册广播
		sp=this.getSharedPreferences("config", Context.MODE_PRIVATE);//获取用户名
		// Falls back to an empty string when no "yonghuming" entry has been saved.
		user=sp.getString("yonghuming", "");
		
		// The callback ignores the result code, alias and tags, so a failed alias registration
		// goes unnoticed.
		TagAliasCallback mAliasCallback = new TagAliasCallback() {

			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
			}
			
		};
		// Sends only an alias; the tags argument is null.
		JPushInterface.setAliasAndTags(getApplicationContext(), user, null, mAliasCallback);
	}

	
	
	/**
	 * Every tab launches one activity class through one of these five Intents.
	 */
	private void prepareIntent() {
		mShouIntent = new Intent(this, ViewPagerGridViewActivity.class);

		mFenxIntent = new Intent(this, ShareNewActivity.class);
		
		mFriendIntent = new Intent(this, FriendActivity.class);
		
		mShoucIntent = new Intent(this, ShoucActivity.class);
		
		mSetIntent = new Intent(this, SetActivity.class);
	}

	private void setupIntent() {
		mTabHost = getTabHost();

		final TabHost tabHost = mTabHost;
		// The order of addTab calls sets tab indices 0–4, with the home tab first, so it is the
		// tab shown at start.
		tabHost.addTab(buildTabSpec(TAB_TAG_SHOU, R.drawable.ixlevel_43,
				mShouIntent));
		tabHost.addTab(buildTabSpec(TAB_TAG_FENX, R.drawable.ixlevel_17_1,
				mFenxIntent));
		tabHost.addTab(buildTabSpec(TAB_TAG_FRIEND, R.drawable.ixlevel_18_1,
				mFriendIntent));
		tabHost.addTab(buildTabSpec(TAB_TAG_SHOUC, R.drawable.ixlevel_19_1,
				mShoucIntent));
		tabHost.addTab(buildTabSpec(TAB_TAG_SET, R.drawable.ixlevel_20,
				mSetIntent));
	}

	/**
	 * The indicator text comes from getString(resLabel), and the Intent's activity becomes the
	 * tab's content.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, final Intent content) {
		return mTabHost.newTabSpec(tag)
				.setIndicator(getString(resLabel))
				.setContent(content);
	}

	/**
	 * Each case hides the checked primary button and shows its companion in its place (4→6, 0→5,
	 * 1→7, 2→8, 3→9), shows the other primary buttons and hides the other companions. For example,
	 * checking radio_button2 selects "tab_tag_shouc", hides 2, shows 8, shows 0, 1, 3 and 4, and
	 * hides 5, 6, 7 and 9.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		// radio_button4, not radio_button0, selects the home tab, and radio_button0 selects the
		// second tab.
		case R.id.radio_button4:
			mTabHost.setCurrentTabByTag(TAB_TAG_SHOU);
			findViewById(R.id.radio_button5).setVisibility(View.GONE);
			findViewById(R.id.radio_button7).setVisibility(View.GONE);
			findViewById(R.id.radio_button8).setVisibility(View.GONE);
			findViewById(R.id.radio_button9).setVisibility(View.GONE);// 设置不可见
			findViewById(R.id.radio_button4).setVisibility(View.GONE);
			findViewById(R.id.radio_button6).setVisibility(View.VISIBLE);// 设置可见
			findViewById(R.id.radio_button0).setVisibility(View.VISIBLE);
			findViewById(R.id.radio_button1).setVisibility(View.VISIBLE);
			findViewById(R.id.radio_button2).setVisibility(View.VISIBLE);
			findViewById(R.id.radio_button3).setVisibility(View.VISIBLE);
			break;
		case R.id.radio_button0:
			mTabHost.setCurrentTabByTag(TAB_TAG_FENX);
			findViewById(R.id.radio_button7).setVisibility(View.GONE);
			findViewById(R.id.radio_button8).setVisibility(View.GONE);
			findViewById(R.id.radio_button9).setVisibility(View.GONE);// 设置不可见
			findViewById(R.id.radio_button6).setVisibility(View.GONE);
			findViewById(R.id.radio_button0).setVisibility(View.GONE);// 设置不可见
			findViewById(R.id.radio_button5).setVisibility(View.VISIBLE);// 设置可见
			findViewById(R.id.radio_button4).setVisibility(View.VISIBLE);
			findViewById(R.id.radio_button1).setVisibility(View.VISIBLE);
			findViewById(R.id.radio_button2).setVisibility(View.VISIBLE);
			findViewById(R.id.radio_button3).setVisibility(View.VISIBLE);
			break;
		case R.id.radio_button1:
			mTabHost.setCurrentTabByTag(TAB_TAG_FRIEND);
			findViewById(R.id.radio_button5).setVisibility(View.GONE);
			findViewById(R.id.radio_button6).setVisibility(View.GONE);
			findViewById(R.id.radio_button9).setVisibility(View.GONE);
			findViewById(R.id.radio_button8).setVisibility(View.GONE);
			findViewById(R.id.radio_button1).setVisibility(View.GONE);// 设置不可见
			findViewById(R.id.radio_button7).setVisibility(View.VISIBLE);// 设置可见
			findViewById(R.id.radio_button0).setVisibility(View.VISIBLE);
			findViewById(R.id.radio_button4).setVisibility(View.VISIBLE);
			findViewById(R.id.radio_button2).setVisibility(View.VISIBLE);
			findViewById(R.id.radio_button3).setVisibility(View.VISIBLE);
			// Loads the first receiver's base image into drawableTop when the friends tab is
			// selected; ButtonReceiver loads a different one.
			changeDrawable(radio_button1, R.drawable.xb_dibu_haoyou_0);// 改变图片
			break;
		case R.id.radio_button2:
			mTabHost.setCurrentTabByTag(TAB_TAG_SHOUC);
			findViewById(R.id.radio_button5).setVisibility(View.GONE);
			findViewById(R.id.radio_button6).setVisibility(View.GONE);
			findViewById(R.id.radio_button7).setVisibility(View.GONE);
			findViewById(R.id.radio_button9).setVisibility(View.GONE);
			findViewById(R.id.radio_button2).setVisibility(View.GONE);// 设置不可见
			findViewById(R.id.radio_button8).setVisibility(View.VISIBLE);// 设置可见
			findViewById(R.id.radio_button0).setVisibility(View.VISIBLE);
			findViewById(R.id.radio_button1).setVisibility(View.VISIBLE);
			findViewById(R.id.radio_button4).setVisibility(View.VISIBLE);
			findViewById(R.id.radio_button3).setVisibility(View.VISIBLE);
			break;
		case R.id.radio_button3:
			mTabHost.setCurrentTabByTag(TAB_TAG_SET);
			findViewById(R.id.radio_button5).setVisibility(View.GONE);
			findViewById(R.id.radio_button6).setVisibility(View.GONE);
			findViewById(R.id.radio_button7).setVisibility(View.GONE);
			findViewById(R.id.radio_button8).setVisibility(View.GONE);
			findViewById(R.id.radio_button3).setVisibility(View.GONE);// 设置不可见
			findViewById(R.id.radio_button9).setVisibility(View.VISIBLE);// 设置可见
			findViewById(R.id.radio_button0).setVisibility(View.VISIBLE);
			findViewById(R.id.radio_button1).setVisibility(View.VISIBLE);
			findViewById(R.id.radio_button2).setVisibility(View.VISIBLE);
			findViewById(R.id.radio_button4).setVisibility(View.VISIBLE);
			changeDrawable(radio_button3, R.drawable.xb_dibu_set_0);
			break;
		// The companion buttons 5–9 have no case, so checking one of them leaves the tab and
		// visibility unchanged.
		default:
			break;

		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, while this Context still holds both registrations.
		destroyMessageReceiver();
		super.onDestroy();
	}
	// 广播 第一个按钮
	public void registerMessageReceiver() {
		// Each receiver gets its own filter with one custom action, so each broadcast reaches only
		// its matching receiver.
		buttonReceiver = new ButtonReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.test");
		registerReceiver(buttonReceiver, filter);
		// 第二个按钮
		buttonReceiver1 = new ButtonReceiver1();
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("android.intent.action.test1");
		registerReceiver(buttonReceiver1, filter1);
	}

	public void destroyMessageReceiver() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so this must run only once per registerMessageReceiver call.
		unregisterReceiver(buttonReceiver);
		unregisterReceiver(buttonReceiver1);
	}

	/**
	 * Resolves res with Resources.getDrawable and stores the result in drawableTop.
	 */
	public void changeDrawable(RadioButton bt, int res) {
		drawableTop = getResources().getDrawable(res);
	}

	/**
	 * Registered for "android.intent.action.test"; runs on the main thread and loads the second
	 * friends-button image.
	 */
	public class ButtonReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			changeDrawable(radio_button1, R.drawable.xb_dibu_haoyou_2);
		}

	}

	/**
	 * Registered for "android.intent.action.test1"; loads the alternate settings-button image.
	 */
	public class ButtonReceiver1 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 设置
			changeDrawable(radio_button3, R.drawable.xb_dibu_set_0_2);
		}
	}
}
