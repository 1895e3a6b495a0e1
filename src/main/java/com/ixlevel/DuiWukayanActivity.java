/*
 * Checks an SMS verification code. On a tap of tv_ka_huoqu, the trimmed input is URL-encoded and
 * sent with the identifier extra to verifyCodeCheck. The reply is mapped onto Telepone by Gson,
 * and a success of "true" opens KaActivity; any other value shows an error toast.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixlevel.bean.Telepone;
import com.ixlevel.service.XiangService;
import com.ixlevel.util.Constant;

import java.net.URLEncoder;

public class DuiWukayanActivity extends Activity {
	EditText et_jifen_yanz;
	TextView tv_jifen_kamimi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_jifen_list_ka_yanzheng);
		TextView tv_ka_huoqu = (TextView) findViewById(R.id.tv_ka_huoqu);
		et_jifen_yanz = (EditText) findViewById(R.id.et_jifen_yanz);
		tv_jifen_kamimi = (TextView) findViewById(R.id.tv_jifen_kamimi);
		tv_ka_huoqu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 解析JSON串了
				String yanz = et_jifen_yanz.getText().toString().trim();
				// The identifier comes from the launching Intent; a missing extra is concatenated
				// as the text "null".
				String identifier = getIntent().getStringExtra("identifier");
				try {
					String path = Constant.URL
							+ "verifyCodeCheck?identifier=" + identifier + "&verifyCode="
							+ URLEncoder.encode(yanz, "UTF-8");
					String result = XiangService.sendDataByPost(path);
					Gson gson = new Gson();
					Telepone su = gson.fromJson(result,
							Telepone.class);
					// Putting the literal first makes a null success count as failure rather than
					// throw.
					if ("true".equals(su.getSuccess())) {
						Intent intent1 = new Intent(
								DuiWukayanActivity.this, KaActivity.class);
						startActivity(intent1);
					} else {

						Toast.makeText(DuiWukayanActivity.this, "输入的验证码不正确",
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		});

	}

}
