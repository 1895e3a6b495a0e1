/*
 * Changes the password of the user whose uids is stored in config preferences. The button handler
 * snapshots three fields, requires at least six characters and matching new entries, then disables
 * the button and calls rePwdFromService. That method requires an old password and posts the old
 * password, the new one and uids to updatePassw.do as an encrypted query. Results reach the UI
 * through the Handler: 1 shows success, 404 closes the screen, anything else reports a wrong old
 * password, and every message re-enables the button.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.util.Constant;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class RepwdActivity extends Activity implements View.OnClickListener{  //修改密码页面
	private ImageButton back;
	private static final String LOG = "Repwd";

	private EditText previousPwd, newPwd, renewPwd;

	/**
	 * Trimmed snapshots taken by getPwdStr. rePwdFromService reads them, so getPwdStr must run
	 * first.
	 */
	private String previousStr, newpwdStr, renewpwdStr;
	
	private Button repwdBtn;
	
	private String params1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_repwd);
		initView();
		// Prints the stored uids, or an empty string when none has been saved.
		System.out.println("----->uis"+getUidsFromSP());
	}
	private void getPwdStr() {
		previousStr = previousPwd.getText().toString().trim();
		newpwdStr = newPwd.getText().toString().trim();
		renewpwdStr = renewPwd.getText().toString().trim();
	}
	private void initView() {
		back = (ImageButton) findViewById(R.id.back);
		repwdBtn = (Button) findViewById(R.id.repwdBtn);
		back.setOnClickListener(this);
		repwdBtn.setOnClickListener(this);
		previousPwd = (EditText) findViewById(R.id.previouspwd);
		newPwd = (EditText) findViewById(R.id.newpwd);
		renewPwd = (EditText) findViewById(R.id.renewpwd);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.repwdBtn:
			// Proceeds only while the new-password field is enabled; otherwise a please-wait toast
			// is shown.
			if(newPwd.isEnabled()){
				getPwdStr();
				// Each new-password entry needs more than 5 characters, that is at least 6, before
				// the two are compared.
				if (newPwd.length() > 5 && renewpwdStr.length() > 5) {
					if (newpwdStr.equals(renewpwdStr)) {
						// The button stays disabled until the Handler, the failure callback or the
						// empty-old-password branch enables it, which blocks double submits.
						repwdBtn.setEnabled(false);
						Log.d(LOG, "password change requested");
						rePwdFromService();
					} else {
						Toast.makeText(this, "两次输入的新密码不一致", Toast.LENGTH_LONG).show();
					}
				}else {
					Toast.makeText(this, "密码长度至少6位", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "请稍候", Toast.LENGTH_SHORT).show();
			}
			
			break;

		default:
			break;
		}

	}
	private String getUidsFromSP(){
		SharedPreferences sp = this.getSharedPreferences("config", MODE_PRIVATE);
		// Returns an empty string when no uids is stored, and that empty value is still sent.
		return sp.getString("uids", "");
	}
	/**
	 * Created while the activity is built on the main thread, so its messages are handled on the
	 * UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(msg.what==1){
				Toast.makeText(RepwdActivity.this, "修改成功，下次登录生效", Toast.LENGTH_LONG).show();
			}else if (msg.what==404) {
				RepwdActivity.this.finish();
			}else{
				Toast.makeText(RepwdActivity.this, "原密码错误，请重试", Toast.LENGTH_LONG).show();
			}
			repwdBtn.setEnabled(true);
		};
	};
	private void rePwdFromService() {
		// This check runs after the button has been disabled, so this branch has to enable it
		// again itself.
		if (previousStr.equals("")) {
			Toast.makeText(this, "请输入原密码!", Toast.LENGTH_SHORT).show();
			repwdBtn.setEnabled(true);
		} else {
			FinalHttp fh = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("oldPassword", previousStr);
			params.put("password", newpwdStr);
			params.put("uids", getUidsFromSP());
			try {
				params1 = Base64
						.encode(AES256Encryption.encrypt(params.toString()
								.getBytes())).replace(" ", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			fh.post(Constant.URL+"updatePassw.do?"+params1, new AjaxCallBack<Object>() {
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// A network failure only re-enables the button and shows no toast.
					repwdBtn.setEnabled(true);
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
					byte[] decoded = Base64.decode(json);
					try {
						byte[] json2 = AES256Encryption.decrypt(decoded);
						String json_aes = new String(json2);
						JSONObject jsonObject = new JSONObject(json_aes);
						boolean flag = jsonObject.getBoolean("success");
						if(flag){
							// One success queues two messages: what 1 at once for the toast, then
							// the obtained message set to 404 after 3000 ms, which finishes the
							// activity.
							Message message = handler.obtainMessage();
							handler.sendEmptyMessage(1);
							message.what = 404;
							handler.sendMessageDelayed(message, 3000);
						} else {
							// 0 falls to the handler's else branch, which shows the
							// wrong-old-password toast.
							handler.sendEmptyMessage(0);
						}
					} catch (Exception e) {
						// A decoding or parsing error is only printed, and the button stays
						// disabled.
						e.printStackTrace();
					}
				}

			});
		}
	}
}
