/*
 * Shows a resume preview. The user's uids from the "config" preferences is packed as
 * "uids=<value>", AES-256 encrypted, Base64 encoded with spaces removed, and appended to
 * previewResume.do for the WebView to load. The back button closes the screen.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.util.Constant;

/***
 * 简历预览
 */
public class YuResumeActivity extends Activity implements View.OnClickListener{

	private WebView agreement;// 协议wb
	private ImageButton backBtn;
	private TextView titleTV;
	private SharedPreferences sp;
	private String uids;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setText("简历预览");
		sp = getSharedPreferences("config", MODE_PRIVATE);
		// Gives an empty string when no uids was saved; it is still encrypted and sent.
		uids = sp.getString("uids", "");
		initView();
	}

	private void initView() {

		agreement = (WebView) findViewById(R.id.wb_agreement);
		backBtn = (ImageButton) findViewById(R.id.back1);
		backBtn.setOnClickListener(this);

		// Built by hand in the same key=value form that is used as the request query.
		String json = "uids="+uids;
		//将json数据转为二进制数据
		byte[] json1 = json.getBytes(); 
		//将二进制数据用AES256位加密
		try {
			byte[] json2 = AES256Encryption.encrypt(json1);
			//将AES256加密后的二进制数据转换为Base64数据
			params1 = Base64.encode(json2).replace(" ", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		agreement.loadUrl(Constant.URL+"previewResume.do?"+params1);
	}
	private String params1;

	@Override
	public void onClick(View v) {
		// Only the back button has this listener, so a click always closes the preview.
		finish();
	}

}
