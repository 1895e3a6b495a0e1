/*
 * Shows the lottery screen, a fixed layout titled "抽奖". Its back button only closes it, and it
 * loads no data and keeps no state.
 */
package com.ixlevel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 抽奖：分享成功后由WXEntryActivity打开
 * 
 */
public class LotteryActivity extends Activity implements View.OnClickListener {
	private ImageButton backBtn;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery);
		title = (TextView) findViewById(R.id.titleTV);
		title.setText("抽奖");
		backBtn = (ImageButton) findViewById(R.id.back1);
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

}
