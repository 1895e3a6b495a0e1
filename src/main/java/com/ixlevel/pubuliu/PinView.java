/*
 * Shows a pull-to-refresh list of items for one class id, fetched page by page from a server;
 * tapping an item opens a detail screen. Each request posts the stored uids, the class id, the
 * page number and province, city and district. It is also tagged with a type: 1 for the first
 * load, 2 to append a page, 3 to replace the list. On success the response is parsed into the
 * shared NewInfoBean and the type goes to the handler, which copies that bean's adv list into the
 * adapter's backing list.
 */
package com.ixlevel.pubuliu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixlevel.R;
import com.ixlevel.onetwoseven.NewDataActivity;
import com.ixlevel.onetwoseven.adapter.Advertis_PING_Adapter;
import com.ixlevel.onetwoseven.bean.Advertis_Bean;
import com.ixlevel.onetwoseven.bean.NewInfoBean;
import com.ixlevel.onetwoseven.utils.Interface;
import com.ixlevel.util.Constant;
import com.ixlevel.view.PullToRefreshView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class PinView extends LinearLayout implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private ListView list;
	private PullToRefreshView pinview_pull_refresh_view;
	private ArrayList<Advertis_Bean> dataOfAdapter = new ArrayList<Advertis_Bean>();
	private Advertis_PING_Adapter adapter_ping;

	/**
	 * Case 1 appends and always builds a fresh adapter. Case 2 appends, building an adapter only
	 * if none exists. Case 3 clears first, so a header refresh replaces the items. All three read
	 * nib.adv, which is filled just before the message is sent.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				{
				dataOfAdapter.addAll(nib.adv);
				adapter_ping = new Advertis_PING_Adapter(context, dataOfAdapter);
				adapter_ping.notifyDataSetChanged();
				list.setAdapter(adapter_ping);
				}
				break;
			case 2:
				if (adapter_ping==null) {
					dataOfAdapter.addAll(nib.adv);
					adapter_ping = new Advertis_PING_Adapter(context, dataOfAdapter);
					adapter_ping.notifyDataSetChanged();
					list.setAdapter(adapter_ping);
				}else {
					dataOfAdapter.addAll(nib.adv);
					adapter_ping.notifyDataSetChanged();
				}
				break;
			case 3:
				if (adapter_ping==null) {
					dataOfAdapter.clear();
					dataOfAdapter.addAll(nib.adv);
					adapter_ping= new Advertis_PING_Adapter(context, dataOfAdapter);
					adapter_ping.notifyDataSetChanged();
					list.setAdapter(adapter_ping);
				}else {
					dataOfAdapter.clear();
					dataOfAdapter.addAll(nib.adv);
					adapter_ping.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}

		};
	};

	private Context context;
	/**
	 * Next page a footer pull asks for; page 1 comes from the constructor and header refreshes, so
	 * paging starts at 2.
	 */
	private int currentPage = 2;
	/**
	 * Type of the most recently started request; onSuccess sends this field, not its own type
	 * parameter.
	 */
	private int handlerId_pin;
	private SharedPreferences sp;
	private String uids;
	private String cid;
	private String Province;
	private String City;
	private String District;
	private NewInfoBean nib;

	public PinView(Context context,String cid) {
		super(context);
		this.context=context;
		this.cid=cid;
		// Missing preference values default to empty strings and are still sent as request
		// parameters.
		sp=context.getSharedPreferences("config", Context.MODE_PRIVATE);
		uids=sp.getString("uids", "");
		Province=sp.getString("province", "");
		City=sp.getString("city", "");
		District=sp.getString("area", "");
		nib=new NewInfoBean();
		initView();
		setListener();
		// Loads page 1 as type 1 once the views and listeners are in place.
		initData_pin(cid,1,1);
	}
	
	private void setListener() {
		pinview_pull_refresh_view.setOnHeaderRefreshListener(this);
		pinview_pull_refresh_view.setOnFooterRefreshListener(this);
	}

	private void initView() {
		inflate(context, R.layout.pinview, this);
		pinview_pull_refresh_view = (PullToRefreshView) findViewById(R.id.pinview_pull_refresh_view);
		list = (ListView) findViewById(R.id.list);
		//点击跳转到详情
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked bean's pid goes to the detail screen as "fid" and its classId as
				// "cid".
				Advertis_Bean xq= (Advertis_Bean) parent.getItemAtPosition(position);
				String fid = xq.pid;
				Intent intent = new Intent(context, NewDataActivity.class);
				intent.putExtra("fid", fid);
				intent.putExtra("cid", xq.classId);
				context.startActivity(intent);
			}
		});
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		initData_pin(cid,currentPage, 2);
		// Advanced when the request is sent; a failed request steps it back.
		currentPage++;
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting to 2 lets the next footer pull continue right after the refreshed first page.
		currentPage=2;
		initData_pin(cid,1, 3);
	}
	protected void initData_pin(String cid2, int currentPage2,final int handler_pin) {
		handlerId_pin=handler_pin;
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("classId", cid2);
		params.put("currentPage", currentPage2 + "");
		params.put("area1", Province);
		params.put("area2", City);
		params.put("area3", District);
		params.put("aes", "1");
		System.out.println("params=" + params);
		fh.post(Constant.URL + Interface.FINDBYCLASSID2, params,
				new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Both indicators are ended because the callback can't tell which gesture
						// started the request. Only footer loads roll back the counter: a failed
						// request for page 3 moves currentPage from 4 back to 3.
						pinview_pull_refresh_view.onFooterRefreshComplete();
						pinview_pull_refresh_view.onHeaderRefreshComplete();
						if (handler_pin == 2) {
							currentPage--;
						}
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						String json = (String) t;
						System.out.println("initData====" + json);
						// Parsing must finish before the message is sent, since the handler reads
						// nib.adv rather than the message.
						nib.parseJSON_adv(json);
						handler.sendEmptyMessage(handlerId_pin);
						pinview_pull_refresh_view.onFooterRefreshComplete();
						pinview_pull_refresh_view.onHeaderRefreshComplete();
					}
				});
	}
	
}
