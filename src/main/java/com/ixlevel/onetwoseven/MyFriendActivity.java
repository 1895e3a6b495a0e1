/*
 * Shows the user's friend list as a pull-to-refresh list, loading it page by page from a server.
 * onCreate reads the stored "uids" and loads page 1. A header pull reloads page 1, and a footer
 * pull asks for the next page. initData posts each request, parses the reply into nib, and sends
 * the handler a code: 3 for the first load, 1 for a refresh, 2 for the next page. That code
 * decides whether the list is replaced or appended to, and currentPage holds the page the next
 * footer pull will ask for.
 */
package com.ixlevel.onetwoseven;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixlevel.R;
import com.ixlevel.adapter.FriendAdapter;
import com.ixlevel.bean.Friend;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.bean.NewInfoBean;
import com.ixlevel.util.Constant;
import com.ixlevel.util.LoadingDialog;
import com.ixlevel.view.PullToRefreshView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyFriendActivity extends ListActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private NewInfoBean nib;// 实体类bean
	private SharedPreferences sp;
	private String uids;// 用户管理识别号
	private String params1;// 加密码后的参数
	private int handlerMsg;// handler识别号
	private int currentPage = 2;// 当前页
	private LoadingDialog ld;// 自定义加载中对话框
	private ArrayList<Friend> dataOfAdapter = new ArrayList<Friend>();// adapter的集合
	private FriendAdapter adapter;// 我的好友推荐adapter类的实例
	private PullToRefreshView friend_pull_refresh_view;// 下拉刷新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfriend_activity);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		// If nothing is stored under "uids", an empty string is sent.
		uids = sp.getString("uids", "");
		ld = new LoadingDialog(MyFriendActivity.this);
		nib = new NewInfoBean();
		initView();// 初始化控件
		setListent();// 设置下拉监听
		initData(1, 3);// 加载数据

	}

	/**
	 * 加载数据
	 * 
	 * @param pager
	 *            当前页
	 * @param what
	 *            handler识别号
	 */
	private void initData(final int pager, final int what) {
		// Kept in a field rather than used directly, so onSuccess sends the code set by the most
		// recent initData call.
		handlerMsg = what;
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("currentPage", pager + "");
		try {
			// The whole query string is encrypted with AES256Encryption, then Base64 encoded, and
			// any spaces are stripped before it is appended to Constant.GETFRIENDS.
			params1 = Base64
					.encode(AES256Encryption.encrypt(params.toString()
							.getBytes()));
			params1 = params1.replace(" ", "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		fh.post(Constant.GETFRIENDS + params1, new AjaxCallBack<Object>() {

			@Override
			public void onStart() {
				ld.show();
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ld.close();
				friend_pull_refresh_view.onHeaderRefreshComplete();
				friend_pull_refresh_view.onFooterRefreshComplete();
				// Example: after the first load currentPage is 2; a footer pull requests page 2
				// and moves it to 3; if that request fails it drops back to 2, so the next pull
				// asks for page 2 again.
				if (what == 2) { // 上拉的这一页没拿到，下次再要它
					currentPage--;
				}
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				/* 获取json格式的字符串，解析成bean类 */
				String json = (String) t;
				byte[] bytes = Base64.decode(json);
				try {
					/* 对得到的数据进行aes256解密 */
					bytes = AES256Encryption.decrypt(bytes);
					json = new String(bytes);
					// Fills nib.friend, which the handler reads when the message arrives.
					nib.parseJSON_friend(json);
					// An empty page shows the toast and sends no message, so the list keeps the
					// rows it already shows.
					if (nib.friend.size() < 1) {
						Toast.makeText(MyFriendActivity.this, "已显示全部内容",
								Toast.LENGTH_SHORT).show();
					} else {
						handler.sendEmptyMessage(handlerMsg);// 发送信息至handler
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached even when decoding or parsing throws, so every successful response
				// closes the spinner and the refresh header and footer.
				friend_pull_refresh_view.onHeaderRefreshComplete();
				friend_pull_refresh_view.onFooterRefreshComplete();
				ld.close();
			}

		});

	}

	private void setListent() {
		friend_pull_refresh_view.setOnHeaderRefreshListener(this);
		friend_pull_refresh_view.setOnFooterRefreshListener(this);
	}

	private void initView() {
		friend_pull_refresh_view = (PullToRefreshView) findViewById(R.id.friend_pull_refresh_view);
	}

	public void onFooterRefresh(PullToRefreshView view) {
		initData(currentPage, 2);
		// The page advances as soon as the request is sent, even if it comes back empty; a failed
		// request steps it back.
		currentPage++;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Page 1 is reloaded, so the next footer pull must ask for page 2.
		currentPage = 2;
		initData(1, 1);
	}

	/* 接收handler消息 改变显示ui控件 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A refresh replaces the shown rows with page 1 and sets a new adapter.
				dataOfAdapter.clear();
				dataOfAdapter.addAll(nib.friend);
				currentPage = 2;
				adapter = new FriendAdapter(MyFriendActivity.this,
						dataOfAdapter);
				adapter.notifyDataSetChanged();
				setListAdapter(adapter);
				break;
			case 2:
				// A footer pull can finish before any adapter exists, so one is built here;
				// otherwise the rows are appended and the existing adapter is told of the change.
				if (adapter == null) {
					dataOfAdapter.addAll(nib.friend);
					adapter = new FriendAdapter(MyFriendActivity.this,
							dataOfAdapter);
					adapter.notifyDataSetChanged();
					setListAdapter(adapter);
				} else {
					dataOfAdapter.addAll(nib.friend);
					adapter.notifyDataSetChanged();
				}
				break;
			case 3:
				// The first load appends to the list, which is empty at that point, and sets a
				// fresh adapter.
				dataOfAdapter.addAll(nib.friend);
				adapter = new FriendAdapter(MyFriendActivity.this,
						dataOfAdapter);
				adapter.notifyDataSetChanged();
				setListAdapter(adapter);
				break;
			}
		}

	};

}
