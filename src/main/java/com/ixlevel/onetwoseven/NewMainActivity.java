/*
 * Drives a home screen that shows cached level data and refreshes profile figures from the server.
 * onCreate reads the "config" preferences, sizes a banner carousel to half the screen width and
 * animates a level progress bar. It then fires two asynchronous HTTP posts whose callbacks fill
 * the text views, the carousel and the extras passed to other screens. The profile request sends
 * the stored uids as AES-encrypted, Base64 query text, and its reply is decoded in the reverse
 * order. Tile clicks all go through one onClick switch. Four broadcast receivers, registered in
 * onCreate and unregistered in onDestroy, turn badge dots visible until the matching tile is
 * tapped.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.ixlevel.ShuoMingActivity;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.adapter.ImageAdapter;
import com.ixlevel.onetwoseven.bean.NewInfoBean;
import com.ixlevel.onetwoseven.bean.newmain_bean;
import com.ixlevel.onetwoseven.utils.Interface;
import com.ixlevel.pubuliu.ShoucNewActivity;
import com.ixlevel.pubuliu.WaterFallActivity;
import com.ixlevel.two.GetTask;
import com.ixlevel.util.Constant;
import com.ixlevel.util.DensityUtil;

import edu.mit.mobile.android.imagecache.ImageCache;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class NewMainActivity extends BaseTwoActivity implements View.OnClickListener{
	private CircleFlowIndicator indic;
	private ViewFlow viewFlow;
	
	private RelativeLayout ll_newmain_renwu,ll_newmain_zhanghu,ll_newmain_haoyou;
	private RelativeLayout ll_newmain_shouc,ll_newmain_jifen,ll_newmain_cish;
	private RelativeLayout ll_newmain_jianli,ll_newmain_kefu,ll_newmain_set;
	private RelativeLayout ll_newmain_fengx;
	private ImageView iv_newmain_task_dian,iv_newmain_fenx_dian,iv_newmain_jifen_dian,iv_newmain_cish_dian;
	
	
	private Drawable drawableTop;
	
	private TextView tv_newmain_dianshu,tv_newmain_jifen,tv_newmain_yue;
	private TextView tv_newmain_gonggao,tv_newmain_msg_haoyou,tv_newmain_msg_system;
	private TextView tv_newmain_cishu,tv_newmain_msg_sixin,tv_newmain_go;
	private RelativeLayout rl_newmain_haoyouxx,rl_newmain_systemxx;
	private RelativeLayout rl_newmain_sixin,rl_newmain_gudingTask;
	private RelativeLayout rl_newmain_shuoming;
	/**
	 * Holds the fields parsed from the profile reply in initData; setData and the account tile
	 * read from it.
	 */
	private newmain_bean nmb;
	/**
	 * Replaced by a new instance in each initData reply, so anything initData1 parsed into the
	 * earlier instance is lost then.
	 */
	private NewInfoBean nib;
	/**
	 * Copied from the classification reply in initData1 and sent as extras to WaterFallActivity;
	 * both arrays stay null until that callback assigns them.
	 */
	private String[] type;
	
	private String[] typeId;
	private SharedPreferences sp;
	
	private ScrollView sll;
	/**
	 * The receivers are kept in fields so destroyMessageReceiver can unregister the same instances
	 * that registerMessageReceiver registered.
	 */
	ButtonReceiver buttonReceiver;    
	ButtonReceiver1 buttonReceiver1;    
	ButtonReceiver2 buttonReceiver2;  
	ButtonReceiver3 buttonReceiver3;  
	
	private ImageView iv_biao;
	private FrameLayout ll_newmian_lv_bg;
	private TextView tv_newmain_lv_cishu;
	private ImageView iv_newmain_lv_bg_jindu;
	private FrameLayout framelayout;
	/**
	 * Display width in pixels, read once in onCreate; the banner is sized width by width/2, so a
	 * 1080-pixel screen gives a 1080 x 540 banner.
	 */
	private int width;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmain_activity);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		width = getWindowManager().getDefaultDisplay().getWidth(); 
		nmb = new newmain_bean();
		nib = new NewInfoBean();
		show();
			// initView must run before initData and initData1, because their callbacks write into
			// the views it looks up.
			initView();
			mCache = ImageCache.getInstance(this);
			mCache.setCacheMaxSize(10485760);
			// Both requests are asynchronous and may finish in either order, so type and typeId
			// can still be null after setData has filled the screen.
			initData();
			initData1();
			setListener();
		registerMessageReceiver();
		// Registers the stored user name as the push alias, with the single tag "android"; a
		// missing name is sent as the default empty string, and the callback ignores the result.
		tags.add("android");
		user=sp.getString("yonghuming", "");
		TagAliasCallback callback=new TagAliasCallback() {	
			@Override
			public void gotResult(int arg0, String arg1, Set<String> arg2) {
			}
		};
        JPushInterface.setAliasAndTags(getApplicationContext(), user, tags, callback);  
        // Asks the outer ScrollView not to intercept the gesture so horizontal swipes reach the
        // carousel; returning false lets ViewFlow still handle the event itself.
        viewFlow.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				sll.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The auto-flow timer is restarted only by setData, which runs again after the initData
		// request that onRestart starts.
		viewFlow.stopAutoFlowTimer();

	}

	public void imageViewOutAniamtion(int direction) {
		
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Only the profile request is repeated here; the classification list and the level bar
		// from initView are not rebuilt.
		initData();
	}
	
	 
	protected void initView() {
		tv_newmain_dianshu = (TextView) findViewById(R.id.tv_newmain_dianshu);
		tv_newmain_jifen = (TextView) findViewById(R.id.tv_newmain_jifen);
		tv_newmain_yue=  (TextView) findViewById(R.id.tv_newmain_yue);
		tv_newmain_gonggao=  (TextView) findViewById(R.id.tv_newmain_gonggao);
		tv_newmain_msg_haoyou=  (TextView) findViewById(R.id.tv_newmain_msg_haoyou);
		tv_newmain_msg_system=  (TextView) findViewById(R.id.tv_newmain_msg_system);
		tv_newmain_msg_sixin=  (TextView) findViewById(R.id.tv_newmain_msg_sixin);
		tv_newmain_cishu=  (TextView) findViewById(R.id.tv_newmain_cishu);
		tv_newmain_go=  (TextView) findViewById(R.id.tv_newmain_go);
		ll_newmain_renwu= (RelativeLayout) findViewById(R.id.ll_newmain_renwu);
		ll_newmain_zhanghu= (RelativeLayout) findViewById(R.id.ll_newmain_zhanghu);
		ll_newmain_haoyou= (RelativeLayout) findViewById(R.id.ll_newmain_haoyou);
		ll_newmain_shouc= (RelativeLayout) findViewById(R.id.ll_newmain_shouc);
		ll_newmain_jifen= (RelativeLayout) findViewById(R.id.ll_newmain_jifen);
		ll_newmain_cish= (RelativeLayout) findViewById(R.id.ll_newmain_cish);
		ll_newmain_jianli= (RelativeLayout) findViewById(R.id.ll_newmain_jianli);
		ll_newmain_kefu= (RelativeLayout) findViewById(R.id.ll_newmain_kefu);
		ll_newmain_set= (RelativeLayout) findViewById(R.id.ll_newmain_set);
		ll_newmain_fengx= (RelativeLayout) findViewById(R.id.ll_newmain_fengx);
		rl_newmain_haoyouxx= (RelativeLayout) findViewById(R.id.rl_newmain_haoyouxx);
		rl_newmain_systemxx= (RelativeLayout) findViewById(R.id.rl_newmain_systemxx);
		rl_newmain_sixin= (RelativeLayout) findViewById(R.id.rl_newmain_sixin);
		rl_newmain_gudingTask= (RelativeLayout) findViewById(R.id.rl_newmain_gudingTask);
		rl_newmain_shuoming= (RelativeLayout) findViewById(R.id.rl_newmain_shuoming);
		
		iv_newmain_task_dian = (ImageView) findViewById(R.id.iv_newmain_task_dian);
		iv_newmain_fenx_dian= (ImageView) findViewById(R.id.iv_newmain_fenx_dian);
		iv_newmain_jifen_dian=  (ImageView) findViewById(R.id.iv_newmain_jifen_dian);
		iv_newmain_cish_dian=  (ImageView) findViewById(R.id.iv_newmain_cish_dian);

		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		indic=(CircleFlowIndicator) findViewById(R.id.viewflowindic);
		framelayout = (FrameLayout) findViewById(R.id.framelayout);
		// Both views get width by width/2, so the banner keeps a 2:1 ratio on any screen.
		framelayout.setLayoutParams(new LinearLayout.LayoutParams(width, width/2));
		viewFlow.setLayoutParams(new FrameLayout.LayoutParams(width, width/2));
		sll = (ScrollView) findViewById(R.id.sll);
		
		iv_biao = (ImageView) findViewById(R.id.iv_biao);
		ll_newmian_lv_bg = (FrameLayout) findViewById(R.id.ll_newmian_lv_bg);
		iv_newmain_lv_bg_jindu = (ImageView) findViewById(R.id.iv_newmain_lv_bg_jindu);
		tv_newmain_lv_cishu = (TextView) findViewById(R.id.tv_newmain_lv_cishu);
		// The level text and background come from the cached "lscore" and "lid" values; lid 1 to 5
		// picks one of five backgrounds, and any other number leaves the layout's default.
		tv_newmain_lv_cishu.setText(sp.getString("lscore", ""));
		switch (Integer.parseInt(sp.getString("lid", ""))) {
		case 1:
			ll_newmian_lv_bg.setBackgroundResource(R.drawable.newmain_lv_bg1);
			break;
		case 2:
			ll_newmian_lv_bg.setBackgroundResource(R.drawable.newmain_lv_bg2);
			break;
		case 3:
			ll_newmian_lv_bg.setBackgroundResource(R.drawable.newmain_lv_bg3);
			break;
		case 4:
			ll_newmian_lv_bg.setBackgroundResource(R.drawable.newmain_lv_bg4);
			break;
		case 5:
			ll_newmian_lv_bg.setBackgroundResource(R.drawable.newmain_lv_bg5);
			break;

		default:
			break;
		}
		// The bar width depends on ll_newmian_lv_bg's measured width, which is 0 before layout, so
		// the work waits for the first global layout.
		ViewTreeObserver observer = ll_newmian_lv_bg.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The listener removes itself on its first call, so the bar is sized and animated
				// only once per initView.
				ll_newmian_lv_bg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				view_width = ll_newmian_lv_bg.getWidth();
				// 获取宽和高以及其他属性
				FrameLayout.LayoutParams fl;
				float progressWidth = 0;
				// The bar is split into four equal quarters that cover score ranges 0-100,
				// 100-300, 300-600 and 600-1000. A score above 1000 matches no branch, so
				// progressWidth stays 0 and the bar keeps its layout size.
				int score = Integer.parseInt(sp.getString("lscore", ""));
				if(score<=100){
					// Example: with view_width 400 and score 60, 400/4.0/100*60 gives 60 pixels.
					progressWidth = (float) (view_width/4.0/100*score);
					fl = new FrameLayout.LayoutParams((int)progressWidth, DensityUtil.dip2px(NewMainActivity.this, 4));  
				    fl.gravity = Gravity.CENTER_VERTICAL;
				    fl.topMargin=DensityUtil.dip2px(NewMainActivity.this, 1);
				    fl.leftMargin=DensityUtil.dip2px(NewMainActivity.this, 3);
				    iv_newmain_lv_bg_jindu.setLayoutParams(fl);  
				}
				if(score<=300&&score>100){
					// The added offsets view_width/4, view_width/2 and view_width/4*3 use integer
					// division; for a width of 402 they give 100, 201 and 300.
					progressWidth = (float) (view_width/4.0/200*(score-100))+view_width/4;
					fl = new FrameLayout.LayoutParams((int)progressWidth, DensityUtil.dip2px(NewMainActivity.this, 4));  
				    fl.gravity = Gravity.CENTER_VERTICAL;
				    fl.topMargin=DensityUtil.dip2px(NewMainActivity.this, 1);
				    fl.leftMargin=DensityUtil.dip2px(NewMainActivity.this, 3);
				    iv_newmain_lv_bg_jindu.setLayoutParams(fl);  
				}
				if(score<=600&&score>300){
					// Example: with view_width 400 and score 450, 400/4.0/300*150 = 50, plus 200
					// gives 250 pixels.
					progressWidth = (float) (view_width/4.0/300*(score-300)) + view_width/2;
					fl = new FrameLayout.LayoutParams((int)progressWidth, DensityUtil.dip2px(NewMainActivity.this, 4));  
				    fl.gravity = Gravity.CENTER_VERTICAL;
				    fl.topMargin=DensityUtil.dip2px(NewMainActivity.this, 1);
				    fl.leftMargin=DensityUtil.dip2px(NewMainActivity.this, 3);
				    iv_newmain_lv_bg_jindu.setLayoutParams(fl);  
				}
				if(score<=1000&&score>600){
					progressWidth = (float) (view_width/4.0/400*(score-600)) + view_width/4*3;
					fl = new FrameLayout.LayoutParams((int)progressWidth, DensityUtil.dip2px(NewMainActivity.this, 4));  
				    fl.gravity = Gravity.CENTER_VERTICAL;
				    fl.topMargin=DensityUtil.dip2px(NewMainActivity.this, 1);
				    fl.leftMargin=DensityUtil.dip2px(NewMainActivity.this, 3);
				    iv_newmain_lv_bg_jindu.setLayoutParams(fl);  
				}
				 // The marker slides horizontally from its start to 5dp short of the bar's end
				 // over 2000 ms.
				 TranslateAnimation animation = new TranslateAnimation(0, progressWidth-DensityUtil.dip2px(NewMainActivity.this, 5), 0, 0);    
				 animation.setFillAfter(true);// True:图片停在动画结束位置  
				 animation.setDuration(2000);  
				 iv_biao.startAnimation(animation); 
			}
		});
	}
	private int view_width;
	/**
	 * Posts without parameters to the classification list. The reply is parsed into nib, and its
	 * two lists are copied into the type and typeId arrays, which outlast initData replacing nib.
	 */
	private void initData1() {
		FinalHttp fh=new FinalHttp();
		fh.post(Constant.URL+"findByClassificationList.do?aes=1",new  AjaxCallBack<Object>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object response) {
				String json = (String) response;
				try {
					nib.parseJSON_ces(NewMainActivity.this, json);
					type = AdvertisActivity.list2Array(nib.ceshishi);
					typeId = AdvertisActivity.list2Array(nib.typeId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// close() runs after parsing even when parsing throws; the failure callback only
				// defers to the superclass.
				close();
				super.onSuccess(response);
			}
		});
	}
	/**
	 * Builds the query from getUids(), encrypts params.toString() with AES256Encryption,
	 * Base64-encodes it, strips spaces and appends it to the index-detail URL.
	 */
	protected void initData(){
		FinalHttp fh=new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", getUids());
		try {
			params1 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fh.post(Constant.URL+Interface.INDEXDETAIL+params1,new  AjaxCallBack<Object>() {

			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				// close() is called from the progress callback, before the reply has been decoded.
				close();
			}
			@Override
			public void onSuccess(Object response) {
				super.onSuccess(response);
				String json=(String )response;
				// The reply reverses the request encoding: Base64-decode, then AES-decrypt, then
				// parse JSON and take the "Obj" object.
				byte[] encrypted = Base64.decode(json);
				byte[] decryptedBytes;
				try {
					decryptedBytes = AES256Encryption.decrypt(encrypted);
					String json_aes = new String(decryptedBytes);
					JSONObject jsonObject = new JSONObject(json_aes).getJSONObject("Obj");
						// Every key is read with a get call, so one missing key throws a
						// JSONException. That is caught below, setData is skipped and the screen
						// keeps its earlier values.
						nmb.setBalance(jsonObject.getString("balance"));
						nmb.setDayPoints(jsonObject.getString("dayPoints"));
						nmb.setFriendsMsgCount(jsonObject.getString("friendsMsgCount"));
						nmb.setImage(jsonObject.getString("image"));
						nmb.setNickname(jsonObject.getString("nickname"));
						nmb.setPoints(jsonObject.getString("points"));
						nmb.setScore(jsonObject.getString("score"));
						nmb.setSysNotice(jsonObject.getJSONArray("sysNotice"));
						nmb.setSystemMsgCount(jsonObject.getString("systemMsgCount"));
						nmb.setUids(jsonObject.getString("uids"));
						nmb.setBackImage(jsonObject.getString("backImage"));
						nmb.setPrivateMsgCount(jsonObject.getString("privateMsgCount"));
						nmb.setTotalMoney(jsonObject.getString("totalMoney"));
						nmb.setProArr(jsonObject.getJSONArray("proArr"));
						// The carousel data is rebuilt from proArr in a new NewInfoBean; onClick
						// reads its middle and right names and cids from this instance.
						nib=new NewInfoBean();
						nib.parseJSON_newmian(nmb.getProArr());
						
						// The total score is cached under "newmain_score"; commit writes
						// synchronously before the views are updated.
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("newmain_score", jsonObject.getString("score"));
						editor.commit();
						// Only the level text is updated from myLevelScore; the progress bar and
						// marker still reflect the cached "lscore" from initView.
						tv_newmain_lv_cishu.setText(jsonObject.getString("myLevelScore"));
					setData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Every clickable view routes to the single onClick below, which branches on the view id.
	 */
	protected void setListener(){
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
		
		
	}
	private String params1 ;
	@SuppressWarnings("deprecation")
	private void setData(){
		tv_newmain_dianshu.setText(nmb.getTotalMoney());
		tv_newmain_jifen.setText(nmb.getScore());
		tv_newmain_yue.setText(nmb.getBalance());
		tv_newmain_msg_haoyou.setText(nmb.getFriendsMsgCount());
		tv_newmain_msg_system.setText(nmb.getSystemMsgCount());
		tv_newmain_cishu.setText(nmb.getDayPoints()+"次");
		tv_newmain_msg_sixin.setText(nmb.getPrivateMsgCount());
		// Notices are joined with three spaces after each one, including the last; an element that
		// cannot be read is skipped with a logged stack trace.
		StringBuffer sb=new StringBuffer();
		for(int i = 0;i<nmb.getSysNotice().length();i++){
			try {
				sb.append(nmb.getSysNotice().get(i).toString());
				sb.append("   ");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		tv_newmain_gonggao.setText(sb.toString());
		viewFlow.setAdapter(new ImageAdapter(this, nib.nt));
		// The side buffer is set to the item count, and the selection starts at size times 1000;
		// with 5 items the carousel starts at position 5000.
		viewFlow.setmSideBuffer(nib.nt.size());
		viewFlow.setFlowIndicator(indic);
		// 4000 is the auto-flow interval passed to ViewFlow before the timer starts.
		viewFlow.setTimeSpan(4000);
		viewFlow.setSelection(nib.nt.size()*1000);
		viewFlow.startAutoFlowTimer();
	}
	
	private ImageCache mCache;
    private  void initBigImage(String image) {
    }
	
	@Override
	public void onClick(View v) {
		Intent intent;
		Intent intent1;
		Intent intent2;
		Intent intent3;
		Intent intent4;

		switch (v.getId()) {
		case R.id.rl_newmain_haoyouxx:
			intent2 = new Intent(NewMainActivity.this, NewFriend.class);
			startActivity(intent2);
			break;
		case R.id.rl_newmain_systemxx:
			intent3 = new Intent(NewMainActivity.this, SetActivity_system.class);
			startActivity(intent3);
			break;
		case R.id.rl_newmain_sixin:
			intent4 = new Intent(NewMainActivity.this, PrivateLetterActivity.class);
			startActivity(intent4);
			break;
			case R.id.tv_newmain_go:
				Intent intent11 = new Intent(NewMainActivity.this, WaterFallActivity.class);
				// The two WaterFallActivity cases send the same six extras; type and typeId are
				// null if initData1 has not finished yet.
				intent11.putExtra("type", type);
				intent11.putExtra("typeId", typeId);
				intent11.putExtra("middle_name", nib.getMiddle_name());
				intent11.putExtra("middle_cid", nib.getMiddle_cid());
				intent11.putExtra("right_name", nib.getRight_name());
				intent11.putExtra("right_cid", nib.getRight_cid());
				startActivity(intent11);
				break;
			case R.id.rl_newmain_gudingTask:
				Intent intent12 = new Intent(NewMainActivity.this, WaterFallActivity.class);
				intent12.putExtra("type", type);
				intent12.putExtra("typeId", typeId);
				intent12.putExtra("middle_name", nib.getMiddle_name());
				intent12.putExtra("middle_cid", nib.getMiddle_cid());
				intent12.putExtra("right_name", nib.getRight_name());
				intent12.putExtra("right_cid", nib.getRight_cid());
				startActivity(intent12);
				break;
		case R.id.ll_newmain_renwu:
			
			iv_newmain_task_dian.setVisibility(View.INVISIBLE);
			 intent = new Intent(NewMainActivity.this, GetTask.class);
			startActivity(intent);
			break;
		case R.id.ll_newmain_zhanghu:
			 intent = new Intent(NewMainActivity.this, AccountActivity.class);
			// The head image, background image and nickname come from the last parsed profile
			// reply.
			intent.putExtra("newmian_tou", nmb.getImage());
			intent.putExtra("newmian_bg", nmb.getBackImage());
			intent.putExtra("nickname", nmb.getNickname());
			startActivity(intent);
			break;
		case R.id.ll_newmain_haoyou:
			 intent1 = new Intent(NewMainActivity.this, FriendInfoActivity.class);
			startActivity(intent1);
			break;
		case R.id.ll_newmain_fengx:
			
			iv_newmain_fenx_dian.setVisibility(View.INVISIBLE);
			 intent = new Intent(NewMainActivity.this, ShareNewActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_newmain_shouc:
			 intent2 = new Intent(NewMainActivity.this, ShoucNewActivity.class);
			startActivity(intent2);
			break;
		case R.id.ll_newmain_jifen:
			
			iv_newmain_jifen_dian.setVisibility(View.INVISIBLE);
			 intent3 = new Intent(NewMainActivity.this, MallActivity.class);
			startActivity(intent3);
			break;
		case R.id.ll_newmain_jianli:
			 intent4 = new Intent(NewMainActivity.this, PerResumeActivity.class);
			startActivity(intent4);
			break;
		case R.id.ll_newmain_kefu:
			Intent intent8 = new Intent(NewMainActivity.this, SetActivity_kefu.class);
			startActivity(intent8);
			
			break;
		case R.id.ll_newmain_cish:
			
			iv_newmain_cish_dian.setVisibility(View.INVISIBLE);
			Intent intent_cis = new Intent(NewMainActivity.this, CharityActivity.class);
			startActivity(intent_cis);
			break;
		case R.id.ll_newmain_set:
			Intent intent9 = new Intent(NewMainActivity.this,SystemSetActivity.class);
			startActivity(intent9);
			break;
			case R.id.rl_newmain_shuoming:
				Intent intent_shuoming = new Intent(NewMainActivity.this,ShuoMingActivity.class);
				startActivity(intent_shuoming);
				break;
		default:
			break;
		}
	}
	/**
	 * Time of the last back press in milliseconds; 0 at start, so the first press always shows the
	 * toast.
	 */
	private long mLastBackTime = 0;
	private long TIME_DIFF = 2000;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long now = new Date().getTime();
			if (now - mLastBackTime < TIME_DIFF) {
				// actvity_finish runs before the superclass handles the key.
				actvity_finish();
				return super.onKeyDown(keyCode, event);
			} else {
				mLastBackTime = now;
				Toast.makeText(this, "再按一次退出小公鸡", 2000).show();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	private class MyPagerTask implements Runnable {

		public void run() {
			handler.sendEmptyMessage(1);
		}

	}
	private Set<String> tags=new HashSet<String>();
	private String user;
	/**
	 * Registers four receivers, one per custom action (task, fenx, jifen, cish); each one only
	 * makes its matching badge dot visible. They stay registered until onDestroy, so broadcasts
	 * sent while the activity is stopped still set the dots.
	 */
	public void registerMessageReceiver() {  
		buttonReceiver = new ButtonReceiver();  
       IntentFilter filter = new IntentFilter();   
       filter.addAction("android.intent.action.task");  
       registerReceiver(buttonReceiver, filter);  
       
       buttonReceiver1 = new ButtonReceiver1();  
       IntentFilter filter1 = new IntentFilter();   
       filter1.addAction("android.intent.action.fenx");  
       registerReceiver(buttonReceiver1, filter1);  
       
       buttonReceiver2 = new ButtonReceiver2();  
       IntentFilter filter2 = new IntentFilter();   
       filter2.addAction("android.intent.action.jifen");  
       registerReceiver(buttonReceiver2, filter2);  
       
       buttonReceiver3 = new ButtonReceiver3();  
       IntentFilter filter3 = new IntentFilter();   
       filter3.addAction("android.intent.action.cish");  
       registerReceiver(buttonReceiver3, filter3);  
    }  
	public class ButtonReceiver extends BroadcastReceiver{    
        @Override    
        public void onReceive(Context arg0, Intent arg1) {  
        	iv_newmain_task_dian.setVisibility(View.VISIBLE);
        }    
    }  
	public class ButtonReceiver1 extends BroadcastReceiver{    
        @Override    
        public void onReceive(Context arg0, Intent arg1) {  
        	iv_newmain_fenx_dian.setVisibility(View.VISIBLE);
        }    
    }    
	public class ButtonReceiver2 extends BroadcastReceiver{    
        @Override    
        public void onReceive(Context arg0, Intent arg1) {  
        	iv_newmain_jifen_dian.setVisibility(View.VISIBLE);
        }    
    }  
	public class ButtonReceiver3 extends BroadcastReceiver{    
        @Override    
        public void onReceive(Context arg0, Intent arg1) {  
        	iv_newmain_cish_dian.setVisibility(View.VISIBLE);
        }    
    }  
    /**
     * Loads the drawable for the resource id into drawableTop and shows it in the given view;
     * drawableTop keeps only the last drawable loaded.
     */
    public void changeDrawable(ImageView imageView,int id){
		drawableTop = getResources().getDrawable(id);
		imageView.setImageDrawable(drawableTop);
		
	}
	
	 /**
	  * Must be called once after registerMessageReceiver; unregistering a receiver that is not
	  * registered throws IllegalArgumentException, so a second call would fail.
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
}
