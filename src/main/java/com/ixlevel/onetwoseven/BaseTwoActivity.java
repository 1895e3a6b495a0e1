/*
 * Shared base for these screens. onCreate registers the activity with the application, creates a
 * loading dialog, and caches uids from the "config" preferences plus the device ID and SIM serial
 * from TelephonyManager. Subclasses read these values through getters and wrap requests with
 * show() and close(). Each subclass must call super.onCreate before using any of them, because the
 * fields are null until then.
 */
package com.ixlevel.onetwoseven;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.ixlevel.XinApplication;
import com.ixlevel.util.LoadingDialog;

public class BaseTwoActivity extends Activity{

	private LoadingDialog dialog;
	private XinApplication app;
	private SharedPreferences sp;
	private String token;
	private String uids;
	private String SimSerialNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (XinApplication) getApplication();
		app.addActvity(this);
		dialog = new LoadingDialog(this);
		
		sp = getSharedPreferences("config", MODE_PRIVATE);
		// Read once at creation, so a "uids" value saved later is not seen by this instance.
		uids = sp.getString("uids", "");
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The device ID is stored as token and returned by getToken.
		token = tm.getDeviceId();
		SimSerialNumber = tm.getSimSerialNumber();
	}
	/**得到token（设备ID）**/
	public String getToken(){
		return token;
	}
	
	public String getSimSerialNumber() {
		return SimSerialNumber;
	}
	
	public void show(){
		dialog.show();
	}
	
	public void close(){
		dialog.close();
	}
	
	public String getUids() {
		return uids;
	}
	
	public void actvity_finish(){
		app.exit();
	}
	public void showToast(String message){
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
