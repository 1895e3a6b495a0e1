/*
 * Shows the user's shared-post list, with pull-to-refresh at the top and page loading at the
 * bottom, fetching each page from friendsPro.do with uids and the page number encrypted by
 * AES256Encryption and Base64-encoded into the query. The first load and a header pull both ask
 * for page 1, and a footer pull asks for nextPage. Each reply is decrypted, parsed by FenService
 * into items, and passed to handler with a code that says how to merge it. The on-screen button
 * opens NewMainActivity and closes this screen.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.lanbelia.appdemo.view.ShareListItemView;
import com.ixlevel.bean.FenItem;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.NewMainActivity;
import com.ixlevel.service.FenService;
import com.ixlevel.util.Constant;
import com.ixlevel.util.LoadingDialog;
import com.ixlevel.view.PullToRefreshView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ShareNewActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	private SharedPreferences sp;
	private String uids;
	private MyAdaper adapter;
	private FenItem fenItem;
	private LoadingDialog ld;
	private String params2;
	private String params3;
	private String params4;
	private PullToRefreshView share_new_view;
	private ListView lv_share_new;
	private ImageButton ib_share_new_to_newmain;
	/**
	 * Next page for the footer to request; it starts at 2 because the first load already fetched
	 * page 1.
	 */
	private int nextPage=2;
	/**
	 * Latest page parsed from a reply; it is overwritten on each success and read by handler.
	 */
	private ArrayList<FenItem> items = new ArrayList<FenItem>();
	private ArrayList<FenItem> dataOfAdapter = new ArrayList<FenItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_new);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		uids = sp.getString("uids", "");
		initView();
		setListent();
		// initView must run before initData, because the request's onStart shows ld, which
		// initView creates.
		initData();
	}
	
	private void setListent() {
		share_new_view.setOnHeaderRefreshListener(this);
		share_new_view.setOnFooterRefreshListener(this);
	}

	/*** 首次进入页面时 ***/
	private void initData() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("currentPage", "1");
	    try {
			// The parameter string is encrypted, Base64-encoded and stripped of spaces so it can
			// be placed in the URL.
			params2 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes()));
			params2 = params2.replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fh.post(Constant.URL+"friendsPro.do?"+params2, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				ld.show();
				super.onStart();
			}
			
			public void onFailure(Throwable t, String strMsg) {
				ld.close();
				share_new_view.onFooterRefreshComplete();
				super.onFailure(t, 0, strMsg);
			}
	        @Override
			public void onSuccess(Object t) {
	        	String json = (String) t;
	        	byte[] decoded = Base64.decode(json);
	        	FenService fs = new FenService();
	        	try {
		        	byte[] json2 = AES256Encryption.decrypt(decoded);
					String json_aes = new String(json2);
					items = fs.parseJsonBlogs(json_aes);
					// Code 3 installs the first adapter; an empty first page still installs one
					// with no rows.
					handler.sendEmptyMessage(3);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				ld.close();
				share_new_view.onFooterRefreshComplete();
	        	super.onSuccess(t);
			}
		});
	}
	
	private void initView() {
		share_new_view = (PullToRefreshView) findViewById(R.id.share_new_view);
		lv_share_new = (ListView) findViewById(R.id.lv_share_new);
		ld = new LoadingDialog(this);
		ib_share_new_to_newmain = (ImageButton) findViewById(R.id.ib_share_new_to_newmain);
		ib_share_new_to_newmain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShareNewActivity.this,NewMainActivity.class);
				startActivity(intent);
				// Finishing after the start keeps this screen from staying under NewMainActivity.
				finish();
			}
		});
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The counter advances as soon as the request is sent, so an empty page still moves it
		// forward; a failed page sets it back. Example: after pages 2 and 3 are requested, nextPage is 4.
		initData(nextPage);
		nextPage++;
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull always fetches page 1 again, and the reply replaces the list through
		// handler code 1.
		initData1();
	}
	
	/**
	 * 1 replaces the list after a refresh, 2 appends a footer page, and 3 shows the first load.
	 * All three cases share dataOfAdapter, and adapter1 is always the adapter on screen.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A refreshed page 1 replaces all rows, and nextPage goes back to 2 so the footer
				// continues from page 2.
				dataOfAdapter.clear();
				dataOfAdapter.addAll(items);
				nextPage=2;
				// Sets a new adapter instead of notifying the old one; both read the same
				// dataOfAdapter.
				adapter = new MyAdaper(ShareNewActivity.this, dataOfAdapter);
				adapter1 = adapter;
				lv_share_new.setAdapter(adapter);
				break;
			case 2:
				// adapter1 is null only when a footer page arrives before code 1 or 3 has set an
				// adapter; this branch then creates it.
				if(adapter1==null){
					dataOfAdapter.addAll(items);
					adapter1 = new MyAdaper(ShareNewActivity.this, dataOfAdapter);
					adapter1.notifyDataSetChanged();
					lv_share_new.setAdapter(adapter1);
				}else{
					dataOfAdapter.addAll(items);
					adapter1.notifyDataSetChanged();
				}
				break;
			case 3:
				dataOfAdapter.addAll(items);
				adapter1 = new MyAdaper(ShareNewActivity.this, dataOfAdapter);
				lv_share_new.setAdapter(adapter1);
				break;
			default:
				break;
			}
			
		};
	};
	
	/*** 每次刷新时 不加载首页数据 ***/
	private void initData(int nextPage) {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("currentPage", nextPage+"");
	    try {
			params3 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes()));
			params3 = params3.replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fh.post(Constant.URL+"friendsPro.do?"+params3, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				ld.show();
				super.onStart();
			}
			
			public void onFailure(Throwable t, String strMsg) {
				// Example: the field was 3, page 3 was sent and the field moved to 4; this puts it
				// back to 3, so the next footer pull requests page 3 again.
				ShareNewActivity.this.nextPage = nextPage;
				ld.close();
				share_new_view.onFooterRefreshComplete();
				super.onFailure(t, 0, strMsg);
			}
	        @Override
			public void onSuccess(Object t) {
	        	String json = (String) t;
	        	byte[] decoded = Base64.decode(json);
	        	FenService fs = new FenService();
	        	try {
		        	byte[] json2 = AES256Encryption.decrypt(decoded);
					String json_aes = new String(json2);
					items = fs.parseJsonBlogs(json_aes);
					// An empty page only shows the end-of-content toast; handler is not called, so
					// the rows stay as they are.
					if(items.size()<1){
						Toast.makeText(ShareNewActivity.this, "已显示全部内容", Toast.LENGTH_SHORT).show();
					}else{
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e1) {
					// A decrypt or parse failure resets nextPage the same way as a failed request.
					ShareNewActivity.this.nextPage = nextPage;
					e1.printStackTrace();
				}
				ld.close();
				// The footer indicator is ended on every success path, including when an exception
				// was caught above.
				share_new_view.onFooterRefreshComplete();
	        	super.onSuccess(t);
			}
		});
	}
	
	/*** 下拉刷新 ***/
	private void initData1() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("currentPage", "1");
	    try {
			params4 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes()));
			params4 = params4.replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fh.post(Constant.URL+"friendsPro.do?"+params4, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				ld.show();
				super.onStart();
			}
			
			public void onFailure(Throwable t, String strMsg) {
				ld.close();
				share_new_view.onHeaderRefreshComplete();
				super.onFailure(t, 0, strMsg);
			}
	        @Override
			public void onSuccess(Object t) {
	        	String json = (String) t;
	        	byte[] decoded = Base64.decode(json);
	        	FenService fs = new FenService();
	        	try {
		        	byte[] json2 = AES256Encryption.decrypt(decoded);
					String json_aes = new String(json2);
					items = fs.parseJsonBlogs(json_aes);
					handler.sendEmptyMessage(1);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				ld.close();
				share_new_view.onHeaderRefreshComplete();
	        	super.onSuccess(t);
			}
		});
	}
	
	/**
	 * The adapter that footer pages notify after appending; codes 1 and 3 set it, and code 2
	 * creates it when it is still null.
	 */
	private MyAdaper adapter1;
	/**
	 * Keeps the list passed to its constructor as its own field, so rows appended to dataOfAdapter
	 * appear after notifyDataSetChanged.
	 */
	private class MyAdaper extends BaseAdapter
	{
		private Context context;
		private ArrayList<FenItem> items;
		
		public MyAdaper(Context context,ArrayList<FenItem> items)
		{
			this.context = context;
			this.items = items;
		}
		
		public MyAdaper(Context context)
		{
			this.context=context;
		}
		
		@Override
		public int getCount() 
		{
			return items.size();
		}
		
		@Override
		public Object getItem(int position) 
		{
			return items.get(position);
		}
		
		@Override
		public long getItemId(int position) 
		{
			return position;
		}
		
		@Override
		public View getView(int position,View convertView,ViewGroup parent) 
		{
			fenItem = items.get(position);
	        ShareListItemView itemview = null;
	        if(convertView== null)//第一次实例化
	        {
	        	itemview =  new ShareListItemView(ShareNewActivity.this);
	        }
	        else//已经实例化过
	        {
	        	// This adapter only creates ShareListItemView rows, so the cast of a recycled view
	        	// holds.
	        	itemview = (ShareListItemView)convertView;
	        }
	        // The like icon state is set both ways on every bind, because a recycled row may carry
	        // the other state.
	        if(fenItem.getIsAppr().equals("true") || fenItem.isClick==true )
	        {
	        	itemview.getZanView().setImageResource(R.drawable.ixlevel_fen_zan_1);
	        	itemview.getZanView().setEnabled(false);
	        	
	        } 
	        else 
	        {
	        	itemview.getZanView().setImageResource(R.drawable.ixlevel_fen_zan);
	        	itemview.getZanView().setEnabled(true);
			}
	       // Binds the item and the current uids, then shows the approve count as text.
	       itemview.setData(fenItem,uids);
	       itemview.getZanTextView().setText(fenItem.getApproveCount()+"");
	       return itemview;
		}
	}
	
}
