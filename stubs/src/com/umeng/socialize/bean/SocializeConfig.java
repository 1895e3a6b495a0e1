/*
 * Stand-in for the Umeng social SDK, an outside sharing and sign-in service that is not rebuilt:
 * a share service's settings (platforms, their order, the accounts to follow, the sign-in
 * handlers by request code). Nothing here signs in anywhere.
 */
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.controller.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SocializeConfig {
	private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();
	private final Map<SHARE_MEDIA, String[]> follows = new HashMap<SHARE_MEDIA, String[]>();
	private final Set<SHARE_MEDIA> removed = new HashSet<SHARE_MEDIA>();
	private final List<SHARE_MEDIA> order = new ArrayList<SHARE_MEDIA>();
	private final Set<SHARE_MEDIA> wx = new HashSet<SHARE_MEDIA>();

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(handler.getRequestCode(), handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}

	public void addFollow(SHARE_MEDIA media, String... uids) {
		follows.put(media, uids);
	}

	public void removePlatform(SHARE_MEDIA... medias) {
		removed.addAll(Arrays.asList(medias));
	}

	public void setPlatformOrder(SHARE_MEDIA... medias) {
		order.clear();
		order.addAll(Arrays.asList(medias));
	}

	/**
	 * Unlike the SDK, which registers appId with WeChat, this only lets WEIXIN appear in
	 * getPlatforms.
	 */
	public void supportWXPlatform(Context context, String appId, String contentUrl) {
		wx.add(SHARE_MEDIA.WEIXIN);
	}

	public void supportWXCirclePlatform(Context context, String appId, String contentUrl) {
		wx.add(SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	/** 分享面板里的平台：先按设定的顺序，去掉移除的；微信要先加支持 */
	public List<SHARE_MEDIA> getPlatforms() {
		List<SHARE_MEDIA> list = new ArrayList<SHARE_MEDIA>(order);
		for (SHARE_MEDIA media : SHARE_MEDIA.values()) {
			if (!list.contains(media)) {
				list.add(media);
			}
		}
		List<SHARE_MEDIA> shown = new ArrayList<SHARE_MEDIA>();
		for (SHARE_MEDIA media : list) {
			boolean isWx = media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE;
			if (!removed.contains(media) && (!isWx || wx.contains(media))) {
				shown.add(media);
			}
		}
		return shown;
	}
}
