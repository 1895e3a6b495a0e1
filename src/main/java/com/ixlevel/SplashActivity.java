/*
 * Runs the launch screen. When the network is up, it posts the app's version to the server as an
 * encrypted query. It reads the reply for the latest version, download address, force-update flag,
 * change text and start image, then either continues at once or asks the user to update first.
 * Continuing goes through init(), which uses a first-run flag to choose a message; the handler
 * then opens StartImageActivity with a tag and the start image and closes this screen. The fields
 * filled in the success callback are shared with the dialog listener and the navigation methods,
 * so they are read only after the reply arrives.
 */
package com.ixlevel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.waps.AppConnect;

import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.StartImageActivity;
import com.ixlevel.util.Constant;
import com.ixlevel.util.HttpUtils;
import com.ixlevel.util.UpdateManager;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 闪屏页
 */
public class SplashActivity extends Activity{

	//延时时间
	private static final long SPLASH_DELAY_MILLIS =  500;
	/**
	 * sharedPreferences文件名
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	
	/**
	 * 跳转到引导界面
	 */
	private static final int GO_GUIDE = 1001;
	/**
	 * 跳转到主界面
	 */
	private static final int GO_HOME = 1000;
	
	/**
	 * Start image from the server reply, passed to StartImageActivity as an extra; it stays null
	 * if the reply was never parsed.
	 */
	private String startImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		//统计用户使用情况－程序启动
		AppConnect.getInstance(this);
		// Without a connection only a toast is shown, and no version request is sent.
		if(HttpUtils.isNetworkAvailable(this)){// 联网版本检测
			FinalHttp fh=new FinalHttp();
			AjaxParams params=new AjaxParams();
			
			params.put("sysversion", "android");
			params.put("ver", getAppVersion());
			// The params' string form is turned into bytes, AES-256 encrypted and Base64 encoded;
			// spaces are removed so the result can be appended after the "?" of the request
			// address.
			try {
				//将字符类型的json转化为二进制类型
				byte[] json = params.toString().getBytes();
				//将二进制数组进行AES256加密
				byte[] jsona = AES256Encryption.encrypt(json);
				//将AES256加密后的数组转换为Base64类型
				params1 = Base64.encode(jsona).replace(" ", "");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			fh.post(Constant.URL+"checkVersion.do?"+params1, new AjaxCallBack<Object>() {
				
				@Override
				public void onStart() {
					
					super.onStart();
					
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
				
				@Override
				public void onSuccess(Object t1) {
					
					// The reply body is Base64 text wrapping an AES-256 encrypted JSON object, so
					// it is decoded and decrypted before parsing.
					String json = (String)t1;
					//进行Base64解码
					byte[] json1 = Base64.decode(json); 
					//进行AES256解密
					try {
						byte[] json2 = AES256Encryption.decrypt(json1);
						String json3 = new String(json2);
						JSONObject jsonObject=new JSONObject(json3);
						androidVersion = jsonObject.getString("androidVersion");
						androidUrl = jsonObject.getString("androidUrl");
						androidforceupdate = jsonObject.getString("androidforceupdate");
						androidupdatecontent = jsonObject.getString("androidupdatecontent");
						startImage = jsonObject.getString("startImage");
						
						// The latest version and download address are kept in the "config"
						// preferences; commit() writes them before returning.
						SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("androidVersion", androidVersion);
						editor.putString("androidUrl", androidUrl);
						editor.commit();
					} catch (Exception e) {
						e.printStackTrace();
						// Any decode, decrypt or missing-key failure ends here, so neither init()
						// nor the update dialog runs for that reply.
						return;
					}
					// A version name equal to the installed one means no update, so the app goes
					// on at once; any difference, older or newer, opens the update dialog.
					if(androidVersion.equals(getAppVersion())){
						init();
					}else{
						DialogInterface.OnClickListener yesOnClickListener = new DialogInterface.OnClickListener() {				
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									//更新
									case AlertDialog.BUTTON_POSITIVE:
										UpdateManager manager=new UpdateManager(SplashActivity.this, androidUrl);
										manager.showDownloadDialog();
										break;
									//稍后更新
									case AlertDialog.BUTTON_NEGATIVE:
										
										// A force-update flag of "1" makes "later" close the
										// screen and end the process, so the app cannot go on
										// without updating; any other value continues through
										// init().
										if(androidforceupdate.equals("1")){
											SplashActivity.this.finish();
					                        android.os.Process.killProcess(android.os.Process.myPid());  //结束进程
					                        return;
										}
										init();
										
										break;
									default:
										break;
								}
							}
						};
						// The dialog is not cancelable, so back or an outside tap cannot dismiss
						// it and one of the two buttons must be chosen.
						new AlertDialog.Builder(SplashActivity.this)
						.setTitle(
								"检测到新版本，立即更新吗?")
						.setMessage(androidupdatecontent)
						.setCancelable(false)
						.setPositiveButton("更新", yesOnClickListener)
						.setNegativeButton(
								"稍后更新",yesOnClickListener)
						.show();
					}


					super.onSuccess(t1);
				}
				
			});
		}else{
			Toast.makeText(SplashActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
		}
		

		
	}
	

