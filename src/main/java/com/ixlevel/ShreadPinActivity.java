/*
 * Collects a comment for one share and posts it to the server in encrypted form. onCreate wires
 * the send and back controls, then reads the user id from the "config" preferences and the share
 * id from the Intent. Sending builds the form fields, encrypts their string form with
 * AES256Encryption, Base64-encodes the result and appends it to the addComm.do URL. The reply is
 * Base64-decoded, decrypted and parsed as JSON, and the screen closes when its success field is
 * "true". A LoadingDialog is shown while the request runs.
 */
package com.ixlevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.util.Constant;
import com.ixlevel.util.LoadingDialog;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 评论
 * 
 */
public class ShreadPinActivity extends Activity implements View.OnClickListener {
	private TextView tv_deta_pingl_fasong;
	private ImageButton tv_deta_pingl_back;
	private EditText et_deta_fenx_neir;
	private String params1;
	public String uids;
	public String pid;
	private LoadingDialog ld;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_deta_pinglun);
		initView();
		setListener();
		//创建时候获取用户uids
		SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
		uids = sp.getString("uids", "");
		//获取分享pid
		pid = getIntent().getStringExtra("pid");
		//加载对话框
		ld = new LoadingDialog(this);

	}

	private void setListener() {
		tv_deta_pingl_fasong.setOnClickListener(this);
		tv_deta_pingl_back.setOnClickListener(this);

	}

	private void initView() {
		tv_deta_pingl_fasong = (TextView) findViewById(R.id.tv_deta_pingl_fasong);
		tv_deta_pingl_back = (ImageButton) findViewById(R.id.tv_deta_pingl_back);
		et_deta_fenx_neir = (EditText) findViewById(R.id.et_deta_ping_neir);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.tv_deta_pingl_fasong:
			final String contentp = et_deta_fenx_neir.getText().toString();
			// Only an exactly empty string is blocked; text made of spaces is sent.
			if (contentp.equals("")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShreadPinActivity.this);
				builder.setMessage("请输入评论内容");
				// The button has no action of its own; pressing it just dismisses the dialog.
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

							}
						});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			} else {

				FinalHttp fh = new FinalHttp();
				AjaxParams params = new AjaxParams();
				params.put("uids", uids);
				params.put("pid", pid);
				params.put("conten", contentp);
				// ctype 2 matches the value used when the comment list is fetched.
				params.put("ctype", "2");
				/**
				 * 对参数进行aes加密
				 */
				try {
					// If encryption throws, params1 keeps its earlier value, which is null on the
					// first attempt.
					byte[] data = AES256Encryption.encrypt(params.toString().getBytes());
					// Spaces are stripped from the Base64 text before it is placed in the URL.
					params1 = Base64.encode(data).replace(" ", "");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// No form body is sent; the whole encrypted payload travels in the query string.
				fh.post(Constant.URL + "addComm.do?"+params1, new AjaxCallBack<Object>() {
					public void onStart() {
						ld.show();
						super.onStart();
					}

					public void onFailure(Throwable t, String strMsg) {
						ld.close();
						super.onFailure(t, 0, strMsg);
					}

					public void onSuccess(Object t) {
						//返回数据
						String json = (String) t;
						/**
						 * 对返回数据进行解密
						 */
						byte[] data = Base64.decode(json);
						try {
							byte[] json_aes_decode = AES256Encryption.decrypt(data);
							String json_aes = new String(json_aes_decode);
							JSONObject obj = new JSONObject(json_aes);
							// Any other value leaves the screen open without a message, so the
							// user can try again.
							if(obj.getString("success").equals("true")){
								Toast.makeText(ShreadPinActivity.this, "评论成功", Toast.LENGTH_SHORT)
								.show();
								//评论成功后退出
								finish();
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Closed after both the success and the failure paths of the reply
						// handling.
						ld.close();
						super.onSuccess(t);
					}
				});
			}

			break;

		case R.id.tv_deta_pingl_back:
			finish();
			break;
		default:
			break;
		}

	}

}
