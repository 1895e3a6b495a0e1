/*
 * Shows the phone-number entry layout and looks up its number field and next button, but attaches
 * no listeners, so the screen only displays.
 */
package com.ixlevel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 手机号输入界面
 */
public class PhoneYanActivity extends Activity {

	private TextView tv_phone_next;
	private EditText et_phone_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.phone_zhuc_num);
		
		et_phone_name = (EditText) findViewById(R.id.et_phone_name);
		tv_phone_next = (TextView) findViewById(R.id.tv_phone_next);
		
	}

}
