/*
 * Shows a task page in a WebView, with a bottom button whose current label decides what a tap
 * does. onCreate reads the title, task id ("fid") and status from the starting intent, builds an
 * encrypted query of user ids and task id, and loads the task URL with JavaScript enabled. A
 * download label fetches an APK with FinalHttp and, on success, records the result in the "config"
 * preferences and relabels the button. The other labels launch a fixed installed package.
 */
package com.ixlevel.onetwoseven;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.R;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.utils.Interface;
import com.ixlevel.util.Constant;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class WebViewActivity extends BaseTwoActivity implements
		View.OnClickListener {

	private ImageButton webview_fanhui;
	private WebView webview_wv;
	private TextView webview_title;
	private String title;
	private String pid;
	private String packageName;
	private RelativeLayout rl_webview_xiazai_1;
	private TextView tv_webview_queding;
	private String status;
	private SharedPreferences sp;
	private String params1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		Intent intent = getIntent();
		title = intent.getStringExtra("title"); // 获取标题
		pid = intent.getStringExtra("fid"); // 从fid中获取任务id
		status = intent.getStringExtra("status"); // 获取状态
		initView();
		setListener();
		AjaxParams params = new AjaxParams();
		params.put("uids", getUids());
		params.put("taskid", pid);
		try {
			// Same scheme as the other requests: AES-encrypt the parameter string, Base64-encode
			// it and remove spaces; if encryption throws, the exception is only printed and the
			// page is still loaded.
			params1 = Base64.encode(
					AES256Encryption.encrypt(params.toString().getBytes()))
					.replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		webview_wv.getSettings().setJavaScriptEnabled(true);// 开启js
		webview_wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview_wv.loadUrl(Constant.URL + Interface.FINDBYTASKID + params1);
	}

	private void initView() {
		webview_title = (TextView) findViewById(R.id.webview_title);
		webview_fanhui = (ImageButton) findViewById(R.id.webview_fanhui);
		// 实例化webview
		webview_wv = (WebView) findViewById(R.id.webview_wv);
		// 给标题赋值
		webview_title.setText(title);

		rl_webview_xiazai_1 = (RelativeLayout) findViewById(R.id.rl_webview_xiazai_1);
		// Alpha 80 out of 255 leaves the bar's background about one-third opaque.
		rl_webview_xiazai_1.getBackground().setAlpha(80);
		tv_webview_queding = (TextView) findViewById(R.id.tv_webview_queding);
		tv_webview_queding.setText("下    载");
		tv_webview_queding.setText("立即下載");
		// Only the last call counts, so the button starts with the sign-in label and a first tap
		// goes to the launch branch.
		tv_webview_queding.setText("签    到");
	}

	private void setListener() {
		webview_fanhui.setOnClickListener(this);
		tv_webview_queding.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.webview_fanhui:// 点击返回上一页面
			Intent intent = new Intent(this, NewMainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.tv_webview_queding:
			// Labels are compared by exact text, including the inner spaces, so any label change
			// made elsewhere must be matched here.
			if (tv_webview_queding.getText().toString().equals("下    载")) {
				DowmloadApk();
			} else if (tv_webview_queding.getText().toString()
					.equals("立即体验")) {
				PackageManager packageManager = getPackageManager();
				Intent intent2;
				// A missing target app surfaces as a NullPointerException here, which is reported
				// with a toast instead of crashing the activity.
				try {
					intent2 = packageManager
							.getLaunchIntentForPackage("com.mygongju");
					startActivity(intent2);
				} catch (NullPointerException e) {
					Toast.makeText(this, "抓到了空指针异常,原因是找不到目标应用",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			} else if (tv_webview_queding.getText().toString().equals("签    到")) {
				PackageManager packageManager = getPackageManager();
				Intent intent2;
				try {
					intent2 = packageManager
							.getLaunchIntentForPackage("com.mygongju");
					startActivity(intent2);
				} catch (NullPointerException e) {
					Toast.makeText(this, "抓到了空指针异常,原因是找不到目标应用",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	private void DowmloadApk() {
		FinalHttp fh = new FinalHttp();
		fh.download(
				"http://apkb.mumayi.com/2014/04/18/60/604569/xiaogongji_V2.03_mumayi_63a45.apk",
				"/mnt/sdcard/ceshi.apk", // 将下载的文件直接保存到指定路径
				new AjaxCallBack<File>() {

					@Override
					public void onStart() {
						Toast.makeText(WebViewActivity.this, "开始下载",
								Toast.LENGTH_SHORT).show();
						super.onStart();
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						// Worked example: count 2000 and current 500 gives 25; the multiply is
						// done in long so large sizes do not overflow int, and when count and
						// current are both 0 this branch is skipped, so there is no division by
						// zero.
						if (count != current) {
							int report = (int) (100L * current / count);// 计算进度
							Toast.makeText(WebViewActivity.this,
									report + "前后" + current, Toast.LENGTH_SHORT)
									.show();
						} else {
							PendingIntent.getActivity(WebViewActivity.this, 0,
									getIntent(), 0);
						}
					}

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						// Records the completed download and switches the label, so the next tap
						// takes the launch branch instead of downloading again.
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("success_down", "yes");
						editor.putInt(packageName, 1);
						editor.commit();
						tv_webview_queding.setText("立即体验");
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

				});
	}
}
