/*
 * Shows a resume form, fills it from the server, and sends it back as a new or updated resume. Two
 * requests start in onCreate: getResumeField.do supplies the option lists for six spinners, and
 * findResumeByUids.do (in initData) supplies any saved resume to pre-fill the form. The spinner
 * listeners copy each chosen TypeBean value into the *_ajax fields, which onClick checks along
 * with the text fields before posting to saveResume.do or updateResume.do. Request queries and
 * response bodies go through AES256Encryption and Base64. A portrait comes back through
 * onActivityResult, either from the gallery (decoded on a worker thread, then uploaded through the
 * handler) or from the camera and crop flow (uploaded by Updata).
 */
package com.ixlevel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.appdemo.view.ShopWheelViewDialog;
import com.ixlevel.bean.TypeBean;
import com.ixlevel.camera.ImageUtil;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.BaseTwoActivity;
import com.ixlevel.onetwoseven.NewMainActivity;
import com.ixlevel.util.BitmapUtils;
import com.ixlevel.util.Constant;
import com.ixlevel.util.HttpPost2;
import com.ixlevel.util.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: ResumeActivity.java 
 *
 * @Package com.ixlevel 
 *
 * @Description: 简历详情  
 */
public class ResumeActivity extends BaseTwoActivity implements View.OnClickListener {
	/**
	 * Option lists for the six spinners, filled once from the getResumeField.do response. Each
	 * entry's label gets two leading spaces, and the server's value is kept unchanged.
	 */
	private List<TypeBean> resume_position = new ArrayList<TypeBean>();
	private List<TypeBean> resume_workexperience = new ArrayList<TypeBean>();
	private List<TypeBean> resume_posttime = new ArrayList<TypeBean>();
	private List<TypeBean> resume_salary = new ArrayList<TypeBean>();
	private List<TypeBean> resume_jobcategory = new ArrayList<TypeBean>();
	private List<TypeBean> resume_sex = new ArrayList<TypeBean>();
	private Spinner spinner_resume_xingbie,
	spinner_resume_work,
	spinner_resume_nature_work,
	spinner_resume_target,
	spinner_resume_money,
	spinner_resume_daotime;
	/**
	 * Each adapter is created only after its list has been filled, then attached to its spinner.
	 */
	private ArrayAdapter<TypeBean> adapter1;
	private ArrayAdapter<TypeBean> adapter2;
	private ArrayAdapter<TypeBean> adapter3;
	private ArrayAdapter<TypeBean> adapter4;
	private ArrayAdapter<TypeBean> adapter5;
	private ArrayAdapter<TypeBean> adapter6;
	/**
	 * Value of the item currently chosen in each spinner, written by the SpinnerSelectedListener
	 * classes. onClick treats 0 as "nothing chosen" and refuses to submit.
	 */
	private int work_ajax;
	private int nature_work_ajax;
	private int target_ajax;
	private int money_ajax;
	private int daotime_ajax;
	private int sex_ajax;
	private EditText et_resume_nicheng,et_resume_email,et_resume_address,et_jieshao;
	private TextView et_resume_num,jianli_shang,jianli_xia,jianli_zhong;
	/**
	 * json holds the encrypted "uids=..." string that is appended to Constant.RESUMEUP for gallery
	 * uploads. params1, params2 and params3 are the encrypted query strings for the load, save and
	 * update requests.
	 */
	private String name,num,email,address,json,selfintroduction,living
	,image,resumename,nianli,age,params1,params2,params3,uids;
	/**
	 * Values read from the saved resume in parseJsonAndfreshUi. They are passed straight to
	 * setSelection, so they act as spinner positions, and they stay 0 until a saved resume
	 * arrives.
	 */
	private int sex,work,nature_work,target, money, daotime;
	private LoadingDialog ld;
	private ImageView iv_resume_tou;
	private TypeBean tb;
	/** The bitmap. */
	private Bitmap bitmap;
	/** The sp. */
	private SharedPreferences sp;
	
