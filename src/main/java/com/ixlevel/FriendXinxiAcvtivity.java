/*
 * Shows another user's profile and the friend actions that fit the relationship between the stored
 * user id and the fid passed in the Intent. onCreate starts two POSTs without waiting: one to
 * getFriendByUid.do, whose decrypted reply fills the views through parseJsonAndfreshUi and sets
 * friendState, and one to getClassMatch.do, which builds value-to-name maps for profession and
 * age. Each request's parameters are AES-encrypted, Base64-encoded with spaces stripped and
 * appended to the URL after '?', and each reply is decoded the same way in reverse. After the
 * profile loads, friendState picks the labels and click handlers of the two buttons in
 * ll_friend_xuanze.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.SenPrivateLetterActivity;
import com.ixlevel.util.Constant;
import com.ixlevel.util.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendXinxiAcvtivity extends Activity implements OnClickListener {
	/**
	 * Current user's id from the 'config' preferences, sent as 'uids' in every request; an empty
	 * string if it was never stored.
	 */
	public String uids;
	public Bitmap bitmap;
	private LinearLayout ll_friend_xuanze;
	private TextView tv_friend_xinxi_diqu;
	private TextView tv_friend_youbian;
	private TextView tv_friend_zuobian;
	private TextView tv_friend_xinxi_age;
	private TextView tv_friend_xinxi_zhiye;
	private TextView tv_friend_xinxi_nicheng;
	private TextView tv_friend_xin_name;
	private ImageView iv_friend_tou_xinxi;
	private ImageButton ib_friendxinxi_to_newmain;
	private ImageView iv_friend_xingbie;

	private LoadingDialog ld;
	/**
	 * Encrypted query string for the profile request; it stays null if encryption throws, and the
	 * URL then ends in 'null'.
	 */
	private String params1;
	/**
	 * Codes read from the profile reply, used as keys into the 'age' and 'professional'
	 * preferences and into map1 and map.
	 */
	private int ageint;
	private int professionalint;
	/**
	 * Raw map from profession code (a boxed Integer) to its name, filled from the getClassMatch.do
	 * reply. Lookups pass an int, which autoboxes to an equal Integer key, so code 2 finds the
	 * entry stored under value 2.
	 */
	private Map map = new HashMap();
	/**
	 * Profession name looked up in map for professionalint; null if the code has no entry, or if
	 * the profile reply has not arrived and professionalint is still 0 with no entry for 0.
	 */
	private String professional1;
	private String professional_1;
	private Map map1 = new HashMap();
	private List<String> age2 = new ArrayList<String>();
	private String age1;
	/**
	 * Relationship code from the profile reply. onSuccess sets the buttons for 0, 1, 2 and 3; for
	 * any other value they keep their layout text and get no handlers from this code.
	 */
	public int friendState;
	/**
	 * Id of the profile being viewed, from the Intent extra 'fid'; sent with every request.
	 */
	public String fid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_friend_xinxi);
		// 获取用户和好友id
		SharedPreferences sp = getSharedPreferences("config",
				MODE_PRIVATE);
		uids = sp.getString("uids", "");

		// Views must be bound before the requests start, because the callbacks write to them.
		initView();
		setListener();
		Intent intent = getIntent();
		fid = intent.getStringExtra("fid");

		ld = new LoadingDialog(this);
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		params.put("fid", fid);
		try {
			byte[] encrypt = AES256Encryption.encrypt(params.toString()
					.getBytes()); // 加密
			// Spaces are stripped from the Base64 text before it is appended to the URL.
			String baseEncode_aes = Base64.encode(encrypt).replace(" ", "");
			params1 = baseEncode_aes;

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// The encrypted parameters travel in the query string, not the POST body. This request and
		// the getClassMatch.do request below run at the same time, so their replies may arrive in
		// either order.
		fh.post(Constant.URL + "getFriendByUid.do?" + params1,
				new AjaxCallBack<Object>() {

					@Override
					public void onStart() {
						// The same dialog is shown by the getClassMatch.do request below, and each
						// success handler closes it.
						ld.show();
						super.onStart();
					}

					public void onFailure(Throwable t, String strMsg) {
						ld.close();
						super.onFailure(t, 0, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						// The reply is Base64 of AES ciphertext and is decoded and decrypted
						// before parsing. If either step throws, only the stack trace is printed,
						// and the views and friendState keep their earlier values.
						String json = (String) t;
						ld.close();
						byte[] decoded = Base64.decode(json); // 解密
						try {
							byte[] json2 = AES256Encryption.decrypt(decoded);
							String json_aes = new String(json2);
							parseJsonAndfreshUi(json_aes);
						} catch (Exception e1) {
							e1.printStackTrace();
						}

						super.onSuccess(t);

						// 判断是不是查看自己
						if (uids.equals(fid)) {
							// When the user views their own profile, both action buttons are
							// hidden. The friendState branches below still run, but invisible
							// views take no touches.
							ll_friend_xuanze.findViewById(R.id.tv_friend_zuobian)
									.setVisibility(View.INVISIBLE);
							ll_friend_xuanze.findViewById(R.id.tv_friend_youbian)
									.setVisibility(View.INVISIBLE);

						}
						
						//好友详情
						if(friendState == 3){
							ll_friend_xuanze.findViewById(R.id.tv_friend_zuobian);
							ll_friend_xuanze.findViewById(R.id.tv_friend_youbian);
							// State 3: the left button opens the private-letter screen and the
							// right button sends deleteFriend.do.
							tv_friend_zuobian.setText("发送私信");
							tv_friend_youbian.setText("删除好友");
							
							// 添加一个监听
							tv_friend_zuobian.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Passes fid so the private-letter screen gets the recipient's
									// id.
									Intent intent = new Intent(FriendXinxiAcvtivity.this, SenPrivateLetterActivity.class);
									intent.putExtra("fid", fid);
									startActivity(intent);
								}
							});
							
							tv_friend_youbian.setOnClickListener(new OnClickListener() {
								// Holds the encrypted query for this button; it is rebuilt on
								// every click.
								private String params2;

								@Override
								public void onClick(View arg0) {
									FinalHttp fh = new FinalHttp();
									AjaxParams params = new AjaxParams();
									params.put("uids", uids);
									params.put("fid", fid);

									try {
										byte[] encrypt = AES256Encryption
												.encrypt(params.toString()
														.getBytes()); // 加密
										String baseEncode_aes = Base64.encode(
												encrypt).replace(" ", "");
										params2 = baseEncode_aes;

									} catch (Exception e1) {
										e1.printStackTrace();
									}

									fh.post(Constant.URL
											+ "deleteFriend.do?" + params2,
											new AjaxCallBack<Object>() {

												@Override
												public void onStart() {

													super.onStart();
												}

												public void onFailure(
														Throwable t,
														String strMsg) {
													super.onFailure(t, 0,
															strMsg);
												}

												@Override
												public void onSuccess(Object t) {
													String json = (String) t;
													byte[] decoded = Base64
															.decode(json); // 解密
													try {
														byte[] json2 = AES256Encryption
																.decrypt(decoded);
														String json_aes = new String(
																json2);
														JSONObject jsonObject = new JSONObject(
																json_aes);

														// 'success' is read as text and compared with
														// 'true'. A missing key throws, and then only the
														// stack trace is printed and no toast appears.
														String success = jsonObject
																.getString("success");
														if (success
																.equals("true")) {
															Toast.makeText(
																	FriendXinxiAcvtivity.this,
																	"删除成功",
																	Toast.LENGTH_SHORT)
																	.show();
															// After a successful delete the screen closes, which
															// returns the user to the previous screen.
															FriendXinxiAcvtivity.this
																	.finish();
														} else {
															Toast.makeText(
																	FriendXinxiAcvtivity.this,
																	"删除失败",
																	Toast.LENGTH_SHORT)
																	.show();
														}
													} catch (Exception e) {
														e.printStackTrace();
													}

													super.onSuccess(t);
												}
											});
								}
							});
							
							
						}
						
						if(friendState == 0){
							ll_friend_xuanze.findViewById(R.id.tv_friend_zuobian);
							ll_friend_xuanze.findViewById(R.id.tv_friend_youbian);
							// State 0: the left button sends addFriend.do and the right button
							// only closes the screen.
							tv_friend_zuobian.setText("添加好友");
							tv_friend_youbian.setText("取消");
							
							tv_friend_zuobian.setOnClickListener(new OnClickListener() {
								private String params3;
	
								@Override
								public void onClick(View v) {
	
									FinalHttp fh = new FinalHttp();
								
									AjaxParams params = new AjaxParams();
									params.put("uids", uids);
									params.put("fid", fid);
	
									try {
										byte[] encrypt = AES256Encryption
												.encrypt(params.toString()
														.getBytes()); // 加密
										String baseEncode_aes = Base64.encode(
												encrypt).replace(" ", "");
										params3 = baseEncode_aes;
	
									} catch (Exception e1) {
										e1.printStackTrace();
									}
	
									fh.post(Constant.URL + "addFriend.do?" + params3,
											new AjaxCallBack<Object>() {
	
												@Override
												public void onStart() {
													super.onStart();
												}
	
												public void onFailure(
														Throwable t,
														String strMsg) {
													super.onFailure(t, 0,
															strMsg);
												}
	
												@Override
												public void onSuccess(Object t) {
													String json = (String) t;
													byte[] decoded = Base64
															.decode(json); // 解密
													try {
														byte[] json2 = AES256Encryption
																.decrypt(decoded);
														String json_aes = new String(
																json2);
														JSONObject jsonObject = new JSONObject(
																json_aes);
														// Here 'success' is read with getBoolean. A missing
														// or non-boolean value throws, and no toast is
														// shown.
														boolean suc = jsonObject
																.getBoolean("success");
														if (suc) {
															Toast.makeText(
																	FriendXinxiAcvtivity.this,
																	"已发送添加好友请求",
																	Toast.LENGTH_SHORT)
																	.show();
															FriendXinxiAcvtivity.this
																	.finish();
														} else {
															Toast.makeText(
																	FriendXinxiAcvtivity.this,
																	"添加好友失败",
																	Toast.LENGTH_SHORT)
																	.show();
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
	
													super.onSuccess(t);
												}
											});
	
								}
							});
							
							tv_friend_youbian.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									FriendXinxiAcvtivity.this.finish();
								}
							});
							
						}

						if(friendState == 2){
							ll_friend_xuanze.findViewById(R.id.tv_friend_zuobian);
							ll_friend_xuanze.findViewById(R.id.tv_friend_youbian);
							// State 2: the left button accepts through changeStatus.do and the
							// right button refuses through deleteFriend.do.
							tv_friend_zuobian.setText("同意加为好友");
							tv_friend_youbian.setText("拒绝");
							
							tv_friend_zuobian.setOnClickListener(new OnClickListener() {
								private String params4;
	
								@Override
								public void onClick(View v) {
	
									FinalHttp fh = new FinalHttp();
	
									AjaxParams params = new AjaxParams();
									params.put("uids", uids);
									params.put("fid", fid);
									// The state sent is '3', the same code that the branch above
									// treats as an existing friendship.
									params.put("state", "3");
	
									try {
										byte[] encrypt = AES256Encryption
												.encrypt(params.toString()
														.getBytes()); // 加密
										String baseEncode_aes = Base64.encode(
												encrypt).replace(" ", "");
										params4 = baseEncode_aes;
	
									} catch (Exception e1) {
										e1.printStackTrace();
									}
	
									fh.post(Constant.URL
											+ "changeStatus.do?" + params4,
											new AjaxCallBack<Object>() {
	
												@Override
												public void onStart() {
	
													super.onStart();
												}
	
												public void onFailure(
														Throwable t,
														String strMsg) {
													super.onFailure(t, 0,
															strMsg);
												}
	
												@Override
												public void onSuccess(Object t) {
													String json = (String) t;
													byte[] decoded = Base64
															.decode(json); // 解密
													try {
														byte[] json2 = AES256Encryption
																.decrypt(decoded);
														String json_aes = new String(
																json2);
														JSONObject jsonObject = new JSONObject(
																json_aes);
														String success = jsonObject
																.getString("success");
														if (success
																.equals("true")) {
															Toast.makeText(
																	FriendXinxiAcvtivity.this,
																	"添加好友成功",
																	Toast.LENGTH_SHORT)
																	.show();
															FriendXinxiAcvtivity.this
																	.finish();
														} else {
															Toast.makeText(
																	FriendXinxiAcvtivity.this,
																	"添加好友失败",
																	Toast.LENGTH_SHORT)
																	.show();
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
	
													super.onSuccess(t);
												}
											});
	
								}
							});
							
							tv_friend_youbian.setOnClickListener(new OnClickListener() {
								private String params5;
	
								@Override
								public void onClick(View v) {
	
									FinalHttp fh = new FinalHttp();
	
									AjaxParams params = new AjaxParams();
									params.put("uids", uids);
									params.put("fid", fid);
	
									try {
										byte[] encrypt = AES256Encryption
												.encrypt(params.toString()
														.getBytes()); // 加密
										String baseEncode_aes = Base64.encode(
												encrypt).replace(" ", "");
										params5 = baseEncode_aes;
	
									} catch (Exception e1) {
										e1.printStackTrace();
									}
	
									fh.post(Constant.URL
											+ "deleteFriend.do?" + params5,
											new AjaxCallBack<Object>() {
	
												@Override
												public void onStart() {
													super.onStart();
												}
	
												public void onFailure(
														Throwable t,
														String strMsg) {
													super.onFailure(t, 0,
															strMsg);
												}
	
												@Override
												public void onSuccess(Object t) {
	
													String json = (String) t;
													byte[] decoded = Base64
															.decode(json); // 解密
													try {
														byte[] json2 = AES256Encryption
																.decrypt(decoded);
														String json_aes = new String(
																json2);
														JSONObject jsonObject = new JSONObject(
																json_aes);
														String success = jsonObject
																.getString("success");
														// Refusing shows a toast only on failure; on success
														// the screen closes without a message.
														if (!"true".equals(success)) {
															Toast.makeText(
																	FriendXinxiAcvtivity.this,
																	"删除失败",
																	Toast.LENGTH_SHORT)
																	.show();
														} else {
															FriendXinxiAcvtivity.this
																	.finish();
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
	
													super.onSuccess(t);
												}
											});
	
								}
							});
							
						}
						
						//已发送好友请求
						if(friendState == 1){
							ll_friend_xuanze.findViewById(R.id.tv_friend_zuobian);
							ll_friend_xuanze.findViewById(R.id.tv_friend_youbian);
							// State 1: the left button only shows its label and does nothing when
							// tapped; the right button closes the screen.
							tv_friend_zuobian.setText("已发送好友请求");
							tv_friend_youbian.setText("取消");
							
							tv_friend_zuobian.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
								}
							});
							tv_friend_youbian.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									FriendXinxiAcvtivity.this.finish();
								}
							});
						}
						
						
						
					}
				});

		FinalHttp fhzhiye = new FinalHttp();

		// Sent with no parameters. The reply holds 'list', with 'professional' and 'age' arrays of
		// objects that each have a 'value' and a 'name'.
		fhzhiye.post(Constant.URL + "getClassMatch.do",
				new AjaxCallBack<Object>() {

					@Override
					public void onStart() {
						ld.show();
						super.onStart();
					}

					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, 0, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						String json = (String) t;
						byte[] decoded = Base64.decode(json); // 解密
						try {
							byte[] json2 = AES256Encryption.decrypt(decoded);
							String json_aes = new String(json2);
							JSONObject jsonObject = new JSONObject(json_aes);
							JSONObject object_list = jsonObject
									.getJSONObject("list");
							JSONArray array_zhiye = object_list
									.getJSONArray("professional");

							for (int i = 0; i < array_zhiye.length(); i++) {

								JSONObject object = (JSONObject) array_zhiye
										.get(i);
								int value = object.getInt("value");
								String name = object.getString("name");

								map.put(value, name);
								System.out.println("map======-----" + map
										+ "professionalint=" + professionalint
										+ "professional1=" + professional1);

								// Recomputed after every entry, so professional1 is null until the
								// entry for professionalint has been added, and that entry's name
								// from then on.
								professional1 = (String) map.get(professionalint);

							}

							JSONArray array_age = object_list
									.getJSONArray("age");
							for (int j = 0; j < array_age.length(); j++) {
								JSONObject object1 = (JSONObject) array_age
										.get(j);

								int value = object1.getInt("value");
								String age = object1.getString("name");

								map1.put(value, age);
								System.out.println("map1======-----" + map1);

								// Follows the same rule as professional1, using map1 and ageint.
								age1 = (String) map1.get(ageint);

							}

						} catch (Exception e) {
							e.printStackTrace();

						}
						// Repeated after the loops so the lookup also runs when parsing threw
						// partway, using whatever entries were added by then. Example: with
						// professionalint 2 and an entry {value:2, name:'X'}, professional1
						// becomes 'X'; if the profile reply has not arrived yet, the lookup uses
						// key 0.
						professional1 = (String) map.get(professionalint);
						age1 = (String) map1.get(ageint);

						ld.close();

						super.onSuccess(t);
					}
				});
		// Runs as soon as both requests have been started, before either reply has been handled,
		// so the printed map has not been filled yet.
		System.out.println("map123===================" + map);
	}

	private void setListener() {
	}

	private void initView() {

		// Finds every view that the callbacks write to; the two action buttons are looked up
		// inside ll_friend_xuanze.
		ll_friend_xuanze = (LinearLayout) findViewById(R.id.ll_friend_xuanze);
		tv_friend_xinxi_diqu = (TextView) findViewById(R.id.tv_friend_xinxi_diqu);
		tv_friend_xinxi_age = (TextView) findViewById(R.id.tv_friend_xinxi_age);
		tv_friend_xinxi_zhiye = (TextView) findViewById(R.id.tv_friend_xinxi_zhiye);
		tv_friend_xin_name = (TextView) findViewById(R.id.tv_friend_xin_name);

		iv_friend_tou_xinxi = (ImageView) findViewById(R.id.iv_friend_tou_xinxi);
		iv_friend_xingbie = (ImageView) findViewById(R.id.iv_friend_xingbie);
		tv_friend_youbian = (TextView) ll_friend_xuanze
				.findViewById(R.id.tv_friend_youbian);
		tv_friend_zuobian = (TextView) ll_friend_xuanze
				.findViewById(R.id.tv_friend_zuobian);
		ib_friendxinxi_to_newmain = (ImageButton) findViewById(R.id.ib_friendxinxi_to_newmain);

		// 添加一个监听
		ib_friendxinxi_to_newmain.setOnClickListener(new OnClickListener() {

			// The back button closes the screen without sending any request.
			public void onClick(View arg0) {
				FriendXinxiAcvtivity.this.finish();
			}
		});

	}

	/**
	 * Copies the reply's 'Obj' object into the views and fields. A missing or wrongly typed key
	 * throws JSONException, which is printed, and every later step is skipped. If that happens
	 * before friendState is read, it keeps its old value (0 on first load), and onSuccess then
	 * shows the add-friend buttons.
	 */
	protected void parseJsonAndfreshUi(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);

			JSONObject obj = jsonObject.getJSONObject("Obj");
			String image = obj.getString("image");
			tv_friend_xin_name.setText(obj.getString("nickname"));
			 ageint = obj.getInt("age");
			 professionalint = obj.getInt("professional");
			 friendState = obj.getInt("friendState");

			tv_friend_xinxi_diqu.setText(obj.getString("area"));
			SharedPreferences sp_age = getSharedPreferences("age",
					MODE_PRIVATE);
			SharedPreferences sp_professional = getSharedPreferences(
					"professional", MODE_PRIVATE);
			
			// Profession and age text come from the 'professional' and 'age' preferences, keyed by
			// the code as a string; for example, professionalint 4 reads key '4'. A missing key
			// shows an empty string. The maps built from getClassMatch.do are not used here.
			tv_friend_xinxi_zhiye.setText(sp_professional.
					getString(professionalint + "", ""));
			tv_friend_xinxi_age.setText(sp_age.
					getString(ageint + "", ""));
			
			int sex = obj.getInt("sex");

			// Only sex 1 gets ixlevel_12. Every other value, 0 included, gets ixlevel_11.
			if (sex == 1) {
				iv_friend_xingbie.setImageResource(R.drawable.ixlevel_12);
			} else {
				iv_friend_xingbie.setImageResource(R.drawable.ixlevel_11);
			}
			
			// The image name is appended to Constant.IMAGE_TOU to form the address, and
			// default_collection is passed as the placeholder.
			XinApplication.getIns().display(Constant.IMAGE_TOU + image,
					iv_friend_tou_xinxi,R.drawable.default_collection);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
	}

}
