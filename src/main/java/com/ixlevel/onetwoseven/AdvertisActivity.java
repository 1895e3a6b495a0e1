/*
 * Shows a pull-to-refresh list of entries fetched by class id and the stored province, city and
 * district, with a three-tab filter bar above it. Each request method posts the same parameter set
 * to one endpoint, parses the reply into the shared NewInfoBean, and sends a message code to
 * handler. The handler then copies nib.adv into dataOfAdapter and either installs a new adapter or
 * notifies the current one. cid holds the class the list shows and currentPage the next page a
 * footer load will request. The middle tab's class is loaded through initData_pin and shown with
 * Advertis_PING_Adapter; every other class uses AdvertisAdapter.
 */
package com.ixlevel.onetwoseven;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.R;
import com.ixlevel.onetwoseven.adapter.AdvertisAdapter;
import com.ixlevel.onetwoseven.adapter.Advertis_PING_Adapter;
import com.ixlevel.onetwoseven.bean.Advertis_Bean;
import com.ixlevel.onetwoseven.bean.NewInfoBean;
import com.ixlevel.onetwoseven.utils.Interface;
import com.ixlevel.onetwoseven.view.CustExpandTabView;
import com.ixlevel.onetwoseven.view.ViewLeft;
import com.ixlevel.onetwoseven.view.ViewMiddle;
import com.ixlevel.onetwoseven.view.ViewRight;
import com.ixlevel.util.Constant;
import com.ixlevel.util.LoadingDialog;
import com.ixlevel.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class AdvertisActivity extends ListActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private String uids;
	private PullToRefreshView advertis_pull_refresh_view;
	private SharedPreferences sp;
	private AdvertisAdapter adapter;
	private TextView tv_advertis_addres;
	private NewInfoBean nib;
	private ViewLeft viewLeft;
	private ViewMiddle viewMiddle;
	private ViewRight viewRight;
	private CustExpandTabView advertis_expandview;
	private String Province;
	private String City;
	private String District;
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private String addr;
	private String[] type;
	private String[] typeId;
	private String middle_name,middle_cid,right_name,right_cid;
	private LoadingDialog ld;
	private ArrayList<Advertis_Bean> dataOfAdapter = new ArrayList<Advertis_Bean>();
	/**
	 * Starts at 2 because the first load and every header refresh request page 1.
	 */
	private int currentPage = 2;
	/**
	 * Set to "3" in onCreate and replaced on each tab choice; compared with middle_cid to choose
	 * the request path when pulling.
	 */
	private String cid;
	private AdvertisAdapter adapter1;
	private Advertis_PING_Adapter adapter_ping;
	/**
	 * Message code that initData_pin's success callback sends. It lives on the activity, so a
	 * reply sends whatever code the latest initData_pin call stored.
	 */
	private int handlerId_pin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertis_activity);
		Intent intent = getIntent();
		type = intent.getStringArrayExtra("type");
		typeId = intent.getStringArrayExtra("typeId");
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		uids = sp.getString("uids", "");
		Province = sp.getString("province", "");
		City = sp.getString("city", "");
		District = sp.getString("area", "");
		addr = sp.getString("addr", "");
		middle_name = sp.getString("middle_name", "");
		middle_cid = sp.getString("middle_cid", "");
		right_name = sp.getString("right_name", "");
		right_cid = sp.getString("right_cid", "");
		nib = new NewInfoBean();
		ld = new LoadingDialog(this);
		cid = "3";
		initView();
		initData(cid);
		setListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		type = null;
		typeId = null;
	}
	/**
	 * 初始化
	 */
	protected void initView() {
		advertis_expandview=(CustExpandTabView) findViewById(R.id.advertis_expandview);
		viewLeft = new ViewLeft(this, type,typeId);
		viewMiddle = new ViewMiddle(this);
		viewRight = new ViewRight(this);
		mViewArray.add(viewLeft);
		mViewArray.add(viewMiddle);
		mViewArray.add(viewRight);
		ArrayList<String>mTextArray = new ArrayList<String>();
		mTextArray.add("全部分类");
		mTextArray.add(middle_name);
		mTextArray.add(right_name);
		advertis_expandview.setValue(mTextArray, mViewArray);
		advertis_pull_refresh_view=(PullToRefreshView) findViewById(R.id.advertis_pull_refresh_view);
		tv_advertis_addres=(TextView) findViewById(R.id.tv_advertis_addres);
		tv_advertis_addres.setText("当前："+addr);
	}
	/**
	 * Copies the list into a String array sized to it; an empty list gives an empty array.
	 */
	public static String[] list2Array(List<String> list) {

		return list.toArray(new String[list.size()]);
	}
	/**
	 * Loads page 1 of the given class. Success sends code 3, which appends to dataOfAdapter
	 * without clearing it, so the tab handlers clear the list before calling this. Both refresh
	 * indicators are completed on either outcome.
	 */
	protected void initData(final String id) {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("classId", id);
		params.put("currentPage", "1");
		params.put("area1", Province);
		params.put("area2", City);
		params.put("area3", District);
		params.put("aes", "1");
		System.out.println("params=" + params);
		fh.post(Constant.URL + Interface.FINDBYCLASSID2, params,
				new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						ld.show();
						super.onStart();
					}
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						ld.close();
						advertis_pull_refresh_view.onFooterRefreshComplete();
						advertis_pull_refresh_view.onHeaderRefreshComplete();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						String json = (String) t;
						System.out.println("initData====" + json);
						nib.parseJSON_adv(json);
						handler.sendEmptyMessage(3);
						ld.close();
						advertis_pull_refresh_view.onFooterRefreshComplete();
						advertis_pull_refresh_view.onHeaderRefreshComplete();
					}

				});
	}
	/**
	 * Footer load of a chosen page for a class other than the middle one; success sends code 2,
	 * which appends rows. The parameter currentPage shadows the field, so a failure names
	 * AdvertisActivity.this.currentPage to undo the increment that onFooterRefresh made after
	 * sending.
	 */
	protected void initData1(String id, final int currentPage) {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("classId", id);
		params.put("currentPage", currentPage + "");
		params.put("area1", Province);
		params.put("area2", City);
		params.put("area3", District);
		params.put("aes", "1");
		System.out.println("params=" + params);
		fh.post(Constant.URL + Interface.FINDBYCLASSID2, params,
				new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						ld.show();
						super.onStart();
					}
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						ld.close();
						advertis_pull_refresh_view.onFooterRefreshComplete();
						AdvertisActivity.this.currentPage--;
					}
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						String json = (String) t;
						System.out.println("initData====" + json);
						nib.parseJSON_adv(json);
						handler.sendEmptyMessage(2);
						advertis_pull_refresh_view.onFooterRefreshComplete();
						ld.close();
					}
				});
	}
	/**
	 * Header refresh for classes other than the middle one. It requests page 1 and sends code 1,
	 * which clears dataOfAdapter and resets currentPage to 2. Only the header indicator is
	 * completed here.
	 */
	protected void initData2(String id) {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("classId", id);
		params.put("currentPage", "1");
		params.put("area1", Province);
		params.put("area2", City);
		params.put("area3", District);
		params.put("aes", "1");
		System.out.println("params=" + params);
		fh.post(Constant.URL + Interface.FINDBYCLASSID2, params,
				new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						ld.show();
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						advertis_pull_refresh_view.onHeaderRefreshComplete();
						ld.close();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						String json = (String) t;
						System.out.println("initData====" + json);
						nib.parseJSON_adv(json);
						handler.sendEmptyMessage(1);
						advertis_pull_refresh_view.onHeaderRefreshComplete();
						ld.close();
					}

				});
	}

	/**
	 * Created with no looper argument while the activity is built, so list changes run on the main
	 * thread. Codes 1–3 use AdvertisAdapter and 4–6 Advertis_PING_Adapter. 1 and 6 replace the
	 * rows, 2 and 5 append and reuse the existing adapter when there is one, and 3 and 4 append
	 * and install a new adapter. Example: a footer load on the middle class sends 5; if
	 * adapter_ping exists the rows are appended and it is notified. The handler reads nib.adv when
	 * it runs, so it sees the most recent parse.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				dataOfAdapter.clear();
				dataOfAdapter.addAll(nib.adv);
				currentPage = 2;
				adapter1 = new AdvertisAdapter(AdvertisActivity.this,
						dataOfAdapter);
				adapter1.notifyDataSetChanged();
				setListAdapter(adapter1);
				break;
			case 2:
				if(adapter1==null){
					dataOfAdapter.addAll(nib.adv);
					adapter1 = new AdvertisAdapter(AdvertisActivity.this,
							dataOfAdapter);
					adapter1.notifyDataSetChanged();
					setListAdapter(adapter1);
				}else{
					dataOfAdapter.addAll(nib.adv);
					adapter1.notifyDataSetChanged();
				}
				break;
			case 3:
				dataOfAdapter.addAll(nib.adv);
				adapter1 = new AdvertisAdapter(AdvertisActivity.this,
						dataOfAdapter);
				adapter1.notifyDataSetChanged();
				setListAdapter(adapter1);
				break;
			case 4:
				dataOfAdapter.addAll(nib.adv);
				adapter_ping = new Advertis_PING_Adapter(AdvertisActivity.this,
						dataOfAdapter);
				adapter_ping.notifyDataSetChanged();
				setListAdapter(adapter_ping);
				break;
			case 5:
				if(adapter_ping==null){
					dataOfAdapter.addAll(nib.adv);
					adapter_ping = new Advertis_PING_Adapter(AdvertisActivity.this,
							dataOfAdapter);
					adapter_ping.notifyDataSetChanged();
					setListAdapter(adapter_ping);
				}else{
					dataOfAdapter.addAll(nib.adv);
					adapter_ping.notifyDataSetChanged();
				}
				
				break;
			case 6:
				dataOfAdapter.clear();
				dataOfAdapter.addAll(nib.adv);
				currentPage = 2;
				adapter_ping = new Advertis_PING_Adapter(AdvertisActivity.this,
						dataOfAdapter);
				adapter_ping.notifyDataSetChanged();
				setListAdapter(adapter_ping);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Opens NewDataActivity for the tapped row, passing its pid as "fid" and its classId as "cid".
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Advertis_Bean xq = (Advertis_Bean) l.getItemAtPosition(position);
		String fid = xq.pid;
		Intent intent = new Intent(this, NewDataActivity.class);
		intent.putExtra("fid", fid);
		intent.putExtra("cid", xq.classId);
		startActivity(intent);
	}

	/**
	 * 设置监听
	 */
	protected void setListener() {
		advertis_pull_refresh_view.setOnHeaderRefreshListener(this);
		advertis_pull_refresh_view.setOnFooterRefreshListener(this);
		// The chosen value becomes cid and the tab title. The list is emptied and the visible
		// adapter notified so old rows vanish before the reply arrives. Page 1 is then loaded
		// through initData.
		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				cid = distance;
				onRefresh(viewLeft, showText);
				dataOfAdapter.clear();
				if (getListAdapter() != null)
					((BaseAdapter) getListAdapter()).notifyDataSetChanged();
				currentPage = 2;
				initData(distance);
			}
		});
		viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

			@Override
			public void getValue(String showText) {

			}

		});
		viewMiddle.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {

			}

		});
		// Positions 1 and 2 are the middle and right tabs, and position 0 is not handled here.
		// Each one empties the list, closes the popup, sets cid and resets currentPage. The middle
		// tab loads through initData_pin with code 4, and the right tab through initData.
		advertis_expandview.setOnButtonClickListener(new CustExpandTabView.OnButtonClickListener() {
			
			@Override
			public void onClick(int selectPosition) {
				switch (selectPosition) {
				case 1:
					dataOfAdapter.clear();
					if (getListAdapter() != null)
						((BaseAdapter) getListAdapter()).notifyDataSetChanged();
					advertis_expandview.onPressBack();
					cid = middle_cid;
					currentPage = 2;
					initData_pin(middle_cid, 1,4);
					break;
				case 2:
					dataOfAdapter.clear();
					if (getListAdapter() != null)
						((BaseAdapter) getListAdapter()).notifyDataSetChanged();
					advertis_expandview.onPressBack();
					cid = right_cid;
					currentPage = 2;
					initData(right_cid);
					break;
				}
			}
		});
	}

	/**
	 * Closes the popup and writes showText as the title of the tab holding view. A view not found
	 * in mViewArray gives -1 and leaves the titles unchanged.
	 */
	private void onRefresh(View view, String showText) {
		advertis_expandview.onPressBack();
		int position = getPositon(view);
		if (position >= 0) {
			advertis_expandview.setTitle(showText,position); 
		}
	}

	/**
	 * Matches by reference (==), not equals, and returns the index or -1.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Back goes to the tab bar first; the activity finishes only when onPressBack returns false.
	 */
	@Override
	public void onBackPressed() {
		if (!advertis_expandview.onPressBack())
			finish();

	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The middle tab's class pages through initData_pin, so appended rows keep the same
		// adapter. currentPage rises when the request is sent and steps back if it fails: the first
		// footer load asks for page 2 and leaves 3.
		if(cid.equals(middle_cid)){
			initData_pin(middle_cid, currentPage, 5);
			currentPage++;
		}else{
			initData1(cid,currentPage);
			currentPage++;
		}
	}

	/**
	 * Reloads page 1 of the current class. The middle class uses code 6, so the replaced rows keep
	 * the PING adapter; any other class goes through initData2 and code 1. currentPage is reset
	 * here and again in the handler.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if(cid.equals(middle_cid)){
			currentPage = 2;
			initData_pin(middle_cid, 1,6);
		}else{
			currentPage = 2;
			initData2(cid);
		}
	}

	/**
	 * Request path for the middle tab's class, with the page and the handler code chosen by the
	 * caller: 4 for a tab switch, 5 for a footer load, 6 for a header refresh. Only a failed
	 * footer load (code 5) steps currentPage back. Both indicators complete on either outcome.
	 */
	protected void initData_pin(String id, final int currentPage,final int handler_pin) {
		handlerId_pin = handler_pin;
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("classId", id);
		params.put("currentPage", currentPage + "");
		params.put("area1", Province);
		params.put("area2", City);
		params.put("area3", District);
		params.put("aes", "1");
		System.out.println("params=" + params);
		fh.post(Constant.URL + Interface.FINDBYCLASSID2, params,
				new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						ld.show();
						super.onStart();
					}
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						ld.close();
						advertis_pull_refresh_view.onFooterRefreshComplete();
						advertis_pull_refresh_view.onHeaderRefreshComplete();
						if (handler_pin == 5)
							AdvertisActivity.this.currentPage--;
					}
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						String json = (String) t;
						System.out.println("initData====" + json);
						nib.parseJSON_adv(json);
						handler.sendEmptyMessage(handlerId_pin);
						ld.close();
						advertis_pull_refresh_view.onFooterRefreshComplete();
						advertis_pull_refresh_view.onHeaderRefreshComplete();
					}
				});
	}

}
