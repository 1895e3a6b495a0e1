/*
 * Runs a donation screen for one recipient whose id arrives in the Intent. It loads the user's
 * balance and a paged list of donors, lets the user donate an amount no larger than that balance,
 * and offers sharing after a donation succeeds. Every request puts its AjaxParams through
 * AES256Encryption, Base64-encodes the result, strips spaces and appends it to the URL after "?".
 * Replies are decoded the reverse way into JSON. List replies are parsed into the shared field
 * bean1 and handed to the handler by message code: 3 for the first load, 1 for a pull-down reload
 * and 2 for a pull-up append. The handler fills dataOfAdapter on the main thread, and nextPage
 * tracks the page the next pull-up asks for.
 */
package com.ixlevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.SinaSsoHandler;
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
 * 慈善捐赠
 */
public class CharityActivity_mon extends ListActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
	/**页面*/
	private PullToRefreshView charity_money_list;
	/**
	 * Holds the donation amount, limited to digits in initView; the confirm dialog reads the text
	 * again when it posts.
	 */
	private EditText et_juan;
	private TextView tv_dangqianyue;
	private TextView tv_queding;
	private ImageButton ib_charitymon_to_newmain;
	/**列表适配器*/
	private Charity_list_Adapter adapter;
	/**
	 * Adapter that page appends notify. Cases 1 and 3 of the handler set it, and case 2 creates it
	 * if it is still null.
	 */
	private Charity_list_Adapter adapter1;
	/**列表当中数据的集合*/
	private ArrayList<Charity_tot_bean> dataOfAdapter = new ArrayList<Charity_tot_bean>();
	/**解析后的实体类*/
	private InfoBean_1 bean1;
	/**下一页是多少*/
	private int nextPage = 2;
	/**
	 * Shared loading dialog: each request's onStart shows it and its completion callbacks close
	 * it.
	 */
	private LoadingDialog ld;
	/**
	 * The "config" preferences; uids is read from them in onCreate, and the share button writes
	 * the weixinbiaoji flag to them.
	 */
	private SharedPreferences sp;
	/**uids*/
	private String uids;
	/**当前余额*/
	private int balance;
	/**
	 * Encrypted query strings, one per request kind: params2 for the first page, params3 for the
	 * next page, params4 for a reload, params5 for the balance.
	 */
	private String params2;
	private String params3;
	private String params4;
	private String params5;
	/** 分享服务 */
	final private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share.coo", RequestType.SOCIAL);
	/**
	 * Second share service under another descriptor, used only for the SINA share; mController
	 * handles the WEIXIN share and the SSO lookup in onActivityResult.
	 */
	final private UMSocialService mController1 = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	/**
	 * Kept in a field so the share and cancel buttons inside the dialog can dismiss it.
	 */
	private AlertDialog alertDialog;
	/**
	 * Text from the "shareContent" extra, set as the content for both share services.
	 */
	private String shareContent;
	/**
	 * Recipient id from the "id" extra, sent as pid in the donation and list requests.
	 */
	private String pid ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charity_mon);
		//首先获取到Intent
		Intent intent = getIntent();
		//得到贫农的ID
		pid = intent.getStringExtra("id");
		//拿到分享的内容
		shareContent = intent.getStringExtra("shareContent");
		//获取到uids
		sp = getSharedPreferences("config", Activity.MODE_PRIVATE);
		uids = sp.getString("uids", "");
		// pid and uids must be read first because the request builders below put them into params.
		// initView must run before the requests because their callbacks write to tv_dangqianyue
		// and charity_money_list. initData loads the balance and initData1 loads page 1, both
		// asynchronously.
		initView();
		initData();
		initData1();
		//初始化一个加载类
		ld = new LoadingDialog(this);
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		charity_money_list = (PullToRefreshView)findViewById(R.id.charity_money_list);
		et_juan = (EditText)findViewById(R.id.et_juan);
		tv_dangqianyue = (TextView)findViewById(R.id.tv_dangqianyue);
		tv_queding = (TextView)findViewById(R.id.tv_queding);
		ib_charitymon_to_newmain = (ImageButton)findViewById(R.id.ib_charitymon_to_newmain);
		// Returns to NewMainActivity and finishes this screen so it does not stay on the back
		// stack.
		ib_charitymon_to_newmain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CharityActivity_mon.this,NewMainActivity.class);
				CharityActivity_mon.this.startActivity(intent);
				CharityActivity_mon.this.finish();
			}
		});
		//设置listview的相关监听
		charity_money_list.setOnHeaderRefreshListener(this);
		charity_money_list.setOnFooterRefreshListener(this);
		//设置捐款金额edittext类型为数字
		et_juan.setInputType(InputType.TYPE_CLASS_NUMBER);
		/** 给确定按钮添加相关的点击事件*/
		tv_queding.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Empty input is rejected before parsing, since Integer.parseInt on an empty
					// string throws.
					if(et_juan.getText().toString().equals("")){
						Toast.makeText(CharityActivity_mon.this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
					}else{
						int money = Integer.parseInt(et_juan.getText().toString());
						// The amount must lie in 1..balance. balance stays 0 until the balance
						// request succeeds, so every amount is rejected before then. With a
						// balance of 50, an amount of 50 passes, while 51 and 0 show the toast.
						if(money <= 0 || money > balance){
							Toast.makeText(CharityActivity_mon.this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
						}else{
							//用一个对话框来显示 弹出让用户确认
							AlertDialog.Builder builder = new AlertDialog.Builder(CharityActivity_mon.this);
							builder.setTitle("提示");
							builder.setMessage("确认捐款吗");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								// Encrypted query for the donation request, rebuilt on every
								// confirm.
								private String params1;

								@Override
								public void onClick(DialogInterface dialog, int which) {
									FinalHttp fh = new FinalHttp();
									AjaxParams params = new AjaxParams();
									params.put("pid", pid);
									params.put("uids", uids);
									// money is read from the field again here rather than reusing
									// the checked value.
									params.put("money", et_juan.getText().toString());
									try {
										// If encryption throws, the trace is printed and params1
										// keeps whatever value it held before.
										params1 = Base64.encode(AES256Encryption.encrypt((params.toString()).getBytes())).replace(" ", "");
									} catch (Exception e1) {
										e1.printStackTrace();
									}
									// ld is closed in onFailure, and in onSuccess after parsing
									// whatever the outcome.
									fh.post(Constant.URL+"saveDonation.do?"+params1, new AjaxCallBack<Object>() {
										@Override
										public void onStart() {
											super.onStart();
											//显示加载让用户等待
											ld.show();
										}
										@Override
										public void onFailure(Throwable t, int errorNo,
												String strMsg) {
											super.onFailure(t, errorNo, strMsg);
											ld.close();
										}
										@Override
										public void onSuccess(Object t) {
											String json = (String)t;
											byte[] decoded = Base64.decode(json);
										try {
											byte[] json2 = AES256Encryption.decrypt(decoded);
											String json_aes = new String(json2);
											JSONObject jsonObject = new JSONObject(json_aes);
											String code = jsonObject.getString("code");
											String msg = jsonObject.getString("msg");
											// "0000" is the only code treated as success; for any
											// other code just the server's msg is shown.
											if(code.equals("0000")){
												Toast.makeText(CharityActivity_mon.this, msg, Toast.LENGTH_SHORT).show();
												//同时刷新用户的当前余额
												initData();
												//弹出提示分享的内容
												showCustomAlertDialog();
											}else{
												Toast.makeText(CharityActivity_mon.this, msg, Toast.LENGTH_SHORT).show();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										ld.close();
										super.onSuccess(t);
									}
								});
								}
							});
							// Does nothing beyond the dialog's default dismissal.
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								}
							});
							builder.create().show();
						}
					}
				}
			});
		
	}
	
	/**当item被点击的时候*/
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Rows are Charity_tot_bean items; the row's uids is passed on as "fid".
		Charity_tot_bean xq = (Charity_tot_bean) l.getItemAtPosition(position);
		String fid = xq.uids;
		Intent intent = new Intent(CharityActivity_mon.this,FriendXinxiAcvtivity.class);
		intent.putExtra("fid",fid);
		startActivity(intent);
	}


	
	/**初始化数据*/
	private void initData1() {
		//进行网络访问获取第一页数据
		FinalHttp fh = new FinalHttp();
		// Always asks for page "1". Message 3 then appends the result without clearing the list.
		AjaxParams params = new AjaxParams();
		params.put("pid", pid);
		params.put("currentPage","1");
		try {
			params2 = Base64.encode(AES256Encryption.encrypt((params.toString()).getBytes())).replace(" ", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		fh.post(Constant.URL+"findUserByPoorId.do?"+params2, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				ld.show();
				super.onStart();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Ends the footer refresh state even though this load was not started by a
				// pull-up.
				charity_money_list.onFooterRefreshComplete();
				ld.close();
				super.onFailure(t, errorNo, strMsg);
			}
			@Override
			public void onSuccess(Object t) {
				String json = (String)t;
				byte[] decoded = Base64.decode(json);
				try {
					byte[] json2 = AES256Encryption.decrypt(decoded);
					String json_aes = new String(json2);
					JSONObject jsonObject = new JSONObject(json_aes);
					bean1 = new InfoBean_1();
					bean1.parseJSON1(jsonObject);
					// The handler reads bean1 when it runs, so it sees the latest parse stored
					// there.
					handler.sendEmptyMessage(3);
				} catch (Exception e) {
					e.printStackTrace();
				}
				charity_money_list.onFooterRefreshComplete();
				ld.close();
				super.onSuccess(t);
			}
		});
	}
	
	/**底部刷新的数据*/
	private void initData2(int cp) {
		//进行网络访问获取数据 底部刷新的数据
		FinalHttp fh = new FinalHttp();
		// Requests page cp. onFooterRefresh passes nextPage and increments it straight after the
		// call, so by the time a callback runs nextPage is already one past cp.
		AjaxParams params = new AjaxParams();
		params.put("pid", pid);
		params.put("currentPage",cp+"");
		try {
			params3 = Base64.encode(AES256Encryption.encrypt((params.toString()).getBytes())).replace(" ", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		fh.post(Constant.URL+"findUserByPoorId.do?"+params3, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				ld.show();
				super.onStart();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				//这一页没有取到，下次上拉再取
				nextPage--;
				// The decrement just before this undoes the increment from onFooterRefresh, so the
				// next pull-up asks for the same page again. For example, nextPage 3 requests page
				// 3 and becomes 4; a failure sets it back to 3.
				charity_money_list.onFooterRefreshComplete();
				ld.close();
				super.onFailure(t, errorNo, strMsg);
			}
			@Override
			public void onSuccess(Object t) {
				String json = (String)t;
				byte[] decoded = Base64.decode(json);
				try {
					byte[] json2 = AES256Encryption.decrypt(decoded);
					String json_aes = new String(json2);
					JSONObject jsonObject = new JSONObject(json_aes);
					bean1 = new InfoBean_1();
					bean1.parseJSON1(jsonObject);
					// An empty ctb list is taken as the end of the data: only a toast is shown and
					// nothing is appended.
					if(bean1.ctb.size() < 1){
						Toast.makeText(CharityActivity_mon.this, "已显示全部内容", Toast.LENGTH_SHORT).show();
					}else{
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				charity_money_list.onFooterRefreshComplete();
				ld.close();
				super.onSuccess(t);
			}
		});
	}
	
	/**顶部刷新的数据*/
	private void initData3() {
		//进行网络访问获取数据 顶部刷新的数据
		FinalHttp fh = new FinalHttp();
		// A reload fetches page 1; message 1 replaces the list contents and resets nextPage.
		AjaxParams params = new AjaxParams();
		params.put("pid", pid);
		params.put("currentPage","1");
		try {
			params4 = Base64.encode(AES256Encryption.encrypt((params.toString()).getBytes())).replace(" ", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		fh.post(Constant.URL+"findUserByPoorId.do?"+params4, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				ld.show();
				super.onStart();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				charity_money_list.onHeaderRefreshComplete();
				ld.close();
				super.onFailure(t, errorNo, strMsg);
			}
			@Override
			public void onSuccess(Object t) {
				String json = (String)t;
				byte[] decoded = Base64.decode(json);
				try {
					byte[] json2 = AES256Encryption.decrypt(decoded);
					String json_aes = new String(json2);
					JSONObject jsonObject = new JSONObject(json_aes);
					bean1 = new InfoBean_1();
					bean1.parseJSON1(jsonObject);
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Ends the header state on both paths, because a pull-down started this request.
				charity_money_list.onHeaderRefreshComplete();
				ld.close();
				super.onSuccess(t);
			}
		});
	}
	
	/**更新当前余额*/
	private void initData() {
		// Requests the user's balance by uids; the reply carries it in Obj.balance.
		FinalHttp fhh = new FinalHttp();
		AjaxParams paramsh = new AjaxParams();
		paramsh.put("uids", uids);
		try {
			params5 = Base64.encode(AES256Encryption.encrypt((paramsh.toString()).getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fhh.post(Constant.URL+"getDayPoints.do?"+params5, new AjaxCallBack<Object>() {
			
			@Override
			public void onStart() {
				ld.show();
				super.onStart();
			}
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, 0, strMsg);
				ld.close();
			}
			@Override
			public void onSuccess(Object t) {
				String json = (String)t;
				byte[] decoded = Base64.decode(json);
				try {
					byte[] json2 = AES256Encryption.decrypt(decoded);
					String json_aes = new String(json2);
					JSONObject jsonObject = new JSONObject(json_aes);
					JSONObject jsonObject2 = jsonObject.getJSONObject("Obj");
					// Read as an int; it feeds both the check in the confirm button and the label
					// below.
					balance = jsonObject2.getInt("balance");
					//显示该用户的当前余额
					tv_dangqianyue.setText(balance+"元");
				} catch (Exception e) {
					e.printStackTrace();
				}
				ld.close();
				super.onSuccess(t);
			}
		});
	}
	
	/**
	 * Created with the no-arg constructor while the activity is built on the main thread, so
	 * handleMessage runs on the UI thread and may touch the list.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				//进行数据的清除
				dataOfAdapter.clear();
				dataOfAdapter.addAll(bean1.ctb);
				nextPage =2;
				adapter = new Charity_list_Adapter(CharityActivity_mon.this,dataOfAdapter);
				adapter1 = adapter;
				CharityActivity_mon.this.setListAdapter(adapter);
				break;
			case 2:
				//不进行清除操作
				if(adapter1 == null){
					dataOfAdapter.addAll(bean1.ctb);
					adapter1 = new Charity_list_Adapter(CharityActivity_mon.this, dataOfAdapter);
					adapter1.notifyDataSetChanged();
					CharityActivity_mon.this.setListAdapter(adapter1);
				}else{
					// The existing adapter already wraps dataOfAdapter, so adding to the list and
					// notifying is enough.
					dataOfAdapter.addAll(bean1.ctb);
					adapter1.notifyDataSetChanged();
				}
				break;
			case 3:
				//把数据加入到适配器
				dataOfAdapter.addAll(bean1.ctb);
				// Case 3 appends to whatever the list already holds and attaches a fresh adapter.
				adapter1 = new Charity_list_Adapter(CharityActivity_mon.this, dataOfAdapter);
				//把适配器加入到列表
				CharityActivity_mon.this.setListAdapter(adapter1);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Asks for the current nextPage and then moves it on: after the first load nextPage is 2,
		// so page 2 is requested and nextPage becomes 3.
		initData2(nextPage);
		nextPage++;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Only a reload is started; paging resets when message 1 is handled.
		initData3();
	}
	
	/**
	 * 分享弹出框
	 */
	private void showCustomAlertDialog() {
		// The custom my_share_dialog layout is set on the dialog's window after show().
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window win = alertDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.CENTER);
		lp.alpha = 0.7f;
		win.setContentView(R.layout.my_share_dialog);
		// Shows the loading dialog, configures mController1 with the content, a follow entry and a
		// SinaSsoHandler, then shares directly.
		Button enterBtn = (Button) win.findViewById(R.id.share_sina);
		enterBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ld.show();
				mController1.setShareContent(shareContent);
				mController1.getConfig().addFollow(SHARE_MEDIA.SINA, "1000000000");
				mController1.getConfig().setSsoHandler(new SinaSsoHandler());
				mController1.directShare(CharityActivity_mon.this, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
						
					}

					@Override
					public void onComplete(SHARE_MEDIA arg0, int arg1, SocializeEntity arg2) {
						// Only status 200 closes the share dialog; on any other status it stays
						// open for another try. ld is closed either way.
						if (arg1 == 200) {
							alertDialog.cancel();
						}
						ld.close();
					}
				});
			}
		});

		Button camera_phone = (Button) win.findViewById(R.id.share_weixin);
		camera_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Writes weixinbiaoji = 1 into "config" and commits it before the share starts.
				sp = getSharedPreferences("config",Activity.MODE_PRIVATE );
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("weixinbiaoji", 1);
				editor.commit();
				// 添加微信平台
				String appId = "YOUR_WEIXIN_APP_ID";
				// The shared link points to share/share.jsp with the user's uids as its query.
				String contentUrl = Constant.URL+"share/share.jsp?uids="+uids;
				mController.getConfig().supportWXPlatform(CharityActivity_mon.this, appId, contentUrl);
				mController.getConfig().supportWXCirclePlatform(CharityActivity_mon.this, appId, contentUrl);
				mController.setShareContent(shareContent);
				// Shares to WEIXIN_CIRCLE. Both callbacks are empty, so the share dialog stays
				// open afterwards.
				mController.directShare(CharityActivity_mon.this, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
						
					}

					@Override
					public void onComplete(SHARE_MEDIA arg0, int arg1, SocializeEntity arg2) {

					}
				});
			}
		});

		Button camera_quxiao = (Button) win.findViewById(R.id.camera_quxiao);
		camera_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closes the share dialog without sharing.
				alertDialog.cancel();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
