/*
 * Login screen that offers three routes: sign in with a name and password, auto-register a trial
 * account, or open the phone or password-recovery screens. The sign-in and trial requests build
 * AjaxParams, pass their string form through AESUtil.ToEncrypt, append it to the URL query and
 * post it. Each reply is decoded with AESUtil.ToDecode, and its "Obj" fields are copied into the
 * "config" SharedPreferences before NewMainActivity starts and this screen finishes. The uids and
 * fake fields are read from "config" at creation, replaced by server replies, and reused as
 * request parameters, with fake standing in whenever getToken() is empty. Separately, onCreate
 * fetches lookup lists into their own preference files.
 */
package com.ixlevel.onetwoseven;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.FindpassActivity;
import com.ixlevel.PhoneActivity;
import com.ixlevel.R;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.utils.AESUtil;
import com.ixlevel.util.Constant;
import com.ixlevel.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseActivity extends BaseTwoActivity implements
		View.OnClickListener {
	private TextView tv_2;
	private TextView tv_3;
	private RelativeLayout rl_choose_denglu;
	private EditText et_choose_name;
	private EditText et_choose_password;
	private CheckBox checkBox1;
	private TextView wangjimima;
	private SharedPreferences sp;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose);

		sp = getSharedPreferences("config", MODE_PRIVATE);
		// Defaults to "0" when no account has been stored yet, and that value is what the trial
		// request then sends.
		uids = sp.getString("uids", "0");

		initView();
		setListener();
		sp = getSharedPreferences("config", MODE_PRIVATE);
		// fake is the fallback token each request sends when getToken() returns null or an empty
		// string.
		fake = sp.getString("fake", "0");
		// Runs asynchronously and writes only to the lookup preference files, so it does not
		// depend on the login flow.
		initData();
		// Pre-fills the fields only when the stored name lacks "XGJ"; for example, a stored name
		// "abc" with password "pw" fills both fields, while a name containing "XGJ" leaves both
		// blank.
		if (!sp.getString("yonghuming", "").contains("XGJ")) {

			et_choose_name.setText(sp.getString("yonghuming",""));
			et_choose_password.setText(sp.getString("password", ""));
		}
	}

	private void setListener() {
		tv_2.setOnClickListener(this);
		tv_3.setOnClickListener(this);
		rl_choose_denglu.setOnClickListener(this);
		wangjimima.setOnClickListener(this);
	}

	private void initView() {
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		rl_choose_denglu = (RelativeLayout) findViewById(R.id.rl_choose_denglu);
		et_choose_name = (EditText) findViewById(R.id.et_choose_name);
		et_choose_password = (EditText) findViewById(R.id.et_choose_password);
		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		wangjimima = (TextView)findViewById(R.id.wangjimima);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wangjimima:
			Intent intent_findpass = new Intent(ChooseActivity.this,FindpassActivity.class);
			startActivity(intent_findpass);
			break;
		case R.id.tv_2:
			Intent intent = new Intent(ChooseActivity.this, PhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_3:
			Shiwang();
			break;

		case R.id.rl_choose_denglu:// 用户登录
				// The keyboard is hidden whether or not validation passes.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						et_choose_password.getWindowToken(), 0);
				// Both values are trimmed first, so whitespace-only input counts as empty and
				// produces the toast instead of a request.
				if (!et_choose_name.getText().toString().trim().equals("")
						&& !et_choose_password.getText().toString().trim()
								.equals("")) {
					login();
					
				} else {
					Toast.makeText(ChooseActivity.this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
				}
			break;
		}

	}

	private void HttpUrl() {
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("devicever", getAppVersion());
		if (getToken() == null || getToken().equals("")) {
			params.put("token", fake);
		} else {
			params.put("token", getToken());
		}
		System.out.println("choose_http" + Constant.URL + "autoRegedit.do?"
				+ AESUtil.ToEncrypt(params.toString()));
		try {
			URL url = new URL(Constant.URL + "autoRegedit.do?"
					+ AESUtil.ToEncrypt(params.toString()));
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(15000);
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = connection.getInputStream();
				byte[] data = Util.getData(in);
				final String json = new String(data);
				Toast.makeText(ChooseActivity.this, "OK----" + json,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ChooseActivity.this,
						"ERROR====" + connection.getResponseCode(),
						Toast.LENGTH_SHORT).show();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 试玩
	 */
	private void Shiwang() {
		// Sends uids, devicever and token. The whole encoded parameter string goes in the URL
		// query after "autoRegedit.do?", so the POST carries no body parameters.
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("devicever", getAppVersion());
		if (getToken() == null || getToken().equals("")) {
			params.put("token", fake);
		} else {
			params.put("token", getToken());
		}

		FinalHttp fh = new FinalHttp();
		fh.post(Constant.URL + "autoRegedit.do?"
				+ AESUtil.ToEncrypt(params.toString()),
				new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						super.onStart();
						// show() begins the wait; close() is called on failure, on an empty
						// decoded reply and on both branches of the code check.
						show();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						close();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						String str = (String) t;
						System.out.println("choose_success=" + str);
						String json = AESUtil.ToDecode(str);
						// An empty decoded reply ends the wait silently, with no message shown.
						if(json.equals("")){
							close();
						}else{
							try {
								JSONObject jsonObject = new JSONObject(json);
								String resultCode = jsonObject.getString("code");
								String msg = jsonObject.getString("msg");
								// The code is compared as a string; a reply such as
								// {"code":"200","msg":"ok",...} proceeds, and any other code shows
								// msg for a long toast.
								if (resultCode.equals("200")) {
									close();
									parseJsonAndfreshUi(json);
								} else {
									Toast.makeText(ChooseActivity.this, msg,
											Toast.LENGTH_LONG).show();
									close();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
					}
				});
	}

	/**
	 * Shared by all three request builders and overwritten from server replies; fake holds the
	 * fallback token described above.
	 */
	private String uids;
	private String fake;

	private void parseJsonAndfreshUi(String json) {
		// Any missing key throws JSONException before commit(), so a partial reply saves nothing
		// and does not navigate.
		try {
			JSONObject jsonObject = new JSONObject(json);

			JSONObject j = jsonObject.getJSONObject("Obj");
			// The token is read from the top level of the reply, not from "Obj".
			fake = new JSONObject(json).getString("token");
			uids = j.getString("uids");
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("uids", uids);
			editor.putString("yonghuming", j.getString("name"));
			editor.putString("fake", fake);
			editor.putString("sid", j.getString("sid"));
			editor.putString("onLineServiceWebURL",
					j.getString("onLineServiceWebURL"));
			editor.putString("imagetouxiang",
					j.getString("image"));				// 头像路径
			editor.putString("lid",
					j.getString("lid"));
			editor.putString("lscore",
					j.getString("lscore"));
			editor.putString("smsContent",
					j.getString("smsContent"));
			editor.putString("shareContent",
					j.getString("shareContent"));
			editor.putString("exContent",
					j.getString("exContent"));
			// commit() writes synchronously, so the values are on disk before the activity switch.
			editor.commit();
			Intent intent = new Intent(ChooseActivity.this, NewMainActivity.class);
			startActivity(intent);
			// finish() closes this screen, so Back from the main screen does not return here.
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void login() {
		// Sends the trimmed name and password plus devicever, sim and token to "login.do", using
		// the same encrypted-query style as the trial request.
		AjaxParams params = new AjaxParams();
		params.put("name", et_choose_name.getText().toString().trim());
		params.put("password", et_choose_password.getText().toString().trim());
		params.put("devicever", getAppVersion());
		params.put("sim", getSimSerialNumber());
		if (getToken() == null || getToken().equals("")) {
			params.put("token", fake);
		} else {
			params.put("token", getToken());
		}
		FinalHttp fh = new FinalHttp();
		fh.post(Constant.URL + "login.do?"
				+ AESUtil.ToEncrypt(params.toString()),
				new AjaxCallBack<Object>() {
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
						super.onSuccess(t);
						String str = (String) t;
						String json = AESUtil.ToDecode(str);
						try {
							JSONObject jsonObject = new JSONObject(json);
							Boolean success = jsonObject.getBoolean("success");
							String msg = jsonObject.getString("msg");
							// When success is false, only the server's msg is shown and nothing is
							// stored.
							if (success == false) {
								Toast.makeText(ChooseActivity.this, msg, Toast.LENGTH_SHORT)
										.show();
							} else {
								JSONObject j = jsonObject.getJSONObject("Obj");
								String yonghuming = j.getString("name");
								// Updating the field as well as the stored value means later
								// requests from this instance use the new uids.
								uids = j.getString("uids");
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("yonghuming", yonghuming);
								editor.putString("uids", uids);
								// The stored password is what onCreate and onRestart later
								// pre-fill into the field.
								editor.putString("password", et_choose_password
										.getText().toString().trim());
								editor.putString("sid", j.getString("sid"));
								editor.putString("smsContent", j.getString("smsContent"));
								editor.putString("shareContent", j.getString("shareContent"));
								editor.putString("exContent", j.getString("exContent"));
								editor.putString("telephone",
										j.getString("telephone"));
								editor.putString("onLineServiceWebURL",
										j.getString("onLineServiceWebURL"));
								// Only the stored "fake" changes here; the fake field keeps its
								// old value until a new onCreate reads it again.
								editor.putString("fake",
										jsonObject.getString("token"));

								editor.putString("imagetouxiang",
										j.getString("image"));					// 头像路径

								editor.putString("nicknamenicheng",				// 昵称
										j.getString("nickname"));
								
								editor.putString("alipayno",					// 支付宝
										j.getString("alipayno"));
								editor.putString("realname",					// 真实姓名
										j.getString("realname"));
								editor.putString("idcardno",					// 身份证号码
										j.getString("idcardno"));
								editor.putString("QQnum",						// qq号码
										j.getString("qq"));
								editor.putString("lid",
										j.getString("lid"));
								editor.putString("lscore",
										j.getString("lscore"));
								// Any missing key in "Obj" throws before this point, so a partial
								// account is never committed.
								editor.commit();
								Intent intent = new Intent(ChooseActivity.this,
										NewMainActivity.class);
								startActivity(intent);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/*
	 * 获取当前程序的版本号
	 */
	public String getAppVersion() {
		// Returns the manifest versionName, which every request sends as devicever; if the package
		// lookup fails, the fixed fallback text is returned and sent instead.
		PackageManager pm = getPackageManager();
		String versionName = null;
		try {
			PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
			versionName = packInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "获取版本号失败";
		}
		return versionName;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Repeats the onCreate pre-fill, so returning from another screen shows whatever
		// credentials are stored by then.
		if (!sp.getString("yonghuming", "").contains("XGJ")) {

			et_choose_name.setText(sp.getString("yonghuming",""));
			et_choose_password.setText(sp.getString("password", ""));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void initData() {
		// Posts with empty params; the reply is Base64 text that is decoded, decrypted with
		// AES256Encryption and parsed as JSON holding a "list" object.
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		fh.post(Constant.URL + "getClassMatch.do", params,
				new AjaxCallBack<Object>() {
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
							JSONObject list = jsonObject
									.getJSONObject("list");

							// Each entry is {"value": int, "name": string} and is stored under the
							// value as a string key. For example, {"value":3,"name":"A"} becomes
							// key "3" mapped to "A" in the "age" file, and a repeated value
							// overwrites the earlier name.
							JSONArray age = list.getJSONArray("age");
							for (int i = 0; i < age.length(); i++) {
								JSONObject object = (JSONObject) age.get(i);
								SharedPreferences sp_age = getSharedPreferences(
										"age", MODE_PRIVATE);
								SharedPreferences.Editor editor = sp_age
										.edit();
								editor.putString(object.getInt("value") + "",
										object.getString("name"));
								editor.commit();
							}

							// The same pattern fills the "professional" file; each entry is
							// committed on its own.
							JSONArray professional = list
									.getJSONArray("professional");
							for (int i = 0; i < professional.length(); i++) {
								JSONObject object = (JSONObject) professional
										.get(i);
								SharedPreferences sp_professional = getSharedPreferences(
										"professional", MODE_PRIVATE);
								SharedPreferences.Editor editor = sp_professional
										.edit();
								editor.putString(object.getInt("value") + "",
										object.getString("name"));
								editor.commit();
							}

							// The degrees, marriage and sex loops reuse the variable name
							// sp_professional, but each one writes to its own file.
							JSONArray degrees = list
									.getJSONArray("degrees");
							for (int i = 0; i < degrees.length(); i++) {
								JSONObject object = (JSONObject) degrees
										.get(i);
								SharedPreferences sp_professional = getSharedPreferences(
										"degrees", MODE_PRIVATE);
								SharedPreferences.Editor editor = sp_professional
										.edit();
								editor.putString(object.getInt("value") + "",
										object.getString("name"));
								editor.commit();
							}

							JSONArray marriage = list
									.getJSONArray("marriage");
							for (int i = 0; i < marriage.length(); i++) {
								JSONObject object = (JSONObject) marriage
										.get(i);
								SharedPreferences sp_professional = getSharedPreferences(
										"marriage", MODE_PRIVATE);
								SharedPreferences.Editor editor = sp_professional
										.edit();
								editor.putString(object.getInt("value") + "",
										object.getString("name"));
								editor.commit();
							}

							JSONArray sex = list.getJSONArray("sex");
							for (int i = 0; i < sex.length(); i++) {
								JSONObject object = (JSONObject) sex.get(i);
								SharedPreferences sp_professional = getSharedPreferences(
										"sex", MODE_PRIVATE);
								SharedPreferences.Editor editor = sp_professional
										.edit();
								editor.putString(object.getInt("value") + "",
										object.getString("name"));
								editor.commit();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

						super.onSuccess(t);
					}
				});
	}
}
