/*
 * General settings screen with three actions: opening the password change screen, clearing the
 * image caches, and checking for an app update. The back button returns to NewMainActivity. Cache
 * clearing runs on a worker thread and reports back through handler, which hides the loading
 * dialog ld. The update check posts to Constant.CHECKVERSION, then Base64-decodes, AES-decrypts
 * and parses the reply as JSON. It always saves "androidUrl" in the "config" preferences, and
 * hands off to UpdateManager only when the server's version string differs from the installed
 * versionName.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.onetwoseven.NewMainActivity;
import com.ixlevel.util.Constant;
import com.ixlevel.util.LoadingDialog;
import com.ixlevel.util.UpdateManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 通用设置：修改密码、清除缓存、检查更新
 *
 */
public class SetActivity_set extends Activity implements View.OnClickListener{
	
	private RelativeLayout rl_repwd,rl_clear,rl_gengxin;
	private ImageButton ib_setset_to_main;
	/**
	 * 更新需要的字段
	 */
	private String androidUrl;
	private String androidVersion;
	private LoadingDialog ld;
	
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there, where
	 * the dialog and Toast may be touched; msg.what is not checked, so any message ends the
	 * clearing.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			ld.dismiss();
			Toast.makeText(SetActivity_set.this, "清除完毕", Toast.LENGTH_SHORT).show();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_set_tongyongset);
		initView();
		setListener();
		// ld must exist before the first rl_clear click, because that case calls ld.show().
		ld = new LoadingDialog(this);
	}
	private void setListener() {
		rl_repwd.setOnClickListener(this);
		rl_clear.setOnClickListener(this);
		rl_gengxin.setOnClickListener(this);
		ib_setset_to_main.setOnClickListener(this);
	}
	private void initView() {
		rl_repwd = (RelativeLayout) findViewById(R.id.rl_repwd);
		rl_clear = (RelativeLayout) findViewById(R.id.rl_clear);
		rl_gengxin = (RelativeLayout) findViewById(R.id.rl_gengxin);
		ib_setset_to_main = (ImageButton) findViewById(R.id.ib_setset_to_main);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_setset_to_main:
			Intent intent = new Intent(SetActivity_set.this, NewMainActivity.class);
			startActivity(intent);
			finish();
			break;

		case R.id.rl_repwd:
			Intent intent2 = new Intent(this,RepwdActivity.class);
			startActivity(intent2);
			break;
		case R.id.rl_clear:
			ld.show();
			new Thread(){
				public void run() {
					// Both caches are cleared off the UI thread; the 3000 ms delay keeps the
					// dialog up for three more seconds after clearing has finished.
					ImageLoader.getInstance().clearMemoryCache();
					ImageLoader.getInstance().clearDiskCache();
					handler.sendMessageDelayed(handler.obtainMessage(), 3000);
				};
				}.start();
			break;
		case R.id.rl_gengxin:
			FinalHttp fhg = new FinalHttp();
			fhg.post(Constant.CHECKVERSION, new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					super.onStart();
				}

				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, 0, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					String json = (String) t;
					byte[] decoded = Base64.decode(json);
					try {
						byte[] decrypted = AES256Encryption.decrypt(decoded);
						String json_aes = new String(decrypted);
						JSONObject jsonObject = new JSONObject(json_aes);
						androidVersion = jsonObject.getString("androidVersion");
						
						// This is exact string equality, so for example "1.2" and "1.2.0" count as
						// different and start an update; both branches store androidUrl first.
						if(androidVersion.equals(getAppVersion())){
							androidUrl = jsonObject.getString("androidUrl");
							getSharedPreferences("config", MODE_PRIVATE);
							SharedPreferences.Editor editor = getSharedPreferences("config", MODE_PRIVATE).edit();
							editor.putString("androidUrl", androidUrl);
							editor.commit();
							Toast.makeText(SetActivity_set.this, "已是最新版本", Toast.LENGTH_LONG).show();
						}else{
							androidUrl = jsonObject.getString("androidUrl");
							getSharedPreferences("config", MODE_PRIVATE);
							SharedPreferences.Editor editor = getSharedPreferences("config", MODE_PRIVATE).edit();
							editor.putString("androidUrl", androidUrl);
							editor.commit();
							UpdateManager manager = new UpdateManager(SetActivity_set.this, androidUrl);
							manager.checkUpdate();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					super.onSuccess(t);
				}

			});
			break;
		default:
			break;
		}
	}
// 获取版本号
	public String getAppVersion(){
		PackageManager pm = getPackageManager();
		PackageInfo packInfo;
		String version="";
		try {
		    packInfo = pm.getPackageInfo(getPackageName(),0);
		    version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
}
