package com.ixlevel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixlevel.bean.Telepone;
import com.ixlevel.service.XiangService;
import com.ixlevel.util.Constant;

public class KaActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_jifen_list_ka_kami);
		final TextView etv_jifen_yanza = (TextView)findViewById(R.id.tv_jifen_yanza);
		SharedPreferences  sp = getSharedPreferences("config",MODE_PRIVATE);
		// An absent uids is sent as an empty value, appended unencoded to the URL.
		final String uids = sp.getString("uids", "");
		// The request runs off the main thread and the password is shown on it. Any failure,
		// including an empty reply that Gson maps to null, is only printed and the text stays blank.
		new Thread() {
			public void run() {
				try {
					String result = XiangService.sendDataByPost(Constant.URL+"exCard?uids="+uids);
					Gson gson = new Gson();
					Telepone tel = gson.fromJson(result, Telepone.class);
					final String kami = tel.getPassword();
					runOnUiThread(new Runnable() {
						public void run() {
							etv_jifen_yanza.setText(kami);
							Toast.makeText(KaActivity.this, kami, Toast.LENGTH_SHORT).show();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		
	}

}
