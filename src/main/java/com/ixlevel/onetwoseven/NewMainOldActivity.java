/*
 * Runs the home screen. It sends the user id, encrypted with AES256Encryption and Base64-encoded,
 * to a detail request and decodes the reply the same way. From that reply it fills the counters, a
 * joined notice line and a self-advancing image gallery, and each tile tap opens another screen. A
 * second request loads category names and ids, which the two ad entries pass on. Four broadcast
 * receivers show red dots that the matching taps hide, and three flags make onRestart zero the
 * message counts the user opened.
 */
package com.ixlevel.onetwoseven;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ixlevel.CharityActivity;
import com.ixlevel.MallActivity;
import com.ixlevel.NewFriend;
import com.ixlevel.R;
import com.ixlevel.SetActivity_kefu;
import com.ixlevel.SetActivity_system;
import com.ixlevel.ShareNewActivity;
import com.ixlevel.ShoucActivity;
import com.ixlevel.ShuoMingActivity;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.bean.NewInfoBean;
import com.ixlevel.onetwoseven.bean.newmain_bean;
import com.ixlevel.onetwoseven.utils.Interface;
import com.ixlevel.util.Constant;
import com.ixlevel.util.DetialGallery;
import com.ixlevel.util.TestData;

import edu.mit.mobile.android.imagecache.ImageCache;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMainOldActivity extends BaseTwoActivity implements View.OnClickListener{
	
	private TextView tv_newmain_dianshu;// 点数
	private TextView tv_newmain_jifen;// 积分
	private TextView tv_newmain_yue;// 余额
	private TextView tv_newmain_gonggao;// 系统公告
	private TextView tv_newmain_cishu;// 每天可点次数
	private RelativeLayout ll_newmain_renwu;// 任务
	private RelativeLayout ll_newmain_zhanghu;// 账户
	private RelativeLayout ll_newmain_haoyou;// 好友
	private RelativeLayout ll_newmain_jifen;// 积分
	private RelativeLayout ll_newmain_fengx;// 分享
	private RelativeLayout ll_newmain_shouc;// 收藏
	private RelativeLayout ll_newmain_set;// 设置
	private RelativeLayout ll_newmain_cish;// 慈善
	private RelativeLayout ll_newmain_jianli;// 我要做简历
	private RelativeLayout ll_newmain_kefu;// 客服
	
	private RelativeLayout rl_newmain_haoyouxx;//好友消息
	private RelativeLayout rl_newmain_systemxx;//系统消息
	private RelativeLayout rl_newmain_sixin;//私信
	private RelativeLayout rl_newmain_shuoming;//说明
	
	private TextView tv_newmain_go;// 去广告
	private RelativeLayout rl_newmain_gudingTask;// 新手固定任务
	private DetialGallery iv_newmian_datu;// 大图
	
	private TextView tv_newmain_msg_haoyou;// 好友消息数量
	private TextView tv_newmain_msg_system;// 系统消息数量
	private TextView tv_newmain_msg_sixin;// 私信数量
	/**
	 * Screen width in pixels, read once in onCreate; setData sizes the gallery to width by width /
	 * 2.
	 */
	private int width;

	/**
	 * Product list behind the gallery and the ad extras; initData swaps in a new instance on each
	 * successful reply, so tap handlers read whichever instance is current at tap time.
	 */
	private NewInfoBean nib;
	/**
	 * Account summary from the latest detail reply; created empty in onCreate, filled field by
	 * field in initData, then read by setData and the account tile.
	 */
	private newmain_bean nmb;
	/**
	 * User id from the config preferences, sent as the only detail-request parameter; empty string
	 * if never stored.
	 */
	private String uids;
	private SharedPreferences sp;
	
	/**
	 * Milliseconds of the last back press that showed the exit toast; 0 means none yet.
	 */
	private long mLastBackTime = 0;//返回键点击的时间
	/**
	 * Window in milliseconds within which a second back press is passed on and closes the screen.
	 */
	private long TIME_DIFF = 2000;
	/**
	 * Gallery items in display order; starts empty and is rebuilt on each detail reply before
	 * setData builds the adapter from it.
	 */
	private TestData mTestData = new TestData();
	private ImageCache mCache;//缓存工具类
	/**
	 * Base64 text of the encrypted parameters with spaces removed, appended to the detail URL; if
	 * encryption throws, it keeps its previous value.
	 */
	private String params1;//加密的字符串
	
	// 任务推送消息小红点
	private ImageView iv_newmain_task_dian;//任务信息小红点
	private ImageView iv_newmain_fenx_dian;//分享信息小红点
	private ImageView iv_newmain_jifen_dian;//积分信息小红点
	private ImageView iv_newmain_cish_dian;//慈善信息小红点
	
	/**
	 * Holds the last drawable loaded by changeDrawable.
	 */
	private Drawable drawableTop; 
	/**
	 * Receivers for four broadcast actions, registered in onCreate and unregistered in onDestroy.
	 */
	ButtonReceiver buttonReceiver;
	ButtonReceiver1 buttonReceiver1;
	ButtonReceiver2 buttonReceiver2;
	ButtonReceiver3 buttonReceiver3;

	/**
	 * Category names and ids from the menu request, copied out of nib so they survive initData
	 * replacing nib; both are null until that request succeeds.
	 */
	private String[] type;
	private String[] typeId;
	
	/**
	 * Created in onStart and shut down in onStop; a shut-down executor cannot be restarted, so
	 * each start makes a new one.
	 */
	private ScheduledExecutorService scheduledExecutor;// 定时器
	
	/**
	 * Set by tapping a message entry and read by onRestart; nothing shown resets them, so once
	 * true every later restart zeroes that count again.
	 */
	private boolean friend=false,system=false,sixin=false;//三条消息点开过的标志
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmain_activity);
		// The config preferences hold the user id, the user name used as push alias, and the score
		// written back by initData.
		sp=getSharedPreferences("config", MODE_PRIVATE);
		uids = sp.getString("uids", "");
		width = this.getWindowManager().getDefaultDisplay()
				.getWidth();// 获取屏幕宽度
		nmb = new newmain_bean();
		nib = new NewInfoBean();
		
		show();
		// Views must be bound before setListener and the receivers below touch them.
		initView();
		
		mCache = ImageCache.getInstance(this);
		// Caps the image cache at 10 * 1024 * 1024 = 10485760 bytes; it must exist before setData
		// builds the gallery adapter.
		mCache.setCacheMaxSize(10 * 1024 * 1024);
		
		// Both requests go through FinalHttp callbacks, so their replies are handled after
		// onCreate returns, in whatever order they arrive.
		initData();
		initData1();
		setListener();
		
		registerMessageReceiver();  // 注册广播接收

		// 极光推送
		tags.add("android");
		user = sp.getString("yonghuming", "");
		// Registers the device with the push service under the stored user name as alias and the
		// single tag "android"; the callback's empty body does nothing with the result code.
		TagAliasCallback callback = new TagAliasCallback() {

			@Override
			public void gotResult(int arg0, String arg1, Set<String> arg2) {
			}
		};
		JPushInterface.setAliasAndTags(getApplicationContext(), user, tags,
				callback);
	}
	
	// 设置每五秒一张图展示
	@Override
	protected void onStart() {
		super.onStart();
		// First tick comes 5 s after onStart, then at 10 s, 15 s and so on; each tick runs on the
		// executor thread and only posts message 1.
		scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutor.scheduleAtFixedRate(new MyPagerTask(), 5, 5,
				TimeUnit.SECONDS);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Stops further ticks while the screen is hidden; onStart creates a fresh executor.
		scheduledExecutor.shutdown();
	}
	

	/**
	 * 每五秒切换一次图片
	 * 
	 */
	private class MyPagerTask implements Runnable {

		@Override
		public void run() {
			// Posting instead of touching the gallery here keeps view access on the thread that
			// owns handler.
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Created in a field initializer, so it binds to the thread constructing the activity and runs
	 * handleMessage there; every message advances the gallery by one, whatever its what value.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// No images yet (no detail reply, or an empty list): nothing to rotate.
			if (nib.nt == null || nib.nt.isEmpty()) {
				return;
			}
			int currentItem = iv_newmian_datu.getSelectedItemPosition();
			// Wraps to the start: with 3 images and position 2, (2 + 1) % 3 = 0.
			currentItem = (currentItem + 1) % nib.nt.size(); // 切换顺序
			iv_newmian_datu.setSelection(currentItem);
		};
	};

	// 为指定位置的图片播放移出动画
	public void imageViewOutAniamtion(final int current) {
		// getChildAt counts the gallery's current child views, not adapter positions, and returns
		// null for an index outside them, in which case startAnimation throws.
		ImageView img = (ImageView) iv_newmian_datu.getChildAt(current);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.newmain_gallery_out);// 加载动画
		img.startAnimation(animation);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		//从私信、系统消息、好友消息回来后，消息数量清零
		if(friend){
			tv_newmain_msg_haoyou.setText("0");
		}
		if(system){
			tv_newmain_msg_system.setText("0");
		}
		if(sixin){
			tv_newmain_msg_sixin.setText("0");
		}
		initData();
	};

	protected void initView() {
		tv_newmain_dianshu = (TextView) findViewById(R.id.tv_newmain_dianshu);
		tv_newmain_jifen = (TextView) findViewById(R.id.tv_newmain_jifen);
		tv_newmain_yue = (TextView) findViewById(R.id.tv_newmain_yue);
		tv_newmain_gonggao = (TextView) findViewById(R.id.tv_newmain_gonggao);
		
		tv_newmain_msg_haoyou = (TextView) findViewById(R.id.tv_newmain_msg_haoyou);
		iv_newmian_datu = (DetialGallery) findViewById(R.id.iv_newmian_datu); // 滑动gallery
		tv_newmain_msg_system = (TextView) findViewById(R.id.tv_newmain_msg_system);
		tv_newmain_msg_sixin = (TextView) findViewById(R.id.tv_newmain_msg_sixin);
		tv_newmain_cishu = (TextView) findViewById(R.id.tv_newmain_cishu);
		tv_newmain_go = (TextView) findViewById(R.id.tv_newmain_go);

		ll_newmain_renwu = (RelativeLayout) findViewById(R.id.ll_newmain_renwu);
		ll_newmain_zhanghu = (RelativeLayout) findViewById(R.id.ll_newmain_zhanghu);
		ll_newmain_haoyou = (RelativeLayout) findViewById(R.id.ll_newmain_haoyou);
		ll_newmain_shouc = (RelativeLayout) findViewById(R.id.ll_newmain_shouc);
		ll_newmain_jifen = (RelativeLayout) findViewById(R.id.ll_newmain_jifen);
		ll_newmain_cish = (RelativeLayout) findViewById(R.id.ll_newmain_cish);
		ll_newmain_jianli = (RelativeLayout)findViewById(R.id.ll_newmain_jianli);
		ll_newmain_kefu = (RelativeLayout) findViewById(R.id.ll_newmain_kefu);
		ll_newmain_set = (RelativeLayout) findViewById(R.id.ll_newmain_set);
		ll_newmain_fengx = (RelativeLayout) findViewById(R.id.ll_newmain_fengx);
		
		rl_newmain_haoyouxx=(RelativeLayout) findViewById(R.id.rl_newmain_haoyouxx);
		rl_newmain_systemxx=(RelativeLayout) findViewById(R.id.rl_newmain_systemxx);
		rl_newmain_sixin=(RelativeLayout) findViewById(R.id.rl_newmain_sixin);
		
		rl_newmain_gudingTask = (RelativeLayout) findViewById(R.id.rl_newmain_gudingTask);
		rl_newmain_shuoming=(RelativeLayout) findViewById(R.id.rl_newmain_shuoming);

		iv_newmain_task_dian = (ImageView) findViewById(R.id.iv_newmain_task_dian);
		iv_newmain_fenx_dian = (ImageView) findViewById(R.id.iv_newmain_fenx_dian);
		iv_newmain_jifen_dian = (ImageView) findViewById(R.id.iv_newmain_jifen_dian);
		iv_newmain_cish_dian = (ImageView) findViewById(R.id.iv_newmain_cish_dian);
	}

	/**
	 * 首页菜单展示列表
	 */
	private void initData1(){
		FinalHttp fh = new FinalHttp();
		fh.post(Constant.URL+"findByClassificationList.do?aes=1", new AjaxCallBack<Object>(){

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				String json = (String) t;
				try {
					nib.parseJSON_ces(NewMainOldActivity.this,json);
					type = AdvertisActivity.list2Array(nib.ceshishi);
					typeId = AdvertisActivity.list2Array(nib.typeId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				close();
				super.onSuccess(t);
			}
			
			
		});
	}
	
	/**
	 * Builds the encrypted parameter, posts it, and on success decodes the reply, refreshes nmb
	 * and nib, rebuilds the gallery data and redraws the screen.
	 */
	protected void initData() {
		FinalHttp fh = new FinalHttp();
		
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		try {
			// Encrypts the text form of the params, then Base64-encodes it; spaces are removed
			// before the result is appended to the URL path.
			byte[] encrypt = AES256Encryption.encrypt(params.toString().getBytes());
			params1 = Base64.encode(encrypt).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		fh.post(Constant.URL + Interface.INDEXDETAIL + params1,
				new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						// close() runs on each progress callback, before the body is parsed.
						close();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						String json = (String) t;
						// Reverses the request encoding: Base64 decode, decrypt, then parse as
						// JSON with the payload under "Obj".
						byte[] decoded = Base64.decode(json);
						try {
							byte[] decrypt = AES256Encryption.decrypt(decoded);
							String jsontodata = new String(decrypt);
							System.out.println("newmain="+jsontodata);
							JSONObject jsonObject1 = new JSONObject(jsontodata);
							JSONObject jsonObject = jsonObject1
									.getJSONObject("Obj");

							// Each getString throws JSONException when its key is missing; the
							// catch below then skips setData, so labels keep earlier values while
							// nmb may be partly updated.
							nmb.setBalance(jsonObject.getString("balance"));// 余额；
							nmb.setDayPoints(jsonObject.getString("dayPoints"));// 每天可点次数；
							nmb.setFriendsMsgCount(jsonObject
									.getString("friendsMsgCount"));// 好友消息数；
							nmb.setImage(jsonObject.getString("image"));// 头像；
							nmb.setNickname(jsonObject.getString("nickname"));// 昵称；
							nmb.setPoints(jsonObject.getString("points"));// 每次点击获得总积分；
							nmb.setScore(jsonObject.getString("score"));// 积分；
							nmb.setSysNotice(jsonObject
									.getJSONArray("sysNotice"));// 滚动的公告
							nmb.setSystemMsgCount(jsonObject
									.getString("systemMsgCount"));// 系统消息数
							nmb.setUids(jsonObject.getString("uids"));// 用户的uid;
							nmb.setBackImage(jsonObject.getString("backImage"));// 背景图;
							nmb.setTotalMoney(jsonObject.getString("totalMoney"));// 该积分可以转现金的；
							nmb.setPrivateMsgCount(jsonObject
									.getString("privateMsgCount"));// 私信的数量
							nmb.setProArr(jsonObject.getJSONArray("proArr"));

							// A fresh bean is filled from proArr, so items from an earlier reply
							// never mix into the new list.
							nib = new NewInfoBean();
							nib.parseJSON_newmian(nmb.getProArr());
							
							SharedPreferences.Editor editor = sp.edit();
							// Stores the score under newmain_score in the config preferences;
							// commit writes synchronously.
							editor.putString("newmain_score", jsonObject.getString("score"));
							editor.commit();
							
							// Each product image is queued as Constant.IAMGE_ONE plus its image
							// path, in list order, into a fresh list. That keeps gallery position i
							// matched to nib.nt.get(i).
							mTestData = new TestData();
							for(int i=0;i<nib.nt.size();i++){
								initBigImage(nib.nt.get(i).image);//获取新首页推荐的分享大图
							}
							
							// Must follow the image loop, since setData builds the gallery adapter
							// from mTestData.
							setData();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});

	}

	protected void setListener() {
		ll_newmain_renwu.setOnClickListener(this);
		ll_newmain_zhanghu.setOnClickListener(this);
		ll_newmain_haoyou.setOnClickListener(this);
		ll_newmain_shouc.setOnClickListener(this);
		ll_newmain_jifen.setOnClickListener(this);
		ll_newmain_cish.setOnClickListener(this);
		ll_newmain_jianli.setOnClickListener(this);
		ll_newmain_kefu.setOnClickListener(this);
		ll_newmain_set.setOnClickListener(this);
		ll_newmain_fengx.setOnClickListener(this);
		tv_newmain_go.setOnClickListener(this);
		
		rl_newmain_haoyouxx.setOnClickListener(this);
		rl_newmain_systemxx.setOnClickListener(this);
		rl_newmain_sixin.setOnClickListener(this);
		rl_newmain_shuoming.setOnClickListener(this);
		
		rl_newmain_gudingTask.setOnClickListener(this);
		
		iv_newmian_datu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position arg2 indexes nib.nt directly, which works because the adapter was built
				// from mTestData in nib.nt order.
				String fid=nib.nt.get(arg2).pid;
				Intent intent=new Intent(NewMainOldActivity.this,NewDataActivity.class);
				intent.putExtra("fid", fid);
				startActivity(intent);
			}
		});
	}
	
	
	/**
	 * Copies nmb values into the labels and rebuilds the gallery; called only from initData's
	 * success path.
	 */
	private void setData() {
		tv_newmain_dianshu.setText(nmb.getTotalMoney());
		tv_newmain_jifen.setText(nmb.getScore());
		tv_newmain_yue.setText(nmb.getBalance());
		tv_newmain_msg_haoyou.setText(nmb.getFriendsMsgCount());
		tv_newmain_msg_system.setText(nmb.getSystemMsgCount());
		tv_newmain_cishu.setText(nmb.getDayPoints() + "次");
		tv_newmain_msg_sixin.setText(nmb.getPrivateMsgCount());

		StringBuffer sb = new StringBuffer();
		// Joins notices, each followed by three spaces: ["A","B"] gives "A   B   ". An element
		// that fails to read is skipped and the rest are still joined.
		for (int i = 0; i < nmb.getSysNotice().length(); i++) {
			try {
				sb.append(nmb.getSysNotice().get(i).toString());// 广告语
				sb.append("   ");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		tv_newmain_gonggao.setText(sb);

		// Full width and half that height, e.g. a 1080 px wide screen gives a 1080 by 540 gallery.
		iv_newmian_datu.setLayoutParams(new LinearLayout.LayoutParams(width,
				width / 2));
		// A new adapter per reply replaces the old one, so handler's rotation restarts against the
		// new item count.
		iv_newmian_datu.setAdapter(TestData.generateAdapter(this, mTestData, R.layout.small_thumbnail_item, mCache,width, width / 2));
	}

	
	/**
	 * Push tags; only "android" is added, in onCreate.
	 */
	private Set<String> tags = new HashSet<String>(); // 推送分发群组
	private String user;
	/**
	 * The label is the same for every item; only the URL, Constant.IAMGE_ONE joined to the path,
	 * differs.
	 */
	private void initBigImage(String im){
		mTestData.addItem("green home", Constant.IAMGE_ONE+im);
	}

	@Override
	public void onClick(View v) {
		// Each case opens one screen; the task, share, mall and charity tiles first hide their red
		// dot, and the three message entries set the flags onRestart reads.
		Intent intent,intent_hu,intent_hy,intent_sy,intent_sixin,intent_shuoming,intent_jifen,intent_jianli,intent_cis;
		switch (v.getId()) {
		case R.id.ll_newmain_renwu://接取任务
			iv_newmain_task_dian.setVisibility(View.INVISIBLE);
			intent = new Intent(NewMainOldActivity.this, GetTaskActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_newmain_zhanghu:
			intent_hu = new Intent(NewMainOldActivity.this, AccountActivity.class);
			// Passes avatar, background and nickname from the latest detail reply; before any
			// reply they are whatever a new newmain_bean holds.
			intent_hu.putExtra("newmian_tou", nmb.getImage());
			intent_hu.putExtra("newmian_bg", nmb.getBackImage());
			intent_hu.putExtra("nickname", nmb.getNickname());
			startActivity(intent_hu);
			break;
			
			
		case R.id.ll_newmain_haoyou:
			Intent intent2 = new Intent(NewMainOldActivity.this, FriendInfoActivity.class);
			startActivity(intent2);
			break;
		case R.id.ll_newmain_fengx://分享
			iv_newmain_fenx_dian.setVisibility(View.INVISIBLE);
			intent = new Intent(NewMainOldActivity.this, ShareNewActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_newmain_shouc:
			Intent intent3 = new Intent(NewMainOldActivity.this, ShoucActivity.class);
			startActivity(intent3);
			break;
		case R.id.ll_newmain_jifen://积分商城
			iv_newmain_jifen_dian.setVisibility(View.INVISIBLE);
			intent_jifen = new Intent(NewMainOldActivity.this, MallActivity.class);
			startActivity(intent_jifen);
			break;
		case R.id.ll_newmain_jianli://我要做简历
			intent_jianli = new Intent(NewMainOldActivity.this, PerResumeActivity.class);
			startActivity(intent_jianli);
			break;
		case R.id.ll_newmain_kefu:
			Intent intent8 = new Intent(NewMainOldActivity.this, SetActivity_kefu.class);
			startActivity(intent8);
			break;
		case R.id.ll_newmain_cish://慈善
			iv_newmain_cish_dian.setVisibility(View.INVISIBLE);
			intent_cis = new Intent(NewMainOldActivity.this, CharityActivity.class);
			startActivity(intent_cis);
			break;
		case R.id.ll_newmain_set://设置
			Intent intent9 = new Intent(NewMainOldActivity.this, SystemSetActivity.class);
			startActivity(intent9);
			break;
			
			
		case R.id.rl_newmain_haoyouxx:
			// Marks the friend count for zeroing when this screen restarts.
			friend=true;
			intent_hy = new Intent(NewMainOldActivity.this, NewFriend.class);
			startActivity(intent_hy);
			break;
		case R.id.rl_newmain_systemxx://系统消息
			system=true;
			intent_sy = new Intent(NewMainOldActivity.this, SetActivity_system.class);
			startActivity(intent_sy);
			break;
		case R.id.rl_newmain_sixin://私信
			sixin=true;
			intent_sixin = new Intent(NewMainOldActivity.this, PrivateLetterActivity.class);
			startActivity(intent_sixin);
			break;
		case R.id.rl_newmain_shuoming://说明
			intent_shuoming = new Intent(NewMainOldActivity.this, ShuoMingActivity.class);
			startActivity(intent_shuoming);
			break;

		case R.id.tv_newmain_go:// 去广告
			// Both ad entries send the same extras; type and typeId are null if the menu request
			// has not yet succeeded, and the middle and right values come from the current nib.
			Intent intent11 = new Intent(NewMainOldActivity.this, AdvertisActivity.class);
			intent11.putExtra("type", type);
			intent11.putExtra("typeId", typeId);
			intent11.putExtra("middle_name", nib.getMiddle_name());
			intent11.putExtra("middle_cid", nib.getMiddle_cid());
			intent11.putExtra("right_name", nib.getRight_name());
			intent11.putExtra("right_cid", nib.getRight_cid());
			startActivity(intent11);
			break;
		case R.id.rl_newmain_gudingTask://去广告
			Intent intent12 = new Intent(NewMainOldActivity.this, AdvertisActivity.class);
			intent12.putExtra("type", type);
			intent12.putExtra("typeId", typeId);
			intent12.putExtra("middle_name", nib.getMiddle_name());
			intent12.putExtra("middle_cid", nib.getMiddle_cid());
			intent12.putExtra("right_name", nib.getRight_name());
			intent12.putExtra("right_cid", nib.getRight_cid());
			startActivity(intent12);
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press is consumed with a toast; a press within TIME_DIFF of it goes to super,
		// which closes the screen. Example: press at 10000 ms stores 10000; at 11500 ms, 1500 <
		// 2000 passes it on; at 12500 ms instead, 2500 shows the toast again and stores 12500.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long mNow = new Date().getTime();
			if (mNow - mLastBackTime < TIME_DIFF) {
				return super.onKeyDown(keyCode, event);
			}
			mLastBackTime = mNow;
			Toast.makeText(this, "再按一次退出小公鸡", 2000).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/***************************************** 小红点代码 ********************************************************/
	public void registerMessageReceiver() {
		buttonReceiver = new ButtonReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.task");
		registerReceiver(buttonReceiver, filter);
		
		buttonReceiver1 = new ButtonReceiver1();
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("android.intent.action.fenx");
		registerReceiver(buttonReceiver1, filter1);
		
		buttonReceiver2= new ButtonReceiver2();
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("android.intent.action.jifen");
		registerReceiver(buttonReceiver2, filter2);
		
		buttonReceiver3= new ButtonReceiver3();
		IntentFilter filter3 = new IntentFilter();
		filter3.addAction("android.intent.action.cish");
		registerReceiver(buttonReceiver3, filter3);
	}

	/**
	 * Loads resource id as a drawable, keeps it in drawableTop and shows it in iv.
	 */
	public void changeDrawable(ImageView iv,int id){
		drawableTop =  getResources().getDrawable(id);
		iv.setImageDrawable(drawableTop);
	}
	
	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver not currently registered,
	 * so this must pair with the single registerMessageReceiver call in onCreate.
	 */
	public void destroyMessageReceiver() {
		unregisterReceiver(buttonReceiver);
		unregisterReceiver(buttonReceiver1);
		unregisterReceiver(buttonReceiver2);
		unregisterReceiver(buttonReceiver3);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyMessageReceiver();
	}
	
	/**
	 * Receivers registered without a handler run onReceive on the main thread, so they can change
	 * views directly; the task dot stays visible until the task tile is tapped.
	 */
	public class ButtonReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			iv_newmain_task_dian.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shows the share dot until the share tile is tapped.
	 */
	public class ButtonReceiver1 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			iv_newmain_fenx_dian.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shows the mall dot until the mall tile is tapped.
	 */
	public class ButtonReceiver2 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			iv_newmain_jifen_dian.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shows the charity dot until the charity tile is tapped.
	 */
	public class ButtonReceiver3 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			iv_newmain_cish_dian.setVisibility(View.VISIBLE);
		}
	}

}
