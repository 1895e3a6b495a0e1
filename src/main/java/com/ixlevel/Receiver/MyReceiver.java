/*
 * Reacts when a package is installed. If the preferences mark that package as downloaded (value 1
 * under its name), it looks up the task id and duration, writes the "Listen" keys
 * ListenToAppService reads, and stores 4 under pid+"web". It then launches the new app and starts
 * the service to watch it.
 */
package com.ixlevel.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class MyReceiver extends BroadcastReceiver {
	private SharedPreferences sp;
	private String packageName;
	private String params1;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
			String packge = intent.getDataString();
			// 截取软件包名
			packageName = packge.substring(packge.lastIndexOf(":") + 1,
					packge.length());

			sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
			// Packages installed without a stored marker read as 0 and are ignored.
			int downIsOk = sp.getInt(packageName, 0);
			sp.getString("uids", "");
			System.out.println("onRecei====" + packageName);
			
			if (downIsOk == 1) {// 当前应用已下载完成
				PackageManager packageManager = context.getPackageManager();
				String pid = sp.getString(packageName + "pid", "");
				// The duration is stored per task id; 60 seconds is used when none was saved.
				int time = sp.getInt(pid + "time", 60);
			
				System.out.println("pid====" +pid);
				try {
					
					SharedPreferences.Editor editor = sp.edit();
					
					editor.putInt(pid + "web", 4);
					
					editor.putString("typesListen", "1");
					editor.putString("packageNameListen", packageName);
					editor.putString("pidListen", pid);
					editor.putInt("timeListen", time);
					// commit writes synchronously, so the service's onStart reads these values
					// rather than older ones.
					editor.commit();
					
					// getLaunchIntentForPackage returns null for a package with no launcher
					// activity. The resulting failure is caught, and the service is then not
					// started.
					Intent intent1 = packageManager.getLaunchIntentForPackage(packageName);
					context.startActivity(intent1);	// 启动应用
					
					// 启动Service监听当前打开的应用
					Intent intent2 = new Intent(context,ListenToAppService.class);
					context.startService(intent2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	}

}
