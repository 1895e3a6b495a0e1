/*
 * Runs the first step of password recovery. The user enters a login name and requests a
 * verification code, then submits that code. If the server confirms it, RenameActivity opens with
 * the returned uids and identifier. Requesting a code starts a 60-second countdown that locks the
 * name field and the request button. The reply is stored by parseJsonAndfreshUi in the fields
 * success, uids and identifier, which the next-step branch reads. That branch therefore works only
 * after a code request has been answered: success is empty before any reply and "false" when the
 * server rejected the name.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.util.Constant;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FindpassActivity extends Activity implements View.OnClickListener{
	private TextView btn_findpassword_next;
	private TextView tv_finpassword_huoqu;
	private EditText et_find_yanz;	
	private EditText et_find_name;
	/**
	 * Encrypted query for the code-check request; params1 holds the one for the code request.
	 */
	private String params2;
	private String params1;
	public  long time1;
	public  long time2;
	/**
	 * Starts empty so the next-step branch can tell that no code-request reply has been parsed
	 * yet.
	 */
	public  String success= "";
	public String identifier;
	public String uids;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_main_findpass);
		initView();
		setListener();
		et_find_name.setFocusable(true);
	}
	private void setListener() {
		tv_finpassword_huoqu.setOnClickListener(this);
		btn_findpassword_next.setOnClickListener(this);
	}
	private void initView() {
		btn_findpassword_next = (TextView) findViewById(R.id.btn_findpassword_next);
		et_find_yanz = (EditText) findViewById(R.id.et_find_yanz);
		et_find_name = (EditText) findViewById(R.id.et_find_name);
		tv_finpassword_huoqu = (TextView) findViewById(R.id.tv_finpassword_huoqu);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_finpassword_huoqu:
			//获取验证码
			String name = et_find_name.getText().toString();
			// The name is not trimmed, so a name made only of spaces passes this check.
			if (name.equals("")) {
				Toast.makeText(FindpassActivity.this, "请输入登录名", Toast.LENGTH_LONG).show();
				break;
			}
			// A 60000 ms countdown ticking every 1000 ms; the button shows the remaining seconds,
			// and onFinish unlocks the name field and the button.
			MyCount myCount = new MyCount(1000*60, 1000);
			myCount.start();
			// These stay locked for the full countdown, whether the request succeeds or fails.
			tv_finpassword_huoqu.setEnabled(false);
			et_find_name.setEnabled(false);
			et_find_name.setFocusable(false);
			FinalHttp fh = new FinalHttp();
			AjaxParams params = new AjaxParams();				
			params.put("name", name);			
			try {
				params1 = Base64.encode(AES256Encryption.encrypt(params
						.toString().getBytes())).replace(" ", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// FINDWORD is used with the encrypted query appended directly, with no "?" added here.
			fh.post(Constant.FINDWORD + params1,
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
							parseJsonAndfreshUi(json_aes);
						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(t);
					}

				});
			break;
		//下一步操作
		case R.id.btn_findpassword_next:
			// Guards the order of steps: the code check needs the identifier that only the
			// code-request reply provides.
			if(success.isEmpty()){
				Toast.makeText(FindpassActivity.this, "请先获取验证码", Toast.LENGTH_SHORT).show();
				break;
			}
			if(success.equals("false")){
				Toast.makeText(FindpassActivity.this, "登录名错误,请重新输入", Toast.LENGTH_SHORT).show();
				break;
			}
			// The code is sent as typed, untrimmed, together with the identifier from the earlier
			// reply.
			final String verifyCode  = et_find_yanz.getText().toString();
			FinalHttp fhh = new FinalHttp();
			AjaxParams paramss = new AjaxParams();				
			paramss.put("identifier", identifier);	
			paramss.put("verifyCode", verifyCode);	
			try {
				params2 = Base64.encode(AES256Encryption.encrypt(paramss
						.toString().getBytes())).replace(" ", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			fhh.post(Constant.URL + "verifyCodeCheck.do?" + params2,
				new AjaxCallBack() {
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
							JSONObject obj = new JSONObject(json_aes);
							
							// This local success shadows the field, so the code-check result does
							// not overwrite the code-request state; only the exact string "true"
							// counts as a pass.
							String success = obj.getString("success");
							if(!"true".equals(success)){
								Toast.makeText(FindpassActivity.this,"验证码输入错误", Toast.LENGTH_SHORT).show();
							}else{
								Intent intent = new Intent(FindpassActivity.this, RenameActivity.class);
								intent.putExtra("uids", uids);
								intent.putExtra("identifier", identifier);
								startActivity(intent);
								// Finishing removes this step from the back stack once the user
								// moves on to RenameActivity.
								finish();
							}	
						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(t);
					}

				});
			break;
		default:
			break;
		}
	}

	/**
	 * Reads uids, success and identifier in that order; a missing key throws at that point and
	 * leaves the later fields at their previous values, e.g. a reply without "identifier" still
	 * sets uids and success.
	 */
	protected void parseJsonAndfreshUi(String json) {
		JSONObject jsonObject = null;
	    try {
	    	jsonObject = new JSONObject(json);
	    	uids = jsonObject.getString("uids");
	    	success = jsonObject.getString("success");
	    	identifier = jsonObject.getString("identifier");
	    } catch (JSONException e) {
	      e.printStackTrace();
	    } 
		
	}
	/* 定义一个倒数计时器*/  
		public  class MyCount extends CountDownTimer{  
			public MyCount(long millisInFuture, long countDownInterval) {  
	            super(millisInFuture, countDownInterval);  
	        }  
	        
			@Override  
	        public void onFinish() {  
	        	tv_finpassword_huoqu.setText("获取");  
	        	tv_finpassword_huoqu.setEnabled(true);
	        	et_find_name.setEnabled(true);
	        	et_find_name.setFocusableInTouchMode(true);
	        }  
	        
			@Override  
	        public void onTick(long millisUntilFinished){  
	        	// Integer division shows whole seconds, e.g. 59999 ms left displays "59".
	        	tv_finpassword_huoqu.setText(millisUntilFinished /1000+"");    
	        }  
	    }  
}
