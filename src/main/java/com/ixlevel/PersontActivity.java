/*
 * Shows and edits the signed-in user's profile: text fields, five spinners, an area picker and an
 * avatar image. onCreate reads uids and QQnum from the "config" preferences, then posts two
 * requests, one for the option lists and one for the user's record. Both replies are Base64 text
 * that is AES-decrypted into JSON, and each reply ends by re-applying the spinner selections, so
 * the form comes out right whichever reply arrives last. Spinner listeners copy the chosen rows
 * into int fields that the save click sends to updateUser.do. Avatars come from a gallery pick,
 * which is decoded on a worker thread and posted through the handler, or from a crop result, which
 * Updata uploads.
 */
package com.ixlevel;

import android.app.AlertDialog;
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
import android.util.Log;
import android.view.Gravity;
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

public class PersontActivity extends BaseTwoActivity implements View.OnClickListener{
	private boolean person;
	private SharedPreferences sp;
	private static final String TAG = "PersontActivity";
	private String params1;
	private String params2;
	private Spinner spinner_set_ziliao_xingbie;
	private Spinner spinner_set_ziliao_zhiye;
	private Spinner spinner_set_ziliao_age;
	private Spinner spinner_set_ziliao_xueli;
	private Spinner spinner_set_ziliao_hunyin;
	private EditText et_set_ziliao_qq;
	/**
	 * Index 0 is a blank row; the profile's sex number is used directly as the spinner position,
	 * so 1 selects "  男" and 2 selects "  女".
	 */
	private static final String[] set_mm = {"", "  男", "  女" }; 
	public String t;
	/**
	 * sexint and the hunyanint, xueliint, zhiyeint and ageint fields below hold the numbers the
	 * save click sends; each is written only by its spinner's listener.
	 */
	public int sexint;
	public String area;

