/*
 * Lists the friends linked to the current user's invitation code and opens a friend's profile on
 * tap. initData builds the parameters, encrypts them with AES256Encryption, encodes them with
 * Base64 and adds them to the request URL. The response goes through the same steps in reverse and
 * is parsed into an InfoBean. A handler message then sets a FriendAdapter over bean.fpss on the
 * main thread. Only page 1 is requested, from onCreate.
 */
package com.ixlevel.onetwoseven;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ixlevel.FriendXinxiAcvtivity;
import com.ixlevel.R;
import com.ixlevel.adapter.FriendAdapter;
import com.ixlevel.bean.Friend;
import com.ixlevel.bean.InfoBean;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.utils.Interface;
import com.ixlevel.util.Constant;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class InviteActivity extends BaseTwoActivity implements View.OnClickListener {

	private ImageButton ib_invite_finish;
	private ListView lv_invite;
	/**
	 * Filled by the network callback and read by the handler.
	 */
	private InfoBean bean;
	private String params1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_activity);
		initView();
		setListener();
		initData(1);
	}

	private void setListener() {
		ib_invite_finish.setOnClickListener(this);
		lv_invite.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				Friend p = (Friend) parent.getItemAtPosition(position);
				Intent intent = new Intent(InviteActivity.this, FriendXinxiAcvtivity.class);
				// The friend's uids is passed under the key "fid".
				intent.putExtra("fid", p.uids);
				intent.putExtra("friendState", p.friendState);
				startActivity(intent);

			}
		});
	}

	private void initView() {
		ib_invite_finish = (ImageButton) findViewById(R.id.ib_invite_finish);
		lv_invite = (ListView) findViewById(R.id.lv_invite);
	}

	private void initData(int page) {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("invitationCode", getUids());
		params.put("currentPage",page + "");
		try {
			// params.toString() gives the form-encoded text; its bytes are encrypted, then
			// Base64-encoded, and spaces are removed before the text is added to the URL.
			params1 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes()))
					.replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The encrypted parameters travel in the URL itself; no body parameters are sent.
		fh.post(Constant.URL + Interface.MYINVICATION + params1, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				String json = (String) t;
				// Base64-decodes, then decrypts, and parses the text as a JSON object.
				byte[] decoded = Base64.decode(json);
				try {
					byte[] json2 = AES256Encryption.decrypt(decoded);
					String json_aes = new String(json2);
					JSONObject obj = new JSONObject(json_aes);
					bean = new InfoBean();
					bean.parseJSON5(obj);
					// Hands the parsed bean to the main thread; on any parse or decryption
					// exception the trace is printed and the list stays as it was.
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// msg.what is ignored; each message installs a new adapter over bean.fpss.
			lv_invite.setAdapter(new FriendAdapter(InviteActivity.this, bean.fpss));
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_invite_finish:
			finish();
			break;

		default:
			break;
		}
	}
}
