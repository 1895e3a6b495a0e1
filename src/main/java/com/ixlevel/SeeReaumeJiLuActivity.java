/*
 * Shows company details in a WebView. The aid intent extra is formed into "aid=" plus its value,
 * encrypted and Base64-encoded with spaces removed, and appended as the query to
 * findByAidDetail.do, which the WebView loads directly. The back button is the only registered
 * view, and it finishes the screen.
 */
package com.ixlevel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.util.Constant;

public class SeeReaumeJiLuActivity extends Activity implements View.OnClickListener{

	private WebView agreement;
	private TextView titleTV;
	private ImageButton backBtn;
	private String aid ;
	private String params1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_agreement);
		
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setText("公司信息");
		aid = getIntent().getStringExtra("aid");
		agreement = (WebView)findViewById(R.id.wb_agreement);
		backBtn = (ImageButton)findViewById(R.id.back1);
		backBtn.setOnClickListener(this);
		
		// A missing extra makes this the text aid=null, because string concatenation renders null
		// that way.
		String json = "aid="+aid;
		try {
			params1 = Base64
			.encode(AES256Encryption.encrypt(json.toString()
					.getBytes())).replace(" ", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		agreement.loadUrl(Constant.URL+"findByAidDetail.do?"+params1);
	}
	@Override
	public void onClick(View arg0) {
		finish();
	}
	

}
