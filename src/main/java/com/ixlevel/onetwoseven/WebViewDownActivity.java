/*
 * Shows a task page in a WebView and drives one action button whose label decides what a click
 * does: download an APK, open the system installer, or launch the app and start
 * ListenToAppService. The label is chosen from intent extras and from per-package state codes in
 * the "config" SharedPreferences. The download stores its percent under the task id and a state
 * code under the package name. A Timer reads the percent back every three seconds and posts it to
 * the Handler, which moves the progress bar and, during a live download, a custom notification.
 * onRestart rereads the package state to relabel the button when the user comes back, for example
 * from the installer.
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

/**
 * 构造参数访问webview中下载。根据status判断状态
 */
@SuppressLint("HandlerLeak")
public class WebViewDownActivity extends BaseTwoActivity implements OnClickListener{
	/**
	 * pid is filled from the "fid" extra and doubles as the SharedPreferences key that holds this
	 * task's download percent.
	 */
	private String pid,title;
	/**
	 * downloadedBytes and totalBytes keep the latest counts reported by onLoading; onSuccess
	 * compares them to decide whether the file arrived whole.
	 */
	private long downloadedBytes;
	private SharedPreferences sp;
	private int status,jilubaifenbi;
	private long totalBytes;
	private ProgressBar pb_webviewdown_in;
	private NotificationManager manager;
	private Notification notification;
	/**
	 * The last path segment of androidurl is used as the APK file name throughout; an empty
	 * androidurl hides the download area in initView.
	 */
	private String androidurl,packageName,apkName,filePath;
	/**
	 * Holds the encrypted query string; initData and Sign both overwrite it.
	 */
	private String params1;
	/**
	 * Passed unchanged to ListenToAppService with the launch actions.
	 */
	private int time;
	private TextView tv_webviewdown_title;
	private WebView webview_wv;
	private ImageButton ib_webviewdown_back;
	private TextView tv_webview_queding;
	private RelativeLayout rl_webview_xiazai;
	private LinearLayout ll_webviewdown_in;
	/**
	 * A single Timer per activity instance; the polling task cancels it once the stored percent
	 * reaches exactly 100.
	 */
	private Timer timer=new Timer();
	/**
	 * Created on the main thread, so messages from the timer thread and the download callbacks are
	 * handled where views may be touched.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Message 1 comes only from a running download, so notification and manager have
			// already been set by sendNotification; without that call the contentView access would
			// throw NullPointerException.
			case 1:
				//设置进度条进度
				jilubaifenbi=(Integer) msg.obj;
				pb_webviewdown_in.setProgress(jilubaifenbi);
				// Persisting the percent under pid lets a later instance of this screen resume
				// showing progress through its own timer.
				Editor editor=sp.edit();
				editor.putInt(pid, jilubaifenbi);
				editor.commit();
				//notification中显示进度条和文字百分比
				notification.contentView.setProgressBar(R.id.pb, 100, (Integer)msg.obj, false);
				notification.contentView.setTextViewText(R.id.tv_baofenbi, (Integer)msg.obj+"%");
				manager.notify(1, notification);
				break;
				// Message 2 comes from the polling timer, which can run when this instance started
				// no download, so it leaves the notification alone.
				case 2:
				//设置进度条，进度存入SharedPreferences
				int oldo=(Integer) msg.obj;
				pb_webviewdown_in.setProgress(oldo);
				Editor editor1=sp.edit();
				editor1.putInt(pid, oldo);
				editor1.commit();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * initView must run before the status branches below because they all touch views it looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewdown_activity);
		sp=getSharedPreferences("config", MODE_PRIVATE);
		Bundle b=new Bundle();
		b=getIntent().getExtras();
		pid=b.getString("fid");
		androidurl=b.getString("androidurl");
		packageName=b.getString("packageName");
		// getInt yields 0 when the extra is absent, which selects the pending-download branch.
		status=b.getInt("status");
		time=b.getInt("time");
		title=b.getString("title");
		//初始化控件
		initView();
		//设置按钮监听
		setListener();
		//设置定时器,取得指定pid的进度
		final TimerTask tt=new TimerTask() {
			@Override
			public void run() {
				// 101 means no percent stored. Example: stored 40 posts 40 and keeps polling;
				// stored 100 posts 100 and stops the timer; 101 or the failure marker 404 posts
				// nothing and lets the timer keep ticking.
				int old=sp.getInt(pid, 101);
				if (old<100) {
					Message msg=handler.obtainMessage();
					msg.obj=old;
					msg.what=2;
					handler.sendMessage(msg);
				}else if (old==100) {
					Message msg=handler.obtainMessage();
					msg.obj=old;
					msg.what=2;
					handler.sendMessage(msg);
					timer.cancel();
				}
			}
		};
		//判断百分比，设置进度条
		if (sp.getInt(pid, 101) < 100) {
			tv_webview_queding.setVisibility(View.GONE);
			ll_webviewdown_in.setVisibility(View.VISIBLE);
			pb_webviewdown_in.setMax(100);
			timer.schedule(tt, 1000, 3000);
		}
		String mpid=sp.getString(packageName+"pid", "");
		mpid.equals(pid);
		//判断按钮显示状态(安装应用)
		if (status==1) {//已经完成下载
			tv_webview_queding.setEnabled(false);
			tv_webview_queding.setText("已完成");
		}else if (status==0) {//待下载
			// Package state codes this class writes: 3 when a download starts, 1 when it
			// completes, 0 on failure or reset; it never writes 2, 4 or 5 itself, and any unlisted
			// code leaves the layout's label.
			int curr=sp.getInt(packageName, 0);
			Toast.makeText(this, curr+"", Toast.LENGTH_SHORT).show();
			switch (curr) {
			case 0:
				tv_webview_queding.setText("下    载");
				break;
			case 1:
				if (IsAppHave.isin(androidurl.substring(androidurl.lastIndexOf("/")+1, androidurl.length()))) {
					tv_webview_queding.setText("立即安装");
					break;
				}else{
					tv_webview_queding.setText("下    载");
					break;
				}
			case 3:
				tv_webview_queding.setEnabled(false);
				tv_webview_queding.setText("正在下载");
				break;
			case 4:
				// Order matters: launching is preferred over installing, and installing over
				// downloading again.
				if (IsAppInstall.isAvilible(this, packageName)) {
					tv_webview_queding.setText("立即体验");
					break;
				}else if (IsAppHave.isin(androidurl.substring(androidurl.lastIndexOf("/")+1, androidurl.length()))) {
					tv_webview_queding.setText("立即安装");
					break;
				}else{
					tv_webview_queding.setText("下    载");
					break;
				}
			case 5:
				tv_webview_queding.setText("打开应用");
				break;
			default:
				break;
			}
			
		}else if (status==2) {//（安装后进入）判断按钮状态
			// Status 2 offers sign-in only when IsAppInstall.isAvilible accepts the package;
			// otherwise it falls back to install or download like the other branches.
			if (IsAppInstall.isAvilible(this, packageName)) {
				tv_webview_queding.setText("签    到");
			}else if (IsAppHave.isin(androidurl.substring(androidurl.lastIndexOf("/")+1, androidurl.length()))) {
				tv_webview_queding.setText("立即安装");
			}else{
				tv_webview_queding.setText("下    载");
			}
		}else if (status==3) {
			tv_webview_queding.setText("签到完成");
		}
		//调用函数
		initData();
	}
	//用户返回主界面后更新信息
	protected void onRestart() {
	// Reading the state again here catches changes made while the activity was stopped; codes 0
	// and 3 leave the button as it was.
	super.onRestart();
	SharedPreferences spp=getSharedPreferences("config", MODE_PRIVATE);
	int curr=spp.getInt(packageName, 0);
	if (curr==2) {
		tv_webview_queding.setEnabled(false);
		tv_webview_queding.setText("已安装");
	}else if (curr==4){
		tv_webview_queding.setEnabled(true);
		ll_webviewdown_in.setVisibility(View.GONE);
		if (IsAppInstall.isAvilible(this, packageName)) {
			tv_webview_queding.setText("立即体验");
		}else if (IsAppHave.isin(androidurl.substring(androidurl.lastIndexOf("/")+1, androidurl.length()))) {
			tv_webview_queding.setText("立即安装");
		}else{
			tv_webview_queding.setText("下    载");
		}
	}else if (curr==5){
		tv_webview_queding.setEnabled(true);
		ll_webviewdown_in.setVisibility(View.GONE);
		tv_webview_queding.setVisibility(View.VISIBLE);
		if (IsAppInstall.isAvilible(this, packageName)) {
			tv_webview_queding.setText("打开应用");
		}else if (IsAppHave.isin(androidurl.substring(androidurl.lastIndexOf("/")+1, androidurl.length()))) {
			tv_webview_queding.setText("立即安装");
		}else{
			tv_webview_queding.setText("下    载");
		}
	}else if (curr==1) {
		// State 1 means the download finished, so the progress area is hidden and the button
		// returns, offering install while IsAppHave.isin accepts the file name.
		ll_webviewdown_in.setVisibility(View.GONE);
		tv_webview_queding.setVisibility(View.VISIBLE);
		tv_webview_queding.setEnabled(true);
		if (IsAppHave.isin(androidurl.substring(androidurl.lastIndexOf("/")+1, androidurl.length()))) {
			tv_webview_queding.setText("立即安装");
		}else{
			tv_webview_queding.setText("下    载");
		}
	}
	
}
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	//访问网络
	@SuppressLint("SetJavaScriptEnabled")
	private void initData() {
		// The request carries "uids" and "taskid"; the parameters' toString is AES-encrypted,
		// Base64-encoded and stripped of spaces before being appended to the URL.
		AjaxParams params=new AjaxParams();
		params.put("uids", getUids());
		params.put("taskid", pid);
		try {
			params1 = Base64.encode(AES256Encryption.encrypt(params.toString()
					.getBytes())).replace(" ", "");
		} catch (Exception e1) {
			// On failure the stack trace is printed and params1 keeps its previous value, null on
			// the first call, which string concatenation then appends as "null".
			e1.printStackTrace();
		}
		// JavaScript is switched on before loadUrl so the page's scripts run from the first load.
		webview_wv.getSettings().setJavaScriptEnabled(true);
		webview_wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview_wv.loadUrl(Constant.URL+Interface.FINDBYTASKID+params1);
	}
	
	//设置按钮监听
private void setListener() {
	ib_webviewdown_back.setOnClickListener(this);
	tv_webview_queding.setOnClickListener(this);
}
   //初始化控件
private void initView() {
	tv_webviewdown_title=(TextView) findViewById(R.id.tv_webviewdown_title);
	tv_webviewdown_title.setText(title);
	webview_wv=(WebView) findViewById(R.id.webview_wv);
	ib_webviewdown_back=(ImageButton) findViewById(R.id.ib_webviewdown_back);
	tv_webview_queding=(TextView) findViewById(R.id.tv_webview_queding);
	rl_webview_xiazai=(RelativeLayout) findViewById(R.id.rl_webview_xiazai);
	pb_webviewdown_in=(ProgressBar) findViewById(R.id.pb_webviewdown_in);
	ll_webviewdown_in=(LinearLayout) findViewById(R.id.ll_webviewdown_in);
    // androidurl must be non-null here; an empty value hides the whole download bar, so no button
    // action is reachable.
    if (androidurl.length()<1) {
    	rl_webview_xiazai.setVisibility(View.GONE);
	}
}
//按钮监听事件，根据按钮文字执行操作
	@Override
	public void onClick(View v) {
		// Actions are picked by comparing the visible label, so labels set elsewhere must match
		// these literals exactly, including the runs of spaces inside "下    载" and "签    到"; "下  载
		// 中" matches nothing, so a click during a download does nothing.
		switch (v.getId()) {
		case R.id.tv_webview_queding:
			if (tv_webview_queding.getText().toString().equals("下    载") ) {
				tv_webview_queding.setEnabled(false);
				tv_webview_queding.setText("下  载  中");
				ll_webviewdown_in.setVisibility(View.VISIBLE);
				tv_webview_queding.setVisibility(View.GONE);
				pb_webviewdown_in.setMax(100);
				pb_webviewdown_in.setProgress(0);
				DowmloadApk();
			}else if (tv_webview_queding.getText().toString().equals("立即安装")) {
				// The path saved after a successful download is preferred; the fallback rebuilds
				// the same external-storage location that DowmloadApk writes to.
				String path=sp.getString(packageName+"Path", "");
				if (path.length()<1) {
					StringBuffer sb=new StringBuffer();
					sb.append(Environment.getExternalStorageDirectory()
							.getAbsolutePath());
					sb.append("/xiaogongji/");
					sb.append(androidurl.substring(androidurl.lastIndexOf("/")+1, androidurl.length()));
					path=sb.toString();
				}
				//安装操作
				Intent i=new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse("file://"+path),
						"application/vnd.android.package-archive");
				startActivity(i);
			}else if (tv_webview_queding.getText().toString().equals("签    到")) {
				PackageManager packageManager=getPackageManager();
				// Only NullPointerException is caught here; the monitoring service starts only
				// after the launch call returns normally.
				try {
					Intent intent = packageManager.getLaunchIntentForPackage(packageName);
					startActivity(intent);
					Intent in = new Intent(this, ListenToAppService.class);
					// types "2" marks a sign-in launch, while the trial branch below sends "1".
					in.putExtra("types", "2");
					in.putExtra("packageName", packageName);
					in.putExtra("time", time);
					in.putExtra("pid", pid);
					startService(in);
				} catch (NullPointerException e) {
					Toast.makeText(this, "找不到该应用,签到失败", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}else if (tv_webview_queding.getText().toString().equals("立即体验")) {
				PackageManager packageManager=null;
				Intent intent = null;
				try {
					packageManager = getPackageManager();
					intent = packageManager.getLaunchIntentForPackage(packageName);
					startActivity(intent);
					Intent in = new Intent(this, ListenToAppService.class);
					in.putExtra("types", "1");
					in.putExtra("packageName", packageName);
					in.putExtra("time", time);
					in.putExtra("pid", pid);
					startService(in);
				} catch (Exception e) {
					Toast.makeText(this, "找不到该应用,请重新下载", Toast.LENGTH_LONG).show();
					tv_webview_queding.setText("下    载");
					Editor ed=sp.edit();
					ed.putInt(packageName, 0);
					ed.commit();
					e.printStackTrace();
				}
			}else if (tv_webview_queding.getText().toString().equals("打开应用")) {
				// Opening the app starts no monitoring service, unlike the sign-in and trial
				// actions.
				PackageManager packageManager=getPackageManager();
				try {
					Intent intent = packageManager.getLaunchIntentForPackage(packageName);
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(this, "找不到该应用,请重新下载！", Toast.LENGTH_SHORT).show();
					Editor ed=sp.edit();
					ed.putInt(packageName, 0);
					ed.commit();
					e.printStackTrace();
				}
			}
			break;
		case R.id.ib_webviewdown_back:
			//重新进入任务列表
			Intent intent=new Intent(WebViewDownActivity.this, NewMainActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
		
		
	}
	//下载应用
	private void DowmloadApk() {
		// 安卓进行保存文件操作
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// filePath first holds the directory and, after the next steps, the full file path;
			// onSuccess and onFailure read the final value.
			filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator+"xiaogongji";
			File dir = new File(filePath);
			// 判断当前目录是否存在
			if (!dir.exists()) {
				// 创建当前目录
				dir.mkdirs();
			}
			// apkName must be set before sendNotification, which shows it in the notification.
			apkName = androidurl.substring(androidurl.lastIndexOf("/") + 1,
					androidurl.length());
			filePath = filePath + File.separator + apkName;
			//创建notification
			sendNotification();
			FinalHttp fh = new FinalHttp();
			// 开始下载
			fh.download(androidurl, filePath, new AjaxCallBack<File>() {
				@Override
				public void onStart() {
					super.onStart();
					Editor editor=sp.edit();
					// State 3 makes onCreate show a disabled "正在下载" label if the page is reopened
					// mid-download.
					editor.putInt(packageName,3);
					editor.commit();
				}

				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
					totalBytes = count;
					downloadedBytes = current;
					//下载中，计算进度和百分比
					if (count != current) {
						// The multiplication is done in long, so large files do not overflow; e.g.
						// 2,500,000 of 10,000,000 bytes gives 25. count must be nonzero, since a
						// zero count would throw ArithmeticException.
						int progress = (int) (current * 100 / count);
						Message msg=handler.obtainMessage();
						msg.obj=progress;
						msg.what=1;
						handler.sendMessage(msg);
					}else if (count==current) {
						int progress = (int) (current * 100 / count);
						Message msg=handler.obtainMessage();
						msg.obj=progress;
						msg.what=1;
						handler.sendMessage(msg);
					}
				}

				@Override
				public void onSuccess(File t) {
					super.onSuccess(t);
					// A success whose byte counts disagree is treated as a failure: the state
					// resets to 0, 404 is stored as the percent so later polling ignores it, and
					// the partial file is deleted.
					if (totalBytes!=downloadedBytes) {
						Editor editor=sp.edit();
						editor.putInt(packageName, 0);
						editor.putInt(pid, 404);
						editor.commit();
						//删除已下载文件
						t.delete();
						ll_webviewdown_in.setVisibility(View.GONE);
						tv_webview_queding.setVisibility(View.VISIBLE);
						tv_webview_queding.setText("下    载");
						tv_webview_queding.setEnabled(true);
						Toast.makeText(WebViewDownActivity.this, "网络不给力,下载失败", Toast.LENGTH_LONG).show();
					}else if(totalBytes==downloadedBytes) {
						//改变状态，弹出安装提示
						Editor editor=sp.edit();
						// These keys feed later screens: state 1 offers install, the saved path is
						// used by the install action, and the pid key is read back in onCreate.
						editor.putInt(packageName, 1);
						editor.putString(packageName+"Path", filePath);
						editor.putString(packageName+"pid", pid);
						editor.commit();
						tv_webview_queding.setText("立即安装");
						//安装操作
						Intent i=new Intent(Intent.ACTION_VIEW);
						// The installer is opened right away, so the user does not have to press
						// the relabeled button.
						i.setDataAndType(Uri.parse("file://"+filePath),
								"application/vnd.android.package-archive");
						startActivity(i);
					}
				}

				

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Editor editor=sp.edit();
					// Mirrors the incomplete-success path; the existence check covers a failure
					// before any file was created.
					editor.putInt(packageName, 0);
					editor.putInt(pid, 404);
					editor.commit();
					//删除已下了一半的文件
					File file=new File(filePath);
					if (file.exists()) {
						file.delete();
					}
					tv_webview_queding.setText("下    载");
					tv_webview_queding.setEnabled(true);
					ll_webviewdown_in.setVisibility(View.GONE);
					tv_webview_queding.setVisibility(View.VISIBLE);
					Toast.makeText(WebViewDownActivity.this, "下载失败,请重新下载", Toast.LENGTH_LONG).show();
				}

			});
		} else {
			Toast.makeText(this, "SD卡不可用,下载失败",
					Toast.LENGTH_LONG).show();
		}
		
	}

	/**
	 * Builds a legacy Notification with a custom RemoteViews layout. It uses id 1, the same id the
	 * Handler reposts with, so every update replaces this one entry.
	 */
	public void sendNotification() {
		//得到系统自带的通知管理器
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		//创建一个通知
		int icon = R.drawable.download_down;
		CharSequence tickerText = "正在下载";//通知信息，用于状态栏
		long when = System.currentTimeMillis();
		notification = new Notification(icon, tickerText, when);
		//创建自定义通知
		notification.contentView = new RemoteViews(getPackageName(),R.layout.download_notification_item);
		notification.contentView.setProgressBar(R.id.pb, 100, 0, false);
		notification.contentView.setTextViewText(R.id.tv_name, apkName);
		notification.contentView.setTextViewText(R.id.tv_baofenbi, "0%");
		Intent intent = new Intent();
		// Auto-cancel removes the entry when tapped; the PendingIntent wraps an empty Intent.
		notification.flags=Notification.FLAG_AUTO_CANCEL;
		PendingIntent contentIntent = PendingIntent.getActivity(this, 100, intent,
				Intent.FLAG_ACTIVITY_NEW_TASK);
		//把contentIntent赋值给notification的contentIntent，表示下拉状态栏时的意图
		notification.contentIntent = contentIntent;
		//发送通知
		manager.notify(1, notification);
	}
	/**
	 * Posts the encrypted user id, package name and types "2" to statistics.do; every callback
	 * only defers to the superclass, so the response is not examined.
	 */
	private void Sign() {
		FinalHttp fh = new FinalHttp();
		AjaxParams ap = new AjaxParams();
		ap.put("uids", getUids());// 用户标识
		ap.put("packageName",packageName);//包名
		ap.put("types", "2");//签到2
		// 对请求参数进行加密操作
		try {
			// Overwrites params1, the same field initData uses for the page URL.
			params1 = Base64.encode(AES256Encryption.encrypt(ap.toString()
					.getBytes())).replace(" ", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		fh.post(Constant.URL + "statistics.do?" + params1, new AjaxCallBack<Object>() {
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
}
