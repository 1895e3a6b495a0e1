/*
 * Lets the user redeem one present with either points or account balance, after proving control of
 * the phone on file through an SMS code. onCreate reads the present id and its two prices from the
 * launching intent, then fires two requests. goExPresent fills in the recipient name, phone and
 * address, and getDayPoints stores the current points and balance in fields. Requesting a code
 * stores the server's identifier, which both redeem buttons send back with the typed code to
 * verifyCodeCheck. Only when that check succeeds and the local field covers the price is exPresent
 * posted, with dtype 1 for points or 2 for balance; success opens WXEntryActivity and closes this
 * screen.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.util.Constant;
import com.ixlevel.util.LoadingDialog;
import com.ixlevel.wxapi.WXEntryActivity;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class DuiWuLiwuxinxiActivity extends Activity implements View.OnClickListener {

	public String uids;
	private LoadingDialog ld;
	private TextView name, phonenum, address, change, getauthcode, ensure, yue;
	/**
	 * Token from the SmsToTel reply; verifyCodeCheck needs it together with the typed code, so it
	 * is null until a code has been requested in this activity instance.
	 */
	public String identifier;
	private EditText authcodeET;
	private ImageButton back;

	private String prid;
	public String success;
	/**
	 * Phone number from the last goExPresent reply; it is used as the SMS target instead of the
	 * text shown on screen.
	 */
	public String tel;
	/**
	 * Points and balance are filled only by getDayPoints and stay 0 until that reply arrives, so a
	 * redeem tap made earlier compares the price against 0.
	 */
	private int points;
	private double balance;
	/**
	 * price is the balance cost and pointprice the points cost, both taken from intent extras;
	 * when the extra is absent price defaults to 0 and pointprice to 200.
	 */
	private int price;
	private int pointprice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jifen_present);

		uids = getSharedPreferences("config", MODE_PRIVATE).getString("uids", "");
		ld = new LoadingDialog(this);
		initView();
		setListener();
		Intent intent = getIntent();
		// These extras are read once, and every redemption attempt sends the same values.
		prid = intent.getStringExtra("prid");
		pointprice = intent.getIntExtra("pointprice", 200);
		price = intent.getIntExtra("price", 0);

		// 加载收货人资料
		FinalHttp fh1 = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);

		// onResume repeats this request, so both run on first launch; on later returns, such as
		// from PersontActivity, the recipient details are reloaded.
		fh1.post(Constant.URL + "goExPresent", params,
				new AjaxCallBack<Object>() {
					public void onStart() {
						ld.show();

						super.onStart();
					}

					public void onFailure(Throwable t, String strMsg) {
						ld.close();
						super.onFailure(t, 0, strMsg);
					};

					public void onSuccess(Object t) {
						String json = (String) t;
						// Here the dialog closes before parsing, while onResume closes it after
						// parsing; either order leaves it closed.
						ld.close();
						parseJsonAndfreshUi(json);
						super.onSuccess(t);
					};

				});

		// 加载余额和积分
		FinalHttp fh = new FinalHttp();
		AjaxParams paramsh = new AjaxParams();
		paramsh.put("uids", uids);
		// This request shows no loading dialog and only logs failures, so points and balance keep
		// their previous values if it fails.
		fh.post(Constant.URL + "getDayPoints", paramsh,
				new AjaxCallBack<Object>() {
					public void onStart() {

						super.onStart();
					}

					public void onFailure(Throwable t, String strMsg) {

						super.onFailure(t, 0, strMsg);
					};

					public void onSuccess(Object t) {
						String json = (String) t;
						parseJsonAndfreshUih(json);
						super.onSuccess(t);
					};

				});
	}

	private void setListener() {
		getauthcode.setOnClickListener(this);
		change.setOnClickListener(this);
		ensure.setOnClickListener(this);
		back.setOnClickListener(this);
		yue.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		// 重新加载收货人资料
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);

		// onResume runs on every return to this screen, including the first start right after
		// onCreate.
		fh.post(Constant.URL + "goExPresent", params,
				new AjaxCallBack<Object>() {
					public void onStart() {
						ld.show();

						super.onStart();
					}

					public void onFailure(Throwable t, String strMsg) {
						ld.close();
						super.onFailure(t, 0, strMsg);
					};

					public void onSuccess(Object t) {
						String json = (String) t;
						parseJsonAndfreshUi(json);
						ld.close();
						super.onSuccess(t);
					};

				});
		super.onResume();
	}

	private void initView() {
		name = (TextView) findViewById(R.id.name);
		phonenum = (TextView) findViewById(R.id.phonenum);
		address = (TextView) findViewById(R.id.address);
		authcodeET = (EditText) findViewById(R.id.authcodeET);
		getauthcode = (TextView) findViewById(R.id.getauthcode);
		ensure = (TextView) findViewById(R.id.ensure);
		change = (TextView) findViewById(R.id.change);
		back = (ImageButton) findViewById(R.id.back_liwu);
		yue = (TextView) findViewById(R.id.yue);
	}

	/**
	 * Fills the three recipient views and tel from the top-level JSON. A missing key throws and is
	 * only logged, so fields set before it keep their new text while the later ones, including
	 * tel, keep old values.
	 */
	protected void parseJsonAndfreshUi(String json) {
		try {
			JSONObject js = new JSONObject(json);
			name.setText(js.getString("realname"));
			phonenum.setText(js.getString("telephone"));
			address.setText(js.getString("address"));
			tel = js.getString("telephone");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads balance and points from the nested "Obj" object; if balance parses but points is
	 * missing, only balance is updated.
	 */
	protected void parseJsonAndfreshUih(String json) {
		try {
			JSONObject js = new JSONObject(json);
			JSONObject obj = js.getJSONObject("Obj");
			balance = obj.getDouble("balance");
			points = obj.getInt("points");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_liwu:
			finish();
			break;

		case R.id.getauthcode:
			if (!phonenum.getText().equals("")) {
				// 实例化
				MyCount mc = new MyCount(60000, 1000);

				// 启动倒计时
				mc.start();
				// The countdown starts and the button is disabled before the request is sent, so
				// it stays locked for 60 s even if the request fails; MyCount.onFinish re-enables
				// it.
				getauthcode.setEnabled(false);
				// 获取短信验证码
				FinalHttp fh = new FinalHttp();
				AjaxParams params = new AjaxParams();
				// The target is tel from the last goExPresent reply, not the text in phonenum; it
				// is null if that reply never arrived.
				params.put("telephone", tel);

				fh.post(Constant.URL + "SmsToTel", params,
						new AjaxCallBack<Object>() {
							public void onStart() {
								ld.show();

								super.onStart();
							}

							public void onFailure(Throwable t, String strMsg) {
								ld.close();
								super.onFailure(t, 0, strMsg);
							};

							public void onSuccess(Object t) {
								String json = (String) t;
								try {
									JSONObject js = new JSONObject(json);
									Boolean success = js.getBoolean("success");
									// identifier is read right after success, so a reply without
									// it throws and skips both toasts; the dialog still closes
									// below.
									identifier = js.getString("identifier");

									if (success) {
										Toast.makeText(
												DuiWuLiwuxinxiActivity.this,
												"获取成功，请输入验证码",
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(
												DuiWuLiwuxinxiActivity.this,
												"手机号错误",
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								ld.close();
								super.onSuccess(t);
							};

						});
			} else {
				Toast.makeText(this, "请去个人资料填写手机号", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.ensure:
			FinalHttp fh = new FinalHttp();
			String code = authcodeET.getText().toString();
			// Only emptiness is checked here; the server checks the code itself through
			// verifyCodeCheck.
			if (code.equals("")) {
				Toast.makeText(DuiWuLiwuxinxiActivity.this, "请输入短信验证码", Toast.LENGTH_SHORT)
						.show();
			} else {
				AjaxParams params = new AjaxParams();
				params.put("identifier", identifier);
				params.put("verifyCode", code);
				// No loading dialog is shown for this check or for the redemption request that
				// follows it.
				fh.post(Constant.URL + "verifyCodeCheck", params,
						new AjaxCallBack<Object>() {
							public void onStart() {

								super.onStart();
							}

							public void onFailure(Throwable t, String strMsg) {

								super.onFailure(t, 0, strMsg);
							};

							public void onSuccess(Object t) {
								String json = (String) t;
								try {
									JSONObject js = new JSONObject(json);
									Boolean success = js.getBoolean("success");
//									如果手机验证码校验正确
									if (success) {
// 										首先去判断用户的积分--pointprice----够不够兑换
										if (points >= pointprice) {

											FinalHttp fh = new FinalHttp();
											AjaxParams params = new AjaxParams();
											params.put("uids", uids);
											params.put("prid", prid);
											params.put("pointprice", pointprice + "");
											// dtype selects the payment kind; the points and
											// balance paths send the same fields and differ only
											// in this value.
											params.put("dtype", "1");//----type=1---积分兑换
											params.put("price", price + "");

											fh.post(Constant.URL + "exPresent",
													params,
													new AjaxCallBack<Object>() {
														public void onStart() {

															super.onStart();
														}

														public void onFailure(
																Throwable t,
																String strMsg) {

															super.onFailure(t,
																	0, strMsg);
														};

														public void onSuccess(
																Object t) {
															String json = (String) t;
															try {
																JSONObject js = new JSONObject(
																		json);
																Boolean success = js
																		.getBoolean("success");

																// On failure the user stays here; tapping again
																// repeats the code check before another redemption
																// attempt.
																if (!success) {
																	Toast.makeText(
																			DuiWuLiwuxinxiActivity.this,
																			"兑换失败",
																			Toast.LENGTH_SHORT).show();
																} else {
																	Toast.makeText(
																			DuiWuLiwuxinxiActivity.this,
																			"兑换成功",
																			Toast.LENGTH_SHORT).show();
																	Intent intent = new Intent(
																			DuiWuLiwuxinxiActivity.this,
																			WXEntryActivity.class);
																	startActivity(intent);
																	// Finishing after starting WXEntryActivity keeps
																	// this screen out of the back stack.
																	finish();
																}
															} catch (JSONException e) {
																e.printStackTrace();
															}

															super.onSuccess(t);
														};

													});

										} else {
											Toast.makeText(
													DuiWuLiwuxinxiActivity.this,
													"点数不足", Toast.LENGTH_SHORT).show();
										}

									} else {
										Toast.makeText(
												DuiWuLiwuxinxiActivity.this,
												"验证码错误", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								super.onSuccess(t);
							};

						});
			}
			break;
		
		case R.id.yue:
			FinalHttp fhy = new FinalHttp();
			String codey = authcodeET.getText().toString();
			// Same flow as the points button, except that balance is compared with price and dtype
			// is "2".
			if (codey.equals("")) {
				Toast.makeText(DuiWuLiwuxinxiActivity.this, "请输入短信验证码", Toast.LENGTH_SHORT)
						.show();
			} else {
				AjaxParams paramsy = new AjaxParams();
				paramsy.put("identifier", identifier);
				paramsy.put("verifyCode", codey);
				fhy.post(Constant.URL + "verifyCodeCheck", paramsy,
						new AjaxCallBack<Object>() {
							public void onStart() {

								super.onStart();
							}

							public void onFailure(Throwable t, String strMsg) {

								super.onFailure(t, 0, strMsg);
							};

							public void onSuccess(Object t) {
								String json = (String) t;
								try {
									JSONObject js = new JSONObject(json);
									Boolean success = js.getBoolean("success");
									if (success) {
//										余额兑换----首先查看余额是否够兑换--price
										if (balance >= price) {

											FinalHttp fh = new FinalHttp();
											AjaxParams params = new AjaxParams();
											params.put("uids", uids);
											params.put("prid", prid +"");
											params.put("pointprice",
													pointprice + "");
											params.put("dtype", "2");
											params.put("price", price + "");

											fh.post(Constant.URL + "exPresent",
													params,
													new AjaxCallBack<Object>() {
														public void onStart() {

															super.onStart();
														}

														public void onFailure(
																Throwable t,
																String strMsg) {

															super.onFailure(t,
																	0, strMsg);
														};

														public void onSuccess(
																Object t) {
															String json = (String) t;
															try {
																JSONObject js = new JSONObject(
																		json);
																Boolean success = js
																		.getBoolean("success");

																if (!success) {
																	Toast.makeText(
																			DuiWuLiwuxinxiActivity.this,
																			"兑换失败",
																			Toast.LENGTH_SHORT).show();
																} else {
																	Toast.makeText(
																			DuiWuLiwuxinxiActivity.this,
																			"兑换成功",
																			Toast.LENGTH_SHORT).show();
																	Intent intent = new Intent(
																			DuiWuLiwuxinxiActivity.this,
																			WXEntryActivity.class);
																	startActivity(intent);
																	finish();
																}
															} catch (JSONException e) {
																e.printStackTrace();
															}

															super.onSuccess(t);
														};

													});

										} else {
											Toast.makeText(
													DuiWuLiwuxinxiActivity.this,
													"余额不足", Toast.LENGTH_SHORT).show();
										}

									} else {
										Toast.makeText(
												DuiWuLiwuxinxiActivity.this,
												"验证码错误", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								super.onSuccess(t);
							};

						});
			}

			break;
			
		// Unlike the redeem paths this does not finish, so onResume reloads the recipient details
		// when the user returns.
		case R.id.change:
			Intent intent = new Intent(DuiWuLiwuxinxiActivity.this,
					PersontActivity.class);
			startActivity(intent);
			break;

		}
	}

	/**
	 * Drives the label on the code button: with 60000 ms in total and 1000 ms ticks, it updates
	 * about once per second.
	 */
	public class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		// 计时完毕时触发
		@Override
		public void onFinish() {

			// Restores the label and re-enables the button so another code can be requested.
			getauthcode.setText("获取");
			getauthcode.setEnabled(true);

		}

		// 计时过程显示
		@Override
		public void onTick(long millisUntilFinished) {
			// Shows the whole seconds left using integer division; for example, 45500 ms left
			// displays 45.
			getauthcode.setText(millisUntilFinished / 1000+"");
		}
	}
}
