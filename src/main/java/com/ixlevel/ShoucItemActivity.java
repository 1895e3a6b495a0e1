/*
 * Shows a paged grid of stored items for one category, taken from the "cid" and "title" intent
 * extras. initData posts classId, uids, currentPage and aes=1 to findByUidStore.do and parses the
 * plain JSON reply into bean. The handler then builds GvAdapter over dataOfAdapter for the first
 * non-empty page and appends later pages. Scrolling fires AutoLoadListener's callback, which
 * advances currentPage and reloads while hasNext is true. Tapping a cell opens NewDataActivity
 * with the item's pid as "fid".
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.adapter.GvAdapter;
import com.ixlevel.bean.InfoBean;
import com.ixlevel.bean.InfoBeanItem;
import com.ixlevel.bean.ShouChang;
import com.ixlevel.onetwoseven.NewDataActivity;
import com.ixlevel.util.AutoLoadListener;
import com.ixlevel.util.Constant;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class ShoucItemActivity extends Activity {

	private InfoBean bean;
	private TextView title, back;
	private GridView gv;
	private GvAdapter adapter;
	private int cid;
	private String titleStr;
	private List<ShouChang> sitem;
	/**
	 * Items from every page pile up here, and the adapter wraps this same list, so
	 * notifyDataSetChanged shows appended pages.
	 */
	private ArrayList<InfoBeanItem> dataOfAdapter = new ArrayList<InfoBeanItem>();
	/**
	 * Set false once any page returns zero items and never reset, so later scroll loads only show
	 * "no more".
	 */
	private boolean hasNext = true;
	/**
	 * Pages are 1-based and the counter advances before each extra load, so the first scroll load
	 * requests page 2.
	 */
	private int currentPage = 1;
	private String params1;
	private AutoLoadListener autoLoadListener;
	private AutoLoadListener.AutoLoadCallBack callBack=new AutoLoadListener.AutoLoadCallBack() {
		@Override
		public void loadData() {
			if(hasNext){
				Toast.makeText(ShoucItemActivity.this, "正在加载更多", Toast.LENGTH_SHORT).show();
				currentPage++;
				initData();
			}else {
				Toast.makeText(ShoucItemActivity.this, "没有更多", Toast.LENGTH_SHORT).show();
			}
		}

	};

	public void getDataFromIntent() {
		// Falls back to 0 when the extra is missing or not stored as an int.
		cid = getIntent().getIntExtra("cid", 0);
		titleStr = getIntent().getStringExtra("title");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoucitem);
		getDataFromIntent();
		title = (TextView) findViewById(R.id.title_shoucitem);
		title.setText(titleStr);
		gv = (GridView) findViewById(R.id.gridview_shoucitem);
		autoLoadListener = new AutoLoadListener(callBack);
		gv.setOnScrollListener(autoLoadListener);

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				InfoBeanItem p = (InfoBeanItem) parent
						.getItemAtPosition(position);
				String pid = p.pid;
				Intent intent = new Intent(ShoucItemActivity.this,
						NewDataActivity.class);
				intent.putExtra("fid", pid);
				startActivity(intent);

			}
		});
		initData();
	}

	private void initData() {
		String uids = getSharedPreferences("config", MODE_PRIVATE).getString("uids", "");
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("classId", cid + "");
		params.put("uids", uids);
		params.put("currentPage",currentPage+"");
		// Unlike the other requests, the parameters go in the form body, and the reply below is
		// parsed as JSON without decryption.
		params.put("aes", "1");
		fh.post(Constant.URL + "findByUidStore.do", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {

						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						String json = (String) t;
						try {
							JSONObject obj = new JSONObject(json);
							bean = new InfoBean();
							bean.parseJSON(obj);
							// An empty page, e.g. page 3 with no items, stops further loads, yet
							// the handler is still signalled.
							if (bean.items.size()<1){
								hasNext= false;
							}
							handler.sendEmptyMessage(1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				});
	}

	/**
	 * Built during construction on the main thread, so handleMessage runs there and can touch the
	 * grid; it reads whichever bean the latest reply stored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (bean.items.size()<1){
				//无数据
				if(currentPage==1){
					Toast.makeText(ShoucItemActivity.this, "列表为空", Toast.LENGTH_LONG).show();
				}
			}
			else if (adapter != null) {
				//有数据
				if (hasNext) {
					dataOfAdapter.addAll(bean.items);
					adapter.notifyDataSetChanged();
				}
			} else {
				// The first non-empty reply creates the adapter; later replies take the branch
				// above.
				dataOfAdapter.addAll(bean.items);
				adapter = new GvAdapter(ShoucItemActivity.this,
						dataOfAdapter);
				gv.setAdapter(adapter);
			}

		}
	};
}
