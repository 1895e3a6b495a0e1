/*
 * Shows the comment thread of one share as a chat-style list and lets the user post a new comment
 * to it. onCreate reads the user id from the "config" preferences and the share id and owner id
 * from the Intent. initData then fetches the thread on a background thread, parses it into fpl and
 * posts message 1 to handler, which builds or refreshes MyAdaper on the UI thread. send posts the
 * typed text, and its success callback clears the input and calls initData again, so the list is
 * fetched again from the server rather than appended locally. MyAdaper picks one of two row
 * layouts by whether the commenter's uids equals the stored uids.
 */
package com.ixlevel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.adapter.ChatMsgViewAdapter;
import com.ixlevel.bean.FenxPinl;
import com.ixlevel.onetwoseven.NewMainActivity;
import com.ixlevel.util.Constant;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShreadCommentActivity extends Activity implements View.OnClickListener {

	private ListView mListView;
	private ChatMsgViewAdapter mAdapter;
	private List<FenxPinl> mDataArrays;
	public ImageButton ib_sharenewcommen_to_newmian;
	private ListView fen_pin_listview;
	private RelativeLayout rl_fen_p1;
	public String path;
	/**
	 * Holds the most recent parsed response. The fetch thread writes it before sending the
	 * message, and handler reads fpl.items when that message arrives.
	 */
	public FenxPinl fpl;
	public String uids;
	public String huids;
	public String fid;
	private RelativeLayout rl_fen_p2;
	public Bitmap bitmap;
	public String ownerId;
	private EditText et_sendmessage;
	public String pid;
	private RelativeLayout rl_loading;
	private MyAdaper adaper;
	public Button mBtnSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_main_share_comment);
		// Keeps the soft keyboard closed when the screen opens, even though the layout has an
		// input field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 找到uids
		SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
		// When nothing is stored this is an empty string, and getView then treats only rows with
		// an empty uids as the current user's.
		uids = sp.getString("uids", "");
		Intent intent = getIntent();
		//分享id
		pid = intent.getStringExtra("pid");
		//评论用户id
		ownerId = intent.getStringExtra("uids");
		initView();
		ib_sharenewcommen_to_newmian.setOnClickListener(this);
		mBtnSend.setOnClickListener(this);
		initData();
		

	}

	/**
	 * Builds a GET URL with currentPage fixed at 1, so this method only ever asks for the first
	 * page. It is called both on create and after each successful send.
	 */
	private void initData() {
		path = Constant.URL + "findByPid?" + "&pid=" + pid + "&ownerId="
				+ ownerId + "&ctype=2"+"&currentPage=1";
		// The request runs on a new thread because Android does not allow network calls on the
		// main thread. UI work is handed back through handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					URL url = new URL(path);
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					// Any status other than 200 is ignored silently, so the list keeps whatever it
					// showed before.
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream is = connection.getInputStream();
						BufferedReader br = new BufferedReader(
								new InputStreamReader(is));
						// Lines are joined without separators, which is enough for a single JSON
						// document.
						StringBuffer line = new StringBuffer();
						String temp = "";
						while ((temp = br.readLine()) != null) {
							line.append(temp);
						}
						System.out.println("--------------------"
								+ line.toString());
						JSONObject json = new JSONObject(line.toString());
						fpl = new FenxPinl();
						fpl.parseJSON(json);

						// The message's what value is not checked by handler; the message only
						// signals that fpl is ready.
						handler.sendEmptyMessage(1);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}).start();

	}
	//使用FinalHttp方式请求
	private void initData1() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("pid", pid);
		params.put("ownerId", ownerId);
		params.put("ctype", "2");

		fh.post(Constant.URL + "findByPid", params,
				new AjaxCallBack<Object>() {
					public void onStart() {
				super.onStart();
				

			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			public void onSuccess(Object t) {
				String json = (String) t;
				try {
					JSONObject obj = new JSONObject(json);
					fpl = new FenxPinl();
					fpl.parseJSON(obj);
					handler.sendEmptyMessage(1);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}

		});
	}

	/**
	 * Turns each element of the "list" array into a FenxPinl, appends it to mDataArrays and
	 * returns that same list. getString throws JSONException if any of the six keys is missing
	 * from an element.
	 */
	private List<FenxPinl> parseJsonAndfreshUi(String json) throws Exception {
		JSONObject object = new JSONObject(json);
		JSONArray jsonArray = object.getJSONArray("list");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			FenxPinl fpl = new FenxPinl();
			fpl.setUids(jsonObject.getString("uids"));
			fpl.setSex(jsonObject.getString("sex"));
			fpl.setAddTime(jsonObject.getString("addTime"));
			fpl.setImage(jsonObject.getString("image"));
			fpl.setNickname(jsonObject.getString("nickname"));
			fpl.setConten(jsonObject.getString("conten"));

			mDataArrays.add(fpl);
		}
		return mDataArrays;
	}

	public void initView() {
		ib_sharenewcommen_to_newmian = (ImageButton) findViewById(R.id.ib_sharenewcommen_to_newmian);
		fen_pin_listview = (ListView) findViewById(R.id.fen_pin_listview);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_sharenewcommen_to_newmian:
			Intent intent = new Intent(ShreadCommentActivity.this,
					NewMainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_send:
			// Only a completely empty field is refused; text made only of spaces passes and is
			// sent.
			if (et_sendmessage.getText().toString() == null
					|| et_sendmessage.getText().toString().equals("")) {

				Toast.makeText(ShreadCommentActivity.this, "不能发送空消息", Toast.LENGTH_SHORT)
						.show();
			} else {
				send();
			}
			break;

		}

	}

	/**
	 * Posts uids, pid, ownerId and the text as form fields to Constant.ADDCOMM.
	 */
	private void send() {
		String contString = et_sendmessage.getText().toString();
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("pid", pid);
		params.put("ownerId", ownerId);
		params.put("conten", contString);

		// Copied into a final local so that the anonymous callback can clear the field.
		final EditText eText = et_sendmessage;

		fh.post(Constant.ADDCOMM, params, new AjaxCallBack<Object>() {
			public void onStart() {
				super.onStart();
			}

			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, 0, strMsg);
			}

			// The reply body is not inspected; any success callback shows the toast, clears the
			// input and reloads the thread.
			public void onSuccess(Object t) {
				String s = (String) t;
					Toast.makeText(ShreadCommentActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
					eText.setText("");
					//重新加载数据
					initData();
				super.onSuccess(t);
			}

		});

		uids.equals(ownerId);
	}

	/**
	 * A Handler built with no arguments binds to the looper of the thread that creates it. This
	 * field is set while the activity is constructed, so handleMessage runs on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The first message creates and attaches the adapter. Later messages swap in the new
			// reversed list and notify the ListView, so the same adapter instance is reused.
			if (adaper == null) {

				adaper = new MyAdaper(ShreadCommentActivity.this,
						reversalList(fpl.items));
				fen_pin_listview.setAdapter(adaper);
			} else {
				adaper.setItems(reversalList(fpl.items));
				adaper.notifyDataSetChanged();
			}
			fen_pin_listview.setSelection(fen_pin_listview.getBottom());
		};
	};

	/**
	 * Renders each FenxPinl as a comment row, choosing its layout by comparing the commenter with
	 * the activity's uids.
	 */
	private class MyAdaper extends BaseAdapter {
		private Context context;
		private ArrayList<FenxPinl> items;
		public Bitmap bitmap;
		public String muids;

		public MyAdaper(Context context) {
			this.context = context;
		}

		public MyAdaper(Context context, ArrayList<FenxPinl> items) {
			this.context = context;
			this.items = items;
		}

		public void setItems(ArrayList<FenxPinl> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		/**
		 * Uses the row position as its id.
		 */
		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates a new row on every call instead of reusing convertView. Each row therefore
			// starts with both sub-layouts present, and exactly one is hidden below.
			View view = View.inflate(context,
					R.layout.chatting_item_msg_text_left, null);
			final FenxPinl fpl = items.get(position);
			// Writes the outer activity's huids field as a side effect, so it ends up holding the
			// uids of the row drawn last.
			huids = fpl.getUids();
			// When the comment's author matches the stored uids, rl_fen_p1 is hidden and the
			// iv_fen_ping_you_* views are filled; otherwise rl_fen_p2 is hidden and the
			// iv_fen_zuo_* views are filled.
			if (uids.equals(huids)) {
				// 用户
				View rl_fen_p1 = view.findViewById(R.id.rl_fen_p1);
				rl_fen_p1.setVisibility(View.GONE);
				ImageView iv_fen_ping_you_tou = (ImageView) view
						.findViewById(R.id.iv_fen_ping_you_tou);
				iv_fen_ping_you_tou.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								ShreadCommentActivity.this,
								FriendXinxiAcvtivity.class);
						intent.putExtra("fid", fpl.getUids());
						startActivity(intent);

					}
				});
				TextView tv_fen_ping_you_content = (TextView) view
						.findViewById(R.id.tv_fen_ping_you_content);
				TextView tv_fen_sendtime = (TextView) view
						.findViewById(R.id.tv_fen_sendtime);

				tv_fen_ping_you_content.setText(fpl.getConten());
				tv_fen_sendtime.setText(fpl.getAddTime());

				String tou = fpl.getImage();
				System.out.println("toutoutoutoutou" + tou);
				String tupian = Constant.IMAGE_TOU + tou;
				//设置头像
				XinApplication.getIns().display(
						Constant.IMAGE_TOU + fpl.getImage(), iv_fen_ping_you_tou,
						R.drawable.default_collection);

			} else {
				View rl_fen_p2 = view.findViewById(R.id.rl_fen_p2);
				rl_fen_p2.setVisibility(View.GONE);
				ImageView iv_fen_zuo_tou = (ImageView) view
						.findViewById(R.id.iv_fen_zuo_tou);
				// Also writes the activity's fid field, which ends up holding the last non-own row
				// drawn.
				fid = items.get(position).getUids();

				iv_fen_zuo_tou.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(ShreadCommentActivity.this,
								FriendXinxiAcvtivity.class);
						intent.putExtra("fid", fpl.getUids());
						// Only rows by other users pass friendState 3; the own-row avatar click
						// sends only fid.
						intent.putExtra("friendState", 3);
						startActivity(intent);

					}
				});
				TextView tv_fen_zuo_conent = (TextView) view
						.findViewById(R.id.tv_fen_zuo_conent);
				TextView tv_fen_sendtime = (TextView) view
						.findViewById(R.id.tv_fen_sendtime);

				tv_fen_zuo_conent.setText(fpl.getConten());
				tv_fen_sendtime.setText(fpl.getAddTime());

				String tupian = Constant.IMAGE_TOU + fpl.getImage();
				//设置头像
				XinApplication.getIns().display(
						tupian, iv_fen_zuo_tou,
						R.drawable.default_collection);

			}

			return view;
		}
	}

	/**
	 * Returns a new list in reverse order and leaves the input unchanged. For example, [A, B, C]
	 * becomes [C, B, A], and an empty list gives an empty list.
	 */
	private ArrayList<FenxPinl> reversalList(ArrayList<FenxPinl> items) {
		ArrayList<FenxPinl> list = new ArrayList<FenxPinl>();
		for (int i = items.size() - 1; i >= 0; i--) {

			list.add(items.get(i));

		}
		return list;

	}

}
