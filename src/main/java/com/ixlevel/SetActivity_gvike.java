/*
 * About screen. It shows the installed version name prefixed with "V" and a text view whose web
 * links can be tapped. Its back button opens NewMainActivity and finishes, and the instructions
 * row opens ShuoMingActivity.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.onetwoseven.NewMainActivity;

public class SetActivity_gvike extends Activity implements View.OnClickListener
{
	private ImageButton back_fankui;
    private RelativeLayout rl_shuoming;
	
	private TextView tv_set_gvike_verson,tv_gvike_ie;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_set_gvike);
		// initView must run first, because setListener uses the views it looks up.
		initView();
		setListener();
	}

	private void setListener() 
	{
		rl_shuoming.setOnClickListener(this);
		back_fankui.setOnClickListener(this);
	}

	private void initView() 
	{
		rl_shuoming = (RelativeLayout) findViewById(R.id.rl_shuoming);
		tv_set_gvike_verson=(TextView)findViewById(R.id.tv_set_gvike_verson);
		// For example, a versionName of 2.1 shows "V2.1"; a failed lookup shows just "V".
		tv_set_gvike_verson.setText("V"+getAppVersion());
		tv_gvike_ie=(TextView)findViewById(R.id.tv_gvike_ie);
		tv_gvike_ie.setAutoLinkMask(Linkify.WEB_URLS);
		// LinkMovementMethod lets taps on the link spans in this text be acted on instead of being
		// ignored.
		tv_gvike_ie.setMovementMethod(LinkMovementMethod.getInstance()); 
		back_fankui=(ImageButton)findViewById(R.id.back_fankui);
	}

	@Override
	public void onClick(View v) 
	{
		Intent intent;
		switch (v.getId()) 
		{
		case R.id.back_fankui:         //返回
			intent = new Intent(this, NewMainActivity.class);
			startActivity(intent);
			// Finishing keeps this page off the back stack once the main screen is opened.
			finish();
			break;
		case R.id.rl_shuoming:  //版本和说明
			intent = new Intent(this, ShuoMingActivity.class);
			startActivity(intent);
			break;			
		default:
			break;
		}
	}	
    
    //获取版本号
	public String getAppVersion() 
	{
		PackageManager pm = getPackageManager();
		String versionName = "";
		try 
		{
			PackageInfo packInfo = pm.getPackageInfo(this.getPackageName(),0);
			versionName = packInfo.versionName;
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}
		return versionName;
	}
}
