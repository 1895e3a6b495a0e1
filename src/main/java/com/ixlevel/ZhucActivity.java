/*
 * Runs a sign-up screen: the form's drop-downs for occupation, age and education are filled from
 * an encrypted server reply, and the form is then checked and sent as an encrypted registration
 * request. onCreate wires the views, starts the option fetch and reads a device token. The spinner
 * listener classes copy each choice into int fields, where 0 means "not chosen". onClick checks
 * those fields and the text inputs, then posts the request. On a "200" reply, parseJsonAndfreshUi
 * saves the returned ids and credentials to the "config" preferences and moves on to
 * TuijianActivity.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.bean.InfoBean;
import com.ixlevel.bean.TypeBean;
import com.ixlevel.bean.User;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.util.Constant;
import com.ixlevel.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhucActivity extends Activity implements View.OnClickListener {
	// 性别options
	private static final String[] sexOptions = { "  请选择", "  男", "  女" };
	/**
	 * Marriage choices; SpinnerSelectedListenere maps position 1 to 1, position 2 to 2, and the
	 * placeholder at position 0 to 0.
	 */
	private static final String[] zhuc_marriage = { "  请选择", "  已婚", "  未婚" };
	/**
	 * Occupation and age options, filled only by the getClassMatch.do reply; each name is prefixed
	 * with two spaces to line up with the static option arrays.
	 */
	private List<TypeBean> zhuc_professional = new ArrayList<TypeBean>();
	private List<TypeBean> zhuc_age = new ArrayList<TypeBean>();
	private List<String> zhuc_degrees = new ArrayList<String>();
	// 性别的选定变量
	public String sexOption;
	/**
	 * 1 only when "  男" is selected, otherwise 2; a placeholder choice is blocked in onClick by
	 * checking sexOption, not this value.
	 */
	public int sexValue;
	// SpinnerSelectedListener 对应的性别spinner
	private Spinner spinner;
	// 新手机号码
	private String telnum;
	// 输入框
	private EditText et_zhuce_nicheng, et_mima, et_diqu;
	// 提交按钮
	private TextView okButton;
	/**
	 * Set from the inputs on each submit; name and password are later written to preferences by
	 * parseJsonAndfreshUi.
	 */
	public String name, nicheng, password, add;
	private TextView et_yonghum, tv_zhuc_diqu;
	private Spinner spinner_zhuc_xingbie;
	private Spinner spinner_zhuc_zhiye;
	private Spinner spinner_zhuc_nianl;
	private Spinner spinner_zhuc_xueli;

	private Spinner spinner_zhuc_hunyin;
	private String hunyan;
	/**
	 * Marriage code sent as "marriage"; 0 blocks submission.
	 */
	private int hunyanint;
	private ArrayAdapter<TypeBean> adapter2;
	private ArrayAdapter<TypeBean> adapter3;
	private ArrayAdapter<String> adapter4;
	private ArrayAdapter<String> adapter5;
	/**
	 * Server value of the chosen occupation; it stays 0 until the options reply has filled the
	 * spinner.
	 */
	private int zhiyeint;
	private int ageint;
	/**
	 * Spinner position, not a server value, so the first degrees entry gives 0 and fails the
	 * completeness check in onClick.
	 */
	private int xueliint;
	private TypeBean typeBean;
	public SharedPreferences sp;
	/**
	 * Token used when the device gives none; read from preferences with default "0" and replaced
	 * by the token the server returns on registration.
	 */
	private String fake;
	public String uids;
	private ArrayAdapter<String> adapter;
	private ArrayAdapter<String> adapter1;
	private LoadingDialog ld;
	private User userbean;
	
	/**
	 * Encrypted, Base64-encoded query string for regedit.do, rebuilt on each valid submit.
	 */
	private String params1;
	private String token;
	private CheckBox isAgree;
	private TextView showAgreement;
	public String dress;
	private InfoBean bean;
	/**
	 * Builds the form, then asks the server for the option lists. The reply is Base64-decoded and
	 * AES-decrypted, and its "list" object supplies the arrays "professional", "degrees" and
	 * "age", each holding name/value pairs. Any missing key or parse error skips all spinners
	 * still waiting for their list, but the loading dialog is closed either way. It ends by
	 * reading the device ID as the registration token.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_middle_zhuc);
		telnum = getIntent().getStringExtra("telnum");
		et_zhuce_nicheng = (EditText) findViewById(R.id.et_zhuce_nicheng);// 昵称
		et_mima = (EditText) findViewById(R.id.et_addfirm_consumption);// 密码
		et_yonghum = (TextView) findViewById(R.id.et_addfirm_name);// 用户名
		et_yonghum.setText(telnum);
		tv_zhuc_diqu = (TextView) findViewById(R.id.tv_zhuc_diqu);// 地区

		okButton = (TextView) findViewById(R.id.btn_addfirm_ok);
		okButton.setOnClickListener(this);
		// 性别Spinner
		spinner = (Spinner) findViewById(R.id.spinner_zhuc_xingbie);
		spinner_zhuc_zhiye = (Spinner) findViewById(R.id.spinner_zhuc_zhiye);
		spinner_zhuc_nianl = (Spinner) findViewById(R.id.spinner_zhuc_nianl);
		spinner_zhuc_xueli = (Spinner) findViewById(R.id.spinner_zhuc_xueli);
		spinner_zhuc_hunyin = (Spinner) findViewById(R.id.spinner_zhuc_hunyin);

		// 将可选内容与ArrayAdapter连接起来
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, sexOptions);
		adapter5 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, zhuc_marriage);
		// 设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		spinner.setAdapter(adapter);

		spinner_zhuc_hunyin.setAdapter(adapter5);
		// 设置选择事件的监听器
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());

		spinner_zhuc_zhiye.setOnItemSelectedListener(new SpinnerSelectedListenerb());
		spinner_zhuc_nianl.setOnItemSelectedListener(new SpinnerSelectedListenerc());
		spinner_zhuc_xueli.setOnItemSelectedListener(new SpinnerSelectedListenerd());
		spinner_zhuc_hunyin.setOnItemSelectedListener(new SpinnerSelectedListenere());

		spinner.setVisibility(View.VISIBLE);
		spinner_zhuc_zhiye.setVisibility(View.VISIBLE);
		spinner_zhuc_nianl.setVisibility(View.VISIBLE);
		spinner_zhuc_xueli.setVisibility(View.VISIBLE);
		spinner_zhuc_hunyin.setVisibility(View.VISIBLE);
		// Request code 1001 must match the check in onActivityResult, which puts the picked
		// address into this view.
		tv_zhuc_diqu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ZhucActivity.this,
						AreasActivity.class);
				ZhucActivity.this.startActivityForResult(intent, 1001);
			}
		});

		isAgree = (CheckBox) findViewById(R.id.isAgree);
		showAgreement = (TextView) findViewById(R.id.showAgreement);
		showAgreement.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
		showAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG ); //下划线
		showAgreement.setOnClickListener(this);
		ld = new LoadingDialog(ZhucActivity.this);
		FinalHttp fhzhiye = new FinalHttp();
		fhzhiye.post(Constant.URL + "getClassMatch.do",
				new AjaxCallBack<Object>() {
					public void onStart() {
						ld.show();
						super.onStart();
					}

					public void onFailure(Throwable t, String strMsg) {
						ld.close();
						super.onFailure(t, 0, strMsg);
					}

					public void onSuccess(Object t) {
						String json = (String) t;
						byte[] decoded = Base64.decode(json);
						try {
							byte[] json2 = AES256Encryption.decrypt(decoded);
							String json_aes = new String(json2);
							JSONObject jsonObject = new JSONObject(json_aes).getJSONObject("list");
							
							// Reads "age" as a string before any parsing, so a reply without it
							// fills no spinner at all.
							System.out.println(jsonObject.getString("age"));
							JSONArray professional = jsonObject.getJSONArray("professional");
							for (int i = 0; i < professional.length(); i++) {
								JSONObject object = (JSONObject) professional.get(i);
								typeBean = new TypeBean();
								typeBean.setName(object.getString("name"));
								typeBean.setValue(object.getInt("value"));
								zhuc_professional.add(new TypeBean("  "+ typeBean.getName(), typeBean.getValue()));

							}
							System.out.println("set_marriage2="+ zhuc_professional);
							// Setting the adapter makes Android report the first item as selected,
							// which gives zhiyeint that item's value.
							adapter2 = new ArrayAdapter<TypeBean>(
									ZhucActivity.this,
									android.R.layout.simple_spinner_item,
									zhuc_professional);
							adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spinner_zhuc_zhiye.setAdapter(adapter2);
							
							System.out.println(jsonObject.getString("degrees"));
							JSONArray degrees = jsonObject.getJSONArray("degrees");
							for (int i = 0; i < degrees.length(); i++) {
								JSONObject object = (JSONObject) degrees.get(i);
								typeBean = new TypeBean();
								typeBean.setName(object.getString("name"));
								typeBean.setValue(object.getInt("value"));
								zhuc_degrees.add("  "+typeBean.getName());

							}
							// Holds names only; the matching values are dropped, and
							// SpinnerSelectedListenerd records the position instead.
							adapter4 = new ArrayAdapter<String>(
									ZhucActivity.this,
									android.R.layout.simple_spinner_item,
									zhuc_degrees);
							adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spinner_zhuc_xueli.setAdapter(adapter4);
							
							System.out.println(jsonObject.getString("professional"));
							JSONArray age = jsonObject.getJSONArray("age");
							for (int i = 0; i < age.length(); i++)
							{
								JSONObject object = (JSONObject) age.get(i);
								typeBean = new TypeBean();
								typeBean.setName(object.getString("name"));
								typeBean.setValue(object.getInt("value"));
								zhuc_age.add(new TypeBean("  "+ typeBean.getName(), typeBean.getValue()));
							}
							// 创建一个数组适配器
							adapter3 = new ArrayAdapter<TypeBean>(
									ZhucActivity.this,
									android.R.layout.simple_spinner_item,
									zhuc_age);
							adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spinner_zhuc_nianl.setAdapter(adapter3);

						} catch (Exception e) {
								e.printStackTrace();
							}
						ld.close();
						super.onSuccess(t);
					}
				});

		sp = getSharedPreferences("config", MODE_PRIVATE);
		fake = sp.getString("fake", "0");
		
		
		// If the device ID is null or empty, onClick falls back to the stored fake token.
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		 token = tm.getDeviceId();
		
	}

	
	/**
	 * Opens the agreement page, or runs the registration submit. Submit needs the agreement box
	 * ticked. Then checks run in order and the first failure shows a toast and stops: the name
	 * must be at least 6 characters after trim, the nickname must not be empty, the password must
	 * be at least 6 characters, sex must not be the placeholder, and all four coded choices must
	 * be non-zero. Example: a password of "abc12" (5 characters) stops the submit with "密码至少为6位".
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showAgreement:
			Intent intent = new Intent(ZhucActivity.this,AgreementActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_addfirm_ok:
			if(!isAgree.isChecked()){
				Toast.makeText(ZhucActivity.this, "请同意用户协议", Toast.LENGTH_SHORT).show();
			}else{
				name = et_yonghum.getText().toString().trim();
				nicheng = et_zhuce_nicheng.getText().toString().trim();
				password = et_mima.getText().toString().trim();
				add = tv_zhuc_diqu.getText().toString();
				// The name comes from the telnum intent extra shown in et_yonghum, so a number
				// shorter than 6 characters can never register.
				if (name.length() < 6) {
					Toast.makeText(ZhucActivity.this, "登录名至少为6位",Toast.LENGTH_SHORT).show();
					break;
				} else if ("".equals(nicheng)) {
					Toast.makeText(ZhucActivity.this, "昵称不能为空",Toast.LENGTH_SHORT).show();
					break;
				} else if (password.length() < 6) {
					Toast.makeText(ZhucActivity.this, "密码至少为6位",Toast.LENGTH_SHORT).show();
					break;
				} else if ("  请选择".equals(sexOption)) {
					Toast.makeText(ZhucActivity.this, "请完善注册资料",Toast.LENGTH_SHORT).show();
					break;
				} else if (zhiyeint == 0 || ageint == 0 || xueliint == 0 || hunyanint == 0) {
					Toast.makeText(ZhucActivity.this, "请完善注册资料",Toast.LENGTH_SHORT).show();
					break;
				} else {
					final FinalHttp fh = new FinalHttp();
					AjaxParams params = new AjaxParams();
					params.put("name", name);
					params.put("nickname", nicheng);
					params.put("password", password);
					params.put("sex", sexValue + "");
					params.put("professional", zhiyeint + "");
					params.put("age", ageint + "");
					params.put("degrees", xueliint + "");
					params.put("marriage", hunyanint + "");
					// The device ID wins when it is present; otherwise the token saved from an
					// earlier registration is sent, or "0" if there is none.
					if (token != null && !token.equals("")) {
						params.put("token", token);
					} else {
						params.put("token", fake);
					}
					try {
						// The whole parameter string is encrypted and encoded, and spaces are
						// removed, then appended raw after "regedit.do?".
						params1 = Base64.encode(
								AES256Encryption.encrypt(params.toString()
										.getBytes())).replace(" ", "");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
	
					fh.post(Constant.URL + "regedit.do?" + params1,
							new AjaxCallBack<Object>() {
	
								public void onStart() {
									ld.show();
									super.onStart();
								}
	
								public void onFailure(Throwable t, String strMsg) {
									ld.close();
									super.onFailure(t, 0, strMsg);
								}
	
								public void onSuccess(Object t) {
									String json = (String) t;
									System.out
											.println("----->json" + json);
									byte[] decoded = Base64.decode(json);
									try {
										byte[] json2 = AES256Encryption
												.decrypt(decoded);
										String json_aes = new String(json2);
										JSONObject jsonObject = new JSONObject(
												json_aes);
										String resultCode = jsonObject
												.getString("code");
										String msg = jsonObject
												.getString("msg");
										// Only code "200" moves on; any other code shows the
										// server's msg for a long toast.
										if (resultCode.equals("200")) {
											parseJsonAndfreshUi(json_aes);
										} else {
											Toast.makeText(ZhucActivity.this,msg, Toast.LENGTH_LONG).show();
										}
	
									} catch (Exception e) {
										e.printStackTrace();
									}
									ld.close();
									super.onSuccess(t);
								}
							});
				}
			}
			break;
		}
	}


	/**
	 * Takes the "address" extra from AreasActivity only when it returns RESULT_OK, so a cancelled
	 * pick leaves the area text as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
			dress = data.getStringExtra("address");
			tv_zhuc_diqu.setText(dress);
		}
	}

	/**
	 * Expects the decrypted reply to hold a top-level "token" and an "Obj" object with "uids". All
	 * values are saved before the next screen starts. finish() takes the form off the back stack.
	 * A missing key logs the error and leaves the user on this screen.
	 */
	protected void parseJsonAndfreshUi(String json) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json).getJSONObject("Obj");
			fake = new JSONObject(json).getString("token");
			uids = jsonObject.getString("uids");
			sp = getSharedPreferences("config", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("uids", uids);
			editor.putString("password", password);
			editor.putString("yonghuming", name);
			editor.putString("fake", fake);
			editor.commit();
			Intent intent = new Intent(ZhucActivity.this,TuijianActivity.class);
			intent.putExtra("uids", uids);
			startActivity(intent);
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sex choice listener; it stores the label itself so onClick can spot the placeholder.
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			sexOption = sexOptions[arg2];
			// The reference comparison matches because sexOption is taken straight from
			// sexOptions, and Java interns identical string literals.
			if (sexOption == "  男") {
				sexValue = 1;
			} else {
				sexValue = 2;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	/**
	 * Occupation listener; the selected item is cast to TypeBean because adapter2 holds TypeBean
	 * objects.
	 */
	class SpinnerSelectedListenerb implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			String str = spinner_zhuc_zhiye.getSelectedItem().toString();// 直接获得当前的选中项

			zhiyeint = ((TypeBean) spinner_zhuc_zhiye.getSelectedItem())
					.getValue();

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	/**
	 * Age listener; it takes the value from the TypeBean, so it depends on the server sending a
	 * non-zero value for real choices.
	 */
	class SpinnerSelectedListenerc implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			ageint = ((TypeBean) spinner_zhuc_nianl.getSelectedItem())
					.getValue();

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	/**
	 * Education listener; it records the raw position because adapter4 holds plain strings with no
	 * value attached.
	 */
	class SpinnerSelectedListenerd implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			xueliint = arg2;

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	/**
	 * Marriage listener; the three separate checks compare against the same interned literals in
	 * zhuc_marriage, so exactly one of them matches.
	 */
	class SpinnerSelectedListenere implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			hunyan = zhuc_marriage[arg2];

			if (hunyan == "  已婚") {
				hunyanint = 1;
			}if (hunyan == "  未婚") {
				hunyanint = 2;
			}if (hunyan == "  请选择") {
				hunyanint = 0;
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

}