	/**
	 * Paths of every gallery pick so far; only the last one is ever decoded.
	 */
	private ArrayList<String> arrrylist = new ArrayList<String>();
	/** The picked image file path. */
	private String imageFilePath;
	/** The cursor of the picked image. */
	private Cursor cursor;
	private AlertDialog alertDialog;
	private TextView tv_resume_year;
	private ShopWheelViewDialog sdialog;
	/** The image path. */
	public String imagePath = "";
	/** The handler. */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1001 && bitmap != null) {
				int imgWidth = bitmap.getWidth();
				int imgHeight = bitmap.getHeight();
				System.out.println("压缩前的高宽----> width: " + imgWidth
						+ " height:" + imgHeight);
				// Recycles the bitmap the ImageView showed before, so its memory is freed before
				// the new one replaces it. The isRecycled check prevents recycling the same bitmap
				// twice.
				BitmapDrawable bd = (BitmapDrawable) iv_resume_tou.getDrawable();
				if (bd != null && !bd.getBitmap().isRecycled()) {
					bd.getBitmap().recycle();
				}
				iv_resume_tou.setImageBitmap(bitmap);

				// The upload runs on a worker thread because Android forbids network calls on the
				// main thread. The response is posted back as 1002 so the toast runs on the
				// handler's thread.
				new Thread() {
					public void run() {
						String resultString = HttpPost2.postImg(
								ResumeActivity.this,
								Constant.RESUMEUP + json, bitmap,
								"123.png");
						Message msg = handler.obtainMessage();
						msg.what = 1002;
						msg.obj = resultString;
						System.out.println("resultStringresultString="
								+ resultString);
						handler.sendMessage(msg);
					}
				}.start();
			} else if (msg.what == 1002) {
				getImagePath((String) msg.obj);
				// Shows the failure text when there was no response or no "image" path could be
				// parsed from it.
				Toast.makeText(getApplicationContext(), msg.obj == null || imagePath.equals("") ? "图片上传失败" : "图片上传成功", Toast.LENGTH_SHORT).show();
				// Releases the cursor that onActivityResult opened for the picked image.
				cursor.close();
			}
		};
	};
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resume_activity);
		initView();
		setListener();
		
		// Fetches the option lists. This request runs alongside the one in initData, and either
		// may answer first.
		FinalHttp fhh = new FinalHttp();
		fhh.post(Constant.URL + "getResumeField.do",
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
						// The response body is Base64 text of AES ciphertext; it is decoded,
						// decrypted and then parsed as JSON.
						String json = (String) t;
						byte[] decoded = Base64.decode(json); 
						try {
							byte[] json2 = AES256Encryption.decrypt(decoded);
					
							String json_aes = new String(json2);
							JSONObject jsonObject = new JSONObject(json_aes);
							
							// The six arrays are handled the same way and fill these spinners:
							// position to target, workexperience to work, posttime to daotime,
							// salary to money, jobcategory to nature_work, sex to xingbie.
							JSONArray position = jsonObject.getJSONArray("position");
							for (int i = 0; i < position.length(); i++) {
								JSONObject object = (JSONObject) position.get(i);
								tb = new TypeBean();
								tb.setName(object.getString("name"));
								tb.setValue(object.getInt("value"));
								resume_position.add(new TypeBean("  "
										+ tb.getName(), tb.getValue()));
							}
							adapter1 = new ArrayAdapter<TypeBean>(ResumeActivity.this,
									android.R.layout.simple_spinner_item,
									resume_position);
							adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spinner_resume_target.setAdapter(adapter1);
							
							JSONArray workexperience = jsonObject.getJSONArray("workexperience");
							for (int i = 0; i < workexperience.length(); i++) {
								JSONObject object = (JSONObject) workexperience.get(i);
								tb = new TypeBean();
								tb.setName(object.getString("name"));
								tb.setValue(object.getInt("value"));
								resume_workexperience.add(new TypeBean("  "
										+ tb.getName(), tb.getValue()));
							}
							adapter2 = new ArrayAdapter<TypeBean>(ResumeActivity.this,
									android.R.layout.simple_spinner_item,
									resume_workexperience);
							adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spinner_resume_work.setAdapter(adapter2);
							
							JSONArray posttime = jsonObject.getJSONArray("posttime");
							for (int i = 0; i < posttime.length(); i++) {
								JSONObject object = (JSONObject) posttime.get(i);
								tb = new TypeBean();
								tb.setName(object.getString("name"));
								tb.setValue(object.getInt("value"));
								resume_posttime.add(new TypeBean("  "
										+ tb.getName(), tb.getValue()));
							}
							adapter3 = new ArrayAdapter<TypeBean>(ResumeActivity.this,
									android.R.layout.simple_spinner_item,
									resume_posttime);
							adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spinner_resume_daotime.setAdapter(adapter3);
							
							JSONArray salary = jsonObject.getJSONArray("salary");
							for (int i = 0; i < salary.length(); i++) {
								JSONObject object = (JSONObject) salary.get(i);
								tb = new TypeBean();
								tb.setName(object.getString("name"));
								tb.setValue(object.getInt("value"));
								resume_salary.add(new TypeBean("  "
										+ tb.getName(), tb.getValue()));
							}
							adapter4 = new ArrayAdapter<TypeBean>(ResumeActivity.this,
									android.R.layout.simple_spinner_item,
									resume_salary);
							adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spinner_resume_money.setAdapter(adapter4);
							
							JSONArray jobcategory = jsonObject.getJSONArray("jobcategory");
							for (int i = 0; i < jobcategory.length(); i++) {
								JSONObject object = (JSONObject) jobcategory.get(i);
								tb = new TypeBean();
								tb.setName(object.getString("name"));
								tb.setValue(object.getInt("value"));
								resume_jobcategory.add(new TypeBean("  "
										+ tb.getName(), tb.getValue()));
							}
							adapter5 = new ArrayAdapter<TypeBean>(ResumeActivity.this,
									android.R.layout.simple_spinner_item,
									resume_jobcategory);
							adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spinner_resume_nature_work.setAdapter(adapter5);
							
							JSONArray sex = jsonObject.getJSONArray("sex");
							for (int i = 0; i < sex.length(); i++) {
								JSONObject object = (JSONObject) sex.get(i);
								tb = new TypeBean();
								tb.setName(object.getString("name"));
								tb.setValue(object.getInt("value"));
								resume_sex.add(new TypeBean("  "
										+ tb.getName(), tb.getValue()));
							}
							adapter6 = new ArrayAdapter<TypeBean>(ResumeActivity.this,
									android.R.layout.simple_spinner_item,
									resume_sex);
							adapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spinner_resume_xingbie.setAdapter(adapter6);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Applies the selections again now that the adapters exist. Saved values
						// that arrived earlier from initData take effect here; if none have
						// arrived, the fields are 0 and the first item is chosen.
						spinner_resume_xingbie.setSelection(sex);
						spinner_resume_work.setSelection(work);
						spinner_resume_nature_work.setSelection(nature_work);
						spinner_resume_target.setSelection(target);
						spinner_resume_money.setSelection(money);
						spinner_resume_daotime.setSelection(daotime);
						
						super.onSuccess(t);
					}
					
					
				});
		// Called after the options request has started. The setSelection calls below run before
		// either response, so they use the initial 0 values.
		initData();
		spinner_resume_xingbie.setSelection(sex);
		spinner_resume_work.setSelection(work);
		spinner_resume_nature_work.setSelection(nature_work);
		spinner_resume_target.setSelection(target);
		spinner_resume_money.setSelection(money);
		spinner_resume_daotime.setSelection(daotime);
	}

	/**
	 * Inits the data.
	 */
	private void initData() {

		// The user id comes from the private "config" preferences and is an empty string if it was
		// never stored.
		sp = ResumeActivity.this.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		uids = sp.getString("uids", "");
		String jsona = "uids="+uids;
		try {
			// Spaces are removed from the Base64 output so the string can be placed in a URL.
			json = Base64.encode(AES256Encryption.encrypt(jsona.getBytes())).replace(" ", "");
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		try {
			// The AjaxParams text form is encrypted and appended after "?" in the URL, so the
			// server receives one encrypted query.
			params1 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fh.post(Constant.URL + "findResumeByUids.do?"+params1,
				new AjaxCallBack<Object>() {

					@Override
					public void onStart() {
						// The loading dialog stays up for the whole request; both the failure and
						// success paths close it.
						ld.show();
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						ld.close();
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
							// isNull true means no resume is saved, so jianli_xia stays as the
							// upload button. Otherwise jianli_xia is hidden, jianli_zhong is shown
							// as the update button, and the form is filled from "obj".
							boolean isNull = jsonObject.getBoolean("isNull");
							if (isNull) {
								jianli_xia.setText("上传简历");
							}else {
								jianli_xia.setVisibility(View.GONE);
								jianli_zhong.setVisibility(View.VISIBLE);
								jianli_zhong.setText("更新简历");
								JSONObject jsonObject2 = jsonObject.getJSONObject("obj");
								parseJsonAndfreshUi(jsonObject2);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						ld.close();
						super.onSuccess(t);
					}
				});
	}

	/**
	 * Fills the form with the saved resume.
	 *
	 * @param json the resume object
	 */
	protected void parseJsonAndfreshUi(JSONObject json) {
		try {
			// Each getInt or getString throws if its key is missing. That skips every later field,
			// the spinner selections and the image load.
			target = json.getInt("position");
			work = json.getInt("workexperience");
			money = json.getInt("salary");
			nature_work = json.getInt("jobcategory");
			daotime = json.getInt("posttime");
			sex = json.getInt("sex");
			image = json.getString("image");
			living = json.getString("living");
			resumename = json.getString("resumename");
			num = json.getString("tel");
			email = json.getString("email");
			selfintroduction = json.getString("selfintroduction");
			age = json.getString("age");
			spinner_resume_xingbie.setSelection(sex);
			spinner_resume_work.setSelection(work);
			spinner_resume_nature_work.setSelection(nature_work);
			spinner_resume_target.setSelection(target);
			spinner_resume_money.setSelection(money);
			spinner_resume_daotime.setSelection(daotime);
			et_jieshao.setText(selfintroduction);
			et_resume_nicheng.setText(resumename);
			et_resume_num.setText(num);
			et_resume_email.setText(email);
			et_resume_address.setText(living);
			tv_resume_year.setText(age);
			
			// Loads the saved portrait from Constant.IMAGE_RESUME plus the returned file name,
			// showing default_collection in the meantime.
			XinApplication.getIns().display(
					Constant.IMAGE_RESUME + image,
					iv_resume_tou, R.drawable.default_collection);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Sets the listener.
	 */
	private void setListener() {
		// Listener 1 writes work_ajax, 2 nature_work_ajax, 3 target_ajax, 4 money_ajax, 5
		// daotime_ajax and 6 sex_ajax.
		spinner_resume_work
		.setOnItemSelectedListener(new SpinnerSelectedListener1());
		spinner_resume_nature_work
		.setOnItemSelectedListener(new SpinnerSelectedListener2());
		spinner_resume_target
		.setOnItemSelectedListener(new SpinnerSelectedListener3());
		spinner_resume_money
		.setOnItemSelectedListener(new SpinnerSelectedListener4());
		spinner_resume_daotime
		.setOnItemSelectedListener(new SpinnerSelectedListener5());
		spinner_resume_xingbie
		.setOnItemSelectedListener(new SpinnerSelectedListener6());
		jianli_shang.setOnClickListener(this);
		jianli_xia.setOnClickListener(this);
		jianli_zhong.setOnClickListener(this);
		tv_resume_year.setOnClickListener(this);
		iv_resume_tou.setOnClickListener(this);
		// One wheel dialog is created here and reused every time the birth-date field is tapped.
		sdialog = new ShopWheelViewDialog(this);
		// ib_resume_to_newmain is assigned in initView, so setListener must run after initView, as
		// it does in onCreate.
		ib_resume_to_newmain.setOnClickListener(this);
	}

	private ImageButton ib_resume_to_newmain;
	/**
	 * Inits the view.
	 */
	private void initView() {
		// ld must exist before any request callback calls show or close, so it is created before
		// the requests start.
		ld = new LoadingDialog(this);
		spinner_resume_xingbie = (Spinner) findViewById(R.id.spinner_resume_xingbie);
		spinner_resume_work = (Spinner) findViewById(R.id.spinner_resume_work);
		spinner_resume_nature_work = (Spinner) findViewById(R.id.spinner_resume_nature_work);
		spinner_resume_target = (Spinner) findViewById(R.id.spinner_resume_target);
		spinner_resume_money = (Spinner) findViewById(R.id.spinner_resume_money);
		spinner_resume_daotime = (Spinner) findViewById(R.id.spinner_resume_daotime);
		et_resume_nicheng = (EditText) findViewById(R.id.et_resume_nicheng);
		et_resume_num = (TextView) findViewById(R.id.et_resume_num);
		et_resume_email = (EditText) findViewById(R.id.et_resume_email);
		et_resume_address = (EditText) findViewById(R.id.et_resume_address);
		
		et_jieshao = (EditText) findViewById(R.id.et_jieshao);
		jianli_shang = (TextView) findViewById(R.id.jianli_shang);
		jianli_xia = (TextView) findViewById(R.id.jianli_xia);
		jianli_zhong = (TextView) findViewById(R.id.jianli_zhong);
		tv_resume_year = (TextView) findViewById(R.id.tv_resume_year);
		iv_resume_tou = (ImageView) findViewById(R.id.iv_resume_tou);
		ib_resume_to_newmain = (ImageButton) findViewById(R.id.ib_resume_to_newmain);
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Opens NewMainActivity and finishes this screen so it is removed from the back stack.
		case R.id.ib_resume_to_newmain:
			Intent intent_newmain = new Intent(this,NewMainActivity.class);
			startActivity(intent_newmain);
			finish();
			break;
		case R.id.iv_resume_tou:
			showCustomAlertDialog();
			break;
		case R.id.tv_resume_year:
			sdialog.show(new ShopWheelViewDialog.ConfirmAction() {
				@Override
				public void doAction(String year_, String month_, String day_) {
					// A null year is replaced with a fixed default, while month and day are used
					// as given; the text becomes year-month-day.
					if (null == year_) {
						year_ = "1963";
					}
					tv_resume_year.setText(year_ + "-" + month_ + "-" + day_);
				}
			});
			break;
		case R.id.jianli_shang:
			intent = new Intent(this,YuResumeActivity.class);
			startActivity(intent);
			break;
		// Update path. The checks run in a fixed order, and the first empty field shows its toast
		// and ends the case through break, so nothing is sent.
		case R.id.jianli_zhong:
			name = et_resume_nicheng.getText().toString().trim();
			num = et_resume_num.getText().toString().trim();
			email = et_resume_email.getText().toString().trim();
			address = et_resume_address.getText().toString().trim();
			selfintroduction = et_jieshao.getText().toString().trim();
			nianli = tv_resume_year.getText().toString().trim();
			if (name.equals("")) {
				Toast.makeText(this, "请填写真实姓名", Toast.LENGTH_SHORT).show();
				break;
			}
			if (num.equals("")) {
				Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
				break;
			}
			if (email.equals("")) {
				Toast.makeText(this, "请填写email", Toast.LENGTH_SHORT).show();
				break;
			}
			if (address.equals("")) {
				Toast.makeText(this, "请填写现居住地", Toast.LENGTH_SHORT).show();
				break;
			}
			if (selfintroduction.equals("")) {
				Toast.makeText(this, "请填写自我介绍", Toast.LENGTH_SHORT).show();
				break;
			}
			if (nianli.equals("")) {
				Toast.makeText(this, "请填写出生年月", Toast.LENGTH_SHORT).show();
				break;
			}
			// Validation checks the TypeBean value stored by the listener, not the spinner
			// position. An option whose server value is 0 can never pass.
			if (sex_ajax == 0) {
				Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
				break;
			}
			if (work_ajax == 0) {
				Toast.makeText(this, "请选择工作年限", Toast.LENGTH_SHORT).show();
				break;
			}
			if (nature_work_ajax == 0) {
				Toast.makeText(this, "请选择工作性质", Toast.LENGTH_SHORT).show();
				break;
			}
			if (target_ajax == 0) {
				Toast.makeText(this, "请选择目标职位", Toast.LENGTH_SHORT).show();
				break;
			}
			if (money_ajax == 0) {
				Toast.makeText(this, "请选择期望薪水", Toast.LENGTH_SHORT).show();
				break;
			}
			if (daotime_ajax == 0) {
				Toast.makeText(this, "请选择到岗时间", Toast.LENGTH_SHORT).show();
				break;
			}
			// Sends the same thirteen fields as the save path, encrypted into the query of
			// updateResume.do.
			FinalHttp fhh = new FinalHttp();
			AjaxParams paramss = new AjaxParams();
			paramss.put("uids", uids);
			paramss.put("resumename", name);
			paramss.put("sex", sex_ajax + "");
			paramss.put("age", nianli);
			paramss.put("tel", num);
			paramss.put("email", email);
			paramss.put("workexperience", work_ajax + "");
			paramss.put("living", address);
			paramss.put("jobcategory", nature_work_ajax + "");
			paramss.put("position", target_ajax + "");
			paramss.put("salary", money_ajax + "");
			paramss.put("posttime", daotime_ajax + "");
			paramss.put("selfintroduction", selfintroduction);
			try {
				params3 = Base64.encode(AES256Encryption.encrypt(paramss.toString().getBytes())).replace(" ", "");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			fhh.post(Constant.URL + "updateResume.do?"+params3, new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					ld.show();
					super.onStart();
				}

				@Override
				public void onFailure(Throwable t, int errorNo,
						String strMsg) {
					ld.close();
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
						String code = jsonObject.getString("code");
						// Code "0000" shows the success toast and closes the screen. "0001" shows
						// the retry toast and keeps the form open. Any other code only closes the
						// loading dialog.
						if (code.equals("0000")) {
							Toast.makeText(ResumeActivity.this, "更新简历成功", Toast.LENGTH_LONG).show();
							finish();
						}
						if (code.equals("0001")) {
							Toast.makeText(ResumeActivity.this, "更新简历失败,请重新更新", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					ld.close();
					super.onSuccess(t);
				}
			});
			break;
		// Save path for a user with no stored resume. Validation and fields match the update path;
		// only the endpoint, the params2 field and the toast texts differ.
		case R.id.jianli_xia: // 上传简历
			name = et_resume_nicheng.getText().toString().trim();
			num = et_resume_num.getText().toString().trim();
			email = et_resume_email.getText().toString().trim();
			address = et_resume_address.getText().toString().trim();

			selfintroduction = et_jieshao.getText().toString().trim();
			nianli = tv_resume_year.getText().toString().trim();
			if (name.equals("")) {
				Toast.makeText(this, "请填写真实姓名", Toast.LENGTH_SHORT).show();
				break;
			}
			if (num.equals("")) {
				Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
				break;
			}
			if (email.equals("")) {
				Toast.makeText(this, "请填写email", Toast.LENGTH_SHORT).show();
				break;
			}
			if (address.equals("")) {
				Toast.makeText(this, "请填写现居住地", Toast.LENGTH_SHORT).show();
				break;
			}
			if (selfintroduction.equals("")) {
				Toast.makeText(this, "请填写自我介绍", Toast.LENGTH_SHORT).show();
				break;
			}
			if (nianli.equals("")) {
				Toast.makeText(this, "请填写出生年月", Toast.LENGTH_SHORT).show();
				break;
			}
			if (sex_ajax == 0) {
				Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
				break;
			}
			if (work_ajax == 0) {
				Toast.makeText(this, "请选择工作年限", Toast.LENGTH_SHORT).show();
				break;
			}
			if (nature_work_ajax == 0) {
				Toast.makeText(this, "请选择工作性质", Toast.LENGTH_SHORT).show();
				break;
			}
			if (target_ajax == 0) {
				Toast.makeText(this, "请选择目标职位", Toast.LENGTH_SHORT).show();
				break;
			}
			if (money_ajax == 0) {
				Toast.makeText(this, "请选择期望薪水", Toast.LENGTH_SHORT).show();
				break;
			}
			if (daotime_ajax == 0) {
				Toast.makeText(this, "请选择到岗时间", Toast.LENGTH_SHORT).show();
				break;
			}
			FinalHttp fh = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("uids", uids); 
			params.put("resumename", name);
			params.put("sex", sex_ajax + "");
			params.put("age", nianli);
			params.put("tel", num);
			params.put("email", email);
			params.put("workexperience", work_ajax + "");
			params.put("living", address);
			params.put("jobcategory", nature_work_ajax + "");
			params.put("position", target_ajax + "");
			params.put("salary", money_ajax + "");
			params.put("posttime", daotime_ajax + "");
			params.put("selfintroduction", selfintroduction);
			try {
				params2 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// The response is handled like the update response: "0000" closes the screen and
			// "0001" keeps the form open for another try.
			fh.post(Constant.URL + "saveResume.do?"+params2, new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					ld.show();
					super.onStart();
				}

				@Override
				public void onFailure(Throwable t, int errorNo,
						String strMsg) {
					ld.close();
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
						String code = jsonObject.getString("code");
						if (code.equals("0000")) {
							Toast.makeText(ResumeActivity.this, "上传简历成功", Toast.LENGTH_LONG).show();
							finish();
						}
						if (code.equals("0001")) {
							Toast.makeText(ResumeActivity.this, "上传简历失败,请重新上传", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					ld.close();
					super.onSuccess(t);
				}
			});
		break;
		default:
			break;
		}
	}
	
	/**
	 * Show custom alert dialog.
	 *
	 * @Description: 从相机或相册选择图片  
	 */
	private void showCustomAlertDialog() {
		// The dialog is shown before its window gets the custom layout, docked to the bottom. It
		// offers cancel, gallery and camera.
		alertDialog = new AlertDialog.Builder(ResumeActivity.this)
				.create();
		alertDialog.show();
		Window win = alertDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.BOTTOM);
		lp.alpha = 0.7f;
		win.setContentView(R.layout.dialog);

		Button enterBtn = (Button) win.findViewById(R.id.camera_cancel);
		enterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});

		Button camera_phone = (Button) win.findViewById(R.id.camera_phone);
		camera_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				systemPhoto();

			}
		});
		
		Button camera = (Button) win.findViewById(R.id.camera);
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// ImageUtil starts the camera; the result comes back as request code 5001 in
				// onActivityResult.
				ImageUtil.openCameraImage(ResumeActivity.this);
			}
		});

	}
	/**
	 * Asks for any image with ACTION_GET_CONTENT; request code 1 sends the result to the gallery
	 * branch of onActivityResult.
	 */
	private void systemPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 1);
		alertDialog.cancel();

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Cancelled results are dropped completely, and super is not called for them.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
				case 1:
					try {
						Uri uriS = data.getData();
						cursor = getContentResolver().query(uriS, null, null, null,
								null); // 获得图片
						cursor.moveToFirst();
						// Looks up the file path in the MediaStore DATA column of the returned
						// content URI.
						imageFilePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)); // 根据Uri从数据库中找
						arrrylist.add(imageFilePath);
						int count = arrrylist.size();
						if (count > 0) {
							// Decodes the newest pick at 100 by 100 through BitmapUtils on a
							// worker thread. The bitmap field is then read by the handler when
							// message 1001 arrives.
							new Thread() {
								public void run() {
									bitmap = BitmapUtils.getMyBitmap(
											arrrylist.get(arrrylist
													.size() - 1), 100, 100);
									handler.sendEmptyMessage(1001);
								}
							}.start();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 5001: {// 相机图片返回
					// Crops only if ImageUtil kept the camera image URI; the crop result returns
					// as 5003.
					if (ImageUtil.imageUriFromCamera != null) {
						ImageUtil.cropImage(this, ImageUtil.imageUriFromCamera);
					}
					break;
				}
				case 5003: // 裁剪返回上传到后台
					try {
						// The cropped image is sent by Updata instead of through the handler.
						Updata();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	

	/**
	 * Gets the image path.
	 *
	 * @param jsonString the json string
	 * @Description: 从服务端获得图片路径  
	 */
	private void getImagePath(String jsonString) {
		// A null or empty response leaves imagePath unchanged, so the handler reports the upload
		// as failed.
		if (jsonString != null && !jsonString.equals("")) {
			try {
				JSONObject jsonobject = new JSONObject(jsonString);
				imagePath = jsonobject.getString("image");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first press of back finishes the screen; the event is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Updata.
	 *
	 * @throws FileNotFoundException the file not found exception
	 * @Description: 上传图片  
	 */
	private void Updata() throws FileNotFoundException {
		// This local cursor hides the field of the same name and finds the file path of the
		// cropped image.
		Cursor	cursor = getContentResolver().query(ImageUtil.cropImageUri, null, null, null, null);
		cursor.moveToFirst();
		final FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		// A multipart request: the cropped file plus plain uids, fileName and an aes flag of "1".
		// Unlike the resume requests, nothing is encrypted into the URL.
		params.put("uids", getUids());
		params.put("upFile", new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))));
		params.put("fileName", "123.png");
		params.put("aes", "1");
		fh.post(Constant.RESUMEICOUP, params,
				new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				// The progress shown here is closed on both the failure and success paths.
				show();
				super.onStart();
			}
			@Override
			public void onFailure(Throwable t, int errorNo,
					String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(ResumeActivity.this, "头像上传失败！", Toast.LENGTH_SHORT).show();
				close();
			}
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				close();
				String json = (String) t;
				byte[] decoded = Base64.decode(json); 
				try {
					byte[] json2 = AES256Encryption.decrypt(decoded);
					String json_aes = new String(json2);
					JSONObject jsonObject = new JSONObject(json_aes);
					// Only a true "success" updates the portrait, using the local cropped image
					// URI instead of downloading it again.
					boolean success = jsonObject.getBoolean("success");
					if (success) {
						Toast.makeText(ResumeActivity.this, "头像上传成功！", Toast.LENGTH_SHORT).show();
						iv_resume_tou.setImageURI(ImageUtil.cropImageUri);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}
		});
	}
	
	
	/**
	 * Stores the value of the selected sex.
	 */
	class SpinnerSelectedListener6 implements AdapterView.OnItemSelectedListener {

		/**
		 * Reads the value of the selected TypeBean, not the position, so sex_ajax holds the
		 * server's value.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			sex_ajax = ((TypeBean) spinner_resume_xingbie
					.getSelectedItem()).getValue();
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	class SpinnerSelectedListener5 implements AdapterView.OnItemSelectedListener {

		/**
		 * Stores the value of the selected arrival-time option for validation and submission.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			daotime_ajax = ((TypeBean) spinner_resume_daotime
					.getSelectedItem()).getValue();
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
	
	class SpinnerSelectedListener4 implements AdapterView.OnItemSelectedListener {

		/**
		 * Stores the value of the selected salary option.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			money_ajax = ((TypeBean) spinner_resume_money
					.getSelectedItem()).getValue();
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
	
	class SpinnerSelectedListener3 implements AdapterView.OnItemSelectedListener {

		/**
		 * Stores the value of the selected target-position option.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			target_ajax = ((TypeBean) spinner_resume_target
					.getSelectedItem()).getValue();
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
	
	class SpinnerSelectedListener2 implements AdapterView.OnItemSelectedListener {

		/**
		 * Stores the value of the selected job-category option.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			nature_work_ajax = ((TypeBean) spinner_resume_nature_work
					.getSelectedItem()).getValue();
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
	
	class SpinnerSelectedListener1 implements AdapterView.OnItemSelectedListener {

		/**
		 * Stores the value of the selected work-experience option.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			work_ajax = ((TypeBean) spinner_resume_work
					.getSelectedItem()).getValue();
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
}
