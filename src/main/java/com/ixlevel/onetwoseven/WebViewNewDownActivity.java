/*
 * Shows a task's detail page in a WebView and drives one app-download button whose label acts as
 * the state machine. onCreate and onRestart choose the label from the launch extras and the
 * "config" SharedPreferences, and onClick dispatches on that exact label text. A download runs
 * through FinalHttp, whose callbacks write state codes and progress under keys built from pid,
 * while the Handler copies progress into the progress bar, the preferences and a notification. A
 * Timer polls the stored percentage so that a download started earlier still shows progress when
 * the page is opened again. sendNotification must run before any kind-1 progress message reaches
 * the Handler, because that case uses manager and notification.
 */
package com.ixlevel.onetwoseven;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.R;
import com.ixlevel.Receiver.ListenToAppService;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.utils.Interface;
import com.ixlevel.onetwoseven.utils.IsAppHave;
import com.ixlevel.onetwoseven.utils.IsAppInstall;
import com.ixlevel.util.Constant;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class WebViewNewDownActivity extends BaseTwoActivity implements
		OnClickListener {

	private WebView webview_wv;
	private TextView tv_webviewdown_title;
	/**
	 * Task id from the "fid" extra and the prefix of every per-task preference key: pid holds the
	 * percent (101 when absent, 404 after a failure), pid+"web" holds the state code, and
	 * pid+"length" holds the expected byte count.
	 */
	private String pid;
	private String androidurl;
	private ImageButton ib_webviewdown_back;
	/**
	 * Encrypted query string shared by initData and Sign; each of them rebuilds it before use.
	 */
	private String params1;
	private String title;
	private String packageName;
	private TextView tv_webview_queding;
	private String filePath;
	/**
	 * totalLength and downloadedLength hold the last byte counts reported by onLoading; onSuccess
	 * compares them to decide whether the file is complete.
	 */
	private long totalLength;
	private long downloadedLength;
	/**
	 * Last percentage received by the Handler in a kind-1 message.
	 */
	private int jilubaifenbi;
	/**
	 * A cancelled java.util.Timer cannot schedule again, so once it stops, polling stays off for
	 * the rest of this activity.
	 */
	private Timer timer = new Timer();
	private ProgressBar pb_webviewdown_in;
	private LinearLayout ll_webviewdown_in;
	private SharedPreferences sp;
	/**
	 * Value of the "time" extra, passed to the listening service as "timeListen" and stored under
	 * pid+"time" after a download.
	 */
	private int time;
	/**
	 * Status from the extras: 1 shows the finished label, 2 is a pending sign-in, 3 a completed
	 * sign-in, and 0 defers to the stored state code.
	 */
	private int status;
	private NotificationManager manager;
	private Notification notification;
	private String apkName;
	private RelativeLayout rl_webview_xiazai;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewdown_activity);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		// The empty Bundle is replaced at once by the intent's extras, which must be present for
		// the getString calls below to work.
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		pid = bundle.getString("fid");
		androidurl = bundle.getString("androidurl");
		packageName = bundle.getString("packageName");
		status = bundle.getInt("status");
		time = bundle.getInt("time");
		title = bundle.getString("title");
		// initView must run before setListener and the label logic below, because both use the
		// views it looks up.
		initView();
		setListener();
		// Polls the stored percentage and sends it as a kind-2 message. The default 101 and the
		// failure value 404 send nothing, and at 100 the last value is sent and the timer stops
		// for good.
		TimerTask tt = new TimerTask() {
			@Override
			public void run() {
				int old = sp.getInt(pid, 101);
				if (old < 100) {
					Message msg = handler.obtainMessage();
					msg.obj = old;
					msg.what = 2;
					handler.sendMessage(msg);
				} else if (old == 100) {
					Message msg = handler.obtainMessage();
					msg.obj = old;
					msg.what = 2;
					handler.sendMessage(msg);
					timer.cancel();
				}
			}
		};
		// Only a download already under way (stored percent below 100) shows the progress row and
		// starts polling, first after 1 s and then every 3 s.
		if (sp.getInt(pid, 101) < 100) {
			tv_webview_queding.setVisibility(View.GONE);
			ll_webviewdown_in.setVisibility(View.VISIBLE);
			pb_webviewdown_in.setMax(100);
			timer.schedule(tt, 1000, 3000);
		}
		if (status == 1) {
			tv_webview_queding.setEnabled(false);
			tv_webview_queding.setText("已完成");
		} else if (status == 0) {
			// State code from pid+"web": 0 means nothing yet, 1 downloaded, 3 downloading, 4 is
			// handled like 1, and 5 offers to open the app. Any other code leaves the label from
			// the layout.
			int curr = sp.getInt(pid + "web", 0);
			switch (curr) {
			case 0:
				tv_webview_queding.setText("下    载");
				break;
			case 1:
				// For a downloaded task the label offers to launch the app if it is installed, to
				// install it if IsAppHave finds the APK file name, and otherwise to download
				// again.
				if (IsAppInstall.isAvilible(this, packageName)) {
					tv_webview_queding.setText("立即体验");
				} else {
					if (IsAppHave.isin(androidurl.substring(
							androidurl.lastIndexOf("/") + 1,
							androidurl.length()))) {
						tv_webview_queding.setText("立即安装");
					} else {
						tv_webview_queding.setText("下    载");
					}
				}
				break;
			case 3:
				tv_webview_queding.setEnabled(false);
				tv_webview_queding.setText("正在下载");
				break;
			case 4:
				if (IsAppInstall.isAvilible(this, packageName)) {
					tv_webview_queding.setText("立即体验");
				} else {
					if (IsAppHave.isin(androidurl.substring(
							androidurl.lastIndexOf("/") + 1,
							androidurl.length()))) {
						tv_webview_queding.setText("立即安装");
					} else {
						tv_webview_queding.setText("下    载");
					}
				}
				break;
			case 5:
				tv_webview_queding.setText("打开应用");
				break;

			}
		} else if (status == 2) {// 签到未完成状态
			if (IsAppInstall.isAvilible(this, packageName)) {
				tv_webview_queding.setText("签    到");
			} else {
				if (IsAppHave.isin(androidurl.substring(
						androidurl.lastIndexOf("/") + 1, androidurl.length()))) {
					tv_webview_queding.setText("立即安装");
				} else {
					tv_webview_queding.setText("下    载");
				}
			}
		} else if (status == 3) {
			tv_webview_queding.setText("签到完成");
		}
		initData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The state is read again on return, because download callbacks or a launched app may have
		// run while this page was hidden.
		SharedPreferences spp = getSharedPreferences("config", MODE_PRIVATE);
		int curr = spp.getInt(pid + "web", 0);
		// Code 2 locks the button as installed. Codes 1, 4 and 5 also hide the progress row and
		// show the button again, choosing its label the same way as onCreate.
		if (curr == 2) {
			tv_webview_queding.setEnabled(false);
			tv_webview_queding.setText("已安装");
		} else if (curr == 4) {
			tv_webview_queding.setEnabled(true);
			ll_webviewdown_in.setVisibility(View.GONE);
			tv_webview_queding.setVisibility(View.VISIBLE);
			if (IsAppInstall.isAvilible(this, packageName)) {
				tv_webview_queding.setText("立即体验");
			} else {
				if (IsAppHave.isin(androidurl.substring(
						androidurl.lastIndexOf("/") + 1, androidurl.length()))) {
					tv_webview_queding.setText("立即安装");
				} else {
					tv_webview_queding.setText("下    载");
				}
			}
		} else if (curr == 5) {
			tv_webview_queding.setEnabled(true);
			ll_webviewdown_in.setVisibility(View.GONE);
			tv_webview_queding.setVisibility(View.VISIBLE);
			if (IsAppInstall.isAvilible(this, packageName)) {
				tv_webview_queding.setText("打开应用");
			} else {
				if (IsAppHave.isin(androidurl.substring(
						androidurl.lastIndexOf("/") + 1, androidurl.length()))) {
					tv_webview_queding.setText("立即安装");
				} else {
					tv_webview_queding.setText("下    载");
				}
			}
		} else if (curr == 1) {
			ll_webviewdown_in.setVisibility(View.GONE);
			tv_webview_queding.setVisibility(View.VISIBLE);
			tv_webview_queding.setEnabled(true);
			if (IsAppInstall.isAvilible(this, packageName)) {
				tv_webview_queding.setText("立即体验");
			} else {
				if (IsAppHave.isin(androidurl.substring(
						androidurl.lastIndexOf("/") + 1, androidurl.length()))) {
					tv_webview_queding.setText("立即安装");
				} else {
					tv_webview_queding.setText("下    载");
				}
			}
		}
	}

	/**
	 * Invoked when the activity may be temporarily destroyed, save the instance
	 * state here.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initData() {
		// uids and taskid are serialized by AjaxParams, AES-encrypted, Base64-encoded and stripped
		// of spaces, then appended directly after the FINDBYTASKID path.
		AjaxParams params = new AjaxParams();
		params.put("uids", getUids());
		params.put("taskid", pid);
		try {
			params1 = Base64
					.encode(AES256Encryption.encrypt(params.toString()
							.getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		webview_wv.getSettings().setJavaScriptEnabled(true);
		webview_wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview_wv.loadUrl(Constant.URL + Interface.FINDBYTASKID + params1);
	}

	private void setListener() {
		ib_webviewdown_back.setOnClickListener(this);
		tv_webview_queding.setOnClickListener(this);
	}

	private void initView() {
		tv_webviewdown_title = (TextView) findViewById(R.id.tv_webviewdown_title);
		tv_webviewdown_title.setText(title);
		webview_wv = (WebView) findViewById(R.id.webview_wv);
		ib_webviewdown_back = (ImageButton) findViewById(R.id.ib_webviewdown_back);
		tv_webview_queding = (TextView) findViewById(R.id.tv_webview_queding);
		rl_webview_xiazai = (RelativeLayout) findViewById(R.id.rl_webview_xiazai);
		pb_webviewdown_in = (ProgressBar) findViewById(R.id.pb_webviewdown_in);
		ll_webviewdown_in = (LinearLayout) findViewById(R.id.ll_webviewdown_in);
		// Without a download URL the whole download bar is hidden, so none of the button actions
		// below can be reached.
		if (androidurl.length() < 1) {
			rl_webview_xiazai.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_webviewdown_back:
			// Back always opens NewMainActivity and closes this page instead of returning to the
			// previous screen.
			Intent intent = new Intent(this, NewMainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.tv_webview_queding:
			// Actions are chosen by comparing the button's current text, so these strings must
			// match the ones set elsewhere in this class exactly, including the inner spaces.
			if (tv_webview_queding.getText().toString().equals("下    载")) {
				// Disabling and hiding the button keeps a second tap from starting a parallel
				// download into the same file.
				tv_webview_queding.setEnabled(false);
				ll_webviewdown_in.setVisibility(View.VISIBLE);
				tv_webview_queding.setVisibility(View.GONE);
				pb_webviewdown_in.setMax(100);
				pb_webviewdown_in.setProgress(0);
				DowmloadApk();
			} else if (tv_webview_queding.getText().toString().equals("立即安装")) {
				// The path saved after a successful download is preferred. Otherwise it is rebuilt
				// as the external storage root plus "/xiaogongji/" plus the URL's file name, which
				// is where DowmloadApk saves.
				String path = sp.getString(packageName + "Path", "");
				long len = sp.getLong(pid + "length", 0);
				if (path.length() < 1) {
					StringBuffer sb = new StringBuffer();
					sb.append(Environment.getExternalStorageDirectory()
							.getAbsolutePath());
					sb.append("/xiaogongji/");
					sb.append(androidurl.substring(
							androidurl.lastIndexOf("/") + 1,
							androidurl.length()));
					path = sb.toString();
				}
				File file = new File(path);
				// The file size must equal the byte count recorded during the download. With
				// 2,000,000 recorded and 1,999,000 on disk, the file is deleted and the page
				// closes. A missing file reports length 0.
				if (file.length() != len) {
					file.delete();
					Toast.makeText(this, "安装包错误,请重新下载", Toast.LENGTH_SHORT)
							.show();
					finish();
				} else {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setDataAndType(Uri.parse("file://" + path),
							"application/vnd.android.package-archive");
					startActivity(i);
				}
			} else if (tv_webview_queding.getText().toString().equals("签    到")) {
				PackageManager packageManager = getPackageManager();
				try {
					// The listen keys are committed before launching, so ListenToAppService,
					// started right after, can read which task, package and time to track. "2"
					// marks a sign-in and "1" a trial, the same type codes Sign sends.
					Editor editor = sp.edit();
					editor.putString("typesListen", "2");
					editor.putInt("timeListen", time);
					editor.putString("packageNameListen", packageName);
					editor.putString("pidListen", pid);
					editor.commit();
					Intent intent2 = packageManager
							.getLaunchIntentForPackage(packageName);
					startActivity(intent2);
					Intent intent1 = new Intent(this,
							ListenToAppService.class);
					startService(intent1);
				} catch (NullPointerException e) {
					Toast.makeText(this, "找不到该应用,签到失败", Toast.LENGTH_LONG)
							.show();
					e.printStackTrace();
				}
			} else if (tv_webview_queding.getText().toString().equals("立即体验")) {
				try {
					Editor editor = sp.edit();
					editor.putString("typesListen", "1");
					editor.putInt("timeListen", time);
					editor.putString("packageNameListen", packageName);
					editor.putString("pidListen", pid);
					editor.commit();
					PackageManager packageManager = getPackageManager();
					Intent intent2;
					intent2 = packageManager
							.getLaunchIntentForPackage(packageName);
					startActivity(intent2);
					Intent intent1 = new Intent(this,
							ListenToAppService.class);
					startService(intent1);
				} catch (Exception e) {
					Toast.makeText(this, "找不到该应用,请重新下载", Toast.LENGTH_LONG)
							.show();
					tv_webview_queding.setText("下    载");
					Editor editor = sp.edit();
					editor.putInt(pid + "web", 0);
					editor.commit();
					e.printStackTrace();
				}
			} else if (tv_webview_queding.getText().toString().equals("打开应用")) {
				PackageManager packageManager = getPackageManager();
				try {
					Intent intent2 = packageManager
							.getLaunchIntentForPackage(packageName);
					startActivity(intent2);
				} catch (Exception e) {
					Toast.makeText(this, "找不到该应用,请重新下载！", Toast.LENGTH_SHORT)
							.show();
					Editor editor = sp.edit();
					editor.putInt(pid + "web", 0);
					editor.commit();
					e.printStackTrace();
				}
			}
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Kind 1 comes from onLoading and updates the bar, the stored percent and the
			// notification. Kind 2 comes from the polling timer and updates only the bar and the
			// stored percent.
			switch (msg.what) {
			case 1:
				jilubaifenbi = (Integer) msg.obj;
				pb_webviewdown_in.setProgress(jilubaifenbi);
				Editor editor = sp.edit();
				editor.putInt(pid, jilubaifenbi);
				editor.commit();
				// This relies on notification and manager having been created by sendNotification
				// before the download started.
				notification.contentView.setProgressBar(R.id.pb, 100,
						(Integer) msg.obj, false);
				notification.contentView.setTextViewText(R.id.tv_baofenbi,
						(Integer) msg.obj + "%");
				// Notification id 1 is reused, so each update replaces the same entry.
				manager.notify(1, notification);
				break;
			case 2:
				int oldo = (Integer) msg.obj;
				pb_webviewdown_in.setProgress(oldo);
				Editor editor1 = sp.edit();
				editor1.putInt(pid, oldo);
				editor1.commit();
				break;
			}
		}
	};

	// 下载apk包
	private void DowmloadApk() {
		// 判断是否有sdcard
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Files go to a "xiaogongji" folder under external storage, which is created if it is
			// missing.
			filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + "xiaogongji";
			File file = new File(filePath);
			if (!file.exists()) {
				file.mkdirs();
			}
			apkName = androidurl.substring(
					androidurl.lastIndexOf("/") + 1, androidurl.length());
			filePath = filePath + File.separator
					+ androidurl.substring(androidurl.lastIndexOf("/") + 1,
							androidurl.length());
			// The notification is built before the download begins so that the first kind-1
			// message finds it.
			sendNotification();
			FinalHttp fh = new FinalHttp();
			fh.download(androidurl, filePath, new AjaxCallBack<File>() {
				@Override
				public void onStart() {
					super.onStart();
					Editor editor = sp.edit();
					// State 3 marks the task as downloading, so reopening the page shows the
					// disabled downloading label.
					editor.putInt(pid + "web", 3);
					editor.commit();
				}

				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
					totalLength = count;
					downloadedLength = current;
					Editor editor = sp.edit();
					// The total is stored on every callback for the size check made before
					// installing.
					editor.putLong(pid + "length", count);
					editor.commit();
					// Both branches send the same kind of message. Multiplying the long before
					// dividing keeps precision: 500,000 of 2,000,000 bytes gives 50,000,000 /
					// 2,000,000 = 25, and equal counts give 100.
					if (count != current) {
						// 计算百分比
						int progress = (int) (current * 100 / count); // 设置当前进度
						Message msg = handler.obtainMessage();
						msg.obj = progress;
						msg.what = 1;
						handler.sendMessage(msg);

					} else if (count == current) {
						// 计算百分比
						int progress = (int) (current * 100 / count); // 设置当前进度
						Message msg = handler.obtainMessage();
						msg.obj = progress;
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}

				@Override
				public void onSuccess(File t) {
					super.onSuccess(t);
					// A success whose last reported counts differ is treated as a failed download:
					// state 0, percent 404 so polling won't resume, the file is deleted and the
					// button comes back.
					if (totalLength != downloadedLength) {
						Editor editor = sp.edit();
						editor.putInt(pid + "web", 0);
						editor.putInt(pid, 404);
						editor.commit();
						t.delete();
						timer.cancel();
						ll_webviewdown_in.setVisibility(View.GONE);
						tv_webview_queding.setVisibility(View.VISIBLE);
						tv_webview_queding.setText("下    载");
						tv_webview_queding.setEnabled(true);
						Toast.makeText(WebViewNewDownActivity.this,
								"网络不给力,下载失败", Toast.LENGTH_LONG).show();
					} else if (totalLength == downloadedLength) {
						// For a complete file, the keys needed later are stored (the package flag,
						// state 1, path, task id and time), and then the system installer is
						// opened at once.
						Editor editor = sp.edit();
						editor.putInt(packageName, 1);
						editor.putInt(pid + "web", 1);
						editor.putString(packageName + "Path", filePath);
						editor.putString(packageName + "pid", pid);
						editor.putInt(pid + "time", time);
						editor.commit();
						tv_webview_queding.setText("立即安装");
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setDataAndType(Uri.parse("file://" + filePath),
								"application/vnd.android.package-archive");
						startActivity(i);
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Editor editor = sp.edit();
					// Same reset as an incomplete download; the partial file is removed only if it
					// exists.
					editor.putInt(pid + "web", 0);
					editor.putInt(pid, 404);
					editor.commit();
					File file = new File(filePath);
					if (file.exists()) {
						file.delete();
					}
					timer.cancel();
					tv_webview_queding.setText("下    载");
					tv_webview_queding.setEnabled(true);
					ll_webviewdown_in.setVisibility(View.GONE);
					tv_webview_queding.setVisibility(View.VISIBLE);
					Toast.makeText(WebViewNewDownActivity.this, "下载失败,请重新下载",
							Toast.LENGTH_LONG).show();
				}
			});
		} else {
			Toast.makeText(this, "SD卡不可用,下载失败", Toast.LENGTH_LONG).show();
		}
	}

	public void sendNotification() {
		manager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.download_down;
		CharSequence tickerText = "正在下载";
		long when = System.currentTimeMillis();
		notification = new Notification(icon, tickerText, when);
		notification.contentView = new RemoteViews(getPackageName(),
				R.layout.download_notification_item);
		notification.contentView.setProgressBar(R.id.pb, 100, 0, false);
		notification.contentView.setTextViewText(R.id.tv_name, apkName);
		notification.contentView.setTextViewText(R.id.tv_baofenbi, "0%");
		Intent intent = new Intent();
		// FLAG_AUTO_CANCEL removes the entry when tapped; the content intent wraps an empty
		// Intent.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 100 before this
		// one is created.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 100,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		notification.contentIntent = contentIntent;
		manager.notify(1, notification);
	}

	/**
	 * Reports a trial ("1") or sign-in ("2") for this task and package. The parameters are
	 * encrypted like in initData and appended after "statistics.do?". The reply is Base64 text
	 * that decrypts to JSON, and only code "0000" shows a success toast; failures and parse errors
	 * are only logged.
	 */
	private void Sign(final String types) {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uids", getUids());
		params.put("packageName", packageName);
		params.put("types", types);
		params.put("taskid", pid);
		try {
			params1 = Base64
					.encode(AES256Encryption.encrypt(params.toString()
							.getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fh.post(Constant.URL + "statistics.do?" + params1,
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
						String json = (String) t;
						byte[] decoded = Base64.decode(json);
						try {
							byte[] json2 = AES256Encryption.decrypt(decoded);
							String json_aes = new String(json2);
							JSONObject obj = new JSONObject(json_aes);
							if (obj.getString("code").equals("0000")) {
								if (types.equals("1")) {
									Toast.makeText(getApplicationContext(),
											"体验成功", Toast.LENGTH_SHORT).show();
								} else if (types.equals("2")) {
									Toast.makeText(getApplicationContext(),
											"签到成功", Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
