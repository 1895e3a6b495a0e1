/*
 * Exercises the home screen, its help pages, push notices, logging out, the older HomeActivity_1
 * grid and the tab screen. home signs 1001 in and waits until the balance shows, so the figures
 * have loaded before anything is checked. tap clicks a view and opens the started screen, so calls
 * can be chained to walk deeper. page reads the URL a WebView last loaded from the backend. push
 * broadcasts a JPush intent and idles the main looper, so the receivers have run before the
 * assertions.
 */
package com.ixlevel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixlevel.backend.Store;
import com.ixlevel.onetwoseven.NewMainActivity;
import com.ixlevel.onetwoseven.SystemSetActivity;
import com.ixlevel.util.AutoLoadListener;
import com.ixlevel.util.Constant;
import com.stay.pull.lib.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;

/** The home screen, its help pages, push notices and logging out. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends TestSupport {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static NewMainActivity home() throws Exception {
		// signIn returns the intent that opens the home screen.
		NewMainActivity home = open(signIn("13800000001", "123456"));
		// The balance view showing 300 marks that the account figures have arrived.
		idleUntil(() -> text(home, R.id.tv_newmain_yue).equals("300"));
		return home;
	}

	/** Clicks the view and opens the screen it starts. */
	private static <T extends Activity> T tap(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		// The click must start a screen, or nextStarted has no intent to open.
		return open(nextStarted(a));
	}

	/** The page that the screen's WebView loaded, as the backend serves it. */
	private static String page(Activity a, int webView) throws Exception {
		// Robolectric's WebView does not render, so the last loaded URL is fetched again to read
		// the page's text.
		String url = shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			// The backend's reply is decoded as UTF-8 so that the Chinese headings can be matched.
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void homeShowsTheUsersFiguresBannerAndCategories() throws Exception {
		// The seeded request is the one behind the friend count of 1 checked below.
		Store.list("friends", "friends").put(Store.obj("from", "1003", "to", "1001", "state", 1));
		NewMainActivity home = home();
		assertEquals("500", text(home, R.id.tv_newmain_dianshu));
		assertEquals("1200", text(home, R.id.tv_newmain_jifen));
		assertEquals("3次", text(home, R.id.tv_newmain_cishu));
		assertEquals("300", text(home, R.id.tv_newmain_lv_cishu));
		assertEquals("1", text(home, R.id.tv_newmain_msg_haoyou));
		assertEquals("11", text(home, R.id.tv_newmain_msg_system));
		assertEquals("1", text(home, R.id.tv_newmain_msg_sixin));
		assertTrue(text(home, R.id.tv_newmain_gonggao).startsWith("欢迎来到ixlevel"));
		// 轮播图：点当前一张打开它的商品
		((android.view.ViewGroup) home.findViewById(R.id.viewflow)).getChildAt(1).performClick();
		Intent product = shadowOf(home).getNextStartedActivity();
		assertEquals("com.ixlevel.onetwoseven.NewDataActivity", product.getComponent().getClassName());
		assertEquals("1", product.getStringExtra("fid"));
		// 购物的分类交给瀑布流
		idleUntil(() -> home.getSharedPreferences("config", 0).getString("right_name", "").equals("默认排序"));
		home.findViewById(R.id.tv_newmain_go).performClick();
		Intent shop = nextStarted(home);
		assertEquals("com.ixlevel.pubuliu.WaterFallActivity", shop.getComponent().getClassName());
		// The category names reach the waterfall screen in order as the type string array extra.
		assertArrayEquals(new String[] { "女装", "男装", "鞋包", "美食" }, shop.getStringArrayExtra("type"));
		home.findViewById(R.id.ll_newmain_zhanghu).performClick();
		Intent account = nextStarted(home);
		assertEquals("com.ixlevel.onetwoseven.AccountActivity", account.getComponent().getClassName());
		// The account screen receives the nickname of the signed-in user.
		assertEquals("小明", account.getStringExtra("nickname"));
	}

	@Test
	public void helpPagesAreServedByTheBackend() throws Exception {
		NewMainActivity home = home();
		assertTrue(page(tap(home, R.id.rl_newmain_shuoming), R.id.wb_agreement).contains("使用说明"));
		Activity kefu = tap(home, R.id.ll_newmain_kefu);
		// The support page is a fixed address under Constant.URL.
		assertEquals(Constant.URL + "kefu.jsp", shadowOf((WebView) kefu.findViewById(R.id.wb_agreement)).getLastLoadedUrl());
		assertTrue(page(kefu, R.id.wb_agreement).contains("在线客服"));
		// The points screen is opened with the user id in its uids extra.
		JfenActivity points = open(new Intent(home, JfenActivity.class).putExtra("uids", "1001"));
		assertTrue(page(tap(points, R.id.rl_jifen_dianshu), R.id.wb_shuoa).contains("点数说明"));
		assertTrue(page(tap(points, R.id.ll_ll_b), R.id.wb_shuob).contains("积分说明"));
		assertTrue(page(tap(points, R.id.ll_ll_c), R.id.wb_shuoc).contains("余额说明"));
		// The about screen is reached through settings, by chaining two taps.
		Activity about = tap(tap(home, R.id.ll_newmain_set), R.id.rl_systemset_guanyu);
		// The version row shows the package's versionName prefixed with V.
		assertEquals("V" + home.getPackageManager().getPackageInfo(home.getPackageName(), 0).versionName,
				text(about, R.id.tv_set_gvike_verson));
		assertTrue(page(tap(about, R.id.rl_shuoming), R.id.wb_agreement).contains("使用说明"));
	}

	private static void push(String action, String extra) {
		RuntimeEnvironment.getApplication()
				.sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra));
		// Idling runs the receivers the broadcast reached before the caller asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void pushNoticesOpenTheirScreensAndLightTheRedDots() throws Exception {
		NewMainActivity home = home();
		Application app = RuntimeEnvironment.getApplication();
		// Each pair holds a types value and the screen an opened notice of that type must start.
		String[][] opened = { { "1", "com.ixlevel.NewFriend" }, { "2", "com.ixlevel.SetActivity_system" },
				{ "4", "com.ixlevel.SeeResumeActivity" } };
		for (String[] o : opened) {
			push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"types\":" + o[0] + "}");
			// The start is read from the application's shadow rather than from home.
			assertEquals(o[1], shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"types\":2}");
		// A received notice of type 2 must send an android.intent.action.test1 broadcast.
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "android.intent.action.test1".equals(i.getAction())));
		// Message types 9 to 12 light these dots in order, so message type 9 + i lights dots[i];
		// for example, i = 2 sends type 11 and lights the jifen dot.
		int[] dots = { R.id.iv_newmain_fenx_dian, R.id.iv_newmain_task_dian, R.id.iv_newmain_jifen_dian,
				R.id.iv_newmain_cish_dian };
		for (int i = 0; i < 4; i++) {
			// Each dot must start out hidden, so it is the message that turns it on.
			assertTrue(home.findViewById(dots[i]).getVisibility() != View.VISIBLE);
			push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"types\":" + (9 + i) + ",\"badge\":1}");
			assertEquals(View.VISIBLE, home.findViewById(dots[i]).getVisibility());
		}
	}

	@Test
	public void logOutOpensTheEntryScreenAndClosesTheOthers() throws Exception {
		NewMainActivity home = home();
		SystemSetActivity settings = tap(home, R.id.ll_newmain_set);
		settings.findViewById(R.id.btn_systemset_tuichu).performClick();
		assertEquals("com.ixlevel.onetwoseven.ChooseActivity", nextStarted(settings).getComponent().getClassName());
		// Logging out finishes both the settings screen and the home screen behind it.
		assertTrue(home.isFinishing() && settings.isFinishing());
	}

	@Test
	public void oldHomeTabsPageAgainAfterAPullOrAnotherChip() throws Exception {
		// The old home screen is built directly, without a sign-in.
		HomeActivity_1 old = Robolectric.buildActivity(HomeActivity_1.class).setup().get();
		PullToRefreshBase<GridView> pull = old.findViewById(R.id.gridview_home);
		GridView gv = pull.getRefreshableView();
		GridView chips = old.findViewById(R.id.shenghuo_gridview);
		// The callback is read by reflection, and calling loadData stands in for scrolling to the
		// end of the grid.
		AutoLoadListener.AutoLoadCallBack more = ReflectionHelpers.getField(old, "callBack");
		// The first page holds 3 items, and the category chips must have an adapter before they
		// are clicked.
		idleUntil(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 3 && chips.getAdapter() != null);
		more.loadData();
		// One more page reaches the end, so hasNext turns false.
		idleUntil(() -> !old.hasNext);
		// 到底后下拉刷新或再点推荐，都能再往下翻
		((PullToRefreshBase.OnRefreshListener) ReflectionHelpers.getField(pull, "listener")).onRefresh();
		// The refresh reloads the first page of 3 items and lets paging go on, which the loading
		// toast then shows.
		idleUntil(() -> gv.getAdapter().getCount() == 3);
		more.loadData();
		assertEquals("正在加载更多", ShadowToast.getTextOfLatestToast());
		idleUntil(() -> !old.hasNext);
		Object page1 = gv.getAdapter();
		old.findViewById(R.id.tv_tit_tuijian).performClick();
		// A click on the recommended tab installs a new adapter, so a change of object is what is
		// waited for.
		idleUntil(() -> gv.getAdapter() != page1);
		more.loadData();
		assertEquals("正在加载更多", ShadowToast.getTextOfLatestToast());
		// 生活日用：分类 3 没有商品，换个分类后翻页照常，再换一个从第 1 页看起
		old.findViewById(R.id.tv_tit_life).performClick();
		// Category 3 has no goods, so hasNext2 turns false at once.
		idleUntil(() -> !old.hasNext2);
		chips.performItemClick(null, 0, 0);
		idleUntil(() -> gv.getAdapter().getCount() == 2);
		more.loadData();
		// After one more load the second-list page counter is 2.
		assertEquals(2, old.currentPage2);
		idleUntil(() -> !old.hasNext2);
		chips.performItemClick(null, 1, 1);
		// Switching to the second chip starts again from its first page, which holds 1 item.
		idleUntil(() -> gv.getAdapter().getCount() == 1);
	}

	@Test
	public void oldHomeOfflineClosesItsDialogAndAsksBeforeBackLeaves() throws Exception {
		offline(() -> {
			HomeActivity_1 old = Robolectric.buildActivity(HomeActivity_1.class).setup().get();
			// The dialog is read by reflection so the test can wait for it to close.
			ProgressDialog dialog = ReflectionHelpers.getField(old, "dialog");
			// Idling lets the failed requests run before the dialog's state is checked.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			idleUntil(() -> !dialog.isShowing());
			old.findViewById(R.id.tv_tit_life).performClick();
			// Switching tabs and tapping this view issue new requests, and their dialog must close
			// as well.
			old.findViewById(R.id.iv_xiaogongji).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			idleUntil(() -> !dialog.isShowing());
			// 断网时下拉刷新失败，刷新头也要收起，才能再拉
			PullToRefreshBase<GridView> pull = old.findViewById(R.id.gridview_home);
			// Each step is an action and a y position, all at x 50, so the finger goes down at 10
			// and is dragged to 600 before lifting.
			for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 300 },
					{ MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } }) {
				pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 50, step[1], 0));
			}
			// Right after the release the view is refreshing, and the failed request must end that
			// state.
			assertTrue(ReflectionHelpers.getField(pull, "refreshing"));
			idleUntil(() -> !(Boolean) ReflectionHelpers.getField(pull, "refreshing"));
			// A full back press, down then up, shows a confirm dialog and does not finish the
			// screen.
			old.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			old.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			assertTrue(!old.isFinishing());
		});
	}

	@Test
	public void theTabScreenLetsGoOfItsReceiversWhenDestroyed() {
		// The tab screen is set up and then destroyed before its receivers are checked.
		MainActivity tabs = Robolectric.buildActivity(MainActivity.class).setup().destroy().get();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.noneMatch(w -> w.broadcastReceiver instanceof MainActivity.ButtonReceiver
						|| w.broadcastReceiver instanceof MainActivity.ButtonReceiver1));
		assertTrue(tabs.isDestroyed());
	}
}
