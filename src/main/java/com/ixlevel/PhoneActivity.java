/*
 * Drives a two-step phone check. The fetch button accepts an 11-character number, starts a
 * two-minute countdown that locks the button and the number field, and posts the encrypted,
 * Base64-encoded parameters to SmsToTel.do. The reply is decoded the same way and supplies an
 * identifier, which is kept in a field. The next button sends that identifier with the typed code
 * to verifyCodeCheck.do and, on success, opens NewZhucActivity with the number. The identifier
 * field is the only state joining the two requests, so the check relies on an earlier SMS reply
 * having been parsed.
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
import com.ixlevel.onetwoseven.NewZhucActivity;
import com.ixlevel.util.Constant;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 手机号和验证码输入界面
 */
public class PhoneActivity extends Activity implements View.OnClickListener{

	private TextView tv_phone_next;
	private TextView tv_phone_huoqu;
	private EditText et_phone_name;
	private EditText et_phone_yanz;
	
	/**
	 * These hold the encrypted query strings for the check and the SMS request. Each click
	 * overwrites them, and they keep their previous value if encryption throws.
	 */
	private String params1;
	private String params2;
	/**
	 * Set only from a parsed SmsToTel.do reply and null until then. It is later sent together with
	 * the typed code.
	 */
	private String identifier;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.phone_zhuc);
		
		initView();
		
		setListener();
		
		// Both controls start editable. The fetch click disables them, and MyCount.onFinish
		// enables them again.
		tv_phone_huoqu.setEnabled(true);
		et_phone_name.setEnabled(true);
		et_phone_name.setFocusable(true);
	}
	private void setListener() {
		tv_phone_next.setOnClickListener(this);
		tv_phone_huoqu.setOnClickListener(this);
	}
	private void initView() {
		tv_phone_next = (TextView) findViewById(R.id.tv_phone_next);
		tv_phone_huoqu = (TextView) findViewById(R.id.tv_phone_huoqu);
		
		et_phone_yanz = (EditText) findViewById(R.id.et_phone_yanz);
		et_phone_name = (EditText) findViewById(R.id.et_phone_name);
	} 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_phone_huoqu:  //获取验证码按钮
			String yanzname = et_phone_yanz.getText().toString().trim(); // 验证码
			String telname = et_phone_name.getText().toString().trim();  //手机号
			// Only the length is checked, so any 11 characters pass. Other lengths start neither a
			// request nor the countdown.
			if (telname.length() != 11) {
				Toast.makeText(PhoneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}else{
				// Runs 120000 ms with 1000 ms ticks. The label counts the remaining whole seconds
				// down from about 119 until onFinish.
				MyCount mc = new MyCount(120000,1000);// 倒计时两分钟
				mc.start();
				tv_phone_huoqu.setEnabled(false);
				et_phone_name.setEnabled(false);
				et_phone_name.setFocusable(false);
				// 请求发送短信验证码
				FinalHttp fh = new FinalHttp();
				AjaxParams params = new AjaxParams();
				params.put("telephone", telname);
				try {
					// The parameters' string form is encrypted and Base64-encoded, and the result
					// becomes the entire query after "?" instead of separate fields.
					params2= Base64
							.encode(AES256Encryption.encrypt(params.toString()
									.getBytes()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				fh.post(Constant.URL+"SmsToTel.do?"+params2, new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						// The body is read as Base64 text of ciphertext. Decoding and then
						// decrypting it yields JSON holding a boolean success and an identifier.
						String json = (String) t;
						byte[] decoded = Base64.decode(json);
						try {
							byte[] json2 = AES256Encryption.decrypt(decoded);
							String json_aes = new String(json2);
							JSONObject jsonObject = new JSONObject(json_aes);
							Boolean suc = jsonObject.getBoolean("success");
							// The identifier is read before success is tested. A reply without it
							// throws JSONException, which the catch only prints, so no toast
							// appears.
							identifier = jsonObject.getString("identifier");
							if (suc) {
								Toast.makeText(PhoneActivity.this, "获取成功，请输入验证码", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(PhoneActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(t);
					}

				});
			}
			
			break;
		case R.id.tv_phone_next: //下一步
			String yanzhengma = et_phone_yanz.getText().toString().trim(); // 验证码
			String num = et_phone_name.getText().toString().trim();
			// Only an empty code is rejected locally. Whether the code is correct is decided by
			// verifyCodeCheck.do.
			if(yanzhengma.equals("")){
				Toast.makeText(PhoneActivity.this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
			}else{
				FinalHttp fh = new FinalHttp();
				AjaxParams params = new AjaxParams();
				// This identifier links the check to the earlier SMS request.
				params.put("identifier", identifier);  //识别码
				params.put("verifyCode", yanzhengma);  //验证码
				try {
					params1= Base64
							.encode(AES256Encryption.encrypt(params.toString()
									.getBytes())).replace(" ", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				fh.post(Constant.URL+"verifyCodeCheck.do?"+params1, new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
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
							Boolean suc = jsonObject.getBoolean("success");
							// On success the number is passed as the telnum extra, and this screen
							// finishes so Back does not return to it.
							if (suc) {
								Intent intent = new Intent(PhoneActivity.this,
										NewZhucActivity.class);
								intent.putExtra("telnum", et_phone_name.getText().toString().trim());
								startActivity(intent);
								finish();
							} else {
								Toast.makeText(PhoneActivity.this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(t);
					}

				});
				
			}
			
			break;
		default:
			break;
		}
	}
	// 验证码的按钮倒计时
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Resets the label and unlocks the fetch button and number field that the click
			// handler locked.
			tv_phone_huoqu.setText("获取");

			tv_phone_huoqu.setEnabled(true);
			et_phone_name.setEnabled(true);
			// setFocusableInTouchMode(true) restores the focusability that setFocusable(false)
			// removed in the click handler.
			et_phone_name.setFocusableInTouchMode(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows the remaining whole seconds; for example, 45300 ms left displays 45.
			tv_phone_huoqu.setText(millisUntilFinished / 1000 + "");

		}
	}

}
