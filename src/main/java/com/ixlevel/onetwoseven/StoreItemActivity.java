/*
 * Lists the store entries of one category, whose cid and title come from the intent, with
 * pull-to-refresh paging. initData posts classId, uids, currentPage and aes as form fields to
 * findByUidStore.do. It parses the reply into the shared NewInfoBean's adv list, then messages the
 * handler with the mode saved in handlerId. Mode 3 is the first load, mode 1 (header pull)
 * replaces the list with page 1, and mode 2 (footer pull) appends the next page. Tapping a row
 * opens NewDataActivity with the entry's pid as "fid".
 */
package com.ixlevel.onetwoseven;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.R;
import com.ixlevel.bean.InfoBean;
import com.ixlevel.onetwoseven.adapter.AdvertisAdapter;
import com.ixlevel.onetwoseven.bean.Advertis_Bean;
import com.ixlevel.onetwoseven.bean.NewInfoBean;
import com.ixlevel.util.Constant;
import com.ixlevel.view.PullToRefreshView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 我的商铺下的分类界面
 *
 */
public class StoreItemActivity extends BaseTwoActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private PullToRefreshView storeitem_pull_refresh_view;
	private ListView lv_storeitem;
	private NewInfoBean nib;
	private AdvertisAdapter adapter1;
	private String titleStr;
	private int handlerId;
	/**
	 * Set from the "cid" extra, which defaults to 0 when it is missing.
	 */
	private int cid;
	private ArrayList<Advertis_Bean> dataOfAdapter=new ArrayList<Advertis_Bean>();
	/**
	 * The next page a footer pull asks for; page 1 is loaded on create and on every header pull.
	 */
	private int currentPage = 2;
	private TextView title_storeitem;
	private ImageButton ib_storeitem_to_newmain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storeitem_activity);
		cid=getIntent().getIntExtra("cid", 0);
		titleStr=getIntent().getStringExtra("title");
		nib = new NewInfoBean();
		initView();
		setListener();
		initData(1, 3);
	}
	private void initView(){
		title_storeitem=(TextView) findViewById(R.id.title_storeitem);
		title_storeitem.setText(titleStr);
		storeitem_pull_refresh_view=(PullToRefreshView) findViewById(R.id.storeitem_pull_refresh_view);
		lv_storeitem=(ListView) findViewById(R.id.lv_storeitem);
		ib_storeitem_to_newmain=(ImageButton) findViewById(R.id.ib_storeitem_to_newmain);
	}
	private void setListener(){
		storeitem_pull_refresh_view.setOnHeaderRefreshListener(this);
		storeitem_pull_refresh_view.setOnFooterRefreshListener(this);
		ib_storeitem_to_newmain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(StoreItemActivity.this, NewMainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		lv_storeitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Advertis_Bean xq = (Advertis_Bean) arg0
						.getItemAtPosition(arg2);
				String pid = xq.pid;
				Intent intent=new Intent(StoreItemActivity.this, NewDataActivity.class);
				intent.putExtra("fid", pid);
				startActivity(intent);
				
			}
		});
	}
	/**
	 * curreng is the page number to request, and handle is the handler mode stored in handlerId
	 * for the reply.
	 */
	private void initData(int curreng,int handle){
		handlerId=handle;
		FinalHttp fh=new FinalHttp();
		AjaxParams params=new AjaxParams();
		params.put("classId", cid + "");
		params.put("uids", getUids());
		params.put("currentPage", curreng+"");
		params.put("aes", "1");
		fh.post(Constant.URL+"findByUidStore.do", params, new AjaxCallBack<Object>(){
			private InfoBean bean;
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				close();
				storeitem_pull_refresh_view.onFooterRefreshComplete();
				storeitem_pull_refresh_view.onHeaderRefreshComplete();
			}
			@Override
			public void onStart() {
				show();
				super.onStart();
			}
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				String json = (String) t;
				try {
					nib.parseJSON_adv(json);
					// An empty page shows a notice, but the handler is still messaged, which adds
					// nothing to the list.
					if (nib.adv.size() < 1) {
						Toast.makeText(StoreItemActivity.this, "已显示全部内容",Toast.LENGTH_SHORT).show();
					}
					handler.sendEmptyMessage(handlerId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				close();
				// The pull indicators are finished here on success, even when parsing threw.
				storeitem_pull_refresh_view.onFooterRefreshComplete();
				storeitem_pull_refresh_view.onHeaderRefreshComplete();
			}
		});
	}
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dataOfAdapter.clear();
				// Mode 1 swaps the list for page 1 and builds a new adapter, resetting paging to
				// 2.
				dataOfAdapter.addAll(nib.adv);
				currentPage = 2;
				adapter1 = new AdvertisAdapter(StoreItemActivity.this, dataOfAdapter);
				adapter1.notifyDataSetChanged();
				lv_storeitem.setAdapter(adapter1);
				break;
			case 2:{
				if (adapter1==null) {
					dataOfAdapter.addAll(nib.adv);
					adapter1 = new AdvertisAdapter(StoreItemActivity.this, dataOfAdapter);
					adapter1.notifyDataSetChanged();
					lv_storeitem.setAdapter(adapter1);
				}else {
					// A later page is added below the current rows in the order it arrives.
					dataOfAdapter.addAll(nib.adv);
					adapter1.notifyDataSetChanged();
				}
				
			}
				break;
			case 3:
				// Used only by onCreate; it adds the first page and attaches a new adapter.
				dataOfAdapter.addAll(nib.adv);
				adapter1 = new AdvertisAdapter(StoreItemActivity.this, dataOfAdapter);
				adapter1.notifyDataSetChanged();
				lv_storeitem.setAdapter(adapter1);
				break;
			}
			
		}
	};
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is requested first and the counter advanced after, so the first footer pull
		// asks for page 2 and the next for page 3.
		initData(currentPage,2);
		currentPage++;
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Paging is reset before page 1 is reloaded, so the next footer pull asks for page 2
		// again.
		currentPage = 2;
		initData(1, 1);
		
	}
}
