/*
 * Loads the page named by the "url" intent extra into a WebView with zoom and JavaScript enabled
 * and caching off; the WebViewClient keeps link navigation inside the view.
 */
package com.ixlevel.onetwoseven;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlevel.R;

public class DataWebViewActivity extends Activity {

	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datawebview);
		url = getIntent().getStringExtra("url");
		WebView wv = (WebView)findViewById(R.id.wv);
		WebSettings ws = wv.getSettings();
		//设置支持缩放功能
		ws.setSupportZoom(true);
		//把js功能开启
		ws.setJavaScriptEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		WebViewClient wc = new WebViewClient();
		wc.shouldOverrideUrlLoading(wv, url );
		wv.setWebViewClient(wc );
		wv.loadUrl(url );
	}
}
