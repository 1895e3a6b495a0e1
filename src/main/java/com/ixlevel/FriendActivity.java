/*
 * Shows the user's friend list in a pull-to-refresh XListView, filters it by nickname as the user
 * types, and opens friend details, the add-friend screen or the points screen. The list comes from
 * the GETFRIENDS endpoint, requested with the encrypted stored uids; the reply is parsed into a
 * new InfoBean held in bean, and handler message 1 rebinds the list adapter to bean.fpss. The text
 * watcher filters that same bean.fpss, so searches always run against the most recently loaded
 * list. At startup onCreate posts the friend request directly and also through initXListView and
 * loadData, so two identical requests are made and each one replaces bean.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.adapter.FriendAdapter;
import com.ixlevel.bean.Friend;
import com.ixlevel.bean.InfoBean;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.util.Constant;
import com.ixlevel.util.HttpUtils;
import com.ixlevel.util.LoadingDialog;
import com.ixlevel.util.TimeUtils;
import com.ixlevel.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 我的好友
 */
public class FriendActivity extends Activity implements View.OnClickListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private ListView lv_friend_liebiao;
	private ImageView iv_xiaogongji;
	private ImageButton ib_f1;
	private EditText et_f122;
	private RelativeLayout newFriendRl;
	private TextView imageTiXing;
	int count;
	private String params1;
	private String params2;
	private String params3;
	private FriendAdapter adapter;
	private LoadingDialog ld;
	/**
	 * Shared between the request callbacks, the handler and the text watcher; each successful load
	 * replaces it with a freshly parsed instance.
	 */
	private InfoBean bean = new InfoBean();
	private FriendAdapter myAdapter;
	private Bitmap countBitmap;
	private Bitmap Backgroundbitmap;
	private SharedPreferences sp;
	public String uids;
	private RelativeLayout loadingLayout;
	private TextView tv_friend_jifen;
    private String params4;
    private XListView mListView;
    private boolean isLoading;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_main_friend);
		initView();
		setListener();
		// uids must be read before initXListView, because loadData sends it.
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		uids = sp.getString("uids", "");
		// The loading dialog must exist before initXListView, since loadData's onStart calls
		// ld.show().
		ld = new LoadingDialog(this);
		// Uses the same view id as the lv_friend_liebiao field; only mListView is used for the
		// list.
		mListView = (XListView) findViewById(R.id.lv_friend_liebiao);
		initXListView();
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		try {
			params1 = Base64.encode(
					AES256Encryption.encrypt(params.toString().getBytes()))
					.replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The query is appended straight to GETFRIENDS without adding a "?".
		fh.post(Constant.GETFRIENDS + params1,
				new AjaxCallBack<Object>() {

					@Override
					public void onStart() {
						ld.show();
						super.onStart();
					}

					public void onFailure(Throwable t, String strMsg) {
						ld.close();
						super.onFailure(t, 0, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						String json = (String) t;
						ld.close();
						byte[] decoded = Base64.decode(json);
						try {
							byte[] json2 = AES256Encryption.decrypt(decoded);
							String json_aes = new String(json2);
							JSONObject obj = new JSONObject(json_aes);
							bean = new InfoBean();
							// parseJSON5 fills bean.fpss; sending message 1 afterwards lets the
							// handler bind the new list on the UI thread.
							bean.parseJSON5(obj);
							handler.sendEmptyMessage(1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						super.onSuccess(t);
					}

				});

		// 添加文本改变监听器
		et_f122.addTextChangedListener(new watcher());

	}

	/**
	 * 初始化下拉控件的一些属性
	 */
	private void initXListView() {
		// 设置是否可以上拉加载
		mListView.setPullLoadEnable(true);
		// 设置xListViewListener接口的监听器
		mListView.setXListViewListener(this);
		// 加载数据
		loadData();
		// 设置列表项的点击监听器
		mListView.setOnItemClickListener(this);
	}
	
	/**
	 * 加载数据
	 */
	private void loadData() {
        FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		try {
			params3 = Base64.encode(
					AES256Encryption.encrypt(params.toString().getBytes()))
					.replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();	
		}
		fh.post(Constant.GETFRIENDS + params3,
				new AjaxCallBack<Object>() {

					@Override
					public void onStart() {
						ld.show();
						super.onStart();
					}

					public void onFailure(Throwable t, String strMsg) {
						ld.close();
						// Stops the pull-to-refresh header even when the request fails, so the
						// spinner does not stay visible.
						onLoad();//刷新停止
						super.onFailure(t, 0, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						String json = (String) t;
						ld.close();
						byte[] decoded = Base64.decode(json);
						try {
							byte[] json2 = AES256Encryption.decrypt(decoded);
							String json_aes = new String(json2);
							JSONObject obj = new JSONObject(json_aes);
							bean = new InfoBean();
							bean.parseJSON5(obj);
							handler.sendEmptyMessage(1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after parsing whether or not parsing threw, so the refresh header
						// always stops on a reply.
						onLoad();
						super.onSuccess(t);
					}

				});

	}
   
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setListener() {
		iv_xiaogongji.setOnClickListener(this);
		newFriendRl.setOnClickListener(this);
		tv_friend_jifen.setOnClickListener(this);
	}

	private void initView() {
		iv_xiaogongji = (ImageView) findViewById(R.id.iv_xiaogongji_f);
		newFriendRl = (RelativeLayout) findViewById(R.id.newFriendRl);
		et_f122 = (EditText) findViewById(R.id.et_f122);
		imageTiXing = (TextView) findViewById(R.id.imageTiXing);
		tv_friend_jifen = (TextView) findViewById(R.id.tv_friend_jifen);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newFriendRl:
			Intent intent = new Intent(FriendActivity.this, AddActivity.class);
			//添加新朋友的时候，标题下面的数字消失
			imageTiXing.setVisibility(View.INVISIBLE);
			// Reassigns sp to the "FlagConfing" preferences; uids was already read from "config",
			// so this does not affect later requests. When the stored count is "dianle", 0 is
			// passed instead of this.count.
			sp = getSharedPreferences("FlagConfing", Context.MODE_PRIVATE);
			String countString = sp.getString("count", "");
			if ("dianle".equals(countString)) {
				intent.putExtra("count", 0);
			} else {
				intent.putExtra("count", this.count);
			}
			startActivity(intent);
			break;
		case R.id.tv_friend_jifen:
			//点击可用积分按钮
			FinalHttp fh = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("uids", uids);
			try {
				params4 = Base64.encode(
						AES256Encryption.encrypt(params.toString().getBytes()))
						.replace(" ", "");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Fetches the user's points and opens JfenActivity with the fields of the "Obj"
			// object; any missing key throws into the catch, and no screen opens.
			fh.post(Constant.URL + "getDayPoints.do?" + params4,
					new AjaxCallBack<Object>() {

						@Override
						public void onStart() {
							ld.show();
							super.onStart();
						}

						public void onFailure(Throwable t, String strMsg) {
							ld.close();
							super.onFailure(t, 0, strMsg);
						}

						@Override
						public void onSuccess(Object t) {
							String json = (String) t;
							ld.close();
							byte[] decoded = Base64.decode(json);
							try {
								byte[] json2 = AES256Encryption.decrypt(decoded);
								String json_aes = new String(json2);
								JSONObject obj = new JSONObject(json_aes);
								JSONObject jsonObject = obj.getJSONObject("Obj");
								String balance = jsonObject.getString("balance");
								int dayPoints = jsonObject.getInt("dayPoints");
								String score = jsonObject.getString("score");
								int points = jsonObject.getInt("points");
								Intent intent = new Intent(FriendActivity.this,JfenActivity.class);
								intent.putExtra("uids", uids);
								intent.putExtra("balance", balance);
								intent.putExtra("dayPoints", dayPoints);
								intent.putExtra("score", score);
								intent.putExtra("points", points);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							super.onSuccess(t);
						}

					});
			break;
		default:
			break;
		}
	}

	//用来点击item项跳转
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
		// Items are Friend objects, and the friend's uids is passed on as "fid".
		Friend p = (Friend) parent.getItemAtPosition(position);
		Intent intent = new Intent(FriendActivity.this, FriendXinxiAcvtivity.class);
		intent.putExtra("fid", p.uids);
        intent.putExtra("friendState", p.friendState);
		startActivity(intent);
	}

	/**
	 * 消息处理器，刷新好友列表
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {		 
			// msg.what is ignored: any message rebinds the full list, replacing whatever filtered
			// adapter the watcher had set.
			mListView.setAdapter(new FriendAdapter(FriendActivity.this, bean.fpss));
		}
	};

	// 文本改变监听器
	class watcher implements TextWatcher {
		private String wstate;
		private String wuids;
		private String wname;
		private String wtel;
		private Map<String, String> map = new HashMap<String, String>();

		@Override
		public void afterTextChanged(Editable arg0) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			String text = s.toString();
			if (!text.equals("")) {
				// 按输入的文字原样匹配昵称
				Pattern p = Pattern.compile(text, Pattern.LITERAL);
				Matcher matcher;
				Friend friend;
				ArrayList<Friend> matches = new ArrayList<Friend>();
				for (int i = 0; i < bean.fpss.size(); i++) {
					friend = bean.fpss.get(i);
					matcher = p.matcher(friend.nickname);
					if (matcher.find()) {
						matches.add(friend);
					}					
				}
				myAdapter = new FriendAdapter(FriendActivity.this, matches);
				myAdapter.notifyDataSetChanged();
				mListView.setAdapter(myAdapter);
			} else {
				// Clearing the search box restores the unfiltered list.
				myAdapter = new FriendAdapter(FriendActivity.this, bean.fpss);
				mListView.setAdapter(myAdapter);
			}
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// 设置是否可以上拉加载
		mListView.setPullLoadEnable(true);
		// 加载数据
		loadData();
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// Only reports a missing network and stops the indicators; when the network is available
		// nothing more is loaded, since GETFRIENDS returns the whole list.
		if (!HttpUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
			onLoad();
		}
	}

	/**
	 * 停止刷新
	 */
	private void onLoad() {
		// 停止刷新
		mListView.stopRefresh();
		// 停止加载更多
		mListView.stopLoadMore();
		// 刷新停止时，显示一个时间
		mListView.setRefreshTime(TimeUtils.milsToDate());
	}

}
