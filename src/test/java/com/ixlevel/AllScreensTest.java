/*
 * Opens, one after another, every activity the manifest registers, after signing in, and records
 * each one that throws while opening or during a short wait afterwards. EXTRAS maps a full class
 * name to flat key and value pairs, which the loop turns into intent extras, so screens that read
 * extras get plausible ones.
 */
package com.ixlevel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Opens every activity that the manifest registers, with the extras its callers give. */
@RunWith(RobolectricTestRunner.class)
public class AllScreensTest extends TestSupport {
	/**
	 * Keyed by the fully qualified class name, because the loop looks screens up by
	 * ActivityInfo.name. Each value alternates key, value, key, value.
	 */
	private static final Map<String, Object[]> EXTRAS = new HashMap<String, Object[]>();

	private static void extras(String cls, Object... kv) {
		// Prepends the package, so the names below are relative to com.ixlevel, e.g.
		// "onetwoseven.StartImageActivity".
		EXTRAS.put("com.ixlevel." + cls, kv);
	}

	static {
		// One task record shared by both download web-view screens; status and time are Integer,
		// so they become int extras.
		Object[] task = { "fid", "1", "title", "任务", "packageName", "com.example.task", "androidurl",
				"http://127.0.0.1/x.apk", "status", 0, "time", 30 };
		extras("onetwoseven.StartImageActivity", "jump_tag", "1");
		extras("onetwoseven.NewZhucActivity", "telnum", "13800000009");
		extras("ZhucActivity", "telnum", "13800000009");
		extras("TuijianActivity", "uids", "1001");
		extras("RenameActivity", "uids", "1001", "identifier", "1");
		extras("onetwoseven.WebViewNewDownActivity", task);
		extras("onetwoseven.WebViewDownActivity", task);
		extras("onetwoseven.WebViewActivity", "title", "任务", "fid", "1", "status", "0");
		extras("TaskWebViewActivity", "participateUrl", "about:blank");
		extras("JfenActivity", "uids", "1001", "balance", "300", "score", "1200", "dayPoints", 3, "points", 800);
		extras("DuiWukasActivity", "jiekou", "rechargeCardList.do");
		extras("DuiWukaxinxiActivity", "rno", "1", "price", "10", "pointprice", "1000", "biaoji", "tel");
		extras("DuiWuLiwuxinxiActivity", "prid", "1", "pointprice", 200, "price", 0);
		extras("DuiWukayanActivity", "identifier", "1");
		extras("CharityActivity_jsp", "id", "1", "pid", "1", "shareContent", "公益");
		extras("CharityActivity_mon", "id", "1", "shareContent", "公益");
		extras("onetwoseven.AccountActivity", "newmian_bg", "", "newmian_tou", "", "nickname", "小明");
		extras("AddActivity", "count", 2);
		extras("FriendXinxiAcvtivity", "fid", "1002");
		extras("FriendChaXinxiActivity", "uids", "1002", "friendState", "1");
		extras("onetwoseven.SenPrivateLetterActivity", "fid", "1002");
		extras("onetwoseven.PrivateLetterContentActivity", "mid", "1", "targetUids", "1002");
		extras("ShareNewCommentActivity", "pid", "1", "uids", "1002");
		extras("ShreadCommentActivity", "pid", "1", "uids", "1002");
		extras("onetwoseven.NewDataActivity", "fid", "1");
		extras("DetaActivity_comment", "pid", "1");
		extras("ShreadPinActivity", "pid", "1");
		extras("SharefenActivity", "pid", "1");
		extras("onetwoseven.StoreItemActivity", "cid", 1, "title", "收藏");
		extras("ShoucItemActivity", "cid", 1, "title", "收藏");
		extras("pubuliu.MogujieWebViewAcitivity", "score", "10", "targetUrl", "about:blank");
		extras("onetwoseven.AdvertisActivity", "type", new String[] { "美食" }, "typeId", new String[] { "1" });
		extras("SeeReaumeJiLuActivity", "aid", "1");
		extras("onetwoseven.adapter.MainActivity", "bitmap", new ArrayList<String>(Arrays.asList("a.png")));
		extras("DetaActivity", "pid", "1", "cid", "1");
		extras("DetaActivity_task", "pid", "1", "cid", "1");
	}

	@Test
	public void everyRegisteredScreenOpens() throws Exception {
		signIn("13800000001", "123456");
		Context app = RuntimeEnvironment.getApplication();
		List<String> failed = new ArrayList<String>();
		// Lists activities from the app's own package info, so a screen added to the manifest is
		// covered without changing this test.
		for (ActivityInfo a : app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_ACTIVITIES).activities) {
			Intent intent = new Intent().setClassName(app, a.name);
			// A screen missing from the map gets an empty array and so no extras.
			Object[] kv = EXTRAS.getOrDefault(a.name, new Object[0]);
			for (int i = 0; i < kv.length; i += 2) {
				String k = (String) kv[i];
				// The value's runtime type picks the putExtra overload: Integer becomes an int,
				// String[] an array, ArrayList a string list, and anything else is cast to String.
				// A value of any other type would throw ClassCastException outside the try and end
				// the whole test.
				if (kv[i + 1] instanceof Integer) {
					intent.putExtra(k, (int) kv[i + 1]);
				} else if (kv[i + 1] instanceof String[]) {
					intent.putExtra(k, (String[]) kv[i + 1]);
				} else if (kv[i + 1] instanceof ArrayList) {
					intent.putStringArrayListExtra(k, (ArrayList<String>) kv[i + 1]);
				} else {
					intent.putExtra(k, (String) kv[i + 1]);
				}
			}
			try {
				open(intent);
				// A fixed wall-clock deadline rather than a condition, since screens differ in
				// what they load; anything thrown meanwhile is caught below and charged to this
				// screen.
				long end = System.currentTimeMillis() + 700; // its first server calls and their callbacks
				idleUntil(() -> System.currentTimeMillis() > end);
			} catch (Throwable e) {
				e.printStackTrace();
				// Failures are collected rather than rethrown, so one broken screen does not hide
				// the others.
				failed.add(a.name + ": " + e);
			}
		}
		// Comparing the joined list with "" makes the failure message list every failing screen
		// with its exception, one per line.
		assertEquals("", String.join("\n", failed));
	}
}
