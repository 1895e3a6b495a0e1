/*
 * Routes JPush SDK broadcasts by their action. Registration, unregistration and rich-push
 * callbacks are only logged. Notifications and custom messages carry a JSON extra whose integer
 * "types" field chooses what happens next. When a notification arrives, types 1, 2 and 4 each send
 * an in-app broadcast with its own fixed action. When the user opens a notification, the same
 * values start one of three activities. Custom messages go through processCustomMessage, which
 * maps types 9 to 12 onto four more broadcasts.
 */
package com.ixlevel.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.ixlevel.NewFriend;
import com.ixlevel.SeeResumeActivity;
import com.ixlevel.SetActivity_system;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// printBundle runs before any branch, so every delivered extra is logged whatever the
		// action.
		Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		
		// The JSON extra is read once here for all branches, but only the notification branches
		// parse it directly.
		String extras =(String) bundle.get(JPushInterface.EXTRA_EXTRA);
		
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "接收Registration Id : " + regId);
		
		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "接收UnRegistration Id : " + regId);
		
	} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);
		
	} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
		Log.d(TAG, "接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "接收到推送下来的通知的ID: " + notifactionId);
			// Zero matches none of the handled values. If the extra is not valid JSON, or has no
			// integer "types" field (getInt throws JSONException), no broadcast is sent.
			int types = 0;
			try {
				JSONObject json=new JSONObject(extras);
				types=json.getInt("types");
				System.out.println("jpus = "+types);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		// The checks are separate ifs, but the values exclude each other, so at most one helper
		// runs. Any value other than 1, 2 or 4 sends nothing.
		if(types==1){
				NotificationMessage(context, bundle);
		}
		if(types==2){
				NotificationMessage1(context, bundle);
		}
		if(types==4){
				NotificationMessage2(context, bundle);
		}
			
	} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
		Log.d(TAG, "用户点击打开了通知");
			int types1 = 0;
			try {
				JSONObject json=new JSONObject(extras);
				types1=json.getInt("types");
				System.out.println("jpus = "+types1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Opening a notification uses the same type numbers to pick the screen.
			// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity and
			// cannot start one into an existing task.
			if(types1==1){
				//打开自定义的Activity
				Intent i = new Intent(context, NewFriend.class);
				// The whole push bundle, including EXTRA_EXTRA, is copied so the opened activity
				// can read the push payload.
				i.putExtras(bundle);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
			if(types1==2){
				//打开自定义的Activity
				Intent inent = new Intent(context, SetActivity_system.class);
				inent.putExtras(bundle);
				inent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(inent);
				
			}
			if(types1==4){
				Intent inent =new Intent(context,SeeResumeActivity.class);
				inent.putExtras(bundle);
				inent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(inent);
			}
			
	} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

	} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * 接收到自定义推送消息
	 * @param context
	 * @param bundle
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		// Reads the same "types" field as the notification path, but only the values 9 to 12 are
		// acted on.
		String message=bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String map=(String) bundle.get(JPushInterface.EXTRA_EXTRA);
		System.out.println("接受打印自定义消息====="+message+"----map="+map);
		int types3=0;
		try{
			JSONObject json=new JSONObject(map);
			types3=json.getInt("types");
			// The badge value is discarded. A missing "badge" throws after types3 has already been
			// set, so dispatch still uses the parsed type.
			json.getInt("badge");
		}catch(JSONException e){
			e.printStackTrace();
		}

		if(types3==9){
			NotificationMessage_fenx(context, bundle);
		}
		if(types3==10){
			NotificationMessage_task(context, bundle);
		}
		if(types3==11){
			NotificationMessage_jifen(context, bundle);
		}
		if(types3==12){
			NotificationMessage_cish(context, bundle);
		}
	}
	/**
	 * The notification id is stored as an int, so it is read with getInt. Every other key goes
	 * through getString, which gives null for values that are not strings.
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	/**
	 * Each helper broadcasts only a fixed action string. The push bundle is not attached, so
	 * listeners learn the event kind but not its payload.
	 */
	private void  NotificationMessage(Context context,Bundle bundle){
		Intent NoIntent=new Intent("android.intent.action.test");
		context.sendBroadcast(NoIntent);
	}
	private void  NotificationMessage1(Context context,Bundle bundle){
		Intent NoIntent=new Intent("android.intent.action.test1");
		context.sendBroadcast(NoIntent);
	}
	private void  NotificationMessage2(Context context,Bundle bundle){
		Intent NoIntent=new Intent("android.intent.action.test2");
		context.sendBroadcast(NoIntent);
	}
	private void  NotificationMessage_fenx(Context context,Bundle bundle){
		Intent NoIntent=new Intent("android.intent.action.fenx");
		context.sendBroadcast(NoIntent);
	}
	private void  NotificationMessage_task(Context context,Bundle bundle){
		Intent NoIntent=new Intent("android.intent.action.task");
		context.sendBroadcast(NoIntent);
	}
	private void  NotificationMessage_jifen(Context context,Bundle bundle){
		Intent NoIntent=new Intent("android.intent.action.jifen");
		context.sendBroadcast(NoIntent);
	}
	private void  NotificationMessage_cish(Context context,Bundle bundle){
		Intent NoIntent=new Intent("android.intent.action.cish");
		context.sendBroadcast(NoIntent);
	}

}
