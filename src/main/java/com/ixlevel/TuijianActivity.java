/*
 * Lets the user enter a recommendation code. The code and the uids passed in the intent are
 * encrypted into the query of an invitationCode.do request, and an accepted code leads to
 * ChooseActivity. Skipping, the on-screen back button and the hardware back key also go to
 * ChooseActivity, each finishing this screen. Opening the screen also stores person = true in the
 * "config" preferences.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.ChooseActivity;
import com.ixlevel.util.Constant;
import com.ixlevel.util.LoadingDialog;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/*
 * 推荐码界面
 */
public class TuijianActivity extends Activity implements View.OnClickListener {
	private String params1;
	public String dress;
	private ImageButton back;
	private EditText authcode;
	private TextView next;
	public String t;
	public String tt;
	/**
	 * Supplied by the launching activity through the "uids" extra and sent unchanged with the
	 * code.
	 */
	public String uids;
	private TextView skip;
	/**
	 * Shown when the request starts and closed on failure or after the reply is handled.
	 */
	private LoadingDialog ld;
	public String nicheng;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authcode);
		initView();
		setListener();
		/*获取sharedpreference对象*/
		SharedPreferences sp=getSharedPreferences("config",MODE_PRIVATE);
		//获取别的界面传来的uids
		uids=getIntent().getStringExtra("uids");
		//保存布尔值person为true
		boolean person = true;
		// commit() writes the flag synchronously before the screen continues.
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("person", person);
		editor.commit();
		// Created after setContentView, so it is ready before any click can start a request.
		ld=new LoadingDialog(TuijianActivity.this);
	}

	private void setListener() {
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		skip.setOnClickListener(this);
	}

	private void initView() {
		back = (ImageButton) findViewById(R.id.back);
		authcode = (EditText) findViewById(R.id.authcode);
		next = (TextView) findViewById(R.id.next);
		skip = (TextView) findViewById(R.id.skip);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back:
			Intent intent=new Intent(TuijianActivity.this,ChooseActivity.class);
			startActivity(intent);
			finish();
			break;
		// 下一步
		case R.id.next:
			String invitationCode = authcode.getText().toString();
			// An empty field stops here with a prompt; input of only spaces is still sent.
			if(invitationCode.equals("")){
				Toast.makeText(TuijianActivity.this, "请输入推荐码", Toast.LENGTH_SHORT).show();
				return;
			}
			FinalHttp fh=new FinalHttp();
			AjaxParams params=new AjaxParams();
			params.put("uids", uids);
			params.put("invitationCode", invitationCode);
			// Same packing as the other encrypted requests: the params string becomes bytes, is
			// AES-256 encrypted and Base64 encoded, and has spaces stripped before it is appended
			// after "?".
			try {
				//将字符类型的json转化为二进制类型
				byte[] json = params.toString().getBytes();
				//将二进制数组进行AES256加密
				byte[] jsona = AES256Encryption.encrypt(json);
				//将AES256加密后的数组转换为Base64类型
				params1 = Base64.encode(jsona).replace(" ", "");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			fh.post(Constant.URL+"invitationCode.do?"+params1, new AjaxCallBack<Object>() {
				public void onStart() {
					ld.show();
					super.onStart();
				}
			
					public void onFailure(Throwable t, String strMsg) {
						ld.close();
						super.onFailure(t, 0, strMsg);	
					}
			
					@Override
					public void onSuccess(Object t) {
						// The reply is Base64 of AES-256 encrypted JSON, and only its "success"
						// boolean is read.
						String json = (String) t;
						//进行Base64解码
						byte[] json1 = Base64.decode(json); 
						//进行AES256解密
						try {
							byte[] json2 = AES256Encryption.decrypt(json1);
							String json_aes = new String(json2);
							JSONObject jsonObject=new JSONObject(json_aes);
							boolean suc = jsonObject.getBoolean("success");
							if(suc){
								Intent intent=new Intent(TuijianActivity.this,ChooseActivity.class);
								startActivity(intent);
								Toast.makeText(TuijianActivity.this, "输入成功", Toast.LENGTH_SHORT).show();
								// finish() after starting ChooseActivity means back from there
								// does not return to code entry.
								finish();
							}else{
								Toast.makeText(TuijianActivity.this, "激活码不正确", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs whether parsing succeeded or threw, so the loading dialog never
						// stays open after a reply.
						ld.close();
						super.onSuccess(t);
					}
					
				});
			break;
		// 跳过
		case R.id.skip:
			Intent intent1=new Intent(TuijianActivity.this,ChooseActivity.class);
			startActivity(intent1);
			finish();
			break;

		default:
			break;
		}

	}
	// 点back键跳到ChooseActivity
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Intent intent1=new Intent(TuijianActivity.this,ChooseActivity.class);
				startActivity(intent1);
				finish();
				// Returning true consumes the key, so the default back handling does not also run.
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
}
