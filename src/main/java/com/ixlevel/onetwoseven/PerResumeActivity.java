/*
 * Resume menu screen: one row opens ResumeActivity, another opens SeeResumeActivity, and the back
 * button returns to NewMainActivity.
 */
package com.ixlevel.onetwoseven;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ixlevel.R;
import com.ixlevel.ResumeActivity;
import com.ixlevel.SeeResumeActivity;

public class PerResumeActivity extends BaseTwoActivity implements View.OnClickListener{
	
	private RelativeLayout rl_per_jianli;
	private RelativeLayout rl_per_chakan;
	private ImageButton ib_perresume_to_newmain;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perresume_activity);
		// initView must run first, because setListener attaches listeners to the fields it
		// assigns; the reverse order would throw a NullPointerException.
		initView();
		setListener();
		
	}

	private void setListener() {
		rl_per_jianli.setOnClickListener(this);
		rl_per_chakan.setOnClickListener(this);
		ib_perresume_to_newmain.setOnClickListener(this);
	}

	private void initView() {
		rl_per_jianli = (RelativeLayout) findViewById(R.id.rl_per_jianli);
		rl_per_chakan = (RelativeLayout) findViewById(R.id.rl_per_chakan);
		ib_perresume_to_newmain = (ImageButton) findViewById(R.id.ib_perresume_to_newmain);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_perresume_to_newmain:
			Intent intent_newmain = new Intent(this, NewMainActivity.class);
			startActivity(intent_newmain);
			// Only this path finishes the screen; the two resume rows keep it on the stack, so
			// pressing Back returns here.
			finish();
			break;
		case R.id.rl_per_jianli:
			Intent intentu = new Intent(this, ResumeActivity.class);
			startActivity(intentu);
			break;
		case R.id.rl_per_chakan:
			Intent intents = new Intent(this, SeeResumeActivity.class);
			startActivity(intents);
			break;
		}
	}
	
}
