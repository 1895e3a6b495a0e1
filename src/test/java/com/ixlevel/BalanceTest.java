/*
 * Tests the balance menu, binding an Alipay account and withdrawing to it, by clicking through the
 * screens and then reading the backend's user records and transfer list. withdraw waits for the
 * screen to show its loaded balance before choosing an amount. bind writes an account straight
 * into a user record, so withdrawal tests skip the binding screen.
 */
package com.ixlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlevel.backend.Store;
import com.ixlevel.backend.Users;
import com.ixlevel.onetwoseven.AlipayActivity;
import com.ixlevel.onetwoseven.AlipayUpActivity;
import com.ixlevel.onetwoseven.BalanceActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The balance menu, binding Alipay, withdrawing to Alipay. */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest extends TestSupport {

	private static void toast(String text) {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String cls(Intent i) {
		return i.getComponent().getShortClassName().replaceFirst("^\\.", "");
	}

	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Withdraws the spinner's row; returns the screen, after the balance has shown. */
	private static AlipayUpActivity withdraw(int row, String balanceShown) {
		AlipayUpActivity up = Robolectric.buildActivity(AlipayUpActivity.class).setup().get();
		TextView balance = (TextView) up.findViewById(R.id.tv_alipayup_balance);
		// The balance arrives after the screen opens. Waiting for the exact text, e.g. "300元",
		// ensures the amount check runs against the loaded balance.
		idleUntil(() -> balanceShown.equals(balance.getText().toString()));
		((Spinner) up.findViewById(R.id.spinner_alipay_up_money)).setSelection(row);
		// Idling lets the spinner's selection callback run before the withdraw click reads the
		// chosen amount.
		shadowOf(Looper.getMainLooper()).idle();
		up.findViewById(R.id.tv_alipayup_tixian).performClick();
		return up;
	}

	private static void bind(String uids) {
		// Sets realname and alipayno on the stored user, which the withdrawal screen then accepts
		// as a bound account.
		JSONObject user = Users.get(uids);
		Store.put(user, "realname", "张三");
		Store.put(user, "alipayno", "zs@example.com");
	}

	/**
	 * Each menu row must start a screen: both card rows open the same list screen with different
	 * jiekou values, and the Alipay row opens the withdrawal screen.
	 */
	@Test
	public void menuOpensCardsQQCardsAndWithdrawal() {
		BalanceActivity menu = Robolectric.buildActivity(BalanceActivity.class).setup().get();
		menu.findViewById(R.id.rl_balance_duihuang).performClick();
		assertEquals("rechargeCardList.do", nextStarted(menu).getStringExtra("jiekou"));
		menu.findViewById(R.id.rl_balance_qq).performClick();
		assertEquals("qqCardList.do", nextStarted(menu).getStringExtra("jiekou"));
		menu.findViewById(R.id.rl_balance_zhifubao).performClick();
		assertEquals("onetwoseven.AlipayUpActivity", cls(nextStarted(menu)));
	}

	@Test
	public void bindsAlipayThenShowsItLocked() {
		signIn("13800000001", "123456");
		AlipayActivity bind = Robolectric.buildActivity(AlipayActivity.class).setup().get();
		type(bind, R.id.et_alipay_name, "张三");
		type(bind, R.id.et_alipay_people, "110101199001011234");
		type(bind, R.id.et_alipay_zhifubao, "zs@example.com");
		bind.findViewById(R.id.tv_alipay_bangding).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		toast("支付宝账户绑定成功");
		assertTrue(bind.isFinishing());
		assertEquals("zs@example.com", Users.get("1001").optString("alipayno"));
		assertEquals("110101199001011234", Users.get("1001").optString("idcardno"));
		AlipayActivity again = Robolectric.buildActivity(AlipayActivity.class).setup().get();
		EditText account = (EditText) again.findViewById(R.id.et_alipay_zhifubao);
		assertFalse(account.isEnabled());
		assertEquals("zs@example.com", account.getText().toString());
		assertEquals("张三", ((EditText) again.findViewById(R.id.et_alipay_name)).getText().toString());
		assertEquals("修改信息", ((TextView) again.findViewById(R.id.tv_alipay_bangding)).getText().toString());
	}

	@Test
	public void withdrawsFromTheBalance() {
		bind("1001");
		signIn("13800000001", "123456");
		AlipayUpActivity up = withdraw(3, "300元");
		toast("提现申请已提交，200元将转到您的支付宝");
		assertTrue(up.isFinishing());
		assertEquals("100", Users.get("1001").optString("balance"));
		JSONObject transfer = Store.list("mall", "transfers").optJSONObject(0);
		assertEquals("zs@example.com", transfer.optString("alipayno"));
		assertEquals(200, transfer.optInt("money"));
	}

	@Test
	public void refusesWithNoAccountBoundOrTooLowABalance() {
		signIn("13800000001", "123456");
		AlipayUpActivity up = Robolectric.buildActivity(AlipayUpActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还没有绑定支付宝，去绑定吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("onetwoseven.AlipayActivity", cls(nextStarted(up)));

		bind("1002");
		signIn("13800000002", "654321");
		withdraw(1, "50元");
		toast("余额不足");
		assertEquals("50", Users.get("1002").optString("balance"));
		assertEquals(0, Store.list("mall", "transfers").length());
	}
}
