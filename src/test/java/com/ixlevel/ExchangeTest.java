/*
 * Exercises the points mall and the exchange screens: turning score or points into balance, buying
 * phone and QQ cards with points or balance, sending a gift, and reading a card's password. Each
 * step is checked through toasts, the started screen and the backend records. Helpers accept the
 * latest confirmation dialog, open a card list by its jiekou value and click a row, and read the
 * newest SMS record the backend stored. One test runs the screens with the backend down and
 * expects each to close its dialog; the last checks the refusals for a user with nothing to spend.
 */
package com.ixlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.backend.Store;
import com.ixlevel.backend.Users;
import com.ixlevel.util.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The points mall, the exchange hub, phone and QQ cards, gifts, the card password. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest extends TestSupport {

	private static void toast(String text) {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void confirm() {
		// Waits for a dialog to exist before clicking its positive button; an earlier dialog that
		// is still the latest would satisfy the wait at once.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static String cls(Intent i) {
		return i.getComponent().getShortClassName().replaceFirst("^\\.", "");
	}

	/** Waits for a list screen's rows, then clicks one; returns the screen it opens. */
	private static Intent pick(Activity a, int listId, int row) {
		ListView list = (ListView) a.findViewById(listId);
		// The count must exceed the row index, e.g. row 0 needs at least one loaded row, before
		// the click.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
		list.performItemClick(null, row, row);
		return nextStarted(a);
	}

	private static Intent cardList(String jiekou, int row) throws Exception {
		// Opened by class name; the jiekou extra picks which card list the screen loads,
		// rechargeCardList.do or qqCardList.do.
		return pick(open(new Intent().setClassName("com.ixlevel", "com.ixlevel.DuiWukasActivity")
				.putExtra("jiekou", jiekou)), R.id.lv_duihuan_liwu, row);
	}

	/** The last SMS code "sent". */
	private static JSONObject lastSms() {
		JSONArray codes = Store.list("accounts", "codes");
		idleUntil(() -> codes.length() > 0);
		// Codes are appended, so the last entry belongs to the latest send. The wait covers a
		// first send that has not yet been handled.
		return codes.optJSONObject(codes.length() - 1);
	}

	private static String lastCode() {
		return lastSms().optString("code");
	}

	private static JSONObject user(String uids) {
		return Users.get(uids);
	}

	@Test
	public void mallTurnsScoreIntoBalanceAndExchangesAProduct() throws Exception {
		signIn("13800000001", "123456");
		Users.change(user("1001"), "score", 1000);
		MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
		ListView list = mall.getListView();
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		list.performItemClick(null, 0, 0);
		confirm();
		toast("兑换成功，余额增加10元");
		assertEquals("310", user("1001").optString("balance"));
		list.performItemClick(null, 1, 1);
		Intent page = nextStarted(mall);
		assertEquals("2", page.getStringExtra("pid"));
		CharityActivity_jsp product = open(page);
		String url = shadowOf((WebView) product.findViewById(R.id.wv_charity)).getLastLoadedUrl();
		assertTrue(fetch(url).contains("保温杯"));
		product.findViewById(R.id.tv_charity_juan).performClick();
		confirm();
		toast("兑换成功");
		assertTrue(product.isFinishing());
		assertEquals("400", user("1001").optString("score"));
		assertEquals("保温杯", Users.records("1001").getJSONObject(0).getString("present"));
	}

	@Test
	public void hubOpensPhoneCardsAndTurnsPointsIntoBalance() throws Exception {
		signIn("13800000001", "123456");
		DuiWuActivity hub = Robolectric.buildActivity(DuiWuActivity.class).setup().get();
		hub.findViewById(R.id.ll_dui_list_ka).performClick();
		assertEquals("rechargeCardList.do", nextStarted(hub).getStringExtra("jiekou"));
		hub = Robolectric.buildActivity(DuiWuActivity.class).setup().get();
		hub.findViewById(R.id.ll_dui_list_yue).performClick();
		Intent share = nextStarted(hub);
		assertEquals("wxapi.WXEntryActivity", cls(share));
		assertEquals("兑换成功，余额增加8元", ShadowToast.getTextOfLatestToast());
		Activity offer = open(share);
		offer.findViewById(R.id.tv_umeng_2).performClick(); // a Weibo share that finishes leads to the lottery
		assertEquals("LotteryActivity", cls(nextStarted(offer)));
		assertEquals("308", user("1001").optString("balance"));
		assertEquals("0", user("1001").optString("points"));
	}

	@Test
	public void phoneCardByPointsQQCardByBalanceThenTheCardPassword() throws Exception {
		signIn("13800000001", "123456");
		Intent card = cardList("rechargeCardList.do", 0);
		assertEquals("tel", card.getStringExtra("biaoji"));
		DuiWukaxinxiActivity tel = open(card);
		tel.findViewById(R.id.getauthcode_ka).performClick();
		toast("获取成功，请输入验证码");
		tel.findViewById(R.id.ensure_ka).performClick();
		assertEquals("wxapi.WXEntryActivity", cls(nextStarted(tel)));
		assertEquals("300", user("1001").optString("points"));
		assertEquals("10000000000000000001", Users.records("1001").getJSONObject(0).getString("rpassword"));

		Intent qqCard = cardList("qqCardList.do", 0);
		assertEquals("qq", qqCard.getStringExtra("biaoji"));
		DuiWukaxinxiActivity qq = open(qqCard);
		assertEquals("10001", ((TextView) qq.findViewById(R.id.phonenum_ka)).getText().toString());
		idleUntil(() -> { // until the balance has arrived, a click only toasts 余额不足
			// Each pass clicks once; a pass that adds no toast means the click started a screen
			// instead, which ends the wait.
			int toasts = ShadowToast.shownToastCount();
			qq.findViewById(R.id.yue_ka).performClick();
			return ShadowToast.shownToastCount() == toasts;
		});
		assertEquals("wxapi.WXEntryActivity", cls(nextStarted(qq)));
		assertEquals("290", user("1001").optString("balance"));

		Activity check = open(new Intent().setClassName("com.ixlevel", "com.ixlevel.DuiWukayanActivity")
				.putExtra("identifier", lastSms().getString("identifier")));
		((EditText) check.findViewById(R.id.et_jifen_yanz)).setText(lastCode());
		check.findViewById(R.id.tv_ka_huoqu).performClick();
		Activity ka = open(nextStarted(check));
		TextView password = (TextView) ka.findViewById(R.id.tv_jifen_yanza);
		idleUntil(() -> "10000000000000000001".equals(password.getText().toString()));
	}

	@Test
	public void giftByPointsToTheConsignee() throws Exception {
		signIn("13800000001", "123456");
		Intent gift = pick(open(new Intent().setClassName("com.ixlevel", "com.ixlevel.DuiWulisActivity")),
				R.id.lv_duihuan_liwu, 0);
		assertEquals("g1", gift.getStringExtra("prid"));
		DuiWuLiwuxinxiActivity present = open(gift);
		TextView address = (TextView) present.findViewById(R.id.address);
		idleUntil(() -> "北京市 朝阳区".equals(address.getText().toString()));
		present.findViewById(R.id.change).performClick();
		assertEquals("PersontActivity", cls(nextStarted(present)));
		present.findViewById(R.id.getauthcode).performClick();
		toast("获取成功，请输入验证码");
		((EditText) present.findViewById(R.id.authcodeET)).setText(lastCode());
		present.findViewById(R.id.ensure).performClick();
		assertEquals("wxapi.WXEntryActivity", cls(nextStarted(present)));
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		assertEquals("300", user("1001").optString("points"));
		assertEquals("雨伞", Users.records("1001").getJSONObject(0).getString("present"));
	}

	/** Lets the screen's requests fail (the backend down); the dialog their onStart showed must close. */
	private static void closes(Activity screen) {
		// Idling runs the callbacks the failed request posted before the dialog is checked.
		shadowOf(Looper.getMainLooper()).idle();
		LoadingDialog ld = ReflectionHelpers.getField(screen, "ld");
		idleUntil(() -> !ld.isShowing());
	}

	@Test
	public void theExchangeScreensCloseTheirDialogsWhenARequestFails() throws Exception {
		signIn("13800000001", "123456");
		ActivityController<DuiWukaxinxiActivity> card = Robolectric.buildActivity(DuiWukaxinxiActivity.class,
				new Intent().putExtra("rno", "1").putExtra("price", "30").putExtra("pointprice", "500")
						.putExtra("biaoji", "tel")).setup();
		idleUntil(() -> (double) ReflectionHelpers.getField(card.get(), "balance") > 0);
		ActivityController<DuiWuLiwuxinxiActivity> gift = Robolectric.buildActivity(DuiWuLiwuxinxiActivity.class,
				new Intent().putExtra("prid", "g1")).setup();
		TextView address = (TextView) gift.get().findViewById(R.id.address);
		idleUntil(() -> address.length() > 0);
		offline(() -> {
			DuiWuActivity hub = Robolectric.buildActivity(DuiWuActivity.class).setup().get();
			hub.findViewById(R.id.ll_dui_list_yue).performClick();
			closes(hub);
			closes(Robolectric.buildActivity(DuiWukasActivity.class,
					new Intent().putExtra("jiekou", "rechargeCardList.do")).setup().get());
			card.get().findViewById(R.id.ensure_ka).performClick();
			closes(card.get());
			card.get().findViewById(R.id.yue_ka).performClick();
			closes(card.get());
			// Drives the gift screen's controller through pause and resume while offline, then
			// expects its dialog closed.
			gift.pause().resume();
			closes(gift.get());
			gift.get().findViewById(R.id.getauthcode).performClick();
			closes(gift.get());
		});
	}

	@Test
	public void refusesTooFewPointsTooLittleBalanceAndAWrongCode() throws Exception {
		signIn("13800000003", "111111");
		DuiWukaxinxiActivity tel = open(cardList("rechargeCardList.do", 0));
		tel.findViewById(R.id.yue_ka).performClick();
		// Asserted without waiting, so this balance refusal happens within the click itself.
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		tel.findViewById(R.id.ensure_ka).performClick();
		toast("点数不足");
		assertTrue(tel.isFinishing());
		DuiWuActivity hub = Robolectric.buildActivity(DuiWuActivity.class).setup().get();
		hub.findViewById(R.id.ll_dui_list_yue).performClick();
		toast("点数不足，满100点可兑换1元");
		assertFalse(hub.isFinishing());

		DuiWuLiwuxinxiActivity present = open(new Intent().setClassName("com.ixlevel",
				"com.ixlevel.DuiWuLiwuxinxiActivity").putExtra("prid", "g1").putExtra("pointprice", 500)
				.putExtra("price", 20));
		TextView phone = (TextView) present.findViewById(R.id.phonenum);
		idleUntil(() -> phone.length() > 0); // the code goes to the number the profile reply brings
		present.findViewById(R.id.getauthcode).performClick();
		toast("获取成功，请输入验证码");
		((EditText) present.findViewById(R.id.authcodeET)).setText("000000"); // codes run 100000-999999
		present.findViewById(R.id.yue).performClick();
		toast("验证码错误");
		((EditText) present.findViewById(R.id.authcodeET)).setText(lastCode());
		present.findViewById(R.id.yue).performClick();
		toast("余额不足");
		assertEquals("0", user("1003").optString("balance"));
	}
}
