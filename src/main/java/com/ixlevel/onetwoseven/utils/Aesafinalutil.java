/*
 * Posts to a URL with the request parameters encrypted, Base64-encoded and appended to the URL,
 * then decrypts the response and hands it to a subclass. Callers subclass it and call execute:
 * onPreExecute runs first, then the request is sent. On success the decrypted text is stored in
 * result and onPostExecute runs from the Handler. A failed request or a failed decryption only
 * prints or calls super, so onPostExecute is not called in those cases.
 */
package com.ixlevel.onetwoseven.utils;

import android.os.Handler;
import android.os.Message;

import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public abstract class Aesafinalutil {
	private String params_aes;  
	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * constructs this object, and handleMessage runs on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
				result = (String) msg.obj;
				onPostExecute();
		}
	};
	/**
	 * Holds the last decrypted response; read it inside onPostExecute.
	 */
	public  String result;
	private void doInBackground(String url,String params) {
		FinalHttp fh = new FinalHttp();
		try {
			byte[] mm = AES256Encryption.encrypt(params.getBytes());
			params_aes= Base64.encode(mm).replace(" ","");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The encrypted parameters travel in the URL itself, so url must already end with the
		// separator the server expects, such as a trailing "?".
		fh.post(url+params_aes, new AjaxCallBack<Object>() {
			@Override  
            public void onFailure(Throwable t, int errorNo, String strMsg) { 
				super.onFailure(t, errorNo, strMsg);
			}  
			@Override  
			public void onStart() {  
			    super.onStart();  
			    
			}
			@Override  
			public void onSuccess(Object t) {  
			    super.onSuccess(t);  
			    String json = (String) t;
			    byte[] encrypted = Base64.decode(json);
			    try {
					byte[] decrypted = AES256Encryption.decrypt(encrypted);
					String json_aes = new String(decrypted); 
					// Delivering through the handler means onPostExecute runs in handleMessage,
					// after result has been set.
					Message message = handler.obtainMessage();
					message.obj = json_aes;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			    
			}
		});
	}

	/**
	 * onPreExecute always runs before the request is sent, even if encryption then fails.
	 */
	public void execute(String url,String params) {
		onPreExecute();
		doInBackground(url,params);
	}

	public abstract void onPreExecute();
	public abstract void onPostExecute();
}
