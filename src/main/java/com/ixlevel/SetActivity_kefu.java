/*
 * Shows the configured online customer service web page in a WebView and closes the screen when
 * the back button is tapped. The address is read once in onCreate from the "config" preferences
 * under "onLineServiceWebURL" and loaded with JavaScript enabled.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 在线客服
 *
 */
public class SetActivity_kefu extends Activity implements View.OnClickListener{
	
	private WebView agreement;
	private SharedPreferences sp;
	private String  onLineServiceWebURL;
	private TextView title;
	private ImageButton backBtn;
	private static boolean mIsSelectingText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		
		sp = getSharedPreferences("config", MODE_PRIVATE);
		//拿到配置的在线客服地址
		onLineServiceWebURL = sp.getString("onLineServiceWebURL", "");
		
		title = (TextView) findViewById(R.id.titleTV);
		title.setText("在线客服");
		
		//拿到网页控件
		agreement = (WebView) findViewById(R.id.wb_agreement);
		backBtn = (ImageButton) findViewById(R.id.back1);
		backBtn.setOnClickListener(this);
		
		// Both settings are applied before loadUrl, so the page's scripts can already run on the
		// first load.
		agreement.getSettings().setJavaScriptEnabled(true);
		agreement.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		agreement.loadUrl(onLineServiceWebURL);
	}
	@Override
	public void onClick(View v) {
		finish();
	}	
	private class HelloWebViewClient extends WebViewClient {
	    @Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url)  
        {  
            // Loads the clicked link in this same view; returning true tells WebView the app has
            // handled the navigation itself.
            view.loadUrl(url);  
  
            //如果不需要其他对点击链接事件的处理返回true，否则返回false  
            return true;  
        }  
	}
}
