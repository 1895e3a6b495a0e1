/*
 * Shows the enable screen. Its button writes newtel = true into the private config preferences,
 * then opens AddresActivity and finishes this screen so it leaves the back stack.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class QiyongActivity extends Activity {

	private Button bt_qiyong;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.il_qiyong);
		
		bt_qiyong = (Button) findViewById(R.id.bt_qiyong); //启用
		
		sp = getSharedPreferences("config", MODE_PRIVATE);
		
		bt_qiyong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SharedPreferences.Editor editor = sp.edit(); //使新注册状态为true
				editor.putBoolean("newtel", true);  //写入新注册状态
				// commit writes synchronously, so the flag is stored before AddresActivity is
				// started.
				editor.commit(); //提交修改
				Intent intent = new Intent(QiyongActivity.this, AddresActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
	}
}
