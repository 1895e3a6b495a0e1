/*
 * Shows the comments on one shared item as a chat-style list and lets the signed-in user post a
 * new one. The item's pid and owner id come from the launching intent. Each request puts its
 * parameters into a query string, AES256-encrypts it, Base64-encodes it and appends it to the URL.
 * Each response is Base64-decoded, decrypted, parsed into an InfoBean_1 and handed to the handler
 * through a message number. The handler rebuilds the list from that bean. A pull-down refresh or a
 * sent comment reloads page 1, a pull-up fetches the page in currentPage, and the list always
 * shows a reversed copy of the loaded comments.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.bean.FenxPinl;
import com.ixlevel.bean.InfoBean_1;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.newutil.RoundImageView;
import com.ixlevel.onetwoseven.NewMainActivity;
import com.ixlevel.util.Constant;
import com.ixlevel.util.LoadingDialog;
import com.ixlevel.util.NetWorkUtil;
import com.ixlevel.view.PullToRefreshView;
import com.ixlevel.view.PullToRefreshView.OnFooterRefreshListener;
import com.ixlevel.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareNewCommentActivity extends Activity implements OnHeaderRefreshListener, OnFooterRefreshListener{
	private Button btn_send;
	private ListView fen_pin_listview;
	private PullToRefreshView share_comment_view;
	private SharedPreferences sp;
	/**
	 * Id of the signed-in user, read from the "config" preferences with "" as the default so it is
	 * never null. Rows whose uids equals it use the right-hand layout, and send() posts it as the
	 * author.
	 */
	private String uids;
	/**
	 * Page 1 is fetched at start, so the next footer pull asks for page 2; a pull-down refresh
	 * or the reload after sending resets this to 2 again.
	 */
	private int currentPage = 2;
	private ImageButton ib_sharenewcommen_to_newmian;
	private EditText et_sendmessage;
	private LoadingDialog ld;
	/**
	 * pid and ownerId come from the intent extras "pid" and "uids". Every request sends both of
	 * them.
	 */
	private String pid;
	private String ownerId;
	private MyAdaper adapter;
	/**
	 * The adapter on the list. It is created by the first handler message that needs one; later
	 * messages either replace it (case 1) or reuse it through setItems.
	 */
	private MyAdaper adapter1;
	private InfoBean_1 bean;
	/**
	 * Comments in the order the server returned them, across all loaded pages. Pages from footer
	 * pulls are appended at the end, and the adapter always gets a reversed copy. For example,
	 * page 1 [a,b] plus page 2 [c,d] gives [a,b,c,d], displayed as d,c,b,a.
	 */
	private ArrayList<FenxPinl> dataOfAdapter = new ArrayList<FenxPinl>();
	private FenxPinl fpl;
	/**
	 * Encrypted query strings, one per request kind. If encryption throws, the field keeps its
	 * previous value, which is null the first time.
	 */
	private String params1;
	private String params2;
	private String params3;
	private String params4;
	
	//消息刷新机制
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				//下拉刷新
				dataOfAdapter.clear();
				dataOfAdapter.addAll(bean.fpl);
				// A new adapter on every pull-down, so the previous one and its list are dropped.
				adapter1 = new MyAdaper(ShareNewCommentActivity.this,reversalList(dataOfAdapter));
				fen_pin_listview.setAdapter(adapter1);
				// Only page 1 is now held, so the next footer pull must ask for page 2.
				currentPage = 2;
				break;
			case 2:
				//上拉加载
				if (adapter1 == null) {
					dataOfAdapter.addAll(bean.fpl);
					adapter1 = new MyAdaper(ShareNewCommentActivity.this,reversalList(dataOfAdapter));
					adapter1.notifyDataSetChanged();
					fen_pin_listview.setAdapter(adapter1);
				}else {
					dataOfAdapter.addAll(bean.fpl);
					adapter1.setItems(reversalList(dataOfAdapter));
					adapter1.notifyDataSetChanged();
				}
				
				break;
			case 3:
				dataOfAdapter.clear();
				// Refilling dataOfAdapter keeps it in step with what is shown, so a later footer
				// page appends after page 1 instead of after stale pages.
				dataOfAdapter.addAll(bean.fpl);
				if (adapter1 == null) {
					adapter1 = new MyAdaper(ShareNewCommentActivity.this,reversalList(bean.fpl));
					fen_pin_listview.setAdapter(adapter1);
				}else {
					adapter1.setItems(reversalList(bean.fpl));
					adapter1.notifyDataSetChanged();
				}
				fen_pin_listview.setSelection(fen_pin_listview.getBottom());
				// The list again holds only page 1, so the next footer pull starts at page 2.
				currentPage = 2;
				break;
			case 4:
				if(adapter1 == null) {
					adapter1 = new MyAdaper(ShareNewCommentActivity.this,reversalList(fpl.items));
					fen_pin_listview.setAdapter(adapter1);
				}else {
					adapter1.setItems(reversalList(fpl.items));
					adapter1.notifyDataSetChanged();
				}
				fen_pin_listview.setSelection(fen_pin_listview.getBottom());
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_main_share_comment);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		uids = sp.getString("uids", "");
		Intent intent = getIntent();
		pid = intent.getStringExtra("pid");
		// The owner id is read from the extra named "uids". It is separate from the signed-in
		// user's uids read above.
		ownerId = intent.getStringExtra("uids");
		// initView must run first, because the request callbacks started by initData use ld and
		// share_comment_view.
		initView();
		initData();
	}
	//初始化数据
	private void initData() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("pid", pid);
		params.put("ownerId", ownerId);
		params.put("ctype", "2");
		params.put("currentPage", "1");
		try {
			// Spaces are stripped from the Base64 text before it is placed in the URL.
			params1 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fh.post(Constant.URL+"findByPid.do?"+params1,new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				if(NetWorkUtil.netWorkConnection(ShareNewCommentActivity.this)){
					ld.show();
				}else {
					// The request is still sent without a connection.
					Toast.makeText(ShareNewCommentActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
				super.onStart();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ld.close();
				share_comment_view.onFooterRefreshComplete();
				super.onFailure(t, errorNo, strMsg);
			}
			@Override
			public void onSuccess(Object t) {
				String json = (String) t;
				// Decode, decrypt and parse run as one chain. Any exception is only logged: no
				// message is sent and the list stays as it was, but the dialog still closes.
				byte[] decoded = Base64.decode(json);
				try {
					byte[] json2 = AES256Encryption.decrypt(decoded);
					String json_aes = new String(json2); 
					JSONObject jsonObject = new JSONObject(json_aes);
					bean = new InfoBean_1();
					// parseJSON3 fills bean.fpl, which the handler reads when message 3 arrives.
					bean.parseJSON3(jsonObject);
					handler.sendEmptyMessage(3);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ld.close();
				share_comment_view.onFooterRefreshComplete();
				super.onSuccess(t);
			}
		});
	}
	//初始化数据
	private void initData(int page) {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("pid", pid);
		params.put("ownerId", ownerId);
		params.put("ctype", "2");
		params.put("currentPage",String.valueOf(page));
		try {
			params2 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
		
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fh.post(Constant.URL+"findByPid.do?"+params2,new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				if(NetWorkUtil.netWorkConnection(ShareNewCommentActivity.this)){
					ld.show();
				}else {
					Toast.makeText(ShareNewCommentActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
				super.onStart();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// page is captured by the callback. For example, a failed pull of page 2 sets
				// currentPage back from 3 to 2.
				currentPage = page;
				ld.close();
				share_comment_view.onFooterRefreshComplete();
				super.onFailure(t, errorNo, strMsg);
			}
			@Override
			public void onSuccess(Object t) {
				String json = (String) t;
				byte[] decoded = Base64.decode(json);
				try {
					byte[] json2 = AES256Encryption.decrypt(decoded);
					String json_aes = new String(json2); 
					JSONObject jsonObject = new JSONObject(json_aes);
					bean = new InfoBean_1();
					bean.parseJSON3(jsonObject);
					// An empty page only shows a toast; currentPage stays incremented. For
					// example, if page 3 is empty, the next pull asks for page 4.
					if (bean.fpl.size()<1) {
						Toast.makeText(ShareNewCommentActivity.this, "已显示全部内容", Toast.LENGTH_SHORT).show();
					}else {
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					// A decrypt or parse failure resets the page just like a network failure does.
					currentPage = page;
					e.printStackTrace();
				}
				ld.close();
				share_comment_view.onFooterRefreshComplete();
				super.onSuccess(t);
			}
		});
	}
	//初始化数据
	private void initData1() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("pid", pid);
		params.put("ownerId", ownerId);
		params.put("ctype", "2");
		params.put("currentPage", "1");
		try {
			params3 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fh.post(Constant.URL+"findByPid.do?"+params3,new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				if(NetWorkUtil.netWorkConnection(ShareNewCommentActivity.this)){
					ld.show();
				}else {
					Toast.makeText(ShareNewCommentActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
				super.onStart();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ld.close();
				share_comment_view.onHeaderRefreshComplete();
				super.onFailure(t, errorNo, strMsg);
			}
			@Override
			public void onSuccess(Object t) {
				String json = (String) t;
				byte[] decoded = Base64.decode(json);
				try {
					byte[] json2 = AES256Encryption.decrypt(decoded);
					String json_aes = new String(json2); 
					JSONObject jsonObject = new JSONObject(json_aes);
					bean = new InfoBean_1();
					bean.parseJSON3(jsonObject);
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ld.close();
				share_comment_view.onHeaderRefreshComplete();
				super.onSuccess(t);
			}
		});
	}
	//初始化数据
	private void initData_send() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("pid", pid);
		params.put("ownerId", ownerId);
		params.put("ctype", "2");
		params.put("currentPage", "1");
		fh.post(Constant.URL+"findByPid",params,new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				if(NetWorkUtil.netWorkConnection(ShareNewCommentActivity.this)){
					ld.show();
				}else {
					Toast.makeText(ShareNewCommentActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
				super.onStart();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ld.close();
				share_comment_view.onFooterRefreshComplete();
				super.onFailure(t, errorNo, strMsg);
			}
			@Override
			public void onSuccess(Object t) {
				String json = (String) t;
				try {
					JSONObject jsonObject = new JSONObject(json);
					fpl = new FenxPinl();
					fpl.parseJSON(jsonObject);
					handler.sendEmptyMessage(4);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ld.close();
				share_comment_view.onFooterRefreshComplete();
				super.onSuccess(t);
			}
		});
	}
	//控件初始化
	private void initView() {
		// The dialog is created here because every request's onStart shows it and every completion
		// closes it.
		ld = new LoadingDialog(this);
		fen_pin_listview = (ListView) findViewById(R.id.fen_pin_listview);
		share_comment_view = (PullToRefreshView) findViewById(R.id.share_comment_view);
		btn_send = (Button) findViewById(R.id.btn_send);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		share_comment_view.setOnHeaderRefreshListener(this);
		share_comment_view.setOnFooterRefreshListener(this);
		ib_sharenewcommen_to_newmian = (ImageButton) findViewById(R.id.ib_sharenewcommen_to_newmian);
		
		btn_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an empty string is rejected. Text made only of spaces is still sent.
				if (et_sendmessage.getText().toString()!=null&&!et_sendmessage.getText().toString().equals("")) {
					send();
				}else {
					Toast.makeText(ShareNewCommentActivity.this, "不能发送空消息", Toast.LENGTH_SHORT).show();
				}	
			}
		});
		ib_sharenewcommen_to_newmian.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts the main screen and finishes this one, so Back does not return here.
				Intent intent = new Intent(ShareNewCommentActivity.this,NewMainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		fen_pin_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The item comes from the adapter's reversed list, so it matches the row that was
				// tapped. Its uids is passed on as "fid".
				fpl = (FenxPinl) arg0.getItemAtPosition(arg2);
				Intent intent = new Intent(ShareNewCommentActivity.this,FriendXinxiAcvtivity.class);
				intent.putExtra("fid", fpl.uids);
				startActivity(intent);
			}
		});
	}
	/**
	 * Renders FenxPinl rows in one of two layouts, depending on whether the row's author is the
	 * signed-in user. setItems only swaps the list; the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	private class MyAdaper extends BaseAdapter{
		private LayoutInflater inflater = null;
		private Context context;
		private ArrayList<FenxPinl> items;
		public String muids;
		public Bitmap bitmap;
		public MyAdaper(Context context) {
			super();
			this.context = context;
		}
		public MyAdaper(Context context,ArrayList<FenxPinl> items) {
			super();
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
		}
		public void setItems(ArrayList<FenxPinl> items){
			this.items=items;
		}
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public Object getItem(int position) {
			return items.get(position) ;
		}
		@Override
		public long getItemId(int id) {
			// The row position is used as the item id.
			return id;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is inflated fresh and convertView is not reused. The row's item is also
			// stored in the activity's fpl field.
			fpl = items.get(position);
			View view = null;
			if(uids.equals(fpl.uids)){
			view = inflater.inflate(R.layout.privatelettercontent_item_right, null);
			RoundImageView iv_fen_ping_you_tou = (RoundImageView) view.findViewById(R.id.iv_fen_ping_you_tou);
			TextView tv_fen_ping_you_content = (TextView) view.findViewById(R.id.tv_fen_ping_you_content);
			TextView tv_fen_sendtime = (TextView) view.findViewById(R.id.tv_fen_sendtime);
			tv_fen_ping_you_content.setText(fpl.conten);
			tv_fen_sendtime.setText(fpl.addTime);
			// Avatar URL is Constant.IMAGE_TOU followed by the item's image name, with
			// default_collection as the placeholder.
			XinApplication.getIns().display(Constant.IMAGE_TOU+fpl.image,iv_fen_ping_you_tou , R.drawable.default_collection);
			}else {
				view = inflater.inflate(R.layout.chatting_item_msg_text_left, null);
				RoundImageView iv_fen_zuo_tou = (RoundImageView) view.findViewById(R.id.iv_fen_zuo_tou);
				TextView tv_fen_zuo_conent = (TextView) view.findViewById(R.id.tv_fen_zuo_conent);
				TextView tv_fen_sendtime = (TextView) view.findViewById(R.id.tv_fen_sendtime);
				tv_fen_zuo_conent.setText(fpl.conten);
				tv_fen_sendtime.setText(fpl.addTime);
				XinApplication.getIns().display(Constant.IMAGE_TOU+fpl.image,iv_fen_zuo_tou , R.drawable.default_collection);
				}
			return view;
		}
	}
	//上拉加载更多
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The current page is requested before the increment, e.g. the first footer pull loads
		// page 2 and leaves currentPage at 3. The increment happens whether the request succeeds
		// or returns nothing; a failed request sets it back.
		initData(currentPage);
		//页码加一，下次加载下一页
		currentPage++;
	}
	//下拉刷新数据
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		 initData1();
	}
	/**
	 * Posts the typed comment with the user, item and owner ids, encrypted in the same way as the
	 * page requests. On success it clears the input and reloads page 1 through initData, which
	 * leads to message 3.
	 */
	private void send() {
		// The text is read before the request, so edits made while it is in flight are not sent.
		final String contString = et_sendmessage.getText().toString();
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("pid", pid);
		params.put("ownerId", ownerId);
		params.put("conten", contString);
		params.put("ctype", "2");
		final EditText eText = et_sendmessage;
		try {
			params4 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		fh.post(Constant.ADDCOMM+params4,new AjaxCallBack<Object>() {
			@Override 
			public void onStart() {
				if(NetWorkUtil.netWorkConnection(ShareNewCommentActivity.this)){
					ld.show();
				}else {
					Toast.makeText(ShareNewCommentActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
				super.onStart();
			}

			public void onFailure(Throwable t, String strMsg) {
				ld.close();
				super.onFailure(t, 0, strMsg);
			}
			@Override
			public void onSuccess(Object t) {
				String json = (String) t;
				byte[] decoded = Base64.decode(json);
				try {
					byte[] json2 = AES256Encryption.decrypt(decoded);
					String json_aes = new String(json2); 
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Any response that reaches onSuccess counts as sent. The toast, clearing and
				// reload run even if decryption throws.
				Toast.makeText(ShareNewCommentActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
				eText.setText("");
				initData();
				super.onSuccess(t);
			}
		});
	}
	/**
	 * Builds a new list in reverse order and leaves the input unchanged. [a,b,c] becomes [c,b,a],
	 * and an empty list gives an empty list.
	 */
	private ArrayList<FenxPinl> reversalList(ArrayList<FenxPinl> items ){
		ArrayList<FenxPinl> list = new ArrayList<FenxPinl>();
		for (int i = items.size()-1; i >= 0; i--) {
			list.add(items.get(i));
		}
		return list;
	}
}