	public String hunyan ;
	public int hunyanint;
	public String xueli ;
	public int xueliint ;
	public String zhiye;
	public int zhiyeint;
	public int ageint;
	private TypeBean tb ;
	/**
	 * Same layout as set_mm: a blank row at 0, then the marriage numbers 1 and 2 used as
	 * positions.
	 */
	private static final String[] set_marriage={"" ,"  已婚", "  未婚" };//婚姻
	/**
	 * Each gallery pick appends its file path here; only the newest entry is decoded.
	 */
	private ArrayList<String> arrrylist = new ArrayList<String>();
	private ArrayAdapter<String> adapter1;
	private ArrayAdapter<String> adapter5;
	private ImageButton ib_persont_to_newmain;
	private TextView tv_set_ziliao_bianji;
	private TextView tv_set_ziliao_wanc;
	private EditText et_set_ziliao_nicheng;
	private EditText et_set_ziliao_realname;
	private TextView et_set_ziliao_consumption;
	private EditText et_set_ziliao_dizhi;
	private TextView tv_set_ziliao_diqu;
	/**
	 * Filled from the professional and age arrays of getClassMatch.do; each TypeBean keeps the
	 * server value so position() can map a profile number to a row index. set_degrees2 keeps only
	 * names, so degrees are matched by index instead.
	 */
	private List<TypeBean> set_professional2 = new ArrayList<TypeBean>();//职业
	private List<TypeBean> set_age2 = new ArrayList<TypeBean>();//年龄
	private List<String> set_degrees2 = new ArrayList<String>();  	//学历
	private ArrayAdapter<TypeBean> adapter2;
	private ArrayAdapter<TypeBean> adapter3;
	private ArrayAdapter<String> adapter4;
	private ImageView iv_set_ziliao_tou;
	private AlertDialog alertDialog;
	public String nickname;
	public String telephone;
	public String address;
	public String realname;
	private String QQnum;
	/**
	 * Starts empty so the 1002 toast check can test for a filled name; the profile reply and the
	 * avatar upload reply overwrite it.
	 */
	public String imagePath = "";
	public int sex;
	public int marriage;
	/**
	 * professional_a, degrees and age come from the profile reply and drive the spinner selections
	 * applied after each network reply.
	 */
	public int professional_a;
	public int degrees;
	public int age;
	public String uids;
	public ArrayList<TypeBean> tbs = new ArrayList<TypeBean>();
	public byte[] data1;
	public String diqu;
	public String dizhi;
	public String name;
	public String nianl;
	public String nicheng;
	public String nicheng1;
	public String path;
	public String tel;
	public String tt;
	public Uri uri;
	private String imageFilePath;
	private Bitmap bitmap;
	/**
	 * Set by the gallery branch of onActivityResult and closed by the handler after the upload
	 * reply.
	 */
	private Cursor cursor;
	/**
	 * Shown while the profile request runs and closed on its success or failure.
	 */
	private LoadingDialog ld;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_main_set_ziliao);
		// uids identifies the user in every request here; QQnum is written after a successful
		// save.
		sp = getSharedPreferences("config", MODE_PRIVATE);
		uids = sp.getString("uids", "");
		QQnum = sp.getString("QQnum", "");
		initView();
		setListener();
		// A stored QQ number locks the field, so a QQ value saved through this screen is shown
		// greyed out and cannot be edited.
		if(!QQnum.equals("")){
			et_set_ziliao_qq.setEnabled(false);
			et_set_ziliao_qq.setText(QQnum);
			et_set_ziliao_qq.setTextColor(getResources().getColor(R.color.huice));
		}
		
		ld = new LoadingDialog(this);
		FinalHttp fhzhiye = new FinalHttp();
		// The option lists are requested with no parameters; the reply decrypts to JSON whose
		// "list" object holds professional, degrees and age arrays of name/value pairs.
		fhzhiye.post(Constant.URL + "getClassMatch.do", new AjaxCallBack<Object>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, 0, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				String json = (String) t;
				byte[] decoded = Base64.decode(json);
				// A decrypt or parse failure leaves the lists as far as they were filled and falls
				// through to the selection lines below.
				try {
					byte[] json2 = AES256Encryption.decrypt(decoded);

					String json_aes = new String(json2);
					JSONObject jsonObject = new JSONObject(json_aes)
							.getJSONObject("list");
					//职业
					System.out.println(jsonObject.getString("age"));
					JSONArray professional = jsonObject.getJSONArray("professional");
					for (int i = 0; i < professional.length(); i++) {
						JSONObject object = (JSONObject) professional.get(i);
						tb  = new TypeBean();
						tb.setName(object.getString("name"));
						tb.setValue(object.getInt("value"));
						// Names get two leading spaces, matching the padding in set_mm and
						// set_marriage; the value is kept for lookup.
						set_professional2.add(new TypeBean("  "+tb.getName(), tb.getValue()));
					}
					System.out.println("set_professional2="+String.valueOf(set_professional2));
					adapter2 = new ArrayAdapter<TypeBean>(
							PersontActivity.this,
							android.R.layout.simple_spinner_item, set_professional2);
					adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner_set_ziliao_zhiye.setAdapter(adapter2);

					System.out.println(jsonObject.getString("degrees"));
					JSONArray degrees = jsonObject.getJSONArray("degrees");
					for (int i = 0; i < degrees.length(); i++) {
						JSONObject object = (JSONObject) degrees.get(i);
						tb  = new TypeBean();
						tb.setName(object.getString("name"));
						tb.setValue(object.getInt("value"));
						// Only the padded name is kept; the degrees number is the index in this
						// list, which is why SpinnerSelectedListenerd sends the position.
						set_degrees2.add("  "+tb.getName());
					}
					adapter4= new ArrayAdapter<String>(
							PersontActivity.this,
							android.R.layout.simple_spinner_item, set_degrees2);
					adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner_set_ziliao_xueli.setAdapter(adapter4);

					System.out.println(jsonObject.getString("professional"));
					JSONArray age = jsonObject.getJSONArray("age");
					for (int i = 0; i < age.length(); i++) {
						JSONObject object = (JSONObject) age.get(i);
						tb  = new TypeBean();
						tb.setName(object.getString("name"));
						tb.setValue(object.getInt("value"));
						set_age2.add(new TypeBean("  "+tb.getName(), tb.getValue()));
					}
					adapter3 = new ArrayAdapter<TypeBean>(
							PersontActivity.this,
							android.R.layout.simple_spinner_item, set_age2);
					adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner_set_ziliao_age.setAdapter(adapter3);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Runs whether or not parsing succeeded; if the profile has not loaded yet,
				// professional_a and age are still 0 and the profile callback sets the selections
				// again.
				spinner_set_ziliao_zhiye.setSelection(position(set_professional2, professional_a));
				// The profile's professional and age numbers are looked up by TypeBean value; the
				// degrees number is the list position itself.
				spinner_set_ziliao_age.setSelection(position(set_age2, age));
				spinner_set_ziliao_xueli.setSelection(degrees);
				super.onSuccess(t);
			}
		});

		FinalHttp fh = new FinalHttp();
		// The query is the params text, AES-encrypted, Base64-encoded and stripped of spaces, then
		// appended after "?" to the URL; the save request and the handler's upload use the same
		// scheme.
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		try {
			params1 = Base64.encode(AES256Encryption.encrypt(params.toString()
					.getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fh.post(Constant.URL + "findByUserId.do?" + params1,
				new AjaxCallBack<Object>() {

					@Override
					public void onStart() {
						ld.show();
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						ld.close();
						super.onFailure(t, 0, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						String json = (String) t;
						byte[] decoded = Base64.decode(json);
						try {
							byte[] json2 = AES256Encryption.decrypt(decoded);
							String json_aes = new String(json2);
							// parseJsonAndfreshUi fills the text fields and the sex and marriage
							// spinners; the three lookups below also need the option lists from
							// the other callback.
							parseJsonAndfreshUi(json_aes);
						} catch (Exception e) {
							e.printStackTrace();
						}
						spinner_set_ziliao_zhiye.setSelection(position(set_professional2, professional_a));
						spinner_set_ziliao_age.setSelection(position(set_age2, age));
						spinner_set_ziliao_xueli.setSelection(degrees);
						// Closed only after the selections are applied; on failure it is closed
						// without touching the form.
						ld.close();
						super.onSuccess(t);
					}

				});

		// The sex and marriage spinners use fixed arrays and are ready at once, unlike the three
		// spinners filled by getClassMatch.do.
		adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, set_mm);
		adapter5 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, set_marriage);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_set_ziliao_xingbie.setAdapter(adapter1);
		spinner_set_ziliao_hunyin.setAdapter(adapter5);
		// Each listener turns the chosen row into the int field that the save click sends.
		spinner_set_ziliao_xingbie.setOnItemSelectedListener(new SpinnerSelectedListenera());
		spinner_set_ziliao_zhiye.setOnItemSelectedListener(new SpinnerSelectedListenerb());
		spinner_set_ziliao_age.setOnItemSelectedListener(new SpinnerSelectedListenerc());
		spinner_set_ziliao_xueli.setOnItemSelectedListener(new SpinnerSelectedListenerd());
		spinner_set_ziliao_hunyin.setOnItemSelectedListener(new SpinnerSelectedListenere());
		spinner_set_ziliao_xingbie.setVisibility(View.VISIBLE);
		spinner_set_ziliao_zhiye.setVisibility(View.VISIBLE);
		spinner_set_ziliao_age.setVisibility(View.VISIBLE);
		spinner_set_ziliao_xueli.setVisibility(View.VISIBLE);
		spinner_set_ziliao_hunyin.setVisibility(View.VISIBLE);
		// These selections use whatever lists and profile numbers are loaded at this point; the
		// two success callbacks repeat them once data arrives.
		spinner_set_ziliao_zhiye.setSelection(position(set_professional2, professional_a));
		spinner_set_ziliao_age.setSelection(position(set_age2, age));
		spinner_set_ziliao_xueli.setSelection(degrees);
	}
	private void setListener() {
		tv_set_ziliao_bianji.setOnClickListener(this);
		tv_set_ziliao_wanc.setOnClickListener(this);
		iv_set_ziliao_tou.setOnClickListener(this);
		tv_set_ziliao_diqu.setOnClickListener(this);
		ib_persont_to_newmain.setOnClickListener(this);
	}

	private void initView() {
		tv_set_ziliao_bianji = (TextView)findViewById(R.id.tv_set_ziliao_bianji);
		tv_set_ziliao_wanc = (TextView)findViewById(R.id.tv_set_ziliao_wanc);
		tv_set_ziliao_diqu = (TextView)findViewById(R.id.tv_set_ziliao_diqu);
		iv_set_ziliao_tou = (ImageView)findViewById(R.id.iv_set_ziliao_tou);
		et_set_ziliao_nicheng = (EditText)findViewById(R.id.et_set_ziliao_nicheng);
		et_set_ziliao_realname = (EditText)findViewById(R.id.et_set_ziliao_realname);
		et_set_ziliao_consumption = (TextView)findViewById(R.id.et_set_ziliao_consumption);
		et_set_ziliao_dizhi = (EditText)findViewById(R.id.et_set_ziliao_dizhi);
		spinner_set_ziliao_xingbie = (Spinner)findViewById(R.id.spinner_set_ziliao_xingbie);
		spinner_set_ziliao_zhiye = (Spinner)findViewById(R.id.spinner_set_ziliao_zhiye);
		spinner_set_ziliao_age = (Spinner)findViewById(R.id.spinner_set_ziliao_age);
		spinner_set_ziliao_xueli = (Spinner)findViewById(R.id.spinner_set_ziliao_xueli);
		spinner_set_ziliao_hunyin = (Spinner)findViewById(R.id.spinner_set_ziliao_hunyin);
		ib_persont_to_newmain = (ImageButton)findViewById(R.id.ib_persont_to_newmain);
		et_set_ziliao_qq = (EditText)findViewById(R.id.et_set_ziliao_qq);
	}
	//个人资料
	protected void parseJsonAndfreshUi(String json) {
		try {
			// The user record sits under "Obj"; a missing key throws JSONException, so fields read
			// before it are kept and the later fields and all UI updates are skipped.
			JSONObject jsonObject = new JSONObject(json.toString()).getJSONObject("Obj");
			uids = jsonObject.getString("uids");
			sex = jsonObject.getInt("sex");
			nickname = jsonObject.getString("nickname");
			degrees = jsonObject.getInt("degrees");
			marriage = jsonObject.getInt("marriage");
			professional_a = jsonObject.getInt("professional");
			address = jsonObject.getString("address");
			age = jsonObject.getInt("age");
			realname = jsonObject.getString("realname");
			telephone = jsonObject.getString("telephone");
			area = jsonObject.getString("area");
			imagePath = jsonObject.getString("image");
			XinApplication.getIns().display(Constant.URLIMAGE+"uploadimages/person/"+imagePath, iv_set_ziliao_tou, R.drawable.default_collection);
			et_set_ziliao_nicheng.setText(nickname);
			et_set_ziliao_realname.setText(realname);
			et_set_ziliao_consumption.setText(telephone);
			et_set_ziliao_dizhi.setText(address);
			tv_set_ziliao_diqu.setText(area);
			// sex and marriage are used as positions in set_mm and set_marriage; e.g. marriage 2
			// selects "  未婚", which SpinnerSelectedListenere turns back into 2.
			spinner_set_ziliao_xingbie.setSelection(sex);
			spinner_set_ziliao_hunyin.setSelection(marriage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_set_ziliao_wanc:
			System.out.println("personpersonperson======" + person);
			System.out.println("persont==onClick==" + person);
			// uids is re-read from preferences here rather than taken from the field set by the
			// profile reply.
			String uids = sp.getString("uids", "");
			String nicknamea = et_set_ziliao_nicheng.getText().toString();
			String realnamea = et_set_ziliao_realname.getText().toString();
			String addressa = et_set_ziliao_dizhi.getText().toString();
			String telephonea = et_set_ziliao_consumption.getText().toString();
			// The telephone text is stored before the nickname check, so it is saved locally even
			// when no request is sent.
			sp = getSharedPreferences("config", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("telephone", telephonea);
			editor.commit();
			// An empty nickname stops the save with a toast; no other field is checked.
			if (nicknamea.equals("")) {
				Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
			} else {
				FinalHttp fh = new FinalHttp();
				AjaxParams params = new AjaxParams();
				params.put("uids", uids);
				params.put("nickname", nicknamea);
				params.put("realname", realnamea);
				params.put("address", addressa);
				// area is the profile's area or the AreasActivity pick; the int fields are
				// whatever the spinner listeners last stored.
				params.put("area", area);
				params.put("telephone", telephonea);
				params.put("sex", String.valueOf(sexint));
				params.put("professional", String.valueOf(zhiyeint));
				params.put("age", String.valueOf(ageint));
				params.put("degrees", String.valueOf(xueliint));
				params.put("marriage", String.valueOf(hunyanint));
				params.put("qq", et_set_ziliao_qq.getText().toString());
				try {
					// Encrypted the same way as the profile request in onCreate and appended as
					// the query string.
					params2 = Base64.encode(
							AES256Encryption.encrypt(params.toString()
									.getBytes())).replace(" ", "");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				System.out.println("----->" + imagePath);
				fh.post(Constant.URL + "updateUser.do?" + params2,
						new AjaxCallBack<Object>() {

							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, 0, strMsg);
							}

							@Override
							public void onSuccess(Object t) {
								String json = (String) t;
								byte[] decoded = Base64.decode(json);
								try {
									byte[] json2 = AES256Encryption.decrypt(decoded);
									String json_aes = new String(json2);
									// Obj.qq is read before the code check; a reply without it
									// throws into the catch, and neither toast appears.
									JSONObject jsonObject = new JSONObject(json_aes);
									String qqnum = jsonObject.getJSONObject("Obj").getString("qq");
									String code = jsonObject.getString("code");
									// Code "200" stores the returned QQ under "QQnum", which
									// onCreate reads to lock the QQ field next time, then closes
									// the screen; "300" means the phone number is taken and the
									// form stays open.
									if (code.equals("200")) {
										SharedPreferences.Editor editor = sp.edit();
										editor.putString("QQnum", qqnum);
										editor.commit();
										Toast.makeText(PersontActivity.this,
												"已成功修改个人资料", Toast.LENGTH_SHORT)
												.show();

										PersontActivity.this.finish();
									}
									if(code.equals("300")){
										Toast.makeText(PersontActivity.this,
												"手机号已被占用，请更换", Toast.LENGTH_SHORT)
												.show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								super.onSuccess(t);
							}

						});
			}
			break;

		case R.id.ib_persont_to_newmain:
			// Opens NewMainActivity and finishes this screen.
			Intent intent_main = new Intent(this, NewMainActivity.class);
			startActivity(intent_main);
			finish();

			break;

		case R.id.iv_set_ziliao_tou:
			showCustomAlertDialog();

			break;
		case R.id.tv_set_ziliao_diqu:
			Intent intent = new Intent(this,AreasActivity.class);
			// Request code 1001 is handled after the switch in onActivityResult, which copies the
			// "address" extra into the area text and field.
			startActivityForResult(intent, 1001);
			break;
		default:
			break;
		}

	}

	//个人头像选择
	private void showCustomAlertDialog() {
		// The dialog is shown before its window content is set; its three buttons cancel, open the
		// gallery, or hand off to ImageUtil.openCameraImage.
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window win = alertDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		lp.alpha = 0.7f; // 透明度
		win.setContentView(R.layout.dialog);//setContentView必须在后面
		Button enterBtn = (Button) win.findViewById(R.id.camera_cancel);//取消
		enterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
		//从系统相册选择
		Button camera_phone = (Button) win.findViewById(R.id.camera_phone);
		camera_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				systemPhoto();
			}
		});
		//拍照
		Button camera = (Button) win.findViewById(R.id.camera);
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageUtil.openCameraImage(PersontActivity.this);
			}
		});
	}

	//系统相册的逻辑程序
	private void systemPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Request code 1 routes the picked image to the gallery branch of onActivityResult; the
		// dialog is closed right after launching.
		startActivityForResult(intent, 1);
		alertDialog.cancel();
	}

	//从系统相册返回图片填到指定的头像框，剪切然后上传用FinaHTTP
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result returns before anything, including the area update below.
		if (resultCode == RESULT_CANCELED) {
			return;
		} else {
			switch (requestCode) {
				// 5001 passes ImageUtil.imageUriFromCamera to ImageUtil.cropImage when it is
				// non-null.
				case 5001:
					if (ImageUtil.imageUriFromCamera != null) {
						ImageUtil.cropImage(this, ImageUtil.imageUriFromCamera);
					}
					break;
				case 1:
					try {
						Uri uri = data.getData();
						cursor = this.getContentResolver().query(uri,null,null, null, null);
						cursor.moveToFirst();
						// The DATA column of the content query is taken as the file path.
						imageFilePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
						Log.d(TAG, "imageFilePath"+imageFilePath);
						// The list only grows, so i is at least 1 after this add and the thread
						// starts; it decodes the newest path with the arguments 100, 100.
						arrrylist.add(imageFilePath);
						int i=arrrylist.size();
						Log.d(TAG, "arrrylist-->"+i);
						if(i>0){
							new Thread(){
								@Override
								public void run() {
									// Decoding runs off the main thread; the bitmap is shared
									// through the field, and the handler picks it up on message
									// 1001.
									bitmap = BitmapUtils.getMyBitmap(arrrylist.get(arrrylist.size() - 1), 100, 100);
									handler.sendEmptyMessage(1001);
								}
							}.start();
						}
					}catch (Exception e){
						e.printStackTrace();
					}
					break;
				case 5003:
					// 5003 uploads the image at ImageUtil.cropImageUri through Updata.
					try {
						Updata();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
			super.onActivityResult(requestCode, resultCode, data);
			// Checked after the switch because 1001 has no case there; it carries only the area
			// picker result.
			if(requestCode==1001&& resultCode==RESULT_OK){
				tv_set_ziliao_diqu.setText(data.getStringExtra("address"));
				area = tv_set_ziliao_diqu.getText().toString();
			}
		}
	}
	// 图片返回json数据
	private void getImagePath(String jsonString) {
		// A null or empty upload reply leaves imagePath unchanged; otherwise the reply's "image"
		// becomes the new avatar name.
		if(jsonString != null && !jsonString.equals("")){
			try {
				JSONObject json = new JSONObject(jsonString);
				imagePath = json.getString("image");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	class SpinnerSelectedListenera  implements AdapterView.OnItemSelectedListener{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 1 gives "  男" and sexint 1; positions 0 and 2 both give sexint 2.
			t = set_mm[position];
			if (t==("  男")) {
				sexint = 1;
			}else {
				sexint = 2;
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	class SpinnerSelectedListenerb  implements AdapterView.OnItemSelectedListener{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			spinner_set_ziliao_zhiye.getSelectedItem().toString();
			// Reads the TypeBean behind the chosen row, so zhiyeint is the server value, not the
			// position; e.g. a row 3 with value 12 sends 12.
			zhiyeint = ((TypeBean) spinner_set_ziliao_zhiye.getSelectedItem())
					.getValue();
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}
	class SpinnerSelectedListenerc  implements AdapterView.OnItemSelectedListener{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// As for the professional list, ageint is the chosen row's server value.
			ageint = ((TypeBean) spinner_set_ziliao_age.getSelectedItem())
					.getValue();
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}
	class SpinnerSelectedListenerd  implements AdapterView.OnItemSelectedListener{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// Degrees are sent as the row index, matching how the profile's degrees number is
			// applied as a position.
			xueliint = position;
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}
	class SpinnerSelectedListenere implements AdapterView.OnItemSelectedListener{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 1 sets hunyanint to 1 and position 2 sets it to 2; the blank row 0 leaves
			// the previous value.
			hunyan = set_marriage[position];
			if(hunyan==("  已婚")){
				hunyanint=1;
			}
			if(hunyan=="  未婚"){
				hunyanint=2;
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	/**
	 * The position of the item whose value is the given server number, or 0 if there is none.
	 */
	private static int position(List<TypeBean> list, int value) {
		// E.g. values [5, 8, 12] with value 8 give 1; value 9 gives 0, the first row.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getValue() == value) {
				return i;
			}
		}
		return 0;
	}
	/**
	 * Returns a new array one longer with str appended and leaves the input unchanged; e.g.
	 * {"a","b"} and "c" give {"a","b","c"}.
	 */
	public static String[] insert(String[] set_professional1,String str) {
		int size=set_professional1.length;
		String[] tmp=new String[size+1];
		System.arraycopy(set_professional1, 0, tmp, 0, size);
		tmp[size]=str;
		return tmp;
	}


	/**
	 * Handles two messages on the main thread: 1001 after a gallery bitmap is decoded, and 1002
	 * after its upload returns.
	 */
	private Handler handler = new Handler(){
		private String params3;
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1001 && bitmap != null) {
				// 处理压缩后的图片
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				System.out.println("压缩前的高宽----> width: "
						+ width + " height:" + height);
				// The old avatar bitmap is recycled before the new one is shown.
				BitmapDrawable bitmapDrawable = (BitmapDrawable) iv_set_ziliao_tou.getDrawable();
				if (bitmapDrawable != null
						&& !bitmapDrawable.getBitmap().isRecycled()) {
					bitmapDrawable.getBitmap().recycle();
				}
				iv_set_ziliao_tou.setImageBitmap(bitmap);
				// The upload identifies the user by "uids=" plus uids, encrypted and
				// Base64-encoded like the other queries and appended to Constant.USERICOUP.
				String json = "uids="+uids;
				try {
					params3 = Base64.encode(AES256Encryption.encrypt(json
							.getBytes())).replace(" ", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				new Thread() {
					@Override
					public void run() {

						// HttpPost2.postImg runs on its own thread and posts its reply back to
						// this handler as message 1002.
						String resultString = HttpPost2.postImg(
								PersontActivity.this,
								Constant.USERICOUP + params3, bitmap,
								"123.png");

						Message message = handler.obtainMessage();
						message.what = 1002;

						message.obj = resultString;
						System.out.println("resultStringresultString="
								+ resultString);
						handler.sendMessage(message);
					}
				}.start();
			} else if (msg.what == 1002) {
				// The toast reports failure when the reply is null or no image name has been set.
				getImagePath((String) msg.obj);
				Toast.makeText(getApplicationContext(),
						msg.obj == null || imagePath.equals("") ? "头像上传失败" : "头像上传成功", Toast.LENGTH_SHORT).show();
				// Closes the cursor opened by the gallery branch of onActivityResult.
				cursor.close();
			}
		}
	};

	/**
	 * Uploads the cropped image as multipart with aes set to "1". The file path is the DATA column
	 * of a query on ImageUtil.cropImageUri.
	 */
	private void Updata() throws FileNotFoundException {
		Cursor cursor = this.getContentResolver().query(
				ImageUtil.cropImageUri, null, null, null, null);
		cursor.moveToFirst();

		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		// uids comes from getUids() of the base activity rather than from the uids field.
		params.put("uids", getUids());
		params.put("upFile", new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))));
		params.put("fileName", "123.png");
		params.put("aes", "1");
		// Unlike the other requests here, the parameters go in the request body to
		// Constant.USERICOUP rather than being encrypted into the URL; the reply is still Base64
		// and AES-decrypted.
		fh.post(Constant.USERICOUP, params, new AjaxCallBack<Object>() {

			@Override
			public void onStart() {
				// show() and close() bracket the upload on both the success and the failure path.
				PersontActivity.this.show();
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(PersontActivity.this, "头像上传失败！", Toast.LENGTH_SHORT).show();
				PersontActivity.this.close();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				PersontActivity.this.close();

				String json = (String) t;

				byte[] decoded = Base64.decode(json);
				try {
					byte[] json2 = AES256Encryption.decrypt(decoded);
					String json_aes = new String(json2);

					// Only a true "success" shows the toast and updates the avatar from
					// cropImageUri; a false value shows nothing.
					if (new JSONObject(json_aes).getBoolean("success")) {
						Toast.makeText(PersontActivity.this, "头像上传成功！", Toast.LENGTH_SHORT).show();
						iv_set_ziliao_tou.setImageURI(ImageUtil.cropImageUri);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
