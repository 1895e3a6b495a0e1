/*
 * Shows the splash image whose address arrives in the extra startImage. After SHOW_MILLIS it opens
 * ChooseActivity and finishes, so Back does not return here. Without the extra, the bare layout
 * shows for the same time.
 */
package com.ixlevel.onetwoseven;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.ixlevel.R;
import com.ixlevel.XinApplication;

/**
 * 启动图：显示服务器给的启动图片片刻，然后进入登录选择页
 */
public class StartImageActivity extends Activity {
	/**
	 * The 1.5 seconds count from onCreate, not from when the image finishes loading.
	 */
	private static final long SHOW_MILLIS = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startimage);
		String startImage = getIntent().getStringExtra("startImage");
		if (startImage != null) {
			XinApplication.getIns().display(startImage, (ImageView) findViewById(R.id.iv_startimage));
		}
		new Handler().postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent(StartImageActivity.this, ChooseActivity.class));
				finish();
			}
		}, SHOW_MILLIS);
	}
}
