/*
 * Shows another user's profile and lets the viewer add them as a friend. On creation it reads the
 * signed-in user's id from the "config" preferences and the viewed user's id from the launching
 * intent. It posts the viewed id to findByUserId while a progress dialog is up, then fills the
 * name, age band, job, area, sex icon and avatar from the reply's "Obj" object. The left text view
 * posts both ids to addFriend; the right one just closes the screen. The two ids are kept in
 * fields so that onClick can reuse what onCreate loaded.
 */
package com.ixlevel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixlevel.util.Constant;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看好友信息
 */
public class FriendChaXinxiActivity extends Activity implements View.OnClickListener {

	private TextView tv_friend_zuobian, tv_friend_youbian;
	private ImageView iv_friend_cha_touxian, iv_friend_cha_xingbie;
	private TextView tv_friend_cha_xinxi_name, tv_friend_cha_xinxi_age,
			tv_friend_cha_xinxi_zhiye, tv_friend_cha_xinxi_diqu;
	private Bitmap bitmap;
	private ProgressDialog dialog;
	/**
	 * uids is the signed-in user's id, or an empty string if it was never stored; fid is the id of
	 * the profile being viewed.
	 */
	public String uids, fid;

	/**
	 * Label tables indexed by integer codes from the server, where index 0 is an empty label; for
	 * example, age code 2 shows "  21-30".
	 */
	public final static String[] degrees = { "", "  高中", "  大专", "  本科",
			"  研究生" };
	public final static String[] professional = { "", "  学生", "  农民", "  金融",
			"  事业", "  工人" };
	public final static String[] marriage = { "", "  已婚", "  未婚" };
	public final static String[] age = { "", "  18-20", "  21-30", "  31-40",
			"  41-50" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_friend_cha_xinxi);
		// initView must run before setListener, because the listeners attach to the views that
		// initView looks up.
		initView();
		setListener();

		// 得到uids
		SharedPreferences sharedPreferences = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		uids = sharedPreferences.getString("uids", "");
		// 获取到状态和uids;

		Intent intent = getIntent();
		intent.getStringExtra("friendState");
		// Here the intent extra named "uids" carries the viewed user's id, not the signed-in
		// user's id.
		fid = intent.getStringExtra("uids");

		dialog = new ProgressDialog(this);
		dialog.setMessage("请稍等....");
		// Touching outside the dialog does not dismiss it while the profile loads.
		dialog.setCanceledOnTouchOutside(false);

		// 加载数据
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", fid);
		fh.post(Constant.URL + "findByUserId", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						dialog.show();
						super.onStart();
					}

					public void onFailure(Throwable t, String strMsg) {
						dialog.dismiss();
						super.onFailure(t, 0, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						// The dialog is dismissed before parsing, so it closes even if the reply
						// cannot be parsed.
						String json = (String) t;
						dialog.dismiss();
						parseJsonAndfreshUi(json);
						super.onSuccess(t);
					}

				});
	}

	/**
	 * 解析json并数据在填充到界面
	 * 
	 * @param json
	 */
	protected void parseJsonAndfreshUi(String json) {
		// A non-JSON reply or a missing key throws JSONException, which is caught and printed.
		// Views filled before the failing key keep their new text, and the rest keep their layout
		// defaults.
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject jsonObject2 = jsonObject.getJSONObject("Obj");

			//获取头像名字
			String image = jsonObject2.getString("image");
			
			//设置昵称
			tv_friend_cha_xinxi_name.setText(jsonObject2.getString("nickname"));
			
			//获取年龄职业
			String age1=age[jsonObject2.getInt("age")];
			// The codes must lie inside the tables, 0 to 4 for age and 0 to 5 for professional, or
			// the array lookup throws.
			String professional1 = professional[jsonObject2.getInt("professional")];
			
			//设置年龄职业
			tv_friend_cha_xinxi_age.setText(age1);
			tv_friend_cha_xinxi_zhiye.setText(professional1);
			
			//设置地区
			tv_friend_cha_xinxi_diqu.setText(jsonObject2.getString("area"));
			
			//设置性别
			if (jsonObject2.getInt("sex") == 1) {
				// Only a sex value of 1 selects ixlevel_12; any other value, including 0, selects
				// ixlevel_11.
				iv_friend_cha_xingbie.setImageResource(R.drawable.ixlevel_12);
			} else {
				iv_friend_cha_xingbie.setImageResource(R.drawable.ixlevel_11);
			}
			
			//设置头像
			ImageLoader.getInstance().displayImage(Constant.IMAGE_TOU+image, iv_friend_cha_touxian);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void setListener() {
		tv_friend_zuobian.setOnClickListener(this);
		tv_friend_youbian.setOnClickListener(this);

	}

	private void initView() {
		tv_friend_zuobian = (TextView) findViewById(R.id.tv_friend_zuobian);
		tv_friend_youbian = (TextView) findViewById(R.id.tv_friend_youbian);
		iv_friend_cha_touxian = (ImageView) findViewById(R.id.iv_friend_cha_touxian);
		iv_friend_cha_xingbie = (ImageView) findViewById(R.id.iv_friend_cha_xingbie);
		tv_friend_cha_xinxi_name = (TextView) findViewById(R.id.tv_friend_cha_xinxi_name);
		tv_friend_cha_xinxi_age = (TextView) findViewById(R.id.tv_friend_cha_xinxi_age);
		tv_friend_cha_xinxi_zhiye = (TextView) findViewById(R.id.tv_friend_cha_xinxi_zhiye);
		tv_friend_cha_xinxi_diqu = (TextView) findViewById(R.id.tv_friend_cha_xinxi_diqu);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_friend_zuobian:
			FinalHttp fh = new FinalHttp();
			AjaxParams params = new AjaxParams();
			// The request sends both the signed-in id and the viewed id, with no progress dialog.
			params.put("uids", uids);
			params.put("fid", fid);
			fh.post(Constant.URL + "addFriend", params,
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
							try {
								JSONObject jsonObject = new JSONObject(json);
								boolean success = jsonObject
										.getBoolean("success");
								// The screen closes only when "success" is true. A false flag or
								// an unparsable reply leaves it open.
								if (success) {
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							super.onSuccess(t);
						}

					});

			break;
		// Closes the screen without sending any request.
		case R.id.tv_friend_youbian:
			finish();
			break;
		default:
			break;
		}
	}
}
