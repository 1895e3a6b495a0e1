/*
 * Shows a menu of redemption options and routes each tapped row. Four rows open another screen and
 * close this one. The balance row instead sends an encrypted request and moves on only when the
 * server reports success. onCreate inflates the layout and binds the five rows to this activity as
 * their click listener. It then loads the saved user id and creates the loading dialog, both of
 * which the balance request reads later. For that request the user id is AES-encrypted,
 * Base64-encoded and appended to the endpoint URL, and the reply is decoded in the reverse order.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.util.Constant;
import com.ixlevel.util.LoadingDialog;
import com.ixlevel.wxapi.WXEntryActivity;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class DuiWuActivity extends Activity implements View.OnClickListener {

	private LinearLayout ll_dui_list_ka, ll_dui_list_wu,ll_dui_list_yue,ll_dui_list_cishan,ll_dui_list_jifen;
	/**
	 * Encrypted, space-stripped form of the request parameters, rebuilt on every balance tap; if
	 * encryption throws it keeps its previous value, which is null before the first success.
	 */
	private String params1;
	/**
	 * User id from the "config" preferences; an empty string when none was saved.
	 */
	public String uids;
	private LoadingDialog ld;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.il_jifen_dui_list);

		initView();
		setListener();
		// This is read after the listeners are attached, but clicks can only arrive once onCreate
		// returns, so uids is set before any request uses it.
		uids = getSharedPreferences("config", MODE_PRIVATE).getString("uids", "");
		ld = new LoadingDialog(this);
		
	}

	private void setListener() {
		ll_dui_list_wu.setOnClickListener(this);
		ll_dui_list_yue.setOnClickListener(this);
		ll_dui_list_ka.setOnClickListener(this); 
		ll_dui_list_cishan.setOnClickListener(this);
		ll_dui_list_jifen.setOnClickListener(this);

	}

	private void initView() {
		ll_dui_list_ka = (LinearLayout) findViewById(R.id.ll_dui_list_ka);
		ll_dui_list_wu = (LinearLayout) findViewById(R.id.ll_dui_list_wu);
		ll_dui_list_yue = (LinearLayout) findViewById(R.id.ll_dui_list_yue);
		ll_dui_list_cishan = (LinearLayout) findViewById(R.id.ll_dui_list_cishan);
		ll_dui_list_jifen = (LinearLayout) findViewById(R.id.ll_dui_list_jifen);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dui_list_ka:
			Intent intent1 = new Intent(DuiWuActivity.this,
					DuiWukasActivity.class);
			// The "jiekou" extra names the list endpoint that DuiWukasActivity appends to
			// Constant.URL.
			intent1.putExtra("jiekou", "rechargeCardList.do");
			startActivity(intent1);
			// Every navigation row finishes this menu, so pressing back on the next screen does
			// not return here.
			finish();
			break;
		case R.id.ll_dui_list_wu:
			Intent intent = new Intent(DuiWuActivity.this,
					DuiWulisActivity.class);
			startActivity(intent);
			finish();
			break;
			
		case R.id.ll_dui_list_yue:
			  FinalHttp fh_AES = new FinalHttp();
				AjaxParams params = new AjaxParams();
				// The string form of these params is what gets encrypted, so any key added here
				// ends up inside the encrypted URL suffix.
				params.put("uids", uids);
				try {
					// 参数加密后拼接到请求地址上
					params1 = Base64.encode(AES256Encryption.encrypt(params
							.toString().getBytes())).replace(" ", "");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// The parameters travel only inside the URL suffix; this post call is given no
				// separate parameter object.
				fh_AES.post(Constant.EXBALANCE + params1,
						new AjaxCallBack<Object>() {

							@Override
							public void onStart() {
								ld.show();
								super.onStart();
							}

							public void onFailure(Throwable t, String strMsg) {
								ld.close();
								super.onFailure(t, 0, strMsg);
							}

							@Override
							public void onSuccess(Object t) {
								// The reply is Base64 text of an AES-encrypted JSON object with
								// fields "success" and "msg"; success is read as a string and
								// compared with the text "true", not as a boolean.
								String json = (String) t;
								byte[] decoded = Base64.decode(json);
								try {
									byte[] json2 = AES256Encryption.decrypt(decoded);
									String json_aes = new String(json2);
									JSONObject jsonObject = new JSONObject(json_aes);
									String suc = jsonObject.getString("success");
									String msg = jsonObject.getString("msg");
									
									// msg is shown in both branches; only on success does the app
									// open WXEntryActivity and close this screen.
									if (suc.equals("true")) {
										Toast.makeText(DuiWuActivity.this, msg,
												Toast.LENGTH_SHORT).show();
										Intent intent = new Intent(DuiWuActivity.this,
												WXEntryActivity.class);
										startActivity(intent);
										finish();
									}else {
										Toast.makeText(DuiWuActivity.this, msg,
												Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									// A decode, decrypt or JSON error is only logged, so the user
									// stays on this screen with no message.
									e.printStackTrace();
								}
								
								// Closing the dialog after the try means it is dismissed whether
								// or not parsing succeeded.
								ld.close();
								super.onSuccess(t);
							}
						});
			break;
			case R.id.ll_dui_list_cishan:
			Intent intent_cis = new Intent(DuiWuActivity.this,
					CharityActivity.class);
			startActivity(intent_cis);
			finish(); 
			break;
		case R.id.ll_dui_list_jifen:
			Intent intent_jifen = new Intent(DuiWuActivity.this,
					MallActivity.class);
			startActivity(intent_jifen);
			finish();
			break;
		}
	}
}
