/*
 * Shows one task's page in a WebView. It builds the "uids" and "taskid" parameters and encrypts
 * and Base64-encodes them the same way as the product detail request. It then loads Constant.URL
 * plus Interface.FINDBYTASKID plus that text. It reuses the agreement layout with its own title,
 * and the back button only closes the screen.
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
import com.ixlevel.onetwoseven.utils.Interface;
import com.ixlevel.util.Constant;

import net.tsz.afinal.http.AjaxParams;

/**
 * 任务详情：任务页面(findByTaskId.do)显示在WebView中
 * 
 */
public class DetaActivity_task extends Activity implements View.OnClickListener {

	private WebView agreement;
	private ImageButton backBtn;
	private TextView titleTV;
	private String pid;// 任务id
	private String uids;
	private String params1;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setText("任务详情");
		agreement = (WebView) findViewById(R.id.wb_agreement);
		backBtn = (ImageButton) findViewById(R.id.back1);
		backBtn.setOnClickListener(this);

		pid = getIntent().getStringExtra("pid");
		sp = getSharedPreferences("config", MODE_PRIVATE);
		// An empty string is used when no "uids" was stored.
		uids = sp.getString("uids", "");
		AjaxParams params = new AjaxParams();
		params.put("uids", uids);
		// The intent extra is named "pid" but is sent to the server as "taskid".
		params.put("taskid", pid);
		try {
			params1 = Base64.encode(
					AES256Encryption.encrypt(params.toString().getBytes()))
					.replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// JavaScript is enabled before loadUrl so the task page's scripts run from the first load.
		agreement.getSettings().setJavaScriptEnabled(true);// 开启js
		agreement.loadUrl(Constant.URL + Interface.FINDBYTASKID + params1);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

}
