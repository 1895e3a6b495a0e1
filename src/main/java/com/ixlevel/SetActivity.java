/*
 * Settings hub screen. onCreate reads uids from the "config" preferences, wires the row click
 * listeners, and registers two broadcast receivers. It also posts a version check and saves the
 * decrypted reply's androidUrl back into "config". onClick either starts another screen, turns off
 * the "newtel" preference, or, for the points row, fetches encrypted data from getDayPoints.do and
 * forwards its fields to JfenActivity. The receivers make the resume and system red-dot images
 * visible, and tapping the matching row hides them again. The back key asks for confirmation
 * before calling app.exit().
 */
package com.ixlevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.util.Constant;
import com.ixlevel.util.LoadingDialog;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class SetActivity extends Activity implements View.OnClickListener 
{

	private RelativeLayout rl_ziliao,rl_fankui,rl_tongxunlu_set,rl_repwd,rl_shuoming,rl_clear;
	private TextView  tv_set_jifen;
	private Button btn_set_un;
	private String yonghuming,uids,params1;
	private LoadingDialog ld;
	private XinApplication app;
	private boolean contactsFlag;
	private ImageView iv_jianli_hongdi,iv_system_hongdi;
	private RelativeLayout rl_wjianli,rl_wjianli_lishi,rl_system_xiaoxi,rl_set_xiaogongji;
	private String androidVersion,androidUrl;
	private RelativeLayout rl_gengxin;
	private RelativeLayout rl_tongyongset_set;
	/**
	 * Shows the same "清除完毕" toast for any message, whatever its what code.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Toast.makeText(SetActivity.this, "清除完毕", Toast.LENGTH_SHORT).show();
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_middle_set);
		app=(XinApplication)getApplication();
		app.addActvity(this);
		SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		uids = sp.getString("uids", "");
		yonghuming = sp.getString("yonghuming", "");
		initView();
		setListener();
		// Created before any click can arrive; the points request's onStart and callbacks show and
		// close it.
		ld=new LoadingDialog(this);
		// Pairs with destroyMessageReceiver in onDestroy; each receiver registered here is
		// unregistered there.
		registerMessageReceiver();
		FinalHttp fh = new FinalHttp(); 
		// Sends no parameters; the reply is Base64 text of AES ciphertext, decoded the same way as
		// the other endpoints.
		fh.post(Constant.CHECKVERSION, new AjaxCallBack<Object>() {
		@Override
		public void onStart() {
			super.onStart();
		}
		public void onFailure(Throwable t, String strMsg) {
			super.onFailure(t, 0, strMsg);
		};
		@Override
		public void onSuccess(Object t) {
			String json=(String) t;
			byte[] decoded=Base64.decode(json);
			try {
				byte[] jsonBytes=AES256Encryption.decrypt(decoded);
				String json_aes=new String(jsonBytes);
				JSONObject jsonObject=new JSONObject(json_aes);
				// getString throws if the key is missing; the catch then skips saving, so the
				// stored androidUrl keeps its earlier value.
				androidUrl = jsonObject.getString("androidUrl"); 
				getSharedPreferences("config", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = 
				getSharedPreferences("config", Context.MODE_PRIVATE).edit();			
				editor.putString("androidUrl", androidUrl);			
				// commit writes synchronously on the calling thread.
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onSuccess(t);
		}

	});
	}
	//监听设置
	private void setListener() {
		rl_ziliao.setOnClickListener(this);
		rl_fankui.setOnClickListener(this);
		rl_tongxunlu_set.setOnClickListener(this);
		rl_wjianli.setOnClickListener(this);
		rl_wjianli_lishi.setOnClickListener(this);
		tv_set_jifen.setOnClickListener(this);
		btn_set_un.setOnClickListener(this);
		rl_tongyongset_set.setOnClickListener(this);
		rl_system_xiaoxi.setOnClickListener(this);
		rl_set_xiaogongji.setOnClickListener(this);
	}

	//初始化view
	private void initView() {

		rl_tongyongset_set=(RelativeLayout)findViewById(R.id.rl_tongyongset_set);
		rl_system_xiaoxi=(RelativeLayout)findViewById(R.id.rl_system_xiaoxi);
		rl_set_xiaogongji=(RelativeLayout)findViewById(R.id.rl_set_xiaogongji);
		rl_ziliao=(RelativeLayout)findViewById(R.id.rl_ziliao);
		rl_fankui=(RelativeLayout)findViewById(R.id.rl_fankui);
		rl_tongxunlu_set=(RelativeLayout)findViewById(R.id.rl_tongxunlu_set);//通讯录
		rl_wjianli = (RelativeLayout) findViewById(R.id.rl_wjianli);
		rl_wjianli_lishi = (RelativeLayout) findViewById(R.id.rl_wjianli_lishi);
		tv_set_jifen=(TextView)findViewById(R.id.tv_set_jifen);
		btn_set_un=(Button)findViewById(R.id.btn_set_un);
		iv_jianli_hongdi=(ImageView)findViewById(R.id.iv_jianli_hongdi);
		iv_system_hongdi = (ImageView) findViewById(R.id.iv_system_hongdi);

	}

	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_set_jifen:            //我的积分
			// Only uids is sent, encrypted and Base64-encoded into the query string in the same
			// way as the other requests here.
			FinalHttp fh = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("uids", uids);
			try {
				params1 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(" ", "");
			} catch (Exception e1) {
				e1.printStackTrace();
			} 
			fh.post(Constant.URL + "getDayPoints.do?"+params1, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					ld.show();
					super.onStart();
				}

				public void onFailure(Throwable t, String strMsg) {
					ld.close();
					super.onFailure(t, 0, strMsg);
				};

				@Override
				public void onSuccess(Object t) {
					String json=(String) t;
					// Closed before decoding so the dialog goes away even when parsing fails.
					ld.close();
					byte[] decoded=Base64.decode(json);
					try {
						byte[] jsonBytes=AES256Encryption.decrypt(decoded);
						String json_aes=new String(jsonBytes);
						// The fields sit inside an "Obj" object; a missing key or a non-integer
						// dayPoints or points throws, and then no screen is opened.
						JSONObject jsonObject=new JSONObject(json_aes).getJSONObject("Obj");
						String balance=jsonObject.getString("balance");
						int dayPoints=jsonObject.getInt("dayPoints");
						String score=jsonObject.getString("score");
						int points=jsonObject.getInt("points");
						Intent intent=new Intent(SetActivity.this, JfenActivity.class);
						intent.putExtra("uids",uids);
						intent.putExtra("balance", balance);
						intent.putExtra("dayPoints", dayPoints);
						intent.putExtra("score", score);
						intent.putExtra("points", points);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					super.onSuccess(t);
				}

			});
			break;
		case R.id.rl_wjianli:
			Intent intentu = new Intent(this,ResumeActivity.class);
			startActivity(intentu);
			break;
		case R.id.rl_wjianli_lishi:
			// Hides the resume red dot that ButtonReceiver3 shows.
			iv_jianli_hongdi.setVisibility(View.INVISIBLE);
			Intent intents = new Intent(this, SeeResumeActivity.class);
			startActivity(intents);
			break;
		case R.id.rl_ziliao:            //个人资料
			Intent intent1 = new Intent(SetActivity.this, PersontActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl_tongxunlu_set:      //通讯录功能
			SharedPreferences.Editor editor2 = 
					getSharedPreferences("config", Context.MODE_PRIVATE).edit();					
			// Stored as false in "config"; the toast tells the user the contacts feature is turned
			// off.
			editor2.putBoolean("newtel", false);		
			editor2.commit();
			Toast.makeText(this, "已停用通讯录", Toast.LENGTH_SHORT).show();
			break;
		case R.id.rl_tongyongset_set:
			Intent intentss = new Intent(this, SetActivity_set.class);
			startActivity(intentss);
			break;
		case R.id.rl_fankui:      //反馈
			Intent intent5 = new Intent(this,FanKuiActivity.class);
			startActivity(intent5);
			break;
		case R.id.rl_system_xiaoxi:
			// Hides the system-message red dot that ButtonReceiver2 shows.
			iv_system_hongdi.setVisibility(View.INVISIBLE);
			Intent intent_system = new Intent(this, SetActivity_system.class);
			startActivity(intent_system);
			break;
		case R.id.rl_set_xiaogongji:
			Intent intent_gvike = new Intent(this, SetActivity_gvike.class);
			startActivity(intent_gvike);
			break;
		case R.id.btn_set_un:
			Intent intent7 = new Intent(this, LoginActivity.class);
			startActivity(intent7);
			// Finishing removes the settings screen, so back from the login screen does not return
			// here.
			finish();
			break;
		case R.id.rl_shuoming:  //版本和说明
			Intent intent4 = new Intent(this, ShuoMingActivity.class);
			startActivity(intent4);
			break;
		default:
			break;
		}
	}  
	//返回键确认退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for zero repeats means holding the key opens only one dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			// With the dialog set not to cancel and back swallowed, only its two buttons can close
			// it.
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return true;
					}
					return false;
				}
			});
			builder.setMessage("确认退出");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int whichButton) {
					app.exit();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialoginterface,
						int i) {
				}
			});
			builder.create().show();
			// Consuming the key stops the default back handling from finishing the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
	//获取版本号
	public String getAppVersion() {
		PackageManager pm = getPackageManager();
		String versionName = "";
		try {
			PackageInfo packInfo = pm.getPackageInfo(this.getPackageName(),0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	public void registerMessageReceiver() {
		buttonReceiver2 = new ButtonReceiver2();
		IntentFilter filter = new IntentFilter();
		// This action makes the system-message dot visible; "android.intent.action.test2" below
		// does the same for the resume dot.
		filter.addAction("android.intent.action.test1");  
		registerReceiver(buttonReceiver2, filter);
		
		buttonReceiver3 = new ButtonReceiver3();
		IntentFilter filter3 = new IntentFilter();
		filter3.addAction("android.intent.action.test2");  
		registerReceiver(buttonReceiver3, filter3);
	}
	ButtonReceiver2 buttonReceiver2;
	public class ButtonReceiver2 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			iv_system_hongdi.setVisibility(View.VISIBLE);
		}
	}
	ButtonReceiver3 buttonReceiver3;
	public class ButtonReceiver3 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			iv_jianli_hongdi.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		destroyMessageReceiver();
		super.onDestroy();
	}

	public void destroyMessageReceiver() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so this relies on the registration made in onCreate.
		unregisterReceiver(buttonReceiver2);
		unregisterReceiver(buttonReceiver3);
	}
}
