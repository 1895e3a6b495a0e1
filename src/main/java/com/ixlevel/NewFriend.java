/*
 * Shows the current user's friend list and opens a friend's profile on tap. onCreate reads uids
 * from the config preferences and encrypts it into the query for Constant.GETFRIENDS, showing a
 * loading dialog while the request runs. The response is decrypted, parsed by InfoBean.parseJSON55
 * into bean, and then the handler shows bean.fps in the list. onRestart repeats the same request,
 * so the list reloads whenever the activity returns from another screen.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ixlevel.adapter.FriendxiaoAdapter;
import com.ixlevel.bean.Friend;
import com.ixlevel.bean.InfoBean;
import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;
import com.ixlevel.util.Constant;
import com.ixlevel.util.LoadingDialog;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class NewFriend extends Activity {
  private ImageButton back ;
  private ListView messageLV;
  private InfoBean bean;
  /**
   * Set in onCreate and reused by the reload in onRestart.
   */
  public String uids;
  private LoadingDialog ld;
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newfriend);
		back=(ImageButton)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
		}

		});
		
		messageLV=(ListView)findViewById(R.id.messageLv);
		// Opens the profile screen for the tapped friend, passing that friend's uids as fid and a
		// friendState of 2.
		messageLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long arg3) {
				Friend p=(Friend) parent.getItemAtPosition(position);
				Intent intent= new Intent(NewFriend.this, FriendXinxiAcvtivity.class);
				intent.putExtra("fid", p.uids);
				intent.putExtra("friendState", 2);
				startActivity(intent);	
				
			}
		});
		SharedPreferences sp=getSharedPreferences("config", MODE_PRIVATE);
		uids=sp.getString("uids", "");
		ld= new LoadingDialog(NewFriend.this);
		FinalHttp fh= new FinalHttp();
		AjaxParams params= new AjaxParams();
		params.put("uids", uids);	
		try {
			// AES256-encrypts the uids query, Base64-encodes it and strips spaces before appending
			// it to the GETFRIENDS address.
			params1 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(
					" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fh.post(Constant.GETFRIENDS+ params1, new AjaxCallBack<Object>(){
			@Override
			public void onStart() {
				// The loading dialog is closed in onSuccess and onFailure.
				ld.show();
				super.onStart();
			}
			
			public void onFailure(Throwable t, String strMsg) {
				ld.close();
				super.onFailure(t, 0, strMsg);
			}
			
			@Override
			public void onSuccess(Object t) {
				String json=(String) t;
				ld.close();
				// Decoding takes the request steps in reverse. The dialog is already closed at
				// this point, so it does not stay open if decryption or parsing throws.
				byte[] decoded = Base64.decode(json);
				try {
					byte[] json2 = AES256Encryption.decrypt(decoded);
					String json_aes = new String(json2);
					JSONObject obj = new JSONObject(json_aes);
					bean=new InfoBean();
					bean.parseJSON55(obj);
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
		});
		
	}
	private String params2;
	@Override
	protected void onRestart() {
		FinalHttp fh= new FinalHttp();
		AjaxParams params= new AjaxParams();
		params.put("uids", uids);	
		try {
			params2 = Base64.encode(AES256Encryption.encrypt(params.toString().getBytes())).replace(
					" ", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		fh.post(Constant.GETFRIENDS+ params2, new AjaxCallBack<Object>(){
			@Override
			public void onStart() {
				ld.show();
				super.onStart();
			}
			
			public void onFailure(Throwable t, String strMsg) {
				ld.close();
				super.onFailure(t, 0, strMsg);
			}
			
			@Override
			public void onSuccess(Object t) {
				String json=(String) t;
				ld.close();
				byte[] decoded = Base64.decode(json);
				try {
					byte[] json2 = AES256Encryption.decrypt(decoded);
					String json_aes = new String(json2);
					JSONObject obj = new JSONObject(json_aes);
					bean=new InfoBean();
					bean.parseJSON55(obj);
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
		});
		
		super.onResume();
	}
	
	private String params1;
	/**
	 * Each message installs a new FriendxiaoAdapter over the newly parsed bean.fps, replacing any
	 * earlier adapter. The message code is not checked.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			System.out.println("-----> fps"+bean.fps);
			messageLV.setAdapter(new FriendxiaoAdapter(NewFriend.this,bean.fps));
		};
	};
}
