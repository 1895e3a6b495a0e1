/*
 * Verifies that a chosen app stays in the foreground for a set number of seconds, then reports
 * completion to the server. onStart reads the package, task type, duration and task id from the
 * "config" preferences, then polls once a second on a scheduler thread. Each poll posts a message
 * to handler on the main thread: a foreground count with status 0, or status 1 when the app is
 * away. When the count reaches the duration, the polling stops and send() posts encrypted
 * parameters to statistics.do. The fourth away poll stops the polling without reporting.
 */
package com.ixlevel.Receiver;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.util.Constant;

import java.util.List;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class ListenToAppService extends Service {
	private ScheduledExecutorService scheduledExecutor;
	private String packageName;
	/**
	 * Counts the polls on which the watched package was on top. It is reset to 0 only after a
	 * successful watch.
	 */
	private int foregroundTicks = 0;
	private Timer timer;
	private SharedPreferences sp;
	private String params1;
	private String uids;
	/**
	 * Replaced in onStart by the stored "timeListen" value, which defaults to 60.
	 */
	private int time = 30;
	private String types;
	private String pid;

	/**
	 * Away polls are never reset by foreground polls, so four away seconds in total end the watch,
	 * even if they are not consecutive.
	 */
	int awayCount = 0;
	/**
	 * Gates onStart. A new watch is scheduled only while this is true; the handler sets it false
	 * on each message and back to true on success or failure.
	 */
	private boolean kaiguan = true;
	@Override
	public IBinder onBind(Intent is) {
		return null;
	}

	public ListenToAppService() {
		this.timer = new Timer();
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Preferences are reread on each start, so the values MyReceiver committed just before
		// starting the service are the ones used.
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		uids = sp.getString("uids", "");
		packageName=sp.getString("packageNameListen", "");
		types=sp.getString("typesListen", "");
		time=sp.getInt("timeListen", 60);
		pid=sp.getString("pidListen", "");
		
		if (kaiguan) {
			// The literal 1 equals Toast.LENGTH_LONG.
			Toast.makeText(getApplicationContext(),
					"体验应用" + time + "秒,中途离开则体验失败！", 1).show();
			scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
			// The first check comes after 3 s and then one every second. With time 60 and the app
			// kept on top, success arrives about 63 s after start.
			scheduledExecutor.scheduleAtFixedRate(new MyPagerTask(), 3, 1,
					TimeUnit.SECONDS);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// obj carries the status: 0 means the app is on top, with the running count in what,
			// and 1 means it is away.
			int i = (Integer) msg.obj;

			kaiguan = false;
			switch (i) {
			case 0:
				// Success is detected by equality on the exact poll where the count reaches time.
				// For example, with time 60 the 60th foreground poll stops the executor and
				// reports.
				if (msg.what == time) {// 当程序持续运行
					scheduledExecutor.shutdown();
					kaiguan = true;
					foregroundTicks = 0;
					send();
					
				}
				break;
			case 1:

				// Away polls leave foregroundTicks unchanged, so foreground seconds accumulate
				// across short absences.
				awayCount++;
				if (awayCount == 4) {
					awayCount = 0;
					kaiguan = true;
					scheduledExecutor.shutdown();
					Toast.makeText(getApplicationContext(), "体验失败！", Toast.LENGTH_LONG)
							.show();
				}

				break;

			default:
				break;
			}
		}
	};

	/**
	 * Sends the user ids, package name, task type and task id to the server. The query string is
	 * AES-encrypted, Base64-encoded and stripped of spaces. The reply is Base64-decoded, decrypted
	 * and parsed as JSON, and a "code" of "0000" counts as success.
	 */
	private void send(){
	
		FinalHttp http= new FinalHttp();
		AjaxParams params= new AjaxParams();
		params.put("uids", uids);
		params.put("packageName", packageName);
		params.put("types", types);
		params.put("taskid", pid);
		try {
			// If encryption throws, params1 keeps its previous value and the request is still sent
			// with it.
			params1=Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		http.post(Constant.URL+"statistics.do?"+params1,new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					System.out.println("APP--"+errorNo+"--strMsg-----=1"+strMsg+"----"+t);
					Toast.makeText(getApplicationContext(),"体验失败！", Toast.LENGTH_SHORT).show();
				
					super.onFailure(t, errorNo, strMsg);
				}
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					String strResult= (String) t;
					byte[] cc=Base64.decode(strResult);
					try {
						byte[] res=AES256Encryption.decrypt(cc);
						String str=new String(res);
						//获取返回的值
						
						JSONObject jsonObject= new JSONObject(str);
						String code=jsonObject.getString("code");
						// Any other code shows no message. A success only shows a result for task
						// types "1" and "2".
						if (code.equals("0000")) {
							if (types.equals("1")) {
								Toast.makeText(getApplicationContext(), "体验成功", Toast.LENGTH_SHORT).show();
								SharedPreferences.Editor editor = sp.edit();
								// Stores 5 under the pid+"web" key, replacing the 4 that
								// MyReceiver wrote when it launched the app.
								editor.putInt(pid + "web",5);
								editor.commit();
							}else if (types.equals("2")) {
								Toast.makeText(getApplicationContext(), "签到成功", Toast.LENGTH_SHORT).show();
							}
							
						}
					} catch (Exception e) {
						// Failures in Base64 decoding, decryption or JSON parsing all show the
						// same failure toast.
						Toast.makeText(getApplicationContext(),"体验失败！", Toast.LENGTH_SHORT).show();
						e.printStackTrace();

					}
				}
			});
	}
	/**
	 * Runs on the scheduler thread. It updates foregroundTicks here but leaves toasts and stopping
	 * the executor to the handler on the main thread.
	 */
	private class MyPagerTask implements Runnable {
		@Override
		public void run() {
			boolean onTop = isTopActivity(getApplicationContext());
			if (onTop == true) {
				foregroundTicks++;
				Message msg = handler.obtainMessage();
				msg.what = foregroundTicks;
				msg.obj = 0;
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage();
				msg.obj = 1;
				handler.sendMessage(msg);
			}
		}
	}

	@SuppressWarnings({ "deprecation", "static-access" })
    private boolean isTopActivity(Context content) {
        ActivityManager activityManager = (ActivityManager) content
                .getSystemService(content.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        // Only the most recent task is asked for. An empty list counts as not on top.
        if (runningTaskInfos.size() > 0) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            if (packageName.equals(topActivity.getPackageName()))
                return true;
        }
        return false;
    }

	/**
	 * A countdown-based variant of the check. Each tick counts an away check, and the fifth one
	 * sets foregroundTicks to 1 as a failure marker. onFinish reports only if the count is still
	 * 0.
	 */
	public class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {

			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			kaiguan = true;
			if (foregroundTicks == 1) {
				System.out.println("MyRevice====" + foregroundTicks);

			} else{
			
				if (foregroundTicks == 0) {
					send();
					
					System.out.println("MyRevice====" + foregroundTicks);
				}
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			kaiguan = false;
			boolean onTop =  isTopActivity(getApplicationContext());
			if (onTop == false) {
				awayCount++;
				if (awayCount == 5) {
					foregroundTicks = 1;
				}
			}
		}
	}

	public class MyCountYan extends CountDownTimer {

		public MyCountYan(long millisInFuture, long countDownInterval) {

			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// After its own countdown, this starts MyCount for 30 s for type "1", or for time
			// seconds for type "2". Other types start nothing.
			if (types.equals("1")) {
				MyCount my = new MyCount(30000, 1000);
				my.start();
			}else if (types.equals("2")) {
				MyCount my = new MyCount(time*1000, 1000);
				my.start();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}
}
