/*
 * Same flow as Aesafinalutil, but with a failure path. The handler dispatches on message.what.
 */
package com.ixlevel.onetwoseven.utils;

import android.os.Handler;
import android.os.Message;

import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 公共的上传参数加密方法
 */

public abstract class NewAppAfinalUtil {
	private String params_aes;
	/**
	 * what 1 carries the decrypted response in obj; what 2 signals a request failure; any other
	 * value is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				result = (String) msg.obj;
				onPostExecute();
				break;
			case 2:
				onException();
				break;

			default:
				break;
			}
		}
	};
	public String result;

	private void doInBackground(String url, String params) {
		FinalHttp fh = new FinalHttp();
		try {
			byte[] mm = AES256Encryption.encrypt(params.getBytes());
			params_aes = Base64.encode(mm).replace(" ", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The encrypted, spaceless Base64 parameters are appended straight to url, so url must end
		// where the query begins.
		fh.post(url + params_aes, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Only a failure message longer than one character triggers onException; shorter
				// messages reach only super, so the subclass is never told.
				if(strMsg.length()>1){
					Message message = handler.obtainMessage();
					message.what=2;
					handler.sendMessage(message);
				}
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// A failed decryption is only printed, so neither onPostExecute nor onException
				// runs.
				String json = (String) t;
				byte[] encrypted = Base64.decode(json);
				try {
					byte[] decrypted = AES256Encryption.decrypt(encrypted);
					String json_aes = new String(decrypted);
					System.out.println("dsadsadsadas=" + json_aes);
					Message message = handler.obtainMessage();
					message.obj = json_aes;
					// what 1 routes this message to the result branch in handleMessage.
					message.what = 1;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Subclasses must implement all three callbacks; onPreExecute always comes first, then exactly
	 * one of the others or neither.
	 */
	public void execute(String url, String params) {
		onPreExecute();
		doInBackground(url, params);
	}

	public abstract void onPreExecute();

	public abstract void onPostExecute();
	public abstract void onException();

}
