/*
 * Opens a page inside the app. It takes the "targetUrl" and "score" extras and URL-encodes the
 * target. It then wraps the target, the user's uids and the score in a tracking URL. That URL
 * loads in a WebView with zoom and JavaScript on and caching off, and the image button just closes
 * the activity.
 */
package com.ixlevel.pubuliu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.ixlevel.R;
import com.ixlevel.onetwoseven.BaseTwoActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MogujieWebViewAcitivity extends BaseTwoActivity {
	private ImageButton ib_mogujie;
	private WebView webview_mogujie;
	private String url;
	private String score;
	private String targetUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mogujieweb);
		Intent intent = getIntent();
		score = intent.getStringExtra("score");
		url = intent.getStringExtra("targetUrl");
		//对url进行UTF-8编码
		try {
			// Encoding keeps the target's own "?", "&" and "=" from being read as parameters of
			// the outer tracking URL.
			targetUrl = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Views must be looked up before listeners are attached and before the WebView's settings
		// are read.
		initView();
		setLintener();
		WebSettings ws = webview_mogujie.getSettings();
		ws.setSupportZoom(true);
		ws.setJavaScriptEnabled(true); 
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);//不缓存
		WebViewClient wc = new WebViewClient();
		wc.shouldOverrideUrlLoading(webview_mogujie, "http://www.mogujie.com/cps/open/track?uid=YOUR_CPS_UID&feedback="
				+ getUids()+"," + score + "&target=" + targetUrl);
		// With a WebViewClient set, links followed in the page load in this WebView instead of an
		// external browser.
		webview_mogujie.setWebViewClient(wc);
		webview_mogujie.loadUrl("http://www.mogujie.com/cps/open/track?uid=YOUR_CPS_UID&feedback="
				+ getUids()+"," + score + "&target=" + targetUrl);
		
	}
	private void initView() 
	{
		ib_mogujie = (ImageButton) findViewById(R.id.ib_mogujie);
		webview_mogujie = (WebView) findViewById(R.id.webview_mogujie);
	}
	
	private void setLintener(){
		ib_mogujie.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
