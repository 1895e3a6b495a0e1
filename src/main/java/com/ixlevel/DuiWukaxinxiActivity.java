/*
 * Shows a top-up screen where a phone-credit or QQ item is redeemed, paid for with points or with
 * account balance. onCreate reads the user id, saved timestamps and contact numbers from the
 * "config" preferences, reads the item from the launching Intent, and fetches the balance, which
 * is kept in the balance field for the balance button. Every request sends its parameters as an
 * encrypted Base64 query string, and every reply is Base64-decoded and AES-decrypted before JSON
 * parsing. A 120-second lock on the balance button survives leaving the screen, because the press
 * time is saved as "twotime" and MyCount is restarted with the seconds that remain.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.util.Constant;
import com.ixlevel.util.LoadingDialog;
import com.ixlevel.util.NetWorkUtil;
import com.ixlevel.wxapi.WXEntryActivity;

import java.util.Calendar;
import java.util.TimeZone;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

// 话费界面
public class DuiWukaxinxiActivity extends Activity implements View.OnClickListener {
	private TextView phonenumReminder;
	private TextView ensure;
	private EditText authcodeET;
	private ImageButton back;
	private TextView getauthcode, tv_jf_kami_num;
	private TextView change, phonenum, yue;
	/**
	 * uids comes from preferences; rno, price and pointprice come from the launching Intent and
	 * are sent unchanged in each exchange request.
	 */
	private String uids, price, pointprice;
	private String verifyCode, success;
	/**
	 * identifier is filled from the SmsToTel reply.
	 */
	private String identifier, rno;
	/**
	 * All three are epoch seconds (milliseconds / 1000); twotime is when the balance button was
	 * last pressed and backtime is when the back key was last used.
	 */
	private long createtime, backtime, twotime;
	private SharedPreferences sp;
	private String biaoji, QQnum, tel;
	private LoadingDialog ld;
	/**
	 * Filled asynchronously by parseJsonAndfreshUih; until a reply arrives it keeps its default
	 * 0.0, so the balance check treats the balance as zero.
	 */
	private double balance;
	/**
	 * These hold the Base64 text of encrypted request parameters, appended to the request URL as
	 * its query string.
	 */
	private String params1, params2, params3, params4, params5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jifen_chongzhika);

		// The twotime and backtime values written later go back into this same "config" store, so
		// the cooldown outlives this screen.
		sp = getSharedPreferences("config", MODE_PRIVATE);
		uids = sp.getString("uids", "");
		backtime = sp.getLong("backtime", 0);
		twotime = sp.getLong("twotime", 0);
		QQnum = sp.getString("QQnum", "");
		tel = sp.getString("telephone", "");
		initView();
		setListener();
		// biaoji selects the payment target and is compared with "qq" and "tel"; any other value
		// leaves the labels unchanged.
		Intent intent = getIntent();
		rno = intent.getStringExtra("rno");
		price = intent.getStringExtra("price");
		pointprice = intent.getStringExtra("pointprice");
		biaoji = intent.getStringExtra("biaoji");
		ld = new LoadingDialog(DuiWukaxinxiActivity.this);
		// getTimeInMillis is epoch time whatever the zone, so createtime can be compared directly
		// with the stored twotime.
		Calendar c = Calendar
				.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		createtime = c.getTimeInMillis() / 1000;
		// Resumes a cooldown started earlier: with twotime 1000 and createtime 1045 the gap is 45,
		// so MyCount runs 75000 ms; when twotime is 0 the gap is huge and no timer starts.
		if (Math.abs(createtime - twotime) < 120) {
			MyCount count = new MyCount(
					1000 * (120 - Math.abs(createtime - twotime)), 1000);
			count.start();
		}
		// Without a stored QQ number, the profile screen is opened and this screen is closed.
		if (biaoji.equals("qq")) {
			if (QQnum.equals("")) {
				Intent intenta = new Intent(DuiWukaxinxiActivity.this,
						PersontActivity.class);
				startActivity(intenta);
				finish();
				Toast.makeText(DuiWukaxinxiActivity.this, "请在个人资料里填写QQ号！",
						Toast.LENGTH_LONG).show();
			}
			phonenumReminder.setText("QQ号码:");
			phonenum.setText(QQnum);
			tv_jf_kami_num.setText("温馨提示：话费将充值到该QQ号上!");
		} else if (biaoji.equals("tel")) {
			phonenumReminder.setText("手机号码:");
			tv_jf_kami_num.setText("温馨提示：话费将充值到该手机号上!");
			phonenum.setText(tel);	
		}
		/************* 获取用户余额 *************/
		FinalHttp fhh = new FinalHttp();
		AjaxParams paramsh = new AjaxParams();
		paramsh.put("uids", uids);	
		try {
			params1 = Base64.encode(AES256Encryption.encrypt(paramsh.toString().getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fhh.post(Constant.URL+"getDayPoints.do?"+params1, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();
			};
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, 0, strMsg);
			}
			@Override
			public void onSuccess(Object t) {
				String json = (String) t;
				byte[] decoded = Base64.decode(json);
				byte[] decrypted;
				try {
					decrypted = AES256Encryption.decrypt(decoded);
					String json_aes = new String(decrypted);
					parseJsonAndfreshUih(json_aes);
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
		});

	}
	/**
	 * Expects {"Obj":{"balance":number}}; a missing key is printed and leaves balance unchanged.
	 */
	protected void parseJsonAndfreshUih(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			JSONObject obj3 = obj.getJSONObject("Obj");
			balance = obj3.getDouble("balance");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void setListener() {
		getauthcode.setOnClickListener(this);
		ensure.setOnClickListener(this);
		change.setOnClickListener(this);
		back.setOnClickListener(this);
		yue.setOnClickListener(this);
	}

	private void initView() {
		phonenum = (TextView) findViewById(R.id.phonenum_ka);
		authcodeET = (EditText) findViewById(R.id.authcodeET_ka);
		getauthcode = (TextView) findViewById(R.id.getauthcode_ka);
		ensure = (TextView) findViewById(R.id.ensure_ka);
		change = (TextView) findViewById(R.id.change_ka);
		back = (ImageButton) findViewById(R.id.back_ka);
		yue = (TextView) findViewById(R.id.yue_ka);
		tv_jf_kami_num = (TextView) findViewById(R.id.tv_jf_kami_num);
		phonenumReminder=(TextView)findViewById(R.id.phonenumReminder);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_ka:
			finish();
			break;
		// MyCount drives the yue button, so requesting a code also locks the balance button for
		// 120 s; getauthcode is disabled and nothing in this class enables it again.
		case R.id.getauthcode_ka:// 获取验证码
			if (phonenum.getText().equals("")) {
				Toast.makeText(this, "请去个人资料填写手机号", Toast.LENGTH_LONG).show();
			} else {
				MyCount myCount = new MyCount(120 * 1000, 1000);
				myCount.start();
				getauthcode.setEnabled(false);
				FinalHttp fh = new FinalHttp();
				AjaxParams params = new AjaxParams();
				// The stored telephone from preferences is sent, not the text shown on screen.
				params.put("telephone", tel);
				fh.post(Constant.URL + "SmsToTel", params,
						new AjaxCallBack<Object>() {
							@Override
							public void onStart() {
								super.onStart();
							};

							public void onFailure(Throwable t, String strMsg) {
								super.onFailure(t, 0, strMsg);
							}

							@Override
							public void onSuccess(Object t) {
								String json = (String) t;
								try {
									JSONObject jsonObject = new JSONObject(json);
									// identifier is read before success is checked, so a reply
									// without it throws and no toast is shown.
									Boolean success = jsonObject
											.getBoolean("success");									
									identifier = jsonObject
											.getString("identifier");
									if (!success) {
										Toast.makeText(
												DuiWukaxinxiActivity.this,
												"网络异常,请稍后再试",
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(
												DuiWukaxinxiActivity.this,
												"获取成功，请输入验证码",
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								super.onSuccess(t);
							}
						});

			}
			break;
		case R.id.ensure_ka:// 使用点数兑换
			dianshu();
			break;
		case R.id.yue_ka:// 使用余额兑换
			// price is parsed as a whole number: with a balance of 49.5 and price "50", the
			// request is refused as insufficient.
			if (!(balance >=Integer.parseInt(price))) {
				Toast.makeText(this, "余额不足", Toast.LENGTH_SHORT).show();
			} else {
				// The press time is saved before the request, so reopening this screen within 120
				// s resumes the countdown in onCreate.
				Calendar c_twotime = Calendar
						.getInstance(TimeZone.getTimeZone("GMT+08:00"));
				twotime = c_twotime.getTimeInMillis() / 1000;
				SharedPreferences.Editor editor = sp.edit();
				editor.putLong("twotime", twotime);
				editor.commit();
				MyCount count = new MyCount(120 * 1000, 1000);
				count.start();
				// QQ items go to exQQCard.do through qq(); telephone items go to exCard.do with
				// dtype "2" through yue().
				if (biaoji.equals("qq")) {
					qq();
				} else if (biaoji.equals("tel")) {
					yue();
				}

			}
			break;
		case R.id.change_ka:// 更换
			Intent intent = new Intent(DuiWukaxinxiActivity.this,
					PersontActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Redeems with points: exCard.do with dtype "1", together with both price and pointprice.
	 */
	private void dianshu() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("rno", rno);
		params.put("telephone", tel);
		params.put("dtype", "1");
		params.put("price", price);
		params.put("pointprice", pointprice);
		try {
			params3 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		fh.post(Constant.URL + "exCard.do?"+params3, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				// The loading dialog is shown only when a connection exists; otherwise a toast
				// appears and the dialog is closed.
				if (!NetWorkUtil.netWorkConnection(
						DuiWukaxinxiActivity.this)) {
					Toast.makeText(DuiWukaxinxiActivity.this,
							"请检查网络连接", Toast.LENGTH_LONG)
							.show();
					ld.close();
				} else {
					ld.show();
				}
				super.onStart();
			};

			public void onFailure(Throwable t, String strMsg) {
				ld.close();
				super.onFailure(t, 0, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				String json = (String) t;
				byte[] decoded = Base64.decode(json);
				byte[] decrypted;
				try {
					decrypted = AES256Encryption.decrypt(decoded);
					String json_aes = new String(decrypted);
					JSONObject jsonObject=new JSONObject(json_aes);
					String code=jsonObject.getString("code");
					String msg=jsonObject.getString("msg");
					String failcount=jsonObject.getString("failcount");
					System.out.println("----"+code+"---"+msg+"------"+failcount);
					// "0000" with failcount "0" opens WXEntryActivity; "0000" with any other
					// failcount, or any other code, shows msg and closes this screen.
					if (code.equals("0000")) {
						tv_jf_kami_num.setText("");
						if (failcount.equals("0")) {
							Toast.makeText(DuiWukaxinxiActivity.this, msg, Toast.LENGTH_LONG).show();
							Intent intent = new Intent(DuiWukaxinxiActivity.this,
									WXEntryActivity.class);
							startActivity(intent);
							finish();
						} else {
							Toast.makeText(DuiWukaxinxiActivity.this, msg, Toast.LENGTH_LONG).show();
							finish();
						}
					} else {		
						Toast.makeText(DuiWukaxinxiActivity.this, msg, Toast.LENGTH_LONG).show();
						finish();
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
	 * Same flow as dianshu, but dtype "2" marks payment from balance.
	 */
	private void yue() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("rno", rno);
		params.put("telephone", tel);
		params.put("dtype", "2");
		params.put("pointprice",pointprice);
		params.put("price",price);
		try {
			params4 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		fh.post(Constant.URL + "exCard.do?"+params4, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				if (!NetWorkUtil.netWorkConnection(
						DuiWukaxinxiActivity.this)) {
					Toast.makeText(DuiWukaxinxiActivity.this,
							"请检查网络连接", Toast.LENGTH_LONG)
							.show();
					ld.close();
				} else {
					ld.show();
				}
				super.onStart();
			};

			public void onFailure(Throwable t, String strMsg) {
				ld.close();
				super.onFailure(t, 0, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				String json = (String) t;
				byte[] decoded = Base64.decode(json);
				byte[] decrypted;
				try {
					decrypted = AES256Encryption.decrypt(decoded);
					String json_aes = new String(decrypted);
					JSONObject jsonObject=new JSONObject(json_aes);
					String code1=jsonObject.getString("code");
					String msg1=jsonObject.getString("msg");
					String failcount=jsonObject.getString("failcount");
					System.out.println("----"+code1+"---"+msg1+"------"+failcount);
					if (code1.equals("0000")) {
						tv_jf_kami_num.setText("");
						if (failcount.equals("0")) {
							Toast.makeText(DuiWukaxinxiActivity.this, msg1, Toast.LENGTH_LONG).show();
							Intent intent = new Intent(DuiWukaxinxiActivity.this,
									WXEntryActivity.class);
							startActivity(intent);
							finish();
						} else {
							Toast.makeText(DuiWukaxinxiActivity.this, msg1, Toast.LENGTH_LONG).show();
							finish();
						}
					} else {
						Toast.makeText(DuiWukaxinxiActivity.this, msg1, Toast.LENGTH_LONG).show();
						finish();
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
	 * The QQ exchange sends only uids, rno and price to exQQCard.do, with no telephone or
	 * pointprice.
	 */
	private void qq() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("rno", rno);
		params.put("price", price);
		try {
			params5 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		fh.post(Constant.URL + "exQQCard.do?"+params5, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				if (!NetWorkUtil.netWorkConnection(
						DuiWukaxinxiActivity.this)) {
					Toast.makeText(DuiWukaxinxiActivity.this,
							"请检查网络连接", Toast.LENGTH_LONG)
							.show();
					ld.close();
				} else {
					ld.show();
				}
				super.onStart();
			};

			public void onFailure(Throwable t, String strMsg) {
				ld.close();
				super.onFailure(t, 0, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				String json = (String) t;
				byte[] decoded = Base64.decode(json);
				byte[] decrypted;
				try {
					decrypted = AES256Encryption.decrypt(decoded);
					String json_aes = new String(decrypted);
					JSONObject jsonObject=new JSONObject(json_aes);
					String code1=jsonObject.getString("code");
					String msg1=jsonObject.getString("msg");
					String failcount=jsonObject.getString("failcount");
					System.out.println("----"+code1+"---"+msg1+"------"+failcount);

					if (code1.equals("0000")) {
						tv_jf_kami_num.setText("");
						if (failcount.equals("0")) {
							Toast.makeText(DuiWukaxinxiActivity.this, msg1, Toast.LENGTH_LONG).show();
							Intent intent = new Intent(DuiWukaxinxiActivity.this,
									WXEntryActivity.class);
							startActivity(intent);
							finish();
						} else {
							Toast.makeText(DuiWukaxinxiActivity.this, msg1, Toast.LENGTH_LONG).show();
							finish();
						}
					} else {
						Toast.makeText(DuiWukaxinxiActivity.this, msg1, Toast.LENGTH_LONG).show();
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				ld.close();
				super.onSuccess(t);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means a held back key records backtime only once; commit writes it
		// synchronously before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Calendar c_backtime = Calendar.getInstance(TimeZone
					.getTimeZone("GMT+08:00"));
			backtime = c_backtime.getTimeInMillis() / 1000;
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong("backtime", backtime);
			editor.commit();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Locks the yue button and shows its remaining seconds: 75000 ms left displays "75", and
	 * onFinish restores the label and re-enables it.
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			yue.setText("使用余额兑换");
			yue.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			yue.setText(millisUntilFinished / 1000 + "");
			yue.setEnabled(false);
		}
	}
}