	/**
	 * Filled from the server reply in onSuccess and read later by the dialog listener.
	 */
	private String androidVersion;
	private String androidUrl;
	private String androidforceupdate;
	private String androidupdatecontent;
	private String params1;
	

	/**
	 * Reads the first-run flag, which is true when it was never written, and schedules a jump
	 * after 500 ms. For example, a fresh install has no key, so it reads true, writes false and
	 * sends GO_GUIDE; the next launch reads false and sends GO_HOME.
	 */
	private void init() {
		
		//读取SharedPreferences中需要的数据
		//使用SharedPreferences来记录程序是否第一次运行
		SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,MODE_PRIVATE);
		//取得相应的值，如果没有该值，说明还未写入，用true作为默认值
		
		
		//判断程序与第几次运行，如果是第一次运行则跳转到引导界面，否则跳转到主界面
		boolean isFirstIn=preferences.getBoolean("isFirstIn", true);
			
			if(!isFirstIn){
				//延时后跳转到主界面
				mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
			}else{
				// 存入数据
				SharedPreferences.Editor editor = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE).edit();
				editor.putBoolean("isFirstIn", false);
				editor.commit();
				
				mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
			}
	}

	
	/**
	 * Handler:跳转到不同界面
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Codes are the ones scheduled in init(); any other code falls through and is ignored.
			switch (msg.what)
			{
				case GO_HOME:
					goHome();
					break;
				case GO_GUIDE:
					goGuide();
					break;
			}
			super.handleMessage(msg);
		}
	};
		
	/**
	 * 跳转到主界面
	 */
	private void goHome()
	{
		// jump_tag "1" marks the returning-user path for StartImageActivity; finish() removes the
		// splash from the back stack.
		Intent intent = new Intent(SplashActivity.this, StartImageActivity.class);
		intent.putExtra("jump_tag", "1");
		intent.putExtra("startImage", startImage);
		startActivity(intent);
		finish();
	}
	
	/**
	 * 跳转到引导界面
	 */
	private void goGuide()
	{
		Intent intent = new Intent(SplashActivity.this, StartImageActivity.class);
		// Same target as goHome, but tagged "2" for a first run.
		intent.putExtra("jump_tag", "2");
		intent.putExtra("startImage", startImage);
		startActivity(intent);
		finish();
	}
	
	
	/*
	 * 倒计时方法
	 */
	public class MyCount extends CountDownTimer {    
		 public MyCount(long millisInFuture, long countDownInterval) {    
		        super(millisInFuture, countDownInterval);    
		    }
		 
		 @Override    
	     public void onFinish() {  		  
			 // When the countdown ends it goes through the same first-run check as the version
			 // path; onTick does nothing.
			 init();

	     }    


		@Override    
	    public void onTick(long millisUntilFinished) {   

	    }    

	}

	/**
	 * 获取当前版本号
	 */
	public String getAppVersion(){
		
		// Returns the installed versionName. If the package lookup throws, a fixed failure message
		// is returned instead, and it is then sent and compared like a version.
		String version;
		PackageManager pm = this.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = pm.getPackageInfo(this.getPackageName(),0);
			version=packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			version="获取版本号失败";
		}
		
		return version;
		
	}

}
