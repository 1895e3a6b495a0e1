/*
 * Lists comments on the item whose id arrives as the pid intent extra, with pull-down refresh,
 * pull-up paging and a text view that opens ShreadPinActivity with the same pid. Each request
 * posts ctype 2, pid and currentPage to findByPid.do, with the parameter string AES-encrypted and
 * Base64-encoded into the query, and the reply is decrypted before InfoBean parses it into itemps.
 * Callbacks keep the parsed result in bean and send a code to handler, which updates the shared
 * dataOfAdapter list: 3 for the first load, 2 for an appended page, 1 for a refreshed page 1.
 */
package com.ixlevel;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.adapter.XiangqpAdapter;
import com.ixlevel.bean.InfoBean;
import com.ixlevel.bean.Xiangqpingl;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.util.Constant;
import com.ixlevel.view.PullToRefreshView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class DetaActivity_comment extends ListActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * The next page for a pull-up; it is set to 2 by a pull-down and by case 1, and set back to
	 * the requested page when a pull-up fails or finds no rows.
	 */
	private int pageIndex = 2;

	/**
	 * The backing list shared by every adapter built in the handler, so appending to it and
	 * notifying adapter1 shows new rows.
	 */
	private ArrayList<Xiangqpingl> dataOfAdapter = new ArrayList<Xiangqpingl>();

	private PullToRefreshView deta_pull_refresh_view;
	private InfoBean bean;
	private String params1;
	/**
	 * Read from the intent in onCreate and sent with every request, so it must be set before
	 * initData2 runs.
	 */
	private String pid;
	private String params2;
	private String params3;
	private XiangqpAdapter adapter;
	private XiangqpAdapter adapter1;
	private TextView tv_deta_comm_pinglun;

	/**
	 * Created during construction, so it runs on the main thread; each case reads bean, which the
	 * callback set just before sending the message.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Refresh result: clearing first keeps page 1 from being added a second time, and
				// paging starts over at 2.
				dataOfAdapter.clear();
				dataOfAdapter.addAll(bean.itemps);
				pageIndex = 2;
				adapter = new XiangqpAdapter(DetaActivity_comment.this,
						dataOfAdapter);
				adapter1 = adapter;
				setListAdapter(adapter);
				break;

			case 2:
				// Appends a page; if no adapter exists yet, one is built around the shared list
				// and installed.
				if (adapter1 == null) {
					dataOfAdapter.addAll(bean.itemps);
					adapter1 = new XiangqpAdapter(DetaActivity_comment.this,
							dataOfAdapter);
					adapter1.notifyDataSetChanged();
					setListAdapter(adapter1);
				} else {
					dataOfAdapter.addAll(bean.itemps);
					adapter1.notifyDataSetChanged();
				}
				break;

			case 3:
				// First load: page 1 rows are added and a new adapter is installed.
				dataOfAdapter.addAll(bean.itemps);
				adapter1 = new XiangqpAdapter(DetaActivity_comment.this,
						dataOfAdapter);
				setListAdapter(adapter1);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detaactivity_comment);
		deta_pull_refresh_view = (PullToRefreshView) findViewById(R.id.deta_pull_refresh_view);
		tv_deta_comm_pinglun = (TextView) findViewById(R.id.tv_deta_comm_pinglun);
		deta_pull_refresh_view.setOnHeaderRefreshListener(this);
		deta_pull_refresh_view.setOnFooterRefreshListener(this);
		// The listener reads pid only when the view is clicked, so the value assigned below, after
		// the listener is set, is still passed on.
		tv_deta_comm_pinglun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DetaActivity_comment.this,
						ShreadPinActivity.class);
				intent.putExtra("pid", pid);
				startActivity(intent);
			}
		});

		// This must come before initData2, which puts pid into the request.
		pid = getIntent().getStringExtra("pid");
		initData2();
	}
	/**
	 * 评论的名称上可以点击查看当前所点中评论者的基本信息
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Xiangqpingl xq = (Xiangqpingl) l.getItemAtPosition(position);
		String fid =xq.uids;//评论者的uid
		Intent intent = new Intent(DetaActivity_comment.this,
				FriendXinxiAcvtivity.class);
		intent.putExtra("fid", fid);
		startActivity(intent);
		
	};
	private void initData2() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		// ctype stays at 2 on all three requests; only currentPage changes between them.
		params.put("ctype", "2");
		params.put("currentPage", "1");
		params.put("pid", pid);
		try {
			params1 = Base64.encode(AES256Encryption.encrypt(params
					.toString().getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		fh.post(Constant.URL + "findByPid.do?" + params1,
				new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// The first load closes the footer indicator on both failure and success.
						deta_pull_refresh_view.onFooterRefreshComplete();
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						String json = (String) t;
						// The reply is undone in the reverse order of the request: Base64
						// decoding, then AES decryption, then JSON parsing.
						byte[] decoded = Base64.decode(json);
						byte[] json2;
						try {
							json2 = AES256Encryption.decrypt(decoded);
							String json_aes = new String(json2);
							JSONObject obj = new JSONObject(json_aes);
							bean = new InfoBean();
							bean.parseJSONx(obj);
							// The handler is told only when parsing succeeds; on an exception the
							// list stays unchanged.
							handler.sendEmptyMessage(3);
						} catch (Exception e) {
							e.printStackTrace();
						}
						deta_pull_refresh_view.onFooterRefreshComplete();
						super.onSuccess(t);
					}
				});

	}

	private void initData(final int cp) {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("ctype", "2");
		params.put("pid", pid);
		// cp is the page asked for; with the counter at 2, the first pull-up sends 2.
		params.put("currentPage", cp + "");
		try {
			params2 = Base64.encode(AES256Encryption.encrypt(params
					.toString().getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		fh.post(Constant.URL + "findByPid.do?" + params2,
				new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// Sets the counter back to the page that failed; for example, a failed
						// request for page 3 makes the next pull-up ask for 3 again instead of 4.
						pageIndex = cp;
						deta_pull_refresh_view.onFooterRefreshComplete();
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
							bean = new InfoBean();
							bean.parseJSONx(jsonObject);
							// No rows on this page means everything is shown. A toast appears, the
							// list is kept as it is and the next pull-up asks for this page again.
							if (bean.itemps.size() < 1) {
								pageIndex = cp;
								Toast.makeText(DetaActivity_comment.this,
										"已显示全部内容", Toast.LENGTH_SHORT).show();
							} else {
								handler.sendEmptyMessage(2);
							}

						} catch (Exception e) {
							// A reply that cannot be decrypted or parsed is handled like a
							// failure, so the same page is asked for again next time.
							pageIndex = cp;
							e.printStackTrace();
						}
						deta_pull_refresh_view.onFooterRefreshComplete();
						super.onSuccess(t);
					}
				});

	}

	private void initData1() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("ctype", "2");
		params.put("pid", pid);
		// A refresh always asks for page 1, and its success goes to case 1, which replaces the
		// list.
		params.put("currentPage", "1");
		try {
			params3 = Base64.encode(AES256Encryption.encrypt(params
					.toString().getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		fh.post(Constant.URL + "findByPid.do?" + params3,
				new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// A pull-down must end with the header's completion call, not the
						// footer's.
						deta_pull_refresh_view.onHeaderRefreshComplete();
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
							bean = new InfoBean();
							bean.parseJSONx(jsonObject);
							handler.sendEmptyMessage(1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						deta_pull_refresh_view.onHeaderRefreshComplete();
						super.onSuccess(t);
					}
				});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The counter advances when the request is sent, not when the page arrives; a failed
		// request sets it back to the page it asked for.
		initData(pageIndex);
		pageIndex++;

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The counter is reset before the request is sent, so a pull-up started during the refresh
		// already asks for page 2.
		pageIndex = 2;
		initData1();

	}
}
