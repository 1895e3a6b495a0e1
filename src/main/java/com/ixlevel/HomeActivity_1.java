/*
 * Shows a home screen with three tabs of items in one pull-to-refresh grid, and YOUBIAO selects
 * which tab is active. Each tab has its own page counter, hasNext flag, backing list and
 * GvAdapter. initData, initData1 and initData2 post a page request and parse the reply into the
 * shared bean, then message the matching Handler, which appends for later pages or rebuilds the
 * adapter for page 1. Scrolling to the end calls callBack to fetch the next page, and pull-down
 * restarts at page 1. A horizontal category strip, filled from Constant.SHOUC, sets cid and
 * reloads the third tab.
 */
package com.ixlevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshGridView;
import com.ixlevel.adapter.GvAdapter;
import com.ixlevel.bean.InfoBean;
import com.ixlevel.bean.InfoBeanItem;
import com.ixlevel.bean.ShouChang;
import com.ixlevel.service.ShenghuoItemService;
import com.ixlevel.util.AutoLoadListener;
import com.ixlevel.util.Constant;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All tab state lives in parallel fields suffixed none, 1 and 2 for tabs 1, 2 and 3, so any change
 * to one tab's paging must be mirrored in its callback, its handler and the refresh and click
 * branches.
 */
public class HomeActivity_1 extends Activity implements View.OnClickListener {
	private TextView tv_tit_tuijian, tv_tit_pinpai, tv_tit_life;
	private ImageView iv_xiaogongji;
	private GridView shenghuo_gridview;
	public String uids;
	public SharedPreferences sp;
	private ProgressDialog dialog;
	private MyAdaper myAdapter;
	private LayoutInflater inflater;
	private List<String> dataList = new ArrayList<String>();
	private String province, city, area, sid;
	private LinearLayout ll_shenghuo_item, ll_sanjiao;
	private HorizontalScrollView hs_shenghuo_item;
	private List<ShouChang> sitem;
	public int cid;
	public String httpurl;
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView gv;
	// 加载更多
	// 上啦加载
	private AutoLoadListener autoLoadListener;
	/**
	 * Holds only the most recently parsed reply from any tab; the handlers read this field when
	 * their message runs, not a copy taken at parse time.
	 */
	private InfoBean bean;
	// 定义一标来判断栏目
	private int YOUBIAO = 0;// 1为推荐，2为品牌，3为生活日用
	public GvAdapter adapter;
	public GvAdapter adapter1;
	public GvAdapter adapter2;
	/**
	 * Each adapter is built over its own list, so an append followed by notifyDataSetChanged shows
	 * the new rows without building a new adapter.
	 */
	private  ArrayList<InfoBeanItem>  dataOfAdapter = new ArrayList<InfoBeanItem>();
	private  ArrayList<InfoBeanItem>  dataOfAdapter1 = new ArrayList<InfoBeanItem>();
	private  ArrayList<InfoBeanItem>  dataOfAdapter2 = new ArrayList<InfoBeanItem>();

	/**
	 * A flag goes false once a page comes back with zero items, and returns to true only on a tab
	 * click or a pull-down refresh.
	 */
	public boolean hasNext = true;
	public boolean hasNext1 = true;
	public boolean hasNext2 = true;

