/*
 * Tests of the points screen, exchange history, income record and account overview, run against a
 * seeded backend Store. Screens are reached either by opening an Intent after signIn, or by
 * clicking a row and opening whatever nextStarted returns. exchanges adds eleven gift records so
 * the history has two pages. Those tests check newest-first order, a refresh that replaces the
 * adapter, and a pull-up that brings the count to 12. The offline checks use closes, which runs
 * queued work and then waits for the screen's ld dialog to close after its request fails.
 */
package com.ixlevel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.backend.Store;
import com.ixlevel.bean.DuijLishi;
import com.ixlevel.backend.Users;
import com.ixlevel.onetwoseven.AccountActivity;
import com.ixlevel.onetwoseven.TimerShaftActivity;
import com.ixlevel.util.LoadingDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Points, exchange history, income record, account overview. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest extends TestSupport {

	/**
	 * Reads a TextView of the screen as a plain string.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Signs in first so the account screen loads that user's figures.
	 */
	private static AccountActivity account(String name, String password) throws Exception {
		signIn(name, password);
		return open(new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class));
	}

	@Test
	public void pointsLabelOpensThePointsScreenWithTheUsersFigures() throws Exception {
		signIn("13800000001", "123456");
		FriendActivity friends = open(new Intent(RuntimeEnvironment.getApplication(), FriendActivity.class));
		friends.findViewById(R.id.tv_friend_jifen).performClick();
		// Opens the screen that the label click started.
		JfenActivity points = open(nextStarted(friends));
		// The figures arrive in the background, so wait for the first one before reading the
		// others.
		idleUntil(() -> text(points, R.id.tv_jfen_dianshu).equals("800"));
		assertEquals("1200", text(points, R.id.tv_jfen_jifen));
		assertEquals("300", text(points, R.id.tv_jfen_yue));
		// Compares the drawable's source resource, which tells which icon the screen picked.
		assertEquals(R.drawable.jifen_3, shadowOf(((ImageView) points.findViewById(R.id.iv_dui_dui)).getDrawable())
				.getCreatedFromResId());
	}

	/** Eleven gift exchanges of 小明 (two pages with the seed's), signed in as him. */
	private static void exchanges() {
		JSONObject user = Users.get("1001");
		for (int i = 1; i <= 11; i++) {
			// Each record is of type 2 with a numbered message, and a numbered present is stored
			// alongside it.
			Store.put(Users.record(user, 2, "兑换 礼品" + i), "present", "礼品" + i);
		}
		// Signing in comes after the seeding, so the screen's first load already sees all eleven.
		signIn("13800000001", "123456");
	}

	@Test
	public void exchangeHistoryPagesTheExchangesAndKeepsThemAfterARefresh() throws Exception {
		exchanges();
		// The extras give the user id and dayPoints of 3 that the screen is handed.
		JfenActivity points = open(new Intent(RuntimeEnvironment.getApplication(), JfenActivity.class)
				.putExtra("uids", "1001").putExtra("dayPoints", 3));
		points.findViewById(R.id.ll_duihuan_lishi).performClick();
		LishiActivity history = open(nextStarted(points));
		ListView list = history.getListView();
		idleUntil(() -> list.getCount() == 10);
		// Newest first, so the last exchange added, number 11, is at the top.
		assertEquals("兑换 礼品11", ((DuijLishi) list.getItemAtPosition(0)).rmessage);
		Object firstLoad = history.getListAdapter();
		pull(history.findViewById(R.id.jifen_lishi_view), 400); // 下拉刷新
		// A new adapter object shows the pull-down really reloaded.
		idleUntil(() -> history.getListAdapter() != firstLoad);
		// Row 9 is the last of the first page. Waiting until the list cannot scroll further puts
		// the pull-up at the end.
		list.setSelection(9);
		idleUntil(() -> !list.canScrollVertically(1));
		pull(history.findViewById(R.id.jifen_lishi_view), -400); // 上拉加载第二页
		idleUntil(() -> list.getCount() == 12);
		// Row 11, the oldest, is the store's own exchange, which comes after the eleven added
		// ones.
		assertEquals("兑换 充值卡 花费30元", ((DuijLishi) list.getItemAtPosition(11)).rmessage);
	}

	@Test
	public void exchangeHistoryClosesItsDialogWhenARequestFailsAndAsksTheFailedPageAgain() throws Exception {
		exchanges();
		// A history built offline must still close its dialog after its first load fails.
		offline(() -> closes(Robolectric.buildActivity(LishiActivity.class).setup().get()));
		LishiActivity history = open(new Intent(RuntimeEnvironment.getApplication(), LishiActivity.class));
		ListView list = history.getListView();
		idleUntil(() -> list.getCount() == 10);
		offline(() -> {
			// The refresh handlers are called directly with a null view, so no pull gesture is
			// needed.
			history.onFooterRefresh(null);
			closes(history);
			history.onHeaderRefresh(null);
			closes(history);
		});
		// Back online, the same footer refresh must fetch the second page it failed to get.
		history.onFooterRefresh(null);
		idleUntil(() -> list.getCount() == 12);
	}

	/** Lets the screen's requests fail (the backend down); the dialog their onStart showed must close. */
	private static void closes(android.app.Activity screen) {
		// Running the main looper lets the failed request's callbacks reach the screen.
		shadowOf(Looper.getMainLooper()).idle();
		LoadingDialog ld = ReflectionHelpers.getField(screen, "ld");
		idleUntil(() -> !ld.isShowing());
	}

	@Test
	public void incomeRecordListsWhatTheUserEarnedAndSpent() throws Exception {
		AccountActivity account = account("13800000001", "123456");
		account.findViewById(R.id.rl_account_lishi).performClick();
		TimerShaftActivity income = open(nextStarted(account));
		ListView list = income.findViewById(R.id.lv_timershaft);
		// Only two lines are expected for this user, so wait for exactly that count.
		idleUntil(() -> list.getAdapter() != null && list.getCount() == 2);
		// 最新的在前：支出一条，收入一条
		assertEquals("兑换 充值卡 花费30元", text(list.getAdapter().getView(0, null, list), R.id.tv_timershaft_content));
		assertEquals("完成任务 获得100积分", text(list.getAdapter().getView(1, null, list), R.id.tv_timershaft_content));
	}

	/**
	 * Overload for a row view rather than a screen.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void accountTileShowsTotalScoreAndBalance() throws Exception {
		AccountActivity account = account("13800000001", "123456");
		// The total arrives in the background, so wait for it before reading the other two.
		idleUntil(() -> text(account, R.id.tv_account_zhuanqu).equals("500"));
		assertEquals("1200", text(account, R.id.tv_account_zhichu));
		assertEquals("300", text(account, R.id.tv_account_yue));
	}

	@Test
	public void trialUserIsAskedToRegisterFirst() throws Exception {
		// Adds a trial account with a user name of the XGJ form, then signs in as it.
		Users.add("XGJ0001", "000000");
		AccountActivity account = account("XGJ0001", "000000");
		account.findViewById(R.id.rl_account_yue).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您是试玩账户,必须注册后才能兑换!", shadowOf(dialog).getMessage().toString());
		// Confirming the dialog must start the phone registration screen.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(PhoneActivity.class.getName(), nextStarted(account).getComponent().getClassName());
	}
}
