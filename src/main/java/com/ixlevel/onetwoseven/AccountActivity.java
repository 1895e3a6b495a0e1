/*
 * Shows the user's account screen: a header background and round avatar loaded from image names
 * passed in the launching Intent, the nickname, and three figures fetched from the server.
 * onCreate reads the extras and screen width, builds the views, wires every clickable row to
 * onClick, and then requests the figures through initPoints, which runs again on onRestart. The
 * request parameters are AES-encrypted and Base64-encoded, and the reply is decoded the same way
 * in reverse. Usernames containing "XGJ" are routed to a registration prompt instead of the
 * avatar, balance and Alipay screens.
 */
package com.ixlevel.onetwoseven;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.MallActivity;
import com.ixlevel.PersontActivity;
import com.ixlevel.PhoneActivity;
import com.ixlevel.R;
import com.ixlevel.XinApplication;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.view.CircleImageView;
import com.ixlevel.util.Constant;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the click listener for every tappable view, and onClick dispatches on the
 * view id.
 */
public class AccountActivity extends BaseTwoActivity implements
		View.OnClickListener {

	private SharedPreferences sp;
	private ImageView iv_account_back;
	private CircleImageView iv_account_touxiang;
	private RelativeLayout rl_account_lishi, rl_account_yue,
			rl_account_zhifubao,rl_account_jifen;
	private TextView tv_account_name, tv_account_zhuanqu, tv_account_zhichu,
			tv_account_yue;
	private ImageButton ib_account_to_main;
	/**
	 * Username read from the "config" preferences; it defaults to "", which never contains "XGJ",
	 * so a missing entry is treated as a normal account.
	 */
	private String name;
	private String params5;
	/**
	 * Screen width in pixels; initView uses it to size the header image, so it must be measured
	 * before initView runs.
	 */
	private int windowWideh;

	private String newmian_bg;

	private String newmian_tou;

	private String nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_activity);
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		Intent intent = this.getIntent();
		// These extras must be read before initView, which appends them to Constant.IMAGE_TOU to
		// build the image paths.
		newmian_bg = intent.getStringExtra("newmian_bg");
		newmian_tou = intent.getStringExtra("newmian_tou");
		nickname = intent.getStringExtra("nickname");
		DisplayMetrics dm= new DisplayMetrics();
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);
		windowWideh = dm.widthPixels;
		initView();
		setListener();
		initPoints();
		setData();
		// Read after the views are wired, but click callbacks only fire after onCreate returns, so
		// name is set before onClick needs it.
		name = sp.getString("yonghuming", "");
	}

	private void setData() {
		tv_account_name.setText(nickname);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-fetches the figures when the user comes back from another screen, such as the balance
		// or Alipay pages, so the shown values stay current.
		initPoints();
	}

	private void setListener() {
		
		rl_account_lishi.setOnClickListener(this);
		rl_account_yue.setOnClickListener(this);
		iv_account_touxiang.setOnClickListener(this);
		rl_account_zhifubao.setOnClickListener(this);
		rl_account_jifen.setOnClickListener(this);
		ib_account_to_main.setOnClickListener(this);
	}

	private void initView() {
		tv_account_zhuanqu = (TextView) findViewById(R.id.tv_account_zhuanqu);
		tv_account_zhichu = (TextView) findViewById(R.id.tv_account_zhichu);
		tv_account_yue = (TextView) findViewById(R.id.tv_account_yue);
		tv_account_name = (TextView) findViewById(R.id.tv_account_name);
		rl_account_lishi = (RelativeLayout) findViewById(R.id.rl_account_lishi);
		rl_account_yue = (RelativeLayout) findViewById(R.id.rl_account_yue);
		iv_account_back = (ImageView) findViewById(R.id.iv_account_back);
		iv_account_touxiang = (CircleImageView) findViewById(R.id.iv_account_touxiang);
		rl_account_zhifubao = (RelativeLayout) findViewById(R.id.rl_account_zhifubao);
		rl_account_jifen = (RelativeLayout) findViewById(R.id.rl_account_jifen);
		ib_account_to_main = (ImageButton) findViewById(R.id.ib_account_to_main);
		// Gives the header a 2:1 box tied to the screen width; for example, a 1080 px wide screen
		// gives 1080 × 540.
		iv_account_back.setLayoutParams(new FrameLayout.LayoutParams(windowWideh, windowWideh / 2));
		XinApplication.getIns().display(Constant.IMAGE_TOU +newmian_bg,iv_account_back,R.drawable.default_home);
		XinApplication.getIns().display(Constant.IMAGE_TOU+newmian_tou,iv_account_touxiang);

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_account_to_main:
			Intent intent_main = new Intent(this, NewMainActivity.class);
			startActivity(intent_main);
			// Finishing here keeps this screen from staying on the back stack under the new main
			// screen.
			finish();
			break;
		case R.id.iv_account_touxiang:
			// Accounts whose username contains "XGJ" get the registration dialog; other accounts
			// open the profile screen.
			if(name.contains("XGJ")){
				showDiglog();
			}else{
				Intent intent_touxiang = new Intent(this, PersontActivity.class);
				startActivity(intent_touxiang);
			}
			break;

		case R.id.rl_account_lishi:
			Intent intent_lishi = new Intent(this, TimerShaftActivity.class);
			startActivity(intent_lishi);
			break;
		case R.id.rl_account_yue:
			if(!name.contains("XGJ")){
				Intent intent_yue = new Intent(this, BalanceActivity.class);
				startActivity(intent_yue);
			}else{
				showDiglog();
			}
			break;
		case R.id.rl_account_zhifubao:
			if(!name.contains("XGJ")){
				Intent intent_zhifu = new Intent(this, AlipayActivity.class);
				startActivity(intent_zhifu);
			}else{
				showDiglog();
			}
			break;
		case R.id.rl_account_jifen:
			Intent intent_jifen = new Intent(this, MallActivity.class);
			startActivity(intent_jifen);
			break;
		}
	}

	private void initPoints() {
		FinalHttp fhh = new FinalHttp();
		AjaxParams paramsh = new AjaxParams();

		// getUids() comes from BaseTwoActivity; the encoded string "uids=…" is what gets
		// encrypted.
		paramsh.put("uids", getUids());
		// Request parameters are AES-encrypted and Base64-encoded into the query string
		try {
			params5 = Base64.encode(
					AES256Encryption.encrypt(paramsh.toString().getBytes()))
					.replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The encrypted parameters travel in the URL's query string, not as form fields of the
		// POST.
		fhh.post(Constant.URL + "getDayPoints.do?" + params5,
				new AjaxCallBack<Object>() {

					@Override
					public void onStart() {
						super.onStart();
						// show() runs when the request starts and close() runs on failure or
						// success, so the two calls bracket the network call.
						show();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, 0, strMsg);
						close();
					}

					@Override
					public void onSuccess(Object t) {
						// The reply is treated as Base64 text of AES ciphertext; any decode or
						// decrypt exception is printed and the figures keep their previous text.
						String json = (String) t;
						byte[] decoded = Base64.decode(json);
						try {
							byte[] json2 = AES256Encryption.decrypt(decoded);
							String json_aes = new String(json2);
							JSONObject jsonObject;
							try {
								// Expects a top-level "Obj" object holding totalMoney, score and
								// balance; if any key is missing, the JSONException stops the
								// remaining setText calls.
								jsonObject = new JSONObject(json_aes)
										.getJSONObject("Obj");
								tv_account_zhuanqu.setText(jsonObject
										.getString("totalMoney"));
								tv_account_zhichu
										.setText(jsonObject.getString("score"));
								tv_account_yue.setText(jsonObject
										.getString("balance"));
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						// Reached even when parsing failed, because both exception types are
						// caught above, so close() always follows a completed response.
						super.onSuccess(t);
						close();
					}
				});
	
	}
	
	/**
	 * Non-cancellable prompt telling the user to register before redeeming; only its two buttons
	 * dismiss it.
	 */
	private void showDiglog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("提示");
        builder.setMessage("您是试玩账户,必须注册后才能兑换!");
        builder.setPositiveButton("去注册", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
            	 Intent intent = new Intent(AccountActivity.this,PhoneActivity.class);
     			startActivity(intent);
     			// Finishing after opening PhoneActivity means returning from registration does not
     			// land on this stale account screen.
     			finish();
             }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
             
            // Cancel only dismisses the dialog and leaves the user on this screen.
            public void onClick(DialogInterface dialog, int which) {
                  
            }
       });
        builder.create().show();
	}

}