	/**
	 * Page numbers are 1-based and are sent as the currentPage form field as a decimal string.
	 */
	public int currentPage = 1;
	public int currentPage1 = 1;
	public int  currentPage2 = 1;
	public long time1, time2;
	public String path;
	public String path1;
	/** 加载更多 */
	private AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
		@Override
		public void loadData() {
			// Only the branch for the active tab runs, and YOUBIAO 0 matches none of them. For
			// example, on tab 2 with currentPage1 = 3 and hasNext1 true, the counter becomes 4 and
			// page 4 is requested.
			if (YOUBIAO == 1) {
				if (hasNext) {
					Toast.makeText(HomeActivity_1.this, "正在加载更多", Toast.LENGTH_SHORT)
							.show();
					// The counter is raised before the call because initData reads the field
					// itself rather than taking a parameter.
					currentPage++;
					initData();
				} else {
					// The counter is reset, but hasNext stays false, so every further scroll to
					// the end keeps showing the toast until a refresh or a tab click.
					currentPage = 1;
					Toast.makeText(HomeActivity_1.this, "没有更多", Toast.LENGTH_SHORT)
							.show();
				}
			}
			if (YOUBIAO == 2) {
				if (hasNext1) {
					currentPage1++;
					initData1();
				} else {
					currentPage1 = 1;
					Toast.makeText(HomeActivity_1.this, "没有更多", Toast.LENGTH_SHORT)
							.show();
				}
			}
			if (YOUBIAO == 3) {
				if (hasNext2) {
					currentPage2++;
					initData2(cid);
				} else {
					currentPage2 = 1;
					Toast.makeText(HomeActivity_1.this, "没有更多", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_main_1);

		// Location and user values are read once here; a key that was never stored yields an empty
		// string, which is still sent with every request.
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		uids = sp.getString("uids", "");
		province = sp.getString("province", "");
		city = sp.getString("city", "");
		area = sp.getString("area", "");
		sid = sp.getString("sid", "");

		time1 = 0;
		// initView must run before setListener and getRefreshableView, because both dereference
		// the view fields it fills.
		initView();
		setListener();
		// All three tabs share this one inner GridView and switch between their adapters on it.
		gv = mPullRefreshGridView.getRefreshableView();
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onLoading() {
			}

			@Override
			public void onRefresh() {
				// Pull-down reloads page 1 of the current tab only.
				if (YOUBIAO == 1) {
					currentPage = 1;
					hasNext = true;
					// Only tab 1 empties its list at once; tabs 2 and 3 keep their rows visible
					// until their handler clears and refills the list for page 1.
					dataOfAdapter.clear();
					initData();
					
				}
				if (YOUBIAO == 2) {
					currentPage1 = 1;
					hasNext1 = true;
					initData1();
				}
				if (YOUBIAO == 3) {
					currentPage2 = 1;
					hasNext2 = true;
					initData2(cid);
				}
			}
		});

		autoLoadListener = new AutoLoadListener(callBack);
		gv.setOnScrollListener(autoLoadListener);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The cast relies on whichever GvAdapter is installed returning an InfoBeanItem
				// from getItem; its pid is passed to DetaActivity under the "pid" extra.
				InfoBeanItem p = (InfoBeanItem) parent
						.getItemAtPosition(position);
				String pid =  p.pid;
				Intent intent = new Intent(HomeActivity_1.this,
						DetaActivity.class);
				intent.putExtra("pid", pid);
				startActivity(intent);

			}

		});
		// Tab 1 is the starting tab, and its first page is requested before the category strip
		// request below.
		YOUBIAO = 1;
		initData();
		FinalHttp  fhh =new FinalHttp();
		AjaxParams  params1 =new  AjaxParams();
		// Sends an empty parameter set to load the category names for the strip shown by the third
		// tab.
		fhh.post(Constant.SHOUC, params1,
				new AjaxCallBack<Object>() {

					@Override
					public void onStart() {
						dialog.show();
						super.onStart();
					}

					// Closes the dialog and forwards to the three-argument failure callback with
					// error number 0.
					public void onFailure(Throwable t, String strMsg) {
						dialog.dismiss();
						super.onFailure(t, 0, strMsg);
					}

					@Override
					public void onSuccess(Object t) {

						String json = (String) t;
						dialog.dismiss();
						ShenghuoItemService service = new ShenghuoItemService();
						try {
							// dataList supplies the strip labels and sitem supplies the items and
							// their cids; MyAdaper counts from the first and indexes the second,
							// so both must have the same length.
							dataList = service.parseJsonBlogs(json);
							sitem = service.parseJsonBlogs1(json);
							inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
							myAdapter = new MyAdaper(HomeActivity_1.this);
							shenghuo_gridview.setAdapter(myAdapter);
							// Sizes the strip as one row of fixed-width columns. For example, with
							// 5 categories at density 2.0, each column is 80 × 2.0 = 160 px and
							// the grid is 5 × 160 = 800 px wide, scrolled inside the
							// HorizontalScrollView.
							int size = dataList.size();
							int length = 80;
							DisplayMetrics dm = new DisplayMetrics();
							getWindowManager().getDefaultDisplay().getMetrics(
									dm);
							float density = dm.density;
							int gridviewWidth = (int) (size * (length) * density);
							int itemWidth = (int) (length * density);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									gridviewWidth, // 设置GridView的总长度
									LinearLayout.LayoutParams.MATCH_PARENT);
							shenghuo_gridview.setLayoutParams(params); // 设置GridView的总长度
							shenghuo_gridview.setColumnWidth(itemWidth); // 设置列表项宽
							shenghuo_gridview.setStretchMode(GridView.NO_STRETCH);
							shenghuo_gridview.setNumColumns(size); // 设置列数量=列表集合数
						} catch (Exception e) {
							// Any parse or layout error is only printed, which leaves the strip
							// empty.
							e.printStackTrace();
						}
						System.out.println("jsonjsonjson=" + json);

						super.onSuccess(t);
					}

				});
		shenghuo_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent,
							View convertView, int position, long id) {
						ShouChang itemAtPosition = (ShouChang) parent
								.getItemAtPosition(position);
						// The cid is taken from sitem at the tapped position; the row is
						// highlighted, and tab 3 restarts at page 1 of that category.
						cid = sitem.get(position).getCid();
						myAdapter.setSelectItem(position);
						myAdapter.notifyDataSetInvalidated();
						currentPage2 = 1;
						hasNext2 = true;
						initData2(cid);
					}
				});
		// The shared progress dialog is shown and dismissed by the category and day-points
		// callbacks; touches outside it do not close it.
		dialog = new ProgressDialog(HomeActivity_1.this);
		dialog.setMessage("请稍等....");
		dialog.setCanceledOnTouchOutside(false);
	}

	private void loadDataNearBy() {
	}

	private void setListener() {
		tv_tit_tuijian.setOnClickListener(this);
		tv_tit_pinpai.setOnClickListener(this);
		tv_tit_life.setOnClickListener(this);
		iv_xiaogongji.setOnClickListener(this);
	}

	private void initView() {
		tv_tit_tuijian = (TextView) findViewById(R.id.tv_tit_tuijian);
		tv_tit_pinpai = (TextView) findViewById(R.id.tv_tit_pinpai);
		tv_tit_life = (TextView) findViewById(R.id.tv_tit_life);
		iv_xiaogongji = (ImageView) findViewById(R.id.iv_xiaogongji);
		shenghuo_gridview = (GridView) findViewById(R.id.shenghuo_gridview);
		ll_shenghuo_item = (LinearLayout) findViewById(R.id.ll_shenghuo_item);
		hs_shenghuo_item = (HorizontalScrollView) findViewById(R.id.hs_shenghuo_item);
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.gridview_home);
	}

	// 加载推荐数据
	private void initData() {
		// Posts the page request with the user id, the page number and three area levels; a
		// network failure only stops the refresh indicator.
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("currentPage", currentPage + "");
		params.put("area1", province);
		params.put("area2", city);
		params.put("area3", area);
		fh.post(Constant.URL + "findByRecommend", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						mPullRefreshGridView.onRefreshComplete();
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {

						String json = (String) t;
						try {
							JSONObject jsonObject = new JSONObject(
									json);
							bean = new InfoBean();
							bean.parseJSON(jsonObject);
							// An empty page marks the end of tab 1 before the handler runs.
							if (bean.items.size() < 1) {
								hasNext = false;
							}

							handler.sendEmptyMessage(1);

						} catch (JSONException e) {
							// A reply that is not valid JSON goes to the error branch, which keeps
							// the current list and shows a network toast.
							handler.sendEmptyMessage(2);
							e.printStackTrace();
						}
						super.onSuccess(t);
					}

				});
	}

	/**
	 * This Handler is created in a field initializer, so it binds to the thread that constructs
	 * the activity, and the adapter updates below run there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 1:
				System.out.println("bean.items----" + bean.items);
				// The "empty list" toast appears only for an empty first page; an empty later page
				// just appends nothing.
				if (bean.items.size() < 1 && currentPage == 1) {
					Toast.makeText(HomeActivity_1.this, "列表为空", Toast.LENGTH_LONG)
							.show();
				}
				// Later pages append to the existing adapter, which must already exist from an
				// earlier page 1 load. Page 1 replaces the list and installs a fresh adapter on
				// the shared grid.
				if (currentPage > 1) {
					dataOfAdapter.addAll(bean.items);
					adapter.notifyDataSetChanged();
				} else {
					dataOfAdapter.clear();
					dataOfAdapter.addAll(bean.items);
					adapter = new GvAdapter(HomeActivity_1.this,dataOfAdapter);
					gv.setAdapter(adapter);
					if (hasNext) {
						adapter.notifyDataSetChanged();
					}
				}
				// The pull indicator is stopped on both the success and error paths.
				mPullRefreshGridView.onRefreshComplete();
				break;
			case 2:
				adapter = new GvAdapter(HomeActivity_1.this, dataOfAdapter);
				gv.setAdapter(adapter);
				Toast.makeText(HomeActivity_1.this, "刷新失败,请检查网络连接",
						Toast.LENGTH_LONG).show();
				mPullRefreshGridView.onRefreshComplete();
				break;

			}
		};
	};

	// 加载品牌的数据
	private void initData1() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		// The brand tab always requests class id 1.
		params.put("classId", "1");
		params.put("currentPage", currentPage1 + "");
		params.put("area1", province);
		params.put("area2", city);
		params.put("area3", area);
		fh.post(Constant.URL + "findByClassId", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						mPullRefreshGridView.onRefreshComplete();
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						String json = (String) t;
						try {
							 JSONObject obj = new JSONObject(json);
								bean = new InfoBean();
								bean.parseJSON(obj);
								if (bean.items.size() < 1) {
									hasNext1 = false;
								}
								handler1.sendEmptyMessage(1);
						} catch (JSONException e) {
							handler.sendEmptyMessage(2);
							e.printStackTrace();
						}

						super.onSuccess(t);
					}

				});
	}

	/**
	 * Mirrors handler for tab 2, with currentPage1, dataOfAdapter1 and adapter1.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 1:
				if (bean.items.size() < 1 && currentPage1 == 1) {
					Toast.makeText(HomeActivity_1.this, "列表为空", Toast.LENGTH_LONG)
							.show();
				}
				if (currentPage1 > 1) {
					dataOfAdapter1.addAll(bean.items);
					adapter1.notifyDataSetChanged();
				} else {
					dataOfAdapter1.clear();
					dataOfAdapter1.addAll(bean.items);
					adapter1 = new GvAdapter(HomeActivity_1.this, dataOfAdapter1);
					gv.setAdapter(adapter1);
					if (hasNext1) {
						adapter1.notifyDataSetChanged();
					}
				}
				mPullRefreshGridView.onRefreshComplete();
				break;
			case 2:
				// The error branch builds the adapter over bean.items directly instead of over
				// dataOfAdapter1.
				adapter1 = new GvAdapter(HomeActivity_1.this, bean.items);
				gv.setAdapter(adapter1);
				Toast.makeText(HomeActivity_1.this, "刷新失败,请检查网络连接",
						Toast.LENGTH_LONG).show();
				mPullRefreshGridView.onRefreshComplete();
				break;
			}
		};
	};

	// 加载生活日用的数据
	private void initData2(int cid) {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("classId", cid + "");
		params.put("currentPage",currentPage2 + "");
		params.put("area1", province);
		params.put("area2", city);
		params.put("area3", area);
		fh.post(Constant.URL + "findByClassId", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						mPullRefreshGridView.onRefreshComplete();
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						String json = (String) t;
						try {
							 JSONObject obj = new JSONObject(json);
								bean = new InfoBean();
								bean.parseJSON(obj);
								if (bean.items.size() < 1) {
									hasNext2 = false;
								}
								handler2.sendEmptyMessage(1);
						} catch (JSONException e) {
							handler.sendEmptyMessage(2);
							e.printStackTrace();
						}

						super.onSuccess(t);
					}

				});
	}

	/**
	 * Mirrors handler for tab 3, with currentPage2, dataOfAdapter2 and adapter2; like handler1,
	 * its error branch binds bean.items.
	 */
	Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 1:
				if (bean.items.size() < 1 && currentPage2 == 1) {
					Toast.makeText(HomeActivity_1.this, "列表为空", Toast.LENGTH_LONG)
							.show();
				}
				if (currentPage2 > 1) {
					dataOfAdapter2.addAll(bean.items);
					adapter2.notifyDataSetChanged();
				} else {
					dataOfAdapter2.clear();
					dataOfAdapter2.addAll(bean.items);
					adapter2 = new GvAdapter(HomeActivity_1.this, dataOfAdapter2);
					gv.setAdapter(adapter2);
					if (hasNext2) {
						adapter2.notifyDataSetChanged();
					}
				}
				mPullRefreshGridView.onRefreshComplete();
				break;
			case 2:
				adapter2 = new GvAdapter(HomeActivity_1.this, bean.items);
				gv.setAdapter(adapter2);
				Toast.makeText(HomeActivity_1.this, "刷新失败,请检查网络连接",
						Toast.LENGTH_LONG).show();
				mPullRefreshGridView.onRefreshComplete();
				break;
			}
		};
	};

	/**
	 * Returns true without adding any items, so the options menu stays empty.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event of a press opens the confirmation; repeated events from a
		// held key fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity_1.this);
			builder.setMessage("确认退出");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming finishes the activity and then kills the process; cancelling just
					// closes the dialog.
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.create().show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab click resets that tab's counter and flag and reloads page 1. Tabs 1 and 2 hide
		// the category strip, and tab 3 shows it.
		case R.id.tv_tit_tuijian:// 推荐
			YOUBIAO = 1;
			currentPage = 1;
			hasNext = true;
			initData();
			shenghuo_gridview.setVisibility(View.GONE);
			hs_shenghuo_item.setVisibility(View.GONE);
			ll_shenghuo_item.setVisibility(View.GONE);
			break;
		case R.id.tv_tit_pinpai:// 品牌
			YOUBIAO = 2;
			currentPage1 = 1;
			hasNext1 = true;
			initData1();
			shenghuo_gridview.setVisibility(View.GONE);
			hs_shenghuo_item.setVisibility(View.GONE);
			ll_shenghuo_item.setVisibility(View.GONE);
			break;
		case R.id.tv_tit_life:// 生活日用
			YOUBIAO = 3;
			currentPage2 = 1;
			hasNext2 = true;
			// cid 0 means no category has been tapped yet, so class 3 is requested and the first
			// chip is marked. The field stays 0, so later tab 3 clicks repeat this until a chip is
			// tapped.
			if(cid==0){
				initData2(3);
				if (myAdapter != null) {
					myAdapter.setSelectItem(0);
				}
			}else{
				initData2(cid);
			}
			hs_shenghuo_item.setVisibility(View.VISIBLE);
			ll_shenghuo_item.setVisibility(View.VISIBLE);
			shenghuo_gridview.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_xiaogongji:
			// Fetches the user's point totals and opens JfenActivity with them; a missing "Obj"
			// key or field throws JSONException, which is only printed, and nothing opens.
			FinalHttp fh = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("uids", uids);
			fh.post(Constant.URL + "getDayPoints", params,
					new AjaxCallBack<Object>() {

						@Override
						public void onStart() {
							dialog.show();
							super.onStart();
						}

						// A failed request closes the dialog and forwards to the three-argument
						// failure callback with error number 0.
						public void onFailure(Throwable t, String strMsg) {
							dialog.dismiss();
							super.onFailure(t, 0, strMsg);
						}

						@Override
						public void onSuccess(Object t) {
							String json = (String) t;
							dialog.dismiss();
							try {
								JSONObject jsonObject = new JSONObject(
										json).getJSONObject("Obj");
								String balance = jsonObject
										.getString("balance");
								int dayPoints = jsonObject
										.getInt("dayPoints");
								String score = jsonObject.getString("score");
								int points = jsonObject.getInt("points");
								Intent intent = new Intent(
										HomeActivity_1.this,
										JfenActivity.class);
								intent.putExtra("uids", uids);
								intent.putExtra("balance", balance);
								intent.putExtra("dayPoints", dayPoints);
								intent.putExtra("score", score);
								intent.putExtra("points", points);
								startActivity(intent);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							super.onSuccess(t);
						}

					});
			break;

		}
	}

	/**
	 * Adapter for the category strip; selectItem -1 means no chip is highlighted until one is set.
	 */
	private class MyAdaper extends BaseAdapter {

		private LayoutInflater mInflater;
		private int selectItem = -1;

		public MyAdaper(Context context) {
			mInflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

		@Override
		public Object getItem(int position) {
			return sitem.get(position);
		}

		@Override
		public long getItemId(int id) {
			// The position doubles as the row id.
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new view on every call using the activity's inflater field, which the
			// category callback sets before creating this adapter; convertView and mInflater are
			// not used.
			View view = inflater.inflate(R.layout.item_shenghuo, null);
			TextView textView = (TextView) view
					.findViewById(R.id.tv_shenghuo_item);
			String str = dataList.get(position);
			textView.setText(str);
			// Only the background tells the selected chip apart, since the text colour is the same
			// in both branches.
			if (position == selectItem) {
				view.setBackgroundResource(R.drawable.item_di);
				textView.setTextColor(getResources().getColor(
						R.color.shenghuoitem));
			} else {
				view.setBackgroundResource(R.drawable.item_di2);
				textView.setTextColor(getResources().getColor(
						R.color.shenghuoitem));
			}
			return view;

		}
	}

}
