/*
 * Shows the user agreement page from the server in a WebView under a fixed title, and the back
 * button closes the screen. The address is Constant.URL with "agreement.jsp" appended directly, so
 * Constant.URL has to end with a path separator. JavaScript is left at the WebView default here.
 */
package com.ixlevel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixlevel.util.Constant;

/**
 * 用户协议
 * 
 */
public class AgreementActivity extends Activity implements View.OnClickListener {
	private WebView agreement;// 协议wb
	private ImageButton backBtn;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		title = (TextView) findViewById(R.id.titleTV);
		title.setText("用户协议");
		agreement = (WebView) findViewById(R.id.wb_agreement);
		backBtn = (ImageButton) findViewById(R.id.back1);
		backBtn.setOnClickListener(this);
		// 协议页面在服务器地址下
		agreement.loadUrl(Constant.URL + "agreement.jsp");
	}

	@Override
	public void onClick(View v) {
		// 回到注册页面
		finish();
	}

}
