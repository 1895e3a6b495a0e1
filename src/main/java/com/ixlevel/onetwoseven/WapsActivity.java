/*
 * Offers two actions: one opens the AppConnect offer wall for the current user ids, the other
 * fetches an XML item feed on a background thread and hands the response stream to XMLParser. The
 * tv_xml label shows whatever the "mogujie" preferences hold under key "1" when the activity is
 * created. A fetch made here therefore only shows after the activity is created again.
 */
package com.ixlevel.onetwoseven;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.waps.AppConnect;

import com.ixlevel.R;
import com.ixlevel.newutil.XMLParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class WapsActivity extends BaseTwoActivity {
	TextView tv_xmltes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waps);

		AppConnect.getInstance(this); // 初始化
		TextView tv_wp = (TextView) this.findViewById(R.id.tv_wp);
		tv_xmltes = (TextView) this.findViewById(R.id.tv_xmltes);
		tv_wp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppConnect.getInstance(WapsActivity.this).showOffers(
						WapsActivity.this, getUids()); // offer wall入口
			}
		});

		TextView tv_xml = (TextView) this.findViewById(R.id.tv_xml);
		tv_xml.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 网络请求放到子线程，结果由XMLParser存进SharedPreferences
				new Thread() {
					public void run() {
						try {
							HttpUrl("http://www.mogujie.com/cps/open/itemindex?uid="
									+ "YOUR_MOGUJIE_UID" + "&type=full");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		});
		tv_xml.setText(getSharedPreferences("mogujie", MODE_PRIVATE).getString("1", ""));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();// 完全退出后，调用退出接口清理相关资源
		// Releases the AppConnect instance obtained in onCreate.
		AppConnect.getInstance(this).close();
	}

	private void initData() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uid", "YOUR_MOGUJIE_UID");
		params.put("type", "full");
		fh.post("http://www.mogujie.com/cps/open/itemindex", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
					}
				});
	}

	/**
	 * Sends a POST with no body, waiting up to 15 seconds to connect; only an HTTP 200 reply is
	 * parsed, any other status is ignored, and exceptions propagate to the caller.
	 */
	public void HttpUrl(String star) throws Exception {

		URL url = new URL(star);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("POST");
		connection.setConnectTimeout(15000);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		int res = connection.getResponseCode();
		if (res == HttpURLConnection.HTTP_OK) {
			InputStream inStream = connection.getInputStream();
			XMLParser.SetXmlInShare(inStream, this);
		}
	}
}
