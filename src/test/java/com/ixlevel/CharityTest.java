/*
 * Covers the charity screens: the case list, a case's web page, the donation screen with its donor
 * list, and the ranking. The helpers build on each other: cases signs in and opens the list until
 * its three seeded cases show, casePage clicks the first one, and donate opens that case's
 * donation screen once it shows 300元 and has a donor list. Tests then check the screens, the
 * fetched HTML and the backend's users and donation records. The paging test uses offline(...) to
 * make a page request fail.
 */
package com.ixlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.backend.Store;
import com.ixlevel.backend.Users;
import com.ixlevel.bean.Charity_tot_bean;
import com.ixlevel.bean.charityBean;
import com.ixlevel.util.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The charity cases, a case's page, donating, the donors and the ranking. */
@RunWith(RobolectricTestRunner.class)
public class CharityTest extends TestSupport {

	private static CharityActivity cases() throws Exception {
		signIn("13800000001", "123456");
		CharityActivity a = open(new Intent(RuntimeEnvironment.getApplication(), CharityActivity.class));
		ListView lv = a.findViewById(R.id.lv_charity);
		// The adapter appears only after the list reply, so the wait covers both its presence and
		// all three seeded rows.
		idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		return a;
	}

	private static CharityActivity_jsp casePage() throws Exception {
		CharityActivity list = cases();
		((ListView) list.findViewById(R.id.lv_charity)).performItemClick(null, 0, 0);
		return open(nextStarted(list));
	}

	/** The donate screen of case 1, its balance shown. */
	private static CharityActivity_mon donate() throws Exception {
		CharityActivity_jsp page = casePage();
		page.findViewById(R.id.tv_charity_juan).performClick();
		CharityActivity_mon mon = open(nextStarted(page));
		TextView balance = mon.findViewById(R.id.tv_dangqianyue);
		// Waits for both the balance text and the donor adapter, so callers can use either at
		// once.
		idleUntil(() -> "300元".equals(balance.getText().toString()) && mon.getListAdapter() != null);
		return mon;
	}

	@Test
	public void listsTheCases() throws Exception {
		ListView lv = cases().findViewById(R.id.lv_charity);
		charityBean first = (charityBean) lv.getItemAtPosition(0);
		assertEquals("1", first.microCharityId);
		assertEquals("poor1.png", first.thumbnImage);
		assertEquals("3", ((charityBean) lv.getItemAtPosition(2)).microCharityId);
	}

	@Test
	public void aCasePageIsMadeFromTheCase() throws Exception {
		CharityActivity_jsp page = casePage();
		assertEquals("1", page.getIntent().getStringExtra("id"));
		String url = shadowOf((WebView) page.findViewById(R.id.wv_charity)).getLastLoadedUrl();
		String html = fetch(url);
		assertTrue(html.contains("山区小学的冬衣"));
		assertTrue(html.contains("已筹 25 元，2 位爱心人士"));
	}

	@Test
	public void donatesFromTheBalanceThenOffersToShare() throws Exception {
		CharityActivity_mon mon = donate();
		((EditText) mon.findViewById(R.id.et_juan)).setText("50");
		mon.findViewById(R.id.tv_queding).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TextView balance = mon.findViewById(R.id.tv_dangqianyue);
		idleUntil(() -> "250元".equals(balance.getText().toString()));
		assertEquals("捐款成功，感谢您的爱心", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getShownDialogs().stream()
				.anyMatch(d -> d.isShowing() && d.findViewById(R.id.share_sina) != null));
		assertEquals("250", Users.get("1001").getString("balance"));
		assertEquals(2, Users.records("1001").getJSONObject(0).getInt("rtype"));
		assertEquals(50, Store.list("charity", "donations").getJSONObject(3).getInt("money"));
	}

