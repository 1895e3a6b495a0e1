/*
 * Stand-in for the Umeng social SDK, an outside sharing and sign-in service that is not rebuilt:
 * it posts nothing. directShare answers its listener through the main looper as a finished share
 * would: onStart(), then onComplete(platform, 200, entity). openShare shows a plain dialog listing
 * the platforms (SocializeConfig.getPlatforms); picking one only says so.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.util.List;

public class UMSocialService {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final SocializeConfig config = new SocializeConfig();
	private final SocializeEntity entity;
	private String shareContent;
	private UMImage shareMedia;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(UMImage media) {
		shareMedia = media;
	}

	public void setShareImage(UMImage image) {
		shareMedia = image;
	}

	public void directShare(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		// Nothing is sent, unlike the SDK, which posts the content to the platform; onComplete
		// always gets 200.
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
			}
		});
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, 200, entity);
			}
		});
	}

	public void openShare(final Activity activity, boolean forceLogin) {
		final List<SHARE_MEDIA> platforms = config.getPlatforms();
		String[] names = new String[platforms.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = platforms.get(i).name();
		}
		// Unlike the SDK's share board, picking a platform shares nothing and only shows a toast;
		// forceLogin is ignored.
		new AlertDialog.Builder(activity).setTitle("Share (stand-in)")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(activity, "shared to " + platforms.get(which).name() + " (stand-in)",
								Toast.LENGTH_SHORT).show();
					}
				}).show();
	}
}
