/*
 * Displays a single page that loads jifen.jsp from Constant.URL into the layout's WebView, with no
 * controls or state of its own.
 */
package com.ixlevel;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.ixlevel.util.Constant;

public class ShuobActivity extends Activity {
	private WebView agreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_jifen_shuob);
		agreement = (WebView) findViewById(R.id.wb_shuob);
		agreement.loadUrl(Constant.URL + "jifen.jsp");
	}

}
