/*
 * Displays a single page that loads yu-e.jsp from Constant.URL into the layout's WebView, with no
 * controls or state of its own.
 */
package com.ixlevel;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.ixlevel.util.Constant;

public class ShuocActivity extends Activity {
	private WebView agreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_jifen_shuoc);
		agreement = (WebView) findViewById(R.id.wb_shuoc);
		agreement.loadUrl(Constant.URL + "yu-e.jsp");
	}
}
