/*
 * Sets a new password after a reset. It takes uids and identifier from the launching intent and
 * checks that the two typed passwords match. It then posts uids and the password as an encrypted,
 * Base64 query to forgetPassWordChange.do while a LoadingDialog shows. The decrypted reply's
 * success value chooses between a failure toast and a success toast that closes the screen.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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

public class RenameActivity extends Activity implements View.OnClickListener {

	/**
	 * Both come from intent extras and are null if the launcher omits them. Only uids is sent with
	 * the request.
	 */
	public String uids ;
	public String identifier;
	private TextView btn_renpassword_wanc;
	private EditText et_ren_agin;
	private EditText et_ren_mima;
	private LoadingDialog ld;  //提交数据的dialog
	private String params1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.il_main_rename);
		
		initView();
		
		setListener();
		
		//接收传入的参数
		Intent intent = getIntent();
		uids = intent.getStringExtra("uids");  //id
		identifier = intent.getStringExtra("identifier");
		
		ld = new LoadingDialog(this);
		
	}

	private void setListener() {
		btn_renpassword_wanc.setOnClickListener(this);
		// The two fields also get this listener, but their ids fall to the default case, so
		// tapping them does nothing extra.
		et_ren_agin.setOnClickListener(this);
		et_ren_mima.setOnClickListener(this);
	}

	private void initView() {
		btn_renpassword_wanc = (TextView) findViewById(R.id.btn_renpassword_wanc); //完成的按钮
		et_ren_agin = (EditText) findViewById(R.id.et_ren_agin); //第一次输入的密码
		et_ren_mima = (EditText) findViewById(R.id.et_ren_mima); //第二次确保密码正确
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_renpassword_wanc:
			String edt_pwd = et_ren_agin.getText().toString();
			String edt_confirm_pwd = et_ren_mima.getText().toString();
			// Any identical pair passes, including two empty strings, because no length rule
			// applies here.
			if (edt_pwd.equals(edt_confirm_pwd)) {// 判断两次输入的密码是否一致
				FinalHttp fh = new FinalHttp();
				AjaxParams paramss = new AjaxParams();
				paramss.put("uids",uids);  //用户ID
				paramss.put("password", edt_pwd);
				
				try {
					// Spaces are stripped from the Base64 text before it is used as the query.
					params1 = Base64.encode(AES256Encryption
							.encrypt(paramss.toString().getBytes()))
							.replace(" ", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				fh.post(Constant.URL+"forgetPassWordChange.do?"+params1, new AjaxCallBack() {
					@Override
					public void onStart() {
						ld.show();
						super.onStart();
					}
					// Closes the dialog and forwards to the three-argument callback with error
					// number 0.
					public void onFailure(Throwable t, String strMsg) {
						ld.close();// 加载框关闭
						super.onFailure(t, 0, strMsg);
					}
					@Override
					public void onSuccess(Object t) {
						String json = (String) t;
						byte[] decoded = Base64.decode(json);
						try {
							byte[] json2 = AES256Encryption.decrypt(decoded);
							String json_aes = new String(json2);
							JSONObject jsonObject = new JSONObject(json_aes);
							// success is read as a string, so both a JSON true and the text "true"
							// match. Any other value shows the failure toast.
							String suc = jsonObject.getString("success");
							if (!"true".equals(suc)) {
								Toast.makeText(RenameActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(RenameActivity.this, "修改成功",
										Toast.LENGTH_SHORT).show();
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The dialog is closed after the try block, so it also closes when
						// decoding or parsing throws.
						ld.close();// 加载框关闭
						super.onSuccess(t);
					}
				});
			} else {
				Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			}
			
			break;

		default:
			break;
		}
	}

}
