/*
 * Shows the usage instructions. onCreate sets the title text, loads instruction.jsp from
 * Constant.URL into the WebView and registers the back button as the only click source. onClick
 * therefore ignores its argument, returns to NewMainActivity and finishes this screen so it does
 * not stay on the back stack.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixlevel.onetwoseven.NewMainActivity;
import com.ixlevel.util.Constant;

/**
 * 使用说明
 * 
 */
public class ShuoMingActivity extends Activity implements View.OnClickListener {
	private WebView agreement;
	private ImageButton backBtn;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		title = (TextView) findViewById(R.id.titleTV);
		title.setText("使用说明");
		agreement = (WebView) findViewById(R.id.wb_agreement);
		backBtn = (ImageButton) findViewById(R.id.back1);
		backBtn.setOnClickListener(this);
		agreement.loadUrl(Constant.URL + "instruction.jsp");
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(ShuoMingActivity.this, NewMainActivity.class);
		startActivity(intent);
		finish();

	}

}