	@Test
	public void showsTheDonorsAndTheRankingAndOpensADonor() throws Exception {
		CharityActivity_mon mon = donate();
		ListView donors = mon.getListView();
		assertEquals(2, donors.getCount());
		assertEquals("阿强", ((Charity_tot_bean) donors.getItemAtPosition(0)).nickname);
		donors.performItemClick(null, 0, 0);
		assertEquals("1003", nextStarted(mon).getStringExtra("fid"));

		CharityActivity list = cases();
		list.findViewById(R.id.tv_charity_jifen).performClick();
		ListActivity tot = open(nextStarted(list));
		idleUntil(() -> tot.getListAdapter() != null);
		Charity_tot_bean top = (Charity_tot_bean) tot.getListView().getItemAtPosition(0);
		assertEquals("小红", top.nickname);
		assertEquals("50", top.money);
		tot.getListView().performItemClick(null, 0, 0);
		Intent profile = nextStarted(tot);
		assertEquals("com.ixlevel.FriendXinxiAcvtivity", profile.getComponent().getClassName());
		assertEquals("1002", profile.getStringExtra("fid"));
	}

	@Test
	public void casesAndDonorsPageOnAfterARefreshAndAskAFailedPageAgain() throws Exception {
		// Adds ten cases, ids 4 to 13, for 13 in all, and ten donations of 1 to case 1 by fresh
		// users, for 12 donors. Both screens show ten rows per page, so each needs a second page.
		for (int i = 4; i <= 13; i++) {
			Store.list("charity", "cases").put(Store.obj("microCharityId", "" + i, "thumbnImage", "poor1.png",
					"shareContent", "", "title", "案例" + i, "content", "", "target", "100"));
			Store.list("charity", "donations").put(Store.obj("id", "" + (100 + i), "pid", "1",
					"uids", Users.add("1390000" + (1000 + i), "x").getString("uids"), "money", 1, "addTime", "2014-05-06 00:00:00"));
		}
		signIn("13800000001", "123456");
		CharityActivity list = open(new Intent(RuntimeEnvironment.getApplication(), CharityActivity.class));
		ListView lv = list.findViewById(R.id.lv_charity);
		idleUntil(() -> lv.getCount() == 10);
		// A header refresh reloads the first page; waiting for a different adapter object shows
		// the list was rebuilt.
		list.onHeaderRefresh(null);
		Object first = lv.getAdapter();
		idleUntil(() -> lv.getAdapter() != first);
		offline(() -> {
			list.onFooterRefresh(null);
			// A failed footer refresh must leave nextPage at 2, so the next footer refresh asks
			// for page 2 again and the list grows from 10 to all 13 cases.
			idleUntil(() -> (int) ReflectionHelpers.getField(list, "nextPage") == 2);
		});
		list.onFooterRefresh(null);
		idleUntil(() -> lv.getCount() == 13);

		CharityActivity_mon mon = open(new Intent(RuntimeEnvironment.getApplication(), CharityActivity_mon.class)
				.putExtra("id", "1"));
		ListView donors = mon.getListView();
		LoadingDialog ld = ReflectionHelpers.getField(mon, "ld");
		idleUntil(() -> donors.getCount() == 10);
		mon.onHeaderRefresh(null);
		Object shown = mon.getListAdapter();
		idleUntil(() -> mon.getListAdapter() != shown);
		// On the donor screen, the failure is judged by the dialog closing; the retry must then
		// take the count from 10 to 12.
		offline(() -> {
			mon.onFooterRefresh(null);
			shadowOf(Looper.getMainLooper()).idle();
			idleUntil(() -> !ld.isShowing());
		});
		mon.onFooterRefresh(null);
		idleUntil(() -> donors.getCount() == 12);
	}

	@Test
	public void refusesAnEmptyAmountAndOneOverTheBalance() throws Exception {
		CharityActivity_mon mon = donate();
		AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
		for (String amount : new String[] { "", "301" }) {
			((EditText) mon.findViewById(R.id.et_juan)).setText(amount);
			mon.findViewById(R.id.tv_queding).performClick();
			assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
			// Clearing toasts stops the second amount's check from passing on the first amount's
			// toast.
			ShadowToast.reset();
		}
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == none);
		assertEquals("300", Users.get("1001").getString("balance"));
	}
}
