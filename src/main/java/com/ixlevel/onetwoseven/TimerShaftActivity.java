/*
 * Shows a paged list of timeline entries fetched from the server, with pull-down to reload from
 * page 1 and pull-up to append the next page. Every request goes through initData, which encrypts
 * the query. On success it parses the reply into the shared NewInfoBean and posts a message code
 * to the handler. The handler then replaces or extends dataOfAdapter on the UI thread. currentPage
 * holds the next page to fetch, and handlerId holds the message code of the latest request.
 */
package com.ixlevel.onetwoseven;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ixlevel.R;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.adapter.TimerShaftAdapter;
import com.ixlevel.onetwoseven.bean.NewInfoBean;
import com.ixlevel.onetwoseven.bean.TimerShaft_Bean;
import com.ixlevel.util.Constant;
import com.ixlevel.view.PullToRefreshView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class TimerShaftActivity extends BaseTwoActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private ListView lv_timershaft; // 列表
	private ImageButton ib_timershaft_to_main;
	private NewInfoBean nib;
	private String params1;
	private PullToRefreshView timershaft_pull_refresh_view;
	private ArrayList<TimerShaft_Bean> dataOfAdapter = new ArrayList<TimerShaft_Bean>();
	private TimerShaftAdapter adapter;
	/**
	 * Next page for a pull-up load; page 1 is always fetched by the first load or a pull-down, so
	 * this starts at 2.
	 */
	private int currentPage = 2;
	/**
	 * Message code of the most recent request, read back when its reply arrives and sent to the
	 * handler.
	 */
	private int handlerId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timershaft_activity);
		nib = new NewInfoBean();
		initView();//初始化控件
		setListener();//设置监听事件
		// Code 3 marks the first load, which appends page 1 and creates the adapter.
		initData(1, 3);//向服务器请求第一页时间轴信息
	}

	/**
	 * 给控件添加监听事件
	 */
	private void setListener() {
		timershaft_pull_refresh_view.setOnHeaderRefreshListener(this);
		timershaft_pull_refresh_view.setOnFooterRefreshListener(this);
		// 返回按钮，若点击则跳转到主页面
		ib_timershaft_to_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TimerShaftActivity.this,
						NewMainActivity.class);
				startActivity(intent);
				TimerShaftActivity.this.finish();
			}
		});
	}

	/**
	 * 初始化各控件
	 */
	private void initView() {
		lv_timershaft = (ListView) findViewById(R.id.lv_timershaft);
		ib_timershaft_to_main = (ImageButton) findViewById(R.id.ib_timershaft_to_main);
		timershaft_pull_refresh_view = (PullToRefreshView) findViewById(R.id.timershaft_pull_refresh_view);
	}

	/**
	 * 向服务器请求时间轴信息
	 * 
	 * @param page
	 *            请求的页码
	 * @param hanld
	 *            请求成功后发送给handler的消息：1.下拉刷新 2.上拉加载 3.首次加载
	 */
	private void initData(int page, final int hanld) {
		handlerId = hanld;
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", getUids());
		params.put("currentPage", page + "");
		try {
			// The parameter string is AES-encrypted, Base64-encoded and stripped of spaces, then
			// appended after "?" in the URL; if encryption throws, the exception is only printed
			// and params1 keeps whatever value it already had.
			params1 = Base64.encode(AES256Encryption.encrypt(params.toString()
					.getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fh.post(Constant.URL + "findRecByUids2.do?" + params1,
				new AjaxCallBack<Object>() {
					public void onStart() {
						show();
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						close();
						// Both header and footer are finished on failure as on success, since
						// either gesture may have started this request.
						timershaft_pull_refresh_view.onFooterRefreshComplete();
						timershaft_pull_refresh_view.onHeaderRefreshComplete();
						if (hanld == 2) { // 上拉加载失败，下次仍请求这一页
							currentPage--;
						}
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						// The reply is expected as a Base64 string of AES-encrypted JSON; any
						// decode, decrypt or parse failure is caught, so no message is sent and
						// the list stays as it was, yet the loading indicator is still closed
						// below.
						String json = (String) t;
						byte[] bytes = Base64.decode(json);
						String json_aes;
						try {
							byte[] decrypted = AES256Encryption.decrypt(bytes);
							json_aes = new String(decrypted);
							nib.parseJSON_timer(json_aes);
							handler.sendEmptyMessage(handlerId);
						} catch (Exception e) {
							e.printStackTrace();
						}
						close();
						timershaft_pull_refresh_view.onFooterRefreshComplete();
						timershaft_pull_refresh_view.onHeaderRefreshComplete();
						super.onSuccess(t);
					}
				});
	}

	// 更新UI
	Handler handler = new Handler() {
		// The handler is created on the main thread, so these list and adapter updates run on the
		// UI thread after the network callback; nib.tsb holds the entries of the page just parsed.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 下拉刷新
				// Pull-down replaces the whole list with page 1 and resets paging, so old pages
				// are dropped.
				dataOfAdapter.clear();
				dataOfAdapter.addAll(nib.tsb);
				currentPage = 2;
				adapter = new TimerShaftAdapter(TimerShaftActivity.this,
						dataOfAdapter);
				adapter.notifyDataSetChanged();
				lv_timershaft.setAdapter(adapter);
				break;
			case 2:
				// 上拉刷新
				if (adapter == null) { // 尚未创建适配器
					dataOfAdapter.addAll(nib.tsb);
					adapter = new TimerShaftAdapter(TimerShaftActivity.this,
							dataOfAdapter);
					adapter.notifyDataSetChanged();
					lv_timershaft.setAdapter(adapter);
				} else {
					dataOfAdapter.addAll(nib.tsb);
					adapter.notifyDataSetChanged();
				}
				break;
			case 3: // 首次加载
				dataOfAdapter.addAll(nib.tsb);
				adapter = new TimerShaftAdapter(TimerShaftActivity.this,
						dataOfAdapter);
				adapter.notifyDataSetChanged();
				lv_timershaft.setAdapter(adapter);
				break;
			}
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is requested before the counter moves on: with currentPage 2 this asks for page
		// 2 and leaves 3, and if that request fails onFailure steps back to 2 so the same page is
		// retried.
		initData(currentPage, 2);
		currentPage++;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reset here too, so a pull-up that follows a pull-down asks for page 2 again.
		currentPage = 2;
		initData(1, 1);
	}

}
