/*
 * Verifies the stored phone number by SMS. Tapping the get-code button starts a 60-second
 * countdown on that button and posts the number to SmsToTel, whose reply supplies an identifier.
 * Submitting posts that identifier with the typed code to verifyCodeCheck, and a success opens
 * AddresActivity. Unlike the encrypted requests elsewhere, both are sent as plain form parameters.
 * The identifier field links the two requests, so the code must be requested before it is
 * submitted.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.util.Constant;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 手机并认证界面
 */
public class YanZhengActivity extends Activity implements View.OnClickListener{
	private TextView tv_qiyong_huoqu,et_qiyong_name;
	private TextView btn_qiyong_jinru;
	private EditText et_qiuyong_yanz;
	private String identifier;
	private String verifyCode;
	private String telephone;
	/**
	 * Set false on every tick and true when the countdown ends.
	 */
	private Boolean canBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_qiyong_yan);
		et_qiyong_name = (TextView) findViewById(R.id.et_qiyong_name);  
		et_qiuyong_yanz = (EditText) findViewById(R.id.et_qiuyong_yanz);
		tv_qiyong_huoqu = (TextView) findViewById(R.id.tv_qiyong_huoqu);
		btn_qiyong_jinru = (TextView) findViewById(R.id.btn_qiyong_jinru);
		tv_qiyong_huoqu.setOnClickListener(this);
		btn_qiyong_jinru.setOnClickListener(this);	
		
		/*获取sharedpreference对象*/
        SharedPreferences sp=getSharedPreferences("config",MODE_PRIVATE);
        // The number saved earlier under "telephone" in "config", or an empty string when none is
        // stored.
        telephone = sp.getString("telephone", "");   
        et_qiyong_name.setText(telephone);
        if (!telephone.equals("")) {
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//获取验证码
		case R.id.tv_qiyong_huoqu:
			/*   开始计时		*/ 		
			MyCount myCount = new MyCount(60000, 1000);    
			myCount.start();
			tv_qiyong_huoqu.setEnabled(false);
			// The number is taken from the displayed text, which holds the stored telephone.
			String num = et_qiyong_name.getText().toString();
			FinalHttp fh=new FinalHttp();
			AjaxParams params=new AjaxParams();
			params.put("telephone", num);
			fh.post(Constant.URL+"SmsToTel", params, new AjaxCallBack<Object>() {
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
					try {
						JSONObject jsonObject=new JSONObject(json);
						boolean suc = jsonObject.getBoolean("success");
						// identifier is read before success is checked, so a reply without it
						// throws into the catch and no toast appears.
						identifier = jsonObject.getString("identifier");
						if(suc){
							Toast.makeText(YanZhengActivity.this, "已发送验证码", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(YanZhengActivity.this, "手机号不正确", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					super.onSuccess(t);
				}
					
				});
			break;
		//提交验证码
		case R.id.btn_qiyong_jinru:
			// There is no empty check here, so an empty code is sent as it is.
			verifyCode = et_qiuyong_yanz.getText().toString();
			//提交验证码
			FinalHttp fhh=new FinalHttp();
			AjaxParams paramsh=new AjaxParams();
			// Null until a SmsToTel reply has been parsed on this screen.
			paramsh.put("identifier", identifier);
			paramsh.put("verifyCode", verifyCode);
			fhh.post(Constant.URL+"verifyCodeCheck", paramsh, new AjaxCallBack<Object>() {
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
					try {
						JSONObject jsonObject=new JSONObject(json);
						boolean suc = jsonObject.getBoolean("success");
						if(suc){
							Intent intent=new Intent(YanZhengActivity.this,AddresActivity.class);
							startActivity(intent);
							// finish() keeps the verification screen off the back stack once it is
							// passed.
							finish();
						}else{
							Toast.makeText(YanZhengActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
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
	/*
	 * 倒计时方法
	 */
	public class MyCount extends CountDownTimer {    
		 public MyCount(long millisInFuture, long countDownInterval) {    
		        super(millisInFuture, countDownInterval);    
		    }
		 
		 @Override    
	     public void onFinish() {    
	         canBack = true;    
	         tv_qiyong_huoqu.setText("获取验证码");  
	         tv_qiyong_huoqu.setEnabled(true);
	     }    


		@Override    
	    public void onTick(long millisUntilFinished) {    
	        canBack = false;    
	        // Integer division drops the fraction; for example, 42500 ms left shows "42".
	        tv_qiyong_huoqu.setText(millisUntilFinished / 1000+"");   
	    }    

	}

}
