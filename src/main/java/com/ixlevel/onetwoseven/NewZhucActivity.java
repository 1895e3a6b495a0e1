/*
 * Registration screen: it shows the phone number passed in by the launching intent, collects a
 * password and a QQ number, and requires the agreement box to be ticked before sending anything.
 * The request goes to regedit.do with its encrypted parameters, and the response is decrypted
 * before it is read. On code "200" the account fields are saved into the "config" preferences and
 * TuijianActivity is opened. The device ID is sent as the token, and the stored "fake" value is
 * used when the device ID is empty.
 */
package com.ixlevel.onetwoseven;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.AgreementActivity;
import com.ixlevel.R;
import com.ixlevel.TuijianActivity;
import com.ixlevel.onetwoseven.utils.AESUtil;
import com.ixlevel.util.Constant;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class NewZhucActivity extends BaseTwoActivity implements View.OnClickListener {

	private EditText et_newzhuc_password;
	private EditText et_newzhuc_qq;
	private TextView tv_newzhuc_tel;
	private TextView tv_newzhuc_queding;
	private TextView showAgreement;
	private CheckBox isAgree;
	private SharedPreferences sp;
	/**
	 * Fallback token, read from "config" under key "fake" with default "0", and replaced by the
	 * server's token after a successful registration.
	 */
	private String fake;
	/**
	 * Device ID read in onCreate; it may be null or empty, in which case fake is sent instead.
	 */
	private String token;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newzhuc);
		initView();
		setListener();
		sp = getSharedPreferences("config", MODE_PRIVATE);
		fake = sp.getString("fake", "0");
		TelephonyManager tm=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		token=tm.getDeviceId();
		Intent intent = getIntent();
		// The number comes only from the "telnum" extra and is later sent as "name", so it is
		// shown read-only.
		tv_newzhuc_tel.setText(intent.getStringExtra("telnum"));
	}
	
	private void initView(){
		isAgree = (CheckBox) findViewById(R.id.isAgree);
		tv_newzhuc_tel = (TextView) findViewById(R.id.tv_newzhuc_tel);
		tv_newzhuc_queding = (TextView) findViewById(R.id.tv_newzhuc_queding);
		et_newzhuc_password = (EditText) findViewById(R.id.et_newzhuc_password);
		et_newzhuc_qq = (EditText) findViewById(R.id.et_newzhuc_qq);
		showAgreement = (TextView) findViewById(R.id.showAgreement);
	}
	
	private void setListener(){
		tv_newzhuc_queding.setOnClickListener(this);
		showAgreement.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showAgreement:
			Intent intent = new Intent(this, AgreementActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_newzhuc_queding:
			Zhuce();
			break;
		}
	}

	//马上注册
	private void Zhuce(){
		// Checks run in order: agreement, then password length, then QQ; each tap shows at most
		// one toast and sends nothing unless all pass.
		if(isAgree.isChecked()){
			String qq = et_newzhuc_qq.getText().toString().trim();
			String password = et_newzhuc_password.getText().toString().trim();
			// Length is measured after trimming, so " 12345 " counts as 5 characters and is
			// rejected.
			if(password.length() < 6){
				Toast.makeText(this, "密码至少为6位", Toast.LENGTH_SHORT).show();
			}else if(qq.equals("")){
				Toast.makeText(this, "请输入QQ号码", Toast.LENGTH_SHORT).show();
			}else{
					FinalHttp fh = new FinalHttp();
					AjaxParams params = new AjaxParams();
					params.put("name", tv_newzhuc_tel.getText().toString().trim());
					params.put("uids", getUids());
					params.put("password", password);
					params.put("qq", qq);
					if(token != null && !token.equals("")){
						params.put("token", token);
					}else{
						params.put("token", fake);
					}
					// The whole parameter string is encrypted by AESUtil.ToEncrypt and appended
					// after "regedit.do?"; the params object itself is not passed to post.
					fh.post(Constant.URL + "regedit.do?"+AESUtil.ToEncrypt(params.toString()), new AjaxCallBack<Object>() {
						
						@Override
						public void onStart() {
							// show() runs before the request and close() runs on both the failure
							// and success paths, so the two always pair up.
							show();
							super.onStart();
						}
						
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							close();
						}
						
						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							String str = (String) t;
							// Both "code" and "msg" must be present; if either is missing, the
							// JSONException is only printed, no toast appears, and close() still
							// runs.
							String json = AESUtil.ToDecode(str);
							try {
								JSONObject jsonObject = new JSONObject(json);
								String resultCode = jsonObject.getString("code");
								String msg = jsonObject.getString("msg");
								if(resultCode.equals("200")){
									// The password is read again from the field at response time
									// rather than taken from the local captured when the request
									// was sent.
									parseJsonAndfreshUi(json, et_newzhuc_password.getText().toString().trim());
								}else{
									Toast.makeText(NewZhucActivity.this, msg, Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							close();
						}
					});
				}
		}else{
			Toast.makeText(this, "请同意用户协议", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Expects a top-level "token" and a nested "Obj" with uids, name and qq; any missing key
	 * throws before commit, so nothing is saved and the screen stays open.
	 */
	private void parseJsonAndfreshUi(final String json, final String password){
		//解析数据
		JSONObject obj;
		try {
			obj = new JSONObject(json).getJSONObject("Obj");
			JSONObject object=new JSONObject(json);
			sp = getSharedPreferences("config", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("uids", obj.getString("uids"));
			editor.putString("password", password);
			editor.putString("yonghuming",obj.getString("name"));
			// Storing the returned token as "fake" makes it the fallback for later requests when
			// no device ID is available.
			editor.putString("fake", object.getString("token"));
			editor.putString("QQnum", obj.getString("qq"));
			// commit writes synchronously, so the values are stored before the next screen starts.
			editor.commit();
			Intent intent = new Intent(NewZhucActivity.this, TuijianActivity.class);
			intent.putExtra("uids", obj.getString("uids"));
			startActivity(intent);
			// finish removes registration from the back stack, so Back from TuijianActivity does
			// not return here.
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
