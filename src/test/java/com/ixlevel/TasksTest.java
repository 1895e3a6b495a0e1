/*
 * Drives the task screen as a signed-in user does: paging the task list, crediting a trial and a
 * sign-in end to end, opening each offer wall, and downloads that fail. The helpers near the top
 * wait until a tab's list has rows, read a row's reward text, and send a pull gesture. For the
 * trials, the test plays the system's part. install() puts a package with a launcher activity into
 * the shadow package manager. The manifest's package-added receivers are called by hand. watch()
 * runs the service the app started, with the installed app reported as the top task. Credits are
 * then read back through Users and Store.
 */
package com.ixlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.Receiver.ListenToAppService;
import com.ixlevel.backend.Store;
import com.ixlevel.backend.Users;
import com.ixlevel.onetwoseven.WebViewDownActivity;
import com.ixlevel.onetwoseven.WebViewNewDownActivity;
import com.ixlevel.two.GetTask;
import com.ixlevel.two.LikeNeteasePull2RefreshListView;
import com.ixlevel.two.sdk.AdwallActivity;
import com.ixlevel.util.Constant;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Scanner;

/** The task list, a trial credited end to end, the offer walls. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest extends TestSupport {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The list of a tab of the task screen (0 the tasks, 1 the walls), once loaded. */
	private static LikeNeteasePull2RefreshListView list(GetTask tasks, int tab) {
		// The pager holds two pages, one per tab; the test waits for both before reading one.
		ViewPager pager = tasks.findViewById(R.id.myViewPager);
		idleUntil(() -> pager.getChildCount() == 2);
		LikeNeteasePull2RefreshListView list = pager.getChildAt(tab).findViewById(R.id.mListView);
		idleUntil(() -> rows(list) > 0);
		return list;
	}

	private static int rows(ListView list) {
		// The list adds a header and a footer row, so for example 12 list items mean 10 tasks;
		// with no adapter yet the count is 0.
		return list.getAdapter() == null ? 0 : list.getCount() - 2; // header and footer
	}

	/** The reward text of a row (positions count the header). */
	private static String money(ListView list, int row) {
		// The adapter is asked for a fresh view of that position, which is row + 1 because of the
		// header, so no view on screen is reused.
		return ((TextView) list.getAdapter().getView(row + 1, null, list)
				.findViewById(R.id.tv_gettask_new_item_money)).getText().toString();
	}

	private static void pullDown(ListView list) {
		// Scrolling up by a whole list height is enough to reach the first row from any place the
		// tests leave the list.
		list.scrollListBy(-list.getHeight()); // back at the top, where a pull starts
		long t = SystemClock.uptimeMillis();
		// All three events share one timestamp and move 400 px straight down, from y 50 to y 450.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 450, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 450, 0));
	}

	@Test
	public void taskListPagesToTheEnd() throws Exception {
		signIn("13800000001", "123456");
		GetTask tasks = open(new Intent(app, GetTask.class));
		LikeNeteasePull2RefreshListView list = list(tasks, 0);
		// The first page holds 10 tasks.
		assertEquals(10, rows(list));
		assertEquals("50金蛋", money(list, 0));
		assertEquals("已完成", money(list, 2)); // 小明 did task 3
		assertEquals("去签到", money(list, 4)); // and has task 5's sign-in due
		list.setSelection(list.getCount() - 2); // 滚到底（最后一项）加载更多
		// The second page adds 2 tasks, making 12 rows, so row 10 is the first task of that page.
		idleUntil(() -> rows(list) == 12);
		assertEquals("20金蛋", money(list, 10));
		list.setSelection(list.getCount() - 2); // the third page is empty: no more loading
		idleUntil(() -> !list.isCanLoadMore());
	}

	/** Installs an app with a launcher screen, as the system's installer does; returns that screen. */
	private ComponentName install(String pkg) {
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		// Registering the package makes the package manager report the app as installed.
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// With the MAIN/LAUNCHER filter in place, a launch intent for the package resolves to this
		// activity.
		pm.addIntentFilterForActivity(main, launcher);
		return main;
	}

	/** Runs the watch that was started, the app staying in front. */
	private void watch(ComponentName main) {
		// This consumes the service intent the app started; the assertion checks that it names the
		// app-watching service.
		Intent watch = shadowOf(app).getNextStartedService();
		assertEquals(ListenToAppService.class.getName(), watch.getComponent().getClassName());
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = main;
		// A single running task whose top activity is the installed app, so the watch sees that
		// app in front.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		// The service is built from the app's own intent, so it gets the extras the app put there;
		// the flags are 0 and the startId is 1.
		Robolectric.buildService(ListenToAppService.class, watch).create().startCommand(0, 1);
	}

	@Test
	public void aTrialOfTheDownloadedAppIsCreditedAndShown() throws Exception {
		String pkg = "com.example.xiaoxiaole";
		Store.put(Store.find(Store.list("tasks", "tasks"), "pid", "1"), "time", 2); // a two-second trial
		Intent home = signIn("13800000001", "123456");
		GetTask tasks = open(new Intent(app, GetTask.class));
		LikeNeteasePull2RefreshListView list = list(tasks, 0);
		// Position 1 is the first task row, since position 0 is the header.
		list.performItemClick(null, 1, 0);
		WebViewNewDownActivity page = open(nextStarted(tasks));
		// The WebView shadow records only the URL it loads, so the page text is fetched from the
		// backend directly.
		String url = shadowOf((WebView) page.findViewById(R.id.webview_wv)).getLastLoadedUrl();
		// The "\A" delimiter makes the whole stream a single token, so next() returns the full
		// page.
		String html = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(html, html.contains("下载体验 快乐消消乐") && html.contains("奖励：50金蛋"));

		// download the apk, then the system's installer opens
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// External storage was marked as mounted just above, so the download can write the file.
		TextView button = page.findViewById(R.id.tv_webview_queding);
		assertEquals("下    载", button.getText().toString());
		button.performClick();
		// The label changes once the download has finished.
		idleUntil(() -> button.getText().toString().equals("立即安装"));
		Intent installer = nextStarted(page);
		// The installer intent's data is a file URI, and its path is the saved apk.
		File apk = new File(installer.getData().getPath());
		assertEquals("placeholder apk: " + pkg + "\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

		// the app gets installed: the receiver opens it and starts the trial's watch
		ComponentName main = install(pkg);
		// A package: URI, as the system sends when an app is added.
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
		// the manifest's receivers for it (Robolectric's own delivery matches no data scheme)
		for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(added, 0)) {
			((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app, added);
		}
		// peek leaves the intent in place, so the next line can take it and compare its component.
		idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
		watch(main);
		// The trial is credited once this preference reaches 5; waiting on it covers the trial
		// time set above.
		idleUntil(() -> app.getSharedPreferences("config", 0).getInt("1web", 0) == 5);
		// Task 1's reward of 50 raises user 1001's score to 1250.
		assertEquals(1250, Users.figure(Users.get("1001"), "score"));
		assertEquals("体验 下载体验 快乐消消乐 获得50积分", Users.records("1001").getJSONObject(0).getString("rmessage"));
		// The list is refreshed so row 0 shows the task's new state.
		pullDown(list); // 下拉刷新
		idleUntil(() -> money(list, 0).equals("已完成"));
		// Reopens the home screen with the intent returned by sign-in and waits until it shows the
		// new score.
		TextView score = open(home).findViewById(R.id.tv_newmain_jifen);
		idleUntil(() -> score.getText().toString().equals("1250"));
	}

	@Test
	public void aSignInDueIsReportedAndCredited() throws Exception {
		// Task 5's time is cut to 1.
		Store.put(Store.find(Store.list("tasks", "tasks"), "pid", "5"), "time", 1);
		// The app for task 5 must be installed before the sign-in button can launch it.
		ComponentName main = install("com.example.paoku");
		signIn("13800000001", "123456");
		GetTask tasks = open(new Intent(app, GetTask.class));
		// Position 5 is task 5, since position 0 is the header.
		list(tasks, 0).performItemClick(null, 5, 0); // task 5
		WebViewNewDownActivity page = open(nextStarted(tasks));
		TextView button = page.findViewById(R.id.tv_webview_queding);
		assertEquals("签    到", button.getText().toString());
		button.performClick();
		// Tapping the sign-in button launches the installed app's main activity.
		assertEquals(main, nextStarted(page).getComponent());
		watch(main);
		idleUntil(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
		// The sign-in reward of 80 brings user 1001 to 1280.
		assertEquals(1280, Users.figure(Users.get("1001"), "score"));
		assertEquals("签到 下载体验 城市跑酷 获得80积分", Users.records("1001").getJSONObject(0).getString("rmessage"));
		assertEquals("3", Store.get("tasks").getJSONObject("status").getJSONObject("1001").getString("5"));
	}

	@Test
	public void eachWallOpensThroughItsStandInForTheUser() throws Exception {
		signIn("13800000001", "123456");
		GetTask tasks = open(new Intent(app, GetTask.class));
		// This switches the pager to the walls tab.
		tasks.findViewById(R.id.ll_gettask_qita).performClick();
		LikeNeteasePull2RefreshListView walls = list(tasks, 1);
		assertEquals(6, rows(walls));
		String[] names = { "Waps", "Zkmm", "Limei", "Youmi", "Dianle", "Winad" };
		for (int i = 0; i < names.length; i++) {
			// Position i + 1, again because of the header.
			walls.performItemClick(null, i + 1, 0);
			// Limei is the only wall that opens a screen of its own; every other wall shows a
			// dialog.
			if (names[i].equals("Limei")) {
				AdwallActivity wall = open(nextStarted(tasks));
				// The text is the first child of the wall screen's content view.
				TextView shown = (TextView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
				assertEquals("Limei offer wall (stand-in)\nuser 1001", shown.getText().toString());
				continue;
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(names[i] + " offer wall (stand-in)", shadowOf(dialog).getTitle().toString());
			assertEquals("user 1001", shadowOf(dialog).getMessage().toString());
			// Each dialog is dismissed before the next wall opens. If a wall showed no dialog, the
			// one read would be the previous wall's, and its title would fail the check.
			dialog.dismiss();
		}
	}
	/** The 下载 button of the download screen of an app at the address. */
	private TextView button(Class<? extends Activity> screen, String apk) throws Exception {
		// The fid is built from the address and the screen class, so the three pages in the test
		// below each get a different fid. status 0 is passed with each page.
		Activity page = open(new Intent(app, screen).putExtra("fid", "d" + apk.hashCode() + screen.getSimpleName())
				.putExtra("androidurl", apk).putExtra("packageName", "com.example.d").putExtra("status", 0)
				.putExtra("title", "下载体验"));
		return page.findViewById(R.id.tv_webview_queding);
	}

	/** Taps 下载 and waits for the download to end. */
	private static void download(TextView button) {
		button.performClick();
		// The button is enabled again once the download ends, whether it failed or finished.
		idleUntil(button::isEnabled);
	}

	@Test
	public void aDownloadThatFailsOrComesShortCanBeStartedAgain() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Port 0 makes the system pick a free loopback port, which getAddress() reads back below.
		HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		cut.createContext("/", ex -> { // the apk without its length: less than the whole
			// With the JDK server, a length of 0 means a chunked body of unstated length; the app
			// then receives just 3 bytes.
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(new byte[] { 1, 2, 3 });
			ex.close();
		});
		cut.start();
		String shortApk = "http://127.0.0.1:" + cut.getAddress().getPort() + "/game.apk";
		try {
			TextView[] buttons = { button(WebViewDownActivity.class, Constant.URL + "download/game.apk"),
					button(WebViewDownActivity.class, shortApk), button(WebViewNewDownActivity.class, shortApk) };
			// With the backend down, the download from the backend's own address cannot connect.
			offline(() -> download(buttons[0]));
			download(buttons[1]);
			download(buttons[2]);
			// After each failure or short download, the button shows 下载 again and is visible, so
			// it can be tapped again.
			for (TextView button : buttons) {
				assertEquals(View.VISIBLE, button.getVisibility());
				assertEquals("下    载", button.getText().toString());
			}
		} finally {
			// stop(0) closes the server at once, without waiting for open exchanges.
			cut.stop(0);
		}
	}
}
