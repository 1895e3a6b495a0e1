/*
 * Shows the user's system messages in a list, with pull-down refresh and pull-up load-more. Three
 * request methods post the same encrypted query, uids plus currentPage, to msgSysList.do:
 * initData2 for the first load, initData1 to reload page 1, and initData(page) for further pages.
 * Each success callback decrypts and parses the reply into the shared field bean, then sends
 * handler a message number. On the main thread, handler fills, replaces or appends dataOfAdapter
 * to match. pageIndex holds the next page to ask for and starts at 2, because page 1 always comes
 * from the first load or a refresh.
 */
package com.ixlevel;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixlevel.adapter.SetSystemAdapter;
import com.ixlevel.bean.InfoBean;
import com.ixlevel.bean.SetSystem;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.NewMainActivity;
import com.ixlevel.util.Constant;
import com.ixlevel.view.PullToRefreshView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 系统消息
 * 
 */
public class SetActivity_system extends ListActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private ImageButton ib_account_to_main;
	private SharedPreferences sp;
	private String uids;
	private PullToRefreshView main_pull_refresh_view;
	private InfoBean bean;
	private SetSystemAdapter adapter;
	private SetSystemAdapter adapter1;
	/**
	 * The single list behind every adapter made here; the handler only clears it or adds to it, so
	 * all adapters share the same items.
	 */
	private ArrayList<SetSystem> dataOfAdapter = new ArrayList<SetSystem>();
	private ImageView iv_novalue;
	
	/**
	 * For example, after page 1 a pull-up asks for page 2 and sets this to 3; a failed request
	 * decrements it back to 2.
	 */
	int pageIndex = 2;
	/**
	 * params1 为更多加载时使用的参数   params2 为刷新加载时使用的参数 
	 * params3 为初始化数据时使用的参数
	 */
	private String params1;
	private String params2;
	private String params3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_set_system);
		initView();
		setListener();
		sp = getSharedPreferences("config", MODE_PRIVATE);
		uids = sp.getString("uids", "");
		initData2();
	}

	private void initData(int page) {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("currentPage", page + "");
		try {
			// The query is AES-encrypted, Base64-encoded, stripped of spaces and appended directly
			// after "?"; if encryption throws, the field keeps its previous value and the request
			// is still sent.
			params1 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fh.post(Constant.URL + "msgSysList.do?" + params1, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				main_pull_refresh_view.onFooterRefreshComplete();
				// Undoes the increment made in onFooterRefresh, so the next pull-up asks for the
				// same page again.
				pageIndex--;
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				String json = (String) t;
				byte[] decoded = Base64.decode(json);
				try {
					byte[] decrypted = AES256Encryption.decrypt(decoded);
					String json_aes = new String(decrypted);
					JSONObject jsonObject = new JSONObject(json_aes);
					// 解析该json数据
					bean = new InfoBean();
					bean.parseJSON10(jsonObject);
					// An empty page means there is nothing further to load; only the toast is
					// shown and the list stays as it is.
					if (bean.ssm.size() < 1) {
						Toast.makeText(SetActivity_system.this, "已显示全部内容", Toast.LENGTH_SHORT).show();
					} else {
						// Message 2 appends the new page to the current list.
						handler.sendEmptyMessage(2);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Called outside the try block, so the footer spinner stops even when decoding or
				// parsing throws.
				main_pull_refresh_view.onFooterRefreshComplete();
				super.onSuccess(t);
			}

		});
	}

	private void initData1() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("currentPage", "1");
		try {
			params2 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fh.post(Constant.URL + "msgSysList.do?" + params2, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				main_pull_refresh_view.onHeaderRefreshComplete();
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				String json = (String) t;
				byte[] decoded = Base64.decode(json);
				try {
					byte[] decrypted = AES256Encryption.decrypt(decoded);
					String json_aes = new String(decrypted);
					JSONObject jsonObject = new JSONObject(json_aes);
					// 解析该json数据
					bean = new InfoBean();
					bean.parseJSON10(jsonObject);

					// Message 1 replaces the whole list with page 1, even when that page is empty.
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				main_pull_refresh_view.onHeaderRefreshComplete();
				super.onSuccess(t);
			}

		});
	}
	
	private void initData2(){
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("currentPage", "1");
		try {
			params3 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fh.post(Constant.URL + "msgSysList.do?" + params3, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				main_pull_refresh_view.onHeaderRefreshComplete();
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				String json = (String) t;
				byte[] decoded = Base64.decode(json);
				try {
					byte[] decrypted = AES256Encryption.decrypt(decoded);
					String json_aes = new String(decrypted);
					JSONObject jsonObject = new JSONObject(json_aes);
					// 解析该json数据
					bean = new InfoBean();
					bean.parseJSON10(jsonObject);
					// The placeholder is hidden first; handler case 3 shows it again if the list
					// is still empty after adding.
					iv_novalue.setVisibility(View.GONE);
					handler.sendEmptyMessage(3);
				} catch (Exception e) {
					e.printStackTrace();
				}
				main_pull_refresh_view.onHeaderRefreshComplete();
				super.onSuccess(t);
			}

		});
	}

	/**
	 * Case 1 clears and refills the list, resets pageIndex and keeps the new adapter as adapter1
	 * so that later appends notify it. Case 2 appends and creates an adapter only if none exists
	 * yet. Case 3 handles the first load. Each case reads bean at the moment the message is
	 * handled.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dataOfAdapter.clear();
				dataOfAdapter.addAll(bean.ssm);
				pageIndex =2;
				adapter = new SetSystemAdapter(SetActivity_system.this, dataOfAdapter);
				adapter1 = adapter;
				setListAdapter(adapter);
				break;
			case 2:
				if (adapter1 == null) {
					dataOfAdapter.addAll(bean.ssm);
					adapter1 = new SetSystemAdapter(SetActivity_system.this, dataOfAdapter);
					adapter1.notifyDataSetChanged();
					setListAdapter(adapter1);
				} else {
					dataOfAdapter.addAll(bean.ssm);
					adapter1.notifyDataSetChanged();
				}

				break;
			case 3:
				dataOfAdapter.addAll(bean.ssm);
				// Only the first load shows the empty placeholder; refresh and load-more never
				// change its visibility.
				if(dataOfAdapter.size()<1){
					iv_novalue.setVisibility(View.VISIBLE);
				}
				adapter1 = new SetSystemAdapter(SetActivity_system.this, dataOfAdapter);
				setListAdapter(adapter1);
				break;
			default:
				break;
			}
		}
	};

	private void setListener() {
		main_pull_refresh_view.setOnHeaderRefreshListener(this);
		main_pull_refresh_view.setOnFooterRefreshListener(this);
	}

	private void initView() {
		main_pull_refresh_view = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		iv_novalue = (ImageView) findViewById(R.id.iv_novalue);
		ib_account_to_main = (ImageButton) findViewById(R.id.ib_account_to_main);
		ib_account_to_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetActivity_system.this, NewMainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Requests the current page and increments at once, without waiting for the response, so
		// repeated pulls ask for successive pages.
		initData(pageIndex);
		pageIndex++;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reset here so that the next pull-up after a refresh asks for page 2.
		pageIndex = 2;
		initData1();		
	}

}
