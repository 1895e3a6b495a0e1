/*
 * Shows a points-mall product list with pull-down reload and pull-up paging, plus the user's point
 * total. Each list request puts currentPage into the query string, AES256-encrypts it,
 * Base64-encodes it and appends it to findAllScoreProduct.do. Each response is decoded and
 * decrypted in the reverse order, parsed into bean1 and passed to the handler by message code.
 * Code 3 is the first load, 2 is a next page and 1 is a full reload. Tapping an item with classId
 * 1 asks for confirmation and then calls gold to exchange points for balance; any other item opens
 * the detail page.
 */
package com.ixlevel;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.bean.InfoBean_1;
import com.ixlevel.newadapter.MallAdapter;
import com.ixlevel.newbean.MallBean;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.NewMainActivity;
import com.ixlevel.onetwoseven.utils.Aesafinalutil;
import com.ixlevel.util.Constant;
import com.ixlevel.util.LoadingDialog;
import com.ixlevel.view.PullToRefreshView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城
 */
public class MallActivity extends ListActivity implements
PullToRefreshView.OnHeaderRefreshListener , PullToRefreshView.OnFooterRefreshListener {
	private TextView tv_mall_jifen;
	private SharedPreferences sp;
	private String uids;
	private String newmain_score;
	private PullToRefreshView mall__view;
	private ImageButton ib_mall_to_newmain;
	/**
	 * Next page a pull-up requests. It starts at 2 because the first load fetches page 1, a
	 * pull-down reload sets it back to 2, and each pull-up adds one.
	 */
	private int currentPage=2;
	private String params5;
	private String params1;
	private String params2;
	private String params3;
	/**
	 * Every request overwrites this field, and the handler reads its mb list only when the message
	 * is handled, so the list shows the most recently parsed response.
	 */
	private InfoBean_1 bean1;
	private MallAdapter adapter1;
	/**
	 * Backing list shared by every MallAdapter this screen builds; pages are appended to it in
	 * place, so notifyDataSetChanged refreshes the current adapter.
	 */
	private ArrayList<MallBean> dataOfAdapter = new ArrayList<MallBean>();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_jifen);
		sp= this.getSharedPreferences("config", MODE_PRIVATE);
		// Both values fall back to an empty string if never stored; an empty score shows as just
		// 个.
		uids = sp.getString("uids", "");
		newmain_score = sp.getString("newmain_score", "");
		ld= new LoadingDialog(MallActivity.this);
		initView();	
		mall__view.setOnHeaderRefreshListener(this);
		mall__view.setOnFooterRefreshListener(this);				
		// First load of page 1; its result arrives as message 3.
		initData2();
		
	}
	private LoadingDialog ld;
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		MallBean xq=(MallBean) l.getItemAtPosition(position);
		// classId must be numeric text or parseInt throws. Class 1 opens a confirm dialog to
		// exchange points for balance, and any other value opens the detail page.
		if(Integer.parseInt(xq.classId)==1){//兑换余额
			showDalog(xq.score);
		}else{//跳转详细
			Intent intent= new Intent(MallActivity.this, CharityActivity_jsp.class);
			intent.putExtra("pid",xq.pid);
			intent.putExtra("mall",1);
			startActivity(intent);
		}
		
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the displayed points each time the user comes back to this screen.
		initPoints();
	}

	private void initData2() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("currentPage", "1");
		try {
			// Encrypts the query-string form of the params and Base64-encodes it, removing spaces
			// so the text can follow the question mark in the URL. If encryption throws, params1
			// keeps its previous value.
			params1 = Base64.encode(AES256Encryption.encrypt(params.toString()
					.getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fh.post(Constant.URL + "findAllScoreProduct.do?" + params1,
				new AjaxCallBack<Object>() {
					public void onStart() {
						super.onStart();
					};

					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					};

					public void onSuccess(Object t) {
						String json = (String) t;
						// The response takes the request steps in reverse: Base64-decode,
						// AES256-decrypt, then parse as JSON.
						byte[] decoded = Base64.decode(json);
						try {
							byte[] json2 = AES256Encryption.decrypt(decoded);
							String json_aes = new String(json2);
							JSONObject obj = new JSONObject(json_aes);
							bean1 = new InfoBean_1();
							bean1.parseJSON2(obj);
							handler.sendEmptyMessage(3);
						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(t);
					};
				});

	}

	/**
	 * Loads page cp for a pull-up; onFooterRefresh advances currentPage right after this call,
	 * before the response arrives.
	 */
	private void initData(int cp) {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("currentPage", cp+"");
		try {
			params2 = Base64.encode(AES256Encryption.encrypt(params.toString()
					.getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fh.post(Constant.URL + "findAllScoreProduct.do?" + params2,
				new AjaxCallBack<Object>() {
					public void onStart() {
						super.onStart();
					};

					public void onFailure(Throwable t, int errorNo, String strMsg) {
						mall__view.onFooterRefreshComplete();
						super.onFailure(t, errorNo, strMsg);
					};

					public void onSuccess(Object t) {
						String json = (String) t;
						byte[] decoded = Base64.decode(json);
						try {
							byte[] json2 = AES256Encryption.decrypt(decoded);
							String json_aes = new String(json2);
							JSONObject obj = new JSONObject(json_aes);
							bean1 = new InfoBean_1();
							bean1.parseJSON2(obj);
							// An empty page means nothing more is left to load, so the user gets a
							// toast and the list stays unchanged.
							if (bean1.mb.size()<1) {
								Toast.makeText(MallActivity.this, "已显示全部内容", Toast.LENGTH_SHORT).show();
							}else{
								handler.sendEmptyMessage(2);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Also runs after a decrypt or parse error, so the footer spinner stops
						// once a response has arrived.
						mall__view.onFooterRefreshComplete();
						super.onSuccess(t);
					};
				});

	}

	/**
	 * Pull-down reload of page 1; message 1 replaces the whole list instead of appending to it.
	 */
	private void initData1() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("currentPage", "1");
		try {
			params3 = Base64.encode(AES256Encryption.encrypt(params.toString()
					.getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fh.post(Constant.URL + "findAllScoreProduct.do?" + params3,
				new AjaxCallBack<Object>() {
					public void onStart() {
						super.onStart();
					};

					public void onFailure(Throwable t, int errorNo, String strMsg) {
						mall__view.onHeaderRefreshComplete();
						super.onFailure(t, errorNo, strMsg);
					};

					public void onSuccess(Object t) {
						String json = (String) t;
						byte[] decoded = Base64.decode(json);
						try {
							byte[] json2 = AES256Encryption.decrypt(decoded);
							String json_aes = new String(json2);
							JSONObject obj = new JSONObject(json_aes);
							bean1 = new InfoBean_1();
							bean1.parseJSON2(obj);
							
							handler.sendEmptyMessage(1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						mall__view.onHeaderRefreshComplete();
						super.onSuccess(t);
					};
				});

	}

	/**
	 * Created on the activity's main thread, so each case updates the list view on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Clearing the list first and resetting currentPage to 2 keeps paging consistent
				// after a reload: the next pull-up asks for page 2 again.
				dataOfAdapter.clear();
				dataOfAdapter.addAll(bean1.mb);
				currentPage = 2;
				adapter1 = new MallAdapter(MallActivity.this, dataOfAdapter);
				setListAdapter(adapter1);
				break;
			case 2:
				// Builds the adapter here only if no earlier load has created one. Otherwise the
				// shared list is extended and the existing adapter is notified.
				if (adapter1==null) {
					dataOfAdapter.addAll(bean1.mb);
					adapter1 = new MallAdapter(MallActivity.this, dataOfAdapter);
					adapter1.notifyDataSetChanged();
					setListAdapter(adapter1);
				}else{
					dataOfAdapter.addAll(bean1.mb);
					adapter1.notifyDataSetChanged();
				}
				break;
			case 3:
				// Appends rather than replaces, so the first load relies on dataOfAdapter still
				// being empty.
				dataOfAdapter.addAll(bean1.mb);
				adapter1 = new MallAdapter(MallActivity.this, dataOfAdapter);
				setListAdapter(adapter1);
				break;
			}
		};
	};

	private void initView() {
		mall__view = (PullToRefreshView) findViewById(R.id.mall__view);
		tv_mall_jifen=(TextView) findViewById(R.id.tv_mall_jifen);
		ib_mall_to_newmain=(ImageButton) findViewById(R.id.ib_mall_to_newmain);
		ib_mall_to_newmain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent= new Intent(MallActivity.this, NewMainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		// Shows the cached score until initPoints fetches a fresh one on restart.
		tv_mall_jifen.setText(newmain_score+"个");
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: the first pull-up requests page 2 and moves currentPage to 3, so the next
		// pull-up asks for page 3.
		initData(currentPage);
		currentPage ++;
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		initData1();
	}
	
	
	/**
	 * Sends uids to getDayPoints.do using the same encrypted-query scheme and shows the score
	 * field of the response's Obj object.
	 */
	private void initPoints() {
		FinalHttp fhh = new FinalHttp();
		AjaxParams paramsh = new AjaxParams();
		paramsh.put("uids", uids);
		try {
			params5 = Base64.encode(
					AES256Encryption.encrypt(paramsh.toString().getBytes()))
					.replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fhh.post(Constant.URL + "getDayPoints.do?" + params5,
				new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, 0, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						String json = (String) t;
						byte[] decoded = Base64.decode(json);
						try {
							byte[] json2 = AES256Encryption.decrypt(decoded);
							String json_aes = new String(json2);
							JSONObject jsonObject = new JSONObject(json_aes)
							.getJSONObject("Obj");
							tv_mall_jifen.setText(jsonObject.getString("score")+"个");
						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(t);
					}
				});
	}
	private void showDalog(final String score) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定兑换吗");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				gold(score);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}
	/**
	 * Posts uids and score to scoreToBalance.do through Aesafinalutil and parses its result field
	 * as JSON in onPostExecute.
	 */
	private void gold(String score){
		AjaxParams parsms = new AjaxParams();
		parsms.put("uids", uids);
		parsms.put("score", score);	
		Aesafinalutil af = new Aesafinalutil() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// A code of 0000 and any other code both toast the server's msg. A response
					// without code or msg throws JSONException, which is only logged.
					if (jsonObject.getString("code").equals("0000")) {
						Toast.makeText(MallActivity.this,
								jsonObject.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(MallActivity.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		af.execute(Constant.URL+"scoreToBalance.do?", parsms.toString());
	}
}
