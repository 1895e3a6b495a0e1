/*
 * Shows a ranking list of users in a pull-to-refresh list and opens a user's detail screen when a
 * row is tapped. Each request sends a currentPage parameter to userRanking.do. The parameter
 * string is AES-encrypted and Base64-encoded into the query string, and the reply is decoded in
 * reverse before InfoBean_1 parses it. Network callbacks store the parsed bean in bean1 and send a
 * code to handler, which changes dataOfAdapter and the list adapter: 3 for the first load, 2 to
 * append a further page, 1 to replace the list after a pull-down. pageIndex holds the next page to
 * ask for; it starts at 2 and case 1 resets it to 2.
 */
package com.ixlevel;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.adapter.Charity_list_Adapter;
import com.ixlevel.bean.Charity_tot_bean;
import com.ixlevel.bean.InfoBean_1;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.NewMainActivity;
import com.ixlevel.util.Constant;
import com.ixlevel.util.LoadingDialog;
import com.ixlevel.view.PullToRefreshView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 公益活动-排名
 * 
 */
public class CharityActivity_tot extends ListActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private TextView tv_charity_title;
	private PullToRefreshView charity_list;
	private Charity_list_Adapter adapter;
	private InfoBean_1 bean1;
	private String params1;
	private String params2;
	private String params3;
	/**
	 * The next page a pull-up will request; page 1 comes from the first load or a pull-down, so
	 * counting starts at 2.
	 */
	private int pageIndex = 2;
	private LoadingDialog ld;
	/**
	 * One backing list is shared by every adapter the handler builds, so appending to it and
	 * notifying adapter1 adds rows without rebuilding the adapter.
	 */
	private ArrayList<Charity_tot_bean> dataOfAdapter = new ArrayList<Charity_tot_bean>();
	/**
	 * The adapter that case 2 appends through; cases 1 and 3 replace it, and if it is null, case 2
	 * builds one.
	 */
	private Charity_list_Adapter adapter1;
	private ImageButton ib_charytot_to_newmain;

	/**
	 * Created during activity construction, so it handles messages on the main thread, and the
	 * list changes asked for by the HTTP callbacks happen there. Each case reads bean1, which the
	 * callback set just before sending the message.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Pull-down result: the list is emptied before page 1 is added so rows are not
				// doubled, and the next pull-up starts again at page 2.
				dataOfAdapter.clear();
				dataOfAdapter.addAll(bean1.ctb);
				pageIndex = 2;
				adapter = new Charity_list_Adapter(CharityActivity_tot.this,
						dataOfAdapter);
				adapter1 = adapter;
				setListAdapter(adapter);
				break;

			case 2:
				// Appends a page; if no adapter exists yet, one is built around the shared list
				// and installed.
				if (adapter1 == null) {
					dataOfAdapter.addAll(bean1.ctb);
					adapter1 = new Charity_list_Adapter(CharityActivity_tot.this,
							dataOfAdapter);
					adapter1.notifyDataSetChanged();
					setListAdapter(adapter1);
				} else {
					dataOfAdapter.addAll(bean1.ctb);
					adapter1.notifyDataSetChanged();
				}
				break;

			case 3:
				// First load: the rows of page 1 are added and a new adapter is installed, while
				// pageIndex keeps its starting value of 2.
				dataOfAdapter.addAll(bean1.ctb);
				adapter1 = new Charity_list_Adapter(CharityActivity_tot.this,
						dataOfAdapter);
				setListAdapter(adapter1);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charity_list);
		// The dialog must exist before initData runs, because the request's onStart callback shows
		// it.
		ld = new LoadingDialog(this);
		// initView must run first, because setLinistent registers listeners on the charity_list
		// view that it looks up.
		initView();//初始化页面
		setLinistent();//设置监听事件
		initData();//初始化数据
	}

	private void setLinistent() {
		charity_list.setOnHeaderRefreshListener(this);
		charity_list.setOnFooterRefreshListener(this);
		
	}
	/**
	 * 当item被选中的时候,跳转到好友详细信息页面
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Rows are Charity_tot_bean entries, and the uids of the tapped row is passed on as the
		// fid extra.
		Charity_tot_bean xq=(Charity_tot_bean) l.getItemAtPosition(position);
		String fid=xq.uids;
		Intent intent =new Intent(CharityActivity_tot.this,FriendXinxiAcvtivity.class);
		intent.putExtra("fid", fid);
		startActivity(intent);
		
	};

	/**
	 * 数据初始化 方法。
	 */
	private void initData() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		// Only page 1 is asked for here; the parameter string is encrypted, Base64-encoded and
		// stripped of spaces before it is appended after the question mark.
		params.put("currentPage", "1");
		try {
			params1 = Base64.encode(AES256Encryption.encrypt(params
					.toString().getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		fh.post(Constant.URL + "userRanking.do?" + params1,
				new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						ld.show();
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// The first load uses the footer's completion call, so the pull-up
						// indicator and the dialog close whether the request fails or succeeds.
						charity_list.onFooterRefreshComplete();
						ld.close();
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						String json = (String) t;
						// The reply is undone in the reverse order of the request: Base64 decoding
						// first, then AES decryption, then JSON parsing.
						byte[] decoded = Base64.decode(json);
						byte[] json2;
						try {
							json2 = AES256Encryption.decrypt(decoded);
							String json_aes = new String(json2);
							JSONObject jsonObject = new JSONObject(json_aes);
							bean1 = new InfoBean_1();
							bean1.parseJSON1(jsonObject);
							// The handler is told only when decryption and parsing succeed; on an
							// exception the list stays as it was, and the dialog is still closed
							// below.
							handler.sendEmptyMessage(3);
						} catch (Exception e) {
							e.printStackTrace();
						}
						charity_list.onFooterRefreshComplete();
						ld.close();
						super.onSuccess(t);
					}
				});
	}

	/**
	 * 上拉刷新
	 * 
	 * @param cp
	 */
	private void initData(final int cp) {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		// cp is the page being asked for; for example, the first pull-up passes 2 and the second
		// passes 3.
		params.put("currentPage", cp + "");
		try {
			params2 = Base64.encode(AES256Encryption.encrypt(params
					.toString().getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		fh.post(Constant.URL + "userRanking.do?" + params2,
				new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						ld.show();
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						charity_list.onFooterRefreshComplete();
						ld.close();
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						String json = (String) t;
						byte[] decoded = Base64.decode(json);
						byte[] json2;
						try {
							json2 = AES256Encryption.decrypt(decoded);
							String json_aes = new String(json2);
							JSONObject jsonObject = new JSONObject(json_aes);
							bean1 = new InfoBean_1();
							bean1.parseJSON1(jsonObject);
							// An empty page means there are no more rows, so a toast is shown and
							// the list is left unchanged; pageIndex, already advanced by
							// onFooterRefresh, stays advanced.
							if(bean1.ctb.size()<1){
								Toast.makeText(CharityActivity_tot.this, "已显示全部内容", Toast.LENGTH_SHORT).show();
							}else{
								handler.sendEmptyMessage(2);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// This runs whether parsing succeeded or not, so the pull-up indicator and
						// dialog close after every reply.
						charity_list.onFooterRefreshComplete();
						ld.close();
						super.onSuccess(t);
					}
				});
	}

	/**
	 * 刷新加载最新数据
	 */
	private void initData1() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("currentPage", "1");
		try {
			params3 = Base64.encode(AES256Encryption.encrypt(params
					.toString().getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// This is the same request as the first load, but success goes to case 1, so the list is
		// replaced rather than appended.
		fh.post(Constant.URL + "userRanking.do?" + params3,
				new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						ld.show();
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// A pull-down must end with the header's completion call, not the
						// footer's.
						charity_list.onHeaderRefreshComplete();
						ld.close();
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						String json = (String) t;
						byte[] decoded = Base64.decode(json);
						byte[] json2;
						try {
							json2 = AES256Encryption.decrypt(decoded);
							String json_aes = new String(json2);
							JSONObject jsonObject = new JSONObject(json_aes);
							bean1 = new InfoBean_1();
							bean1.parseJSON1(jsonObject);
							handler.sendEmptyMessage(1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						charity_list.onHeaderRefreshComplete();
						ld.close();
						super.onSuccess(t);
					}
				});
	}

	/**
	 * 控件的初始化... *
	 */
	private void initView() {
		tv_charity_title = (TextView) findViewById(R.id.tv_charity_title);
		charity_list = (PullToRefreshView) findViewById(R.id.charity_list);
		ib_charytot_to_newmain = (ImageButton) findViewById(R.id.ib_charytot_to_newmain);
		// Opens NewMainActivity and finishes this activity, so it is not left on the back stack.
		ib_charytot_to_newmain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(CharityActivity_tot.this,NewMainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
	}

	/**
	 * 上拉加载下一页
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is asked for before the counter advances, so with pageIndex 2 this requests
		// page 2 and leaves 3 for the next pull-up; the counter is not set back when a request
		// fails or returns no rows.
		initData(pageIndex);
		pageIndex++;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reloads page 1; pageIndex returns to 2 only when handler case 1 runs after a successful
		// reply.
		initData1();
	}
}
