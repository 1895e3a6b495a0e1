/*
 * Searches users by nickname and lists them with paging. There are three ways to load: the search
 * button and a header pull both load page 1 and replace the list, and a footer pull appends page
 * nextPage. Each request encrypts its parameters with AES-256, Base64-encodes them and sends them
 * as the URL query. Each reply is decoded, decrypted and parsed into the shared bean, and a
 * Handler message (3, 1 or 2) then moves bean.items3 into dataOfAdapter, the list behind the
 * adapter. Tapping a row opens FriendXinxiAcvtivity for that user.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixlevel.adapter.LvAdapter;
import com.ixlevel.bean.AddgItem;
import com.ixlevel.bean.ChaFriend;
import com.ixlevel.bean.InfoBean;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.NewMainActivity;
import com.ixlevel.util.Constant;
import com.ixlevel.util.LoadingDialog;
import com.ixlevel.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 添加插您的朋友界面
 * 
 */
public class AddChaActivity extends Activity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private EditText et_friend_addcha;
	private ImageView iv_cha;
	private PullToRefreshView addcha_pull_refresh_view;
	public ArrayList<ChaFriend> items3 = new ArrayList<ChaFriend>();
	public ListView lv_friend_chazhao;
	public ChaFriend cf;
	/**
	 * Each reply overwrites this, and the handler reads bean.items3 when it later processes the
	 * message.
	 */
	private InfoBean bean;
	private ImageButton ib_add_friend_to_main;
	private RelativeLayout rl_loading_1;
	private LoadingDialog ld;
	public String uids;
	/**
	 * Page 1 comes from a search or header refresh, so footer paging starts at 2. Cases 1 and 3
	 * reset it to 2.
	 */
	private int nextPage = 2;
	private LvAdapter adapter;
	private List<AddgItem> gitemsc;
	private String nickname;
	/**
	 * The adapter that case 2 notifies. Cases 1 and 3 replace it with a new adapter over the same
	 * list.
	 */
	private LvAdapter adapter1;
	/**
	 * Each of these holds the latest encrypted query of one request path: search, footer page or
	 * header reload.
	 */
	private String params1;
	private String params2;
	private String params3;
	/**
	 * The single list behind every LvAdapter created here, so changing it and notifying the
	 * adapter updates the list on screen.
	 */
	private ArrayList<ChaFriend> dataOfAdapter = new ArrayList<ChaFriend>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_friend_addcha);
		SharedPreferences sp=getSharedPreferences("config", MODE_PRIVATE);
		uids = sp.getString("uids", "");
		et_friend_addcha = (EditText) findViewById(R.id.et_friend_addcha);
		iv_cha = (ImageView) findViewById(R.id.iv_cha);
		ib_add_friend_to_main = (ImageButton) findViewById(R.id.ib_add_friend_to_main);
		addcha_pull_refresh_view = (PullToRefreshView) findViewById(R.id.addcha_pull_refresh_view);
		addcha_pull_refresh_view.setOnHeaderRefreshListener(this);
		addcha_pull_refresh_view.setOnFooterRefreshListener(this);
		lv_friend_chazhao = (ListView) findViewById(R.id.lv_friend_chazhao);
		iv_cha.setOnClickListener(this);
		lv_friend_chazhao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The user's uids is passed as "fid", along with friendState, to the detail
				// screen.
				ChaFriend cf = (ChaFriend) parent.getItemAtPosition(position);
				Intent intent = new Intent(AddChaActivity.this,
						FriendXinxiAcvtivity.class);
				intent.putExtra("fid", cf.uids);
				intent.putExtra("friendState", cf.friendState);
				startActivity(intent);
			}
		});
		ib_add_friend_to_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddChaActivity.this,
						NewMainActivity.class);
				startActivity(intent);
				// finish removes this search screen from the back stack once the main screen
				// opens.
				finish();
			}
		});
		// Requests start only from user actions, so the dialog exists before any callback uses it.
		ld = new LoadingDialog(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cha:
			nickname = et_friend_addcha.getText().toString();
			// Only an exactly empty field is rejected; a nickname made only of spaces is still
			// sent.
			if (("").equals(nickname)) {
				Toast.makeText(getApplicationContext(), "请输入好友的昵称", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Cleared before the request so the results of this search replace the previous ones. The
			// list on screen is told at once, since it still shows the cleared rows.
			dataOfAdapter.clear();
			if (adapter1 != null) {
				adapter1.notifyDataSetChanged();
			}
			FinalHttp fh = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("uids", uids);
			params.put("nickname", nickname);
			params.put("currentPage", "1");
			// 对参数进行加密
			try {
				// The parameters' text form is encrypted, Base64-encoded and stripped of spaces,
				// then sent as the whole query after "?".
				params1 = Base64.encode(
						AES256Encryption.encrypt(params.toString().getBytes()))
						.replace(" ", "");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			fh.post(Constant.URL + "findByNickName.do?" + params1,
					new AjaxCallBack<Object>() {

						@Override
						public void onStart() {
							ld.show();
							super.onStart();
						}

						public void onFailure(Throwable t, String strMsg) {
							super.onFailure(t, 0, strMsg);
							ld.close();
							addcha_pull_refresh_view.onFooterRefreshComplete();
						}

						@Override
						public void onSuccess(Object t) {
							String json = (String) t;
							ld.close();
							// 将加密后的字符串解密
							byte[] decoded = Base64.decode(json);
							try {
								byte[] json2 = AES256Encryption.decrypt(decoded);
								String json_aes = new String(json2);
								JSONObject obj = new JSONObject(json_aes);
								bean = new InfoBean();
								bean.parseJSON3(obj);
								// Message 3 appends to the list cleared above, which makes it a
								// replace, and resets paging.
								handler.sendEmptyMessage(3);
							} catch (Exception e) {
								e.printStackTrace();
							}
							addcha_pull_refresh_view.onFooterRefreshComplete();
							super.onSuccess(t);
						}
					});
			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Requests nextPage, then increments it before the reply arrives. The first pull asks for
		// page 2 and leaves 3; a failed request steps it back.
		initData(nextPage);
		nextPage++;
	}

	/**
	 * Callbacks post only a message number; the data travels through the bean field, and the list
	 * changes run here on the main thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Header reload: replaces all rows with page 1 and installs a fresh adapter.
				dataOfAdapter.clear();
				dataOfAdapter.addAll(bean.items3);
				nextPage = 2;
				adapter = new LvAdapter(AddChaActivity.this, dataOfAdapter);
				adapter1 = adapter;
				lv_friend_chazhao.setAdapter(adapter);
				break;
			case 2:
				// The first appended page creates adapter1. Later pages only notify it, because it is
				// the adapter on screen and wraps dataOfAdapter.
				if (adapter1 == null) {
					dataOfAdapter.addAll(bean.items3);
					adapter1 = new LvAdapter(AddChaActivity.this, dataOfAdapter);
					adapter1.notifyDataSetChanged();
					lv_friend_chazhao.setAdapter(adapter1);
				} else {
					dataOfAdapter.addAll(bean.items3);
					adapter1.notifyDataSetChanged();
				}
				break;
			case 3:
				dataOfAdapter.addAll(bean.items3);
				nextPage = 2;
				adapter1 = new LvAdapter(AddChaActivity.this, dataOfAdapter);
				lv_friend_chazhao.setAdapter(adapter1);
				break;
			}
		}

	};

	private void initData(int cp) {
		// Reads the box again, so if the text was edited after the search, later pages use the new
		// text.
		String nickname = et_friend_addcha.getText().toString();
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("nickname", nickname);
		params.put("currentPage", cp + "");
		// 对参数进行加密
		try {
			params2 = Base64.encode(
					AES256Encryption.encrypt(params.toString().getBytes()))
					.replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fh.post(Constant.URL + "findByNickName.do?" + params2,
				new AjaxCallBack<Object>() {

					@Override
					public void onStart() {
						ld.show();
						super.onStart();
					}

					public void onFailure(Throwable t, String strMsg) {
						ld.close();
						// The page did not arrive, so the next pull asks for it again.
						nextPage--;
						addcha_pull_refresh_view.onFooterRefreshComplete();
						super.onFailure(t, 0, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						String json = (String) t;
						ld.close();
						// 将加密后的字符串解密
						byte[] decoded = Base64.decode(json);
						try {
							byte[] json2 = AES256Encryption.decrypt(decoded);
							String json_aes = new String(json2);
							JSONObject obj = new JSONObject(json_aes);
							bean = new InfoBean();
							bean.parseJSON3(obj);
							// An empty page shows a toast instead of appending. nextPage was
							// already incremented, so after an empty page 3 the next pull asks for
							// page 4.
							if(bean.items3.size()<1){
								Toast.makeText(AddChaActivity.this, "已显示全部内容", Toast.LENGTH_SHORT).show();
							}else{
								handler.sendEmptyMessage(2);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						addcha_pull_refresh_view.onFooterRefreshComplete();
						super.onSuccess(t);
					}
				});
	}

	private void initData1() {
		String nickname = et_friend_addcha.getText().toString();
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("nickname", nickname);
		params.put("currentPage", "1");
		try {
			params3 = Base64.encode(
					AES256Encryption.encrypt(params.toString().getBytes()))
					.replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fh.post(Constant.URL + "findByNickName.do?" + params3,
				new AjaxCallBack<Object>() {

					@Override
					public void onStart() {
						ld.show();
						super.onStart();
					}

					public void onFailure(Throwable t, String strMsg) {
						ld.close();
						// A failed header pull must still end the header animation; the list is
						// left unchanged.
						addcha_pull_refresh_view.onHeaderRefreshComplete();
						super.onFailure(t, 0, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						String json = (String) t;
						ld.close();
						// 将加密后的字符串解密
						byte[] decoded = Base64.decode(json);
						try {
							byte[] json2 = AES256Encryption.decrypt(decoded);
							String json_aes = new String(json2);
							JSONObject obj = new JSONObject(json_aes);
							bean = new InfoBean();
							bean.parseJSON3(obj);
							// Message 1 replaces the list with page 1 and resets nextPage to 2.
							handler.sendEmptyMessage(1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						addcha_pull_refresh_view.onHeaderRefreshComplete();
						super.onSuccess(t);
					}
				});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull always reloads page 1 with the current text in the search box.
		initData1();
	}
}
