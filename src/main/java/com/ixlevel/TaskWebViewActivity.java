/*
 * Shows a task page: the address passed in the "participateUrl" extra is loaded into a WebView
 * under a "任务" title, and the back button closes the screen.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

public class TaskWebViewActivity extends Activity implements View.OnClickListener{
	
	private WebView agreement;// 协议wb
	private ImageButton backBtn;
	private TextView titleTV;
	private String participateUrl;
	private SharedPreferences sp;
	private String uids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		participateUrl = getIntent().getStringExtra("participateUrl");
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setText("任务");
		sp = getSharedPreferences("config", MODE_PRIVATE);
		uids = sp.getString("uids", "");
		initView();
	}

	private void initView() {

		agreement = (WebView) findViewById(R.id.wb_agreement);
		backBtn = (ImageButton) findViewById(R.id.back1);
		backBtn.setOnClickListener(this);
		// The address comes straight from the launching intent; onCreate reads it before calling
		// initView(), so it is set when loaded.
		agreement.loadUrl(participateUrl);
	}

	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, so any click closes the screen.
		finish();
	}

}
