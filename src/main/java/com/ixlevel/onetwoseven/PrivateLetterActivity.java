/*
 * Paged, pull-to-refresh list of private-letter conversations. initData encrypts the uids and page
 * number, posts them to PRIVATEMSGLIST, decrypts the reply into nib.pb, and sends a handler
 * message whose id chooses how the rows merge into dataOfAdapter. Tapping a row opens
 * PrivateLetterContentActivity. A long press opens a delete dialog, which sends DELPRIVATEMSG and
 * removes the row locally.
 */
package com.ixlevel.onetwoseven;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.R;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.adapter.DeletePrivateAdapter;
import com.ixlevel.onetwoseven.bean.NewInfoBean;
import com.ixlevel.onetwoseven.bean.PrivateLetter_Bean;
import com.ixlevel.onetwoseven.utils.Aesafinalutil;
import com.ixlevel.onetwoseven.utils.Interface;
import com.ixlevel.util.Constant;
import com.ixlevel.view.PullToRefreshView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateLetterActivity extends BaseTwoActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Next page the footer refresh will request; page 1 comes from the initial and header loads,
	 * so this starts at 2 and is reset to 2 whenever page 1 is reloaded.
	 */
	private int currentPage = 2;
	private PullToRefreshView privateletter_pull_refresh_view;
	private ListView lv_privateletter;
	private NewInfoBean nib;
	private DeletePrivateAdapter adapter;
	private AlertDialog alertDialog;
	/**
	 * Held in a field, not in the callback, so the latest initData call decides how any response
	 * arriving afterwards is merged.
	 */
	private int handlerId;
	/**
	 * If encryption throws, this keeps its previous value (null on the first call) and the request
	 * is still sent with it.
	 */
	private String params1;
	/**
	 * The same list instance is handed to every adapter, so the handler mutates it in place and
	 * calls notifyDataSetChanged.
	 */
	private ArrayList<PrivateLetter_Bean> dataOfAdapter = new ArrayList<PrivateLetter_Bean>();
	/**
	 * Row index targeted by the open delete dialog; it is set in showDeleteDialog and read when
	 * the delete button is clicked.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privateletter_activity);
		nib = new NewInfoBean();
		initView();
		setListener();
		// Mode 3 appends page 1 to the still-empty list.
		initData(1, 3);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from another screen reloads page 1 in replace mode, which discards any extra
		// pages loaded earlier.
		initData(1, 1);
	}

	private void setListener() {
		privateletter_pull_refresh_view.setOnHeaderRefreshListener(this);
		privateletter_pull_refresh_view.setOnFooterRefreshListener(this);
	}

	private void initData(int page, int hanl) {
		handlerId = hanl;
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", getUids());
		params.put("currentPage", page + "");
		try {
			// The parameter text is AES-encrypted, Base64-encoded and stripped of spaces, then
			// appended directly to the PRIVATEMSGLIST URL.
			params1 = Base64.encode(AES256Encryption.encrypt(params.toString()
					.getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fh.post(Constant.URL + Interface.PRIVATEMSGLIST + params1,
				new AjaxCallBack<Object>() {

					@Override
					public void onStart() {
						PrivateLetterActivity.this.show();
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						PrivateLetterActivity.this.close();
						// Both indicators are completed, because the request does not record which
						// gesture started it.
						privateletter_pull_refresh_view
								.onFooterRefreshComplete();
						privateletter_pull_refresh_view
								.onHeaderRefreshComplete();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						String json = (String) t;
						byte[] decoded = Base64.decode(json);
						try {
							byte[] json2 = AES256Encryption.decrypt(decoded);
							String json_aes = new String(json2);
							nib.parseJSON_pb(json_aes);
							// The handler is created on the main thread, so the adapter changes
							// run there; if decryption or parsing throws, no message is sent and
							// the list is left unchanged.
							handler.sendEmptyMessage(handlerId);
						} catch (Exception e) {
							e.printStackTrace();
						}
						privateletter_pull_refresh_view.onFooterRefreshComplete();
						privateletter_pull_refresh_view.onHeaderRefreshComplete();
						PrivateLetterActivity.this.close();
					}
				});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 下拉
			case 1:
				// Mode 1 (header refresh or restart): replaces all rows with page 1 and builds a
				// fresh adapter.
				dataOfAdapter.clear();
				dataOfAdapter.addAll(nib.pb);
				currentPage = 2;
				adapter = new DeletePrivateAdapter(
						PrivateLetterActivity.this, dataOfAdapter);
				adapter.notifyDataSetChanged();
				lv_privateletter.setAdapter(adapter);
				break;
			case 2:
				// Mode 2 (footer): it builds the adapter if no load has finished yet, and
				// otherwise just appends the rows.
				if (adapter == null) {
					dataOfAdapter.addAll(nib.pb);
					adapter = new DeletePrivateAdapter(
							PrivateLetterActivity.this, dataOfAdapter);
					adapter.notifyDataSetChanged();
					lv_privateletter.setAdapter(adapter);
				} else {
					dataOfAdapter.addAll(nib.pb);
					adapter.notifyDataSetChanged();
				}
				break;
			// 初始化
			case 3:
				dataOfAdapter.addAll(nib.pb);
				adapter = new DeletePrivateAdapter(
						PrivateLetterActivity.this, dataOfAdapter);
				adapter.notifyDataSetChanged();
				lv_privateletter.setAdapter(adapter);
				break;
			}
		}
	};

	private void initView() {
		privateletter_pull_refresh_view = (PullToRefreshView) findViewById(R.id.privateletter_pull_refresh_view);
		lv_privateletter = (ListView) findViewById(R.id.lv_privateletter);
		lv_privateletter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				PrivateLetter_Bean plb = (PrivateLetter_Bean) adapter
						.getItem(arg2);
				Intent intent = new Intent(PrivateLetterActivity.this,
						PrivateLetterContentActivity.class);
				intent.putExtra("targetUids", plb.uids);
				intent.putExtra("mid", plb.mid);
				startActivity(intent);
			}
		});
		lv_privateletter.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				PrivateLetter_Bean plb = (PrivateLetter_Bean) adapter
						.getItem(arg2);
				// Returning true consumes the long press, so the item click does not also open the
				// conversation.
				showDeleteDialog(arg2, plb.nickname);
				return true;
			}
		});
	}

	public void onClick(View v) {

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: after the initial load currentPage is 2; the first pull-up requests page 2 and
		// sets it to 3. The increment happens before the response arrives, so a failed request
		// still advances the page.
		initData(currentPage, 2);
		currentPage++;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		currentPage = 2;
		initData(1, 1);
	}

	/**
	 * Sends uids and targetUids as plain parameter text through Aesafinalutil; onPostExecute reads
	 * its result field, where code "0000" means success, and close() runs after the parse even if
	 * the JSON is malformed.
	 */
	private void DelPrivateMsg(String targetUids) {
		AjaxParams params = new AjaxParams();
		params.put("uids", getUids());
		params.put("targetUids", targetUids);
		Aesafinalutil afl = new Aesafinalutil() {
			@Override
			public void onPreExecute() {
				show();
			}

			@Override
			public void onPostExecute() {
				try {
					JSONObject obj = new JSONObject(result);
					String code = obj.getString("code");
					if (code.equals("0000")) {
						Toast.makeText(PrivateLetterActivity.this, "删除成功", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(PrivateLetterActivity.this, "删除失败", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				close();
			}
		};
		afl.execute(Constant.URL + Interface.DELPRIVATEMSG, params.toString());

	}

	// 删除私信
	private void showDeleteDialog(int pos, String nickname) {
		// Stored in a field because the delete button's listener reads it later, when clicked.
		position = pos;
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window win = alertDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.CENTER);
		lp.alpha = 0.7f; // 透明度
		win.setContentView(R.layout.my_delete_privateletter);
		TextView tv_delete_tit = (TextView) win
				.findViewById(R.id.tv_delete_tit);
		tv_delete_tit.setText(nickname);
		Button bt_delete_del = (Button) win.findViewById(R.id.bt_delete_del);
		bt_delete_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row is removed locally right after the request starts, without waiting; the
				// toast reports the server's answer later.
				PrivateLetter_Bean plb = (PrivateLetter_Bean) adapter.getItem(position);
				DelPrivateMsg(plb.uids);
				adapter.remove(position);
				adapter.notifyDataSetChanged();
				alertDialog.cancel();

			}
		});
		Button bt_delete_quxiao = (Button) win
				.findViewById(R.id.bt_delete_quxiao);
		bt_delete_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
	}
}
