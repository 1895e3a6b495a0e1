/*
 * Drives the sign-in, guest, phone-registration and password screens under Robolectric and checks
 * what each flow leaves behind: the next activity started, the values saved in SharedPreferences,
 * and the user records in Users and Store. Small helpers type into fields, reduce a started intent
 * to its short class name, read the SMS code the backend stored for a number, and wait for a
 * toast. Several tests read a screen's private LoadingDialog field reflectively and click while
 * offline(...) is in force. They then check that the screen closes the dialog or re-enables its
 * button, so the user can retry.
 */
package com.ixlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixlevel.backend.Store;
import com.ixlevel.backend.Users;
import com.ixlevel.onetwoseven.ChooseActivity;
import com.ixlevel.util.Constant;
import com.ixlevel.util.LoadingDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.time.Duration;

/** Sign in, trial user, register by phone, forgotten and changed password. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends TestSupport {

	/**
	 * Opens the app's named preference file in mode 0; the flows under test keep the current
	 * user's uids and score in the file named config.
	 */
	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String cls(Intent i) {
		// getShortClassName keeps a leading dot for classes inside the package, e.g.
		// ".onetwoseven.NewMainActivity". Stripping it lets tests compare with
		// "onetwoseven.NewMainActivity", while a class outside the package keeps its full name.
		return i.getComponent().getShortClassName().replaceFirst("^\\.", "");
	}

	/** The code the SMS gateway "sent" to the number. */
	private static String codeFor(String tel) {
		// The backend writes the code record only once it handles the send request, which happens
		// after the click, so this waits until Store.find stops returning null before the second
		// lookup reads the code.
		idleUntil(() -> Store.find(Store.list("accounts", "codes"), "telephone", tel) != null);
		return Store.find(Store.list("accounts", "codes"), "telephone", tel).optString("code");
	}

	private static void toast(String text) {
		// Only the latest toast is compared, so the wait ends at once if a matching toast from an
		// earlier step is still the latest.
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Clicks the view with the backend down and waits until the screen's loading dialog has closed. */
	private static void tapOffline(Activity a, int id) throws Exception {
		// Reads the screen's private field ld as a LoadingDialog, so the same instance can be
		// watched after the offline click.
		LoadingDialog ld = ReflectionHelpers.getField(a, "ld");
		offline(() -> {
			a.findViewById(id).performClick();
			// Idling first runs the work the click posted, so the following wait sees the dialog
			// after the failed request rather than before it was ever shown.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			idleUntil(() -> !ld.isShowing());
		});
	}

	/**
	 * Signs in through two screens. The helper's path must reach NewMainActivity and store uids
	 * 1001 and lscore 300. The older LoginActivity, with its own fields and button, must do the
	 * same for the second seeded user and overwrite uids with 1002.
	 */
	@Test
	public void signsIn() {
		assertEquals("onetwoseven.NewMainActivity", cls(signIn("13800000001", "123456")));
		assertEquals("1001", prefs("config").getString("uids", ""));
		assertEquals("300", prefs("config").getString("lscore", ""));
		// The sex and age files are filled after the sign-in reply, so the test waits for key "2"
		// to appear before reading the age stored under that key.
		idleUntil(() -> prefs("sex").contains("2"));
		assertEquals("18-25岁", prefs("age").getString("2", ""));
		LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(old, R.id.et_zhuc_name, "13800000002");
		type(old, R.id.et_zhuc_mima, "654321");
		old.findViewById(R.id.tv_zhuc_denglu).performClick();
		assertEquals("onetwoseven.NewMainActivity", cls(nextStarted(old)));
		assertEquals("1002", prefs("config").getString("uids", ""));
	}

	/**
	 * A guest tap must create a user whose name contains XGJ and save that name in config. The
	 * uids saved there must match the record Users holds for that name.
	 */
	@Test
	public void triesAsAGuest() {
		ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
		choose.findViewById(R.id.tv_3).performClick();
		assertEquals("onetwoseven.NewMainActivity", cls(nextStarted(choose)));
		String name = prefs("config").getString("yonghuming", "");
		assertTrue(name.contains("XGJ"));
		assertEquals(prefs("config").getString("uids", ""), Users.byName(name).optString("uids"));
	}

	/**
	 * Seeds a trial user and makes it current in config, so registering updates that user. The
	 * flow runs from number and code, through the registration screen and its agreement link, to
	 * the invitation screen, and ends by signing in with the new number and password.
	 */
	@Test
	public void registersByPhoneTurningTheTrialUserIntoARegisteredOne() throws Exception {
		JSONObject trial = Users.add("XGJ77", "");
		prefs("config").edit().putString("uids", trial.getString("uids")).commit();
		PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();
		type(phone, R.id.et_phone_name, "13900000009");
		phone.findViewById(R.id.tv_phone_huoqu).performClick();
		type(phone, R.id.et_phone_yanz, codeFor("13900000009"));
		toast("获取成功，请输入验证码");
		phone.findViewById(R.id.tv_phone_next).performClick();
		Activity zhuc = open(nextStarted(phone));
		zhuc.findViewById(R.id.showAgreement).performClick();
		Activity agreement = open(nextStarted(zhuc));
		assertEquals(Constant.URL + "agreement.jsp",
				shadowOf((WebView) agreement.findViewById(R.id.wb_agreement)).getLastLoadedUrl());
		// Besides the WebView pointing at agreement.jsp, the page itself is fetched over HTTP from
		// Constant.URL, read as UTF-8, and must contain the agreement title.
		assertTrue(new String(new URL(Constant.URL + "agreement.jsp").openStream().readAllBytes(), "UTF-8")
				.contains("用户协议"));
		type(zhuc, R.id.et_newzhuc_password, "abcdef");
		type(zhuc, R.id.et_newzhuc_qq, "5555");
		zhuc.findViewById(R.id.tv_newzhuc_queding).performClick();
		Activity tuijian = open(nextStarted(zhuc));
		// The phone number now maps to the trial user's uids, so the trial account was upgraded
		// rather than a second user added.
		assertEquals(trial.getString("uids"), Users.byName("13900000009").getString("uids"));
		type(tuijian, R.id.authcode, "1001");
		tuijian.findViewById(R.id.next).performClick();
		assertEquals("onetwoseven.ChooseActivity", cls(nextStarted(tuijian)));
		assertEquals("1001", trial.getString("invitationCode"));
		assertEquals("onetwoseven.NewMainActivity", cls(signIn("13900000009", "abcdef")));
	}

	@Test
	public void resetsAForgottenPassword() throws Exception {
		FindpassActivity find = Robolectric.buildActivity(FindpassActivity.class).setup().get();
		type(find, R.id.et_find_name, "13800000002");
		find.findViewById(R.id.tv_finpassword_huoqu).performClick();
		type(find, R.id.et_find_yanz, codeFor("13800000002"));
		// Waits for the screen's public string field success to become "true" before clicking
		// next, so the code has been accepted first.
		idleUntil(() -> "true".equals(find.success));
		find.findViewById(R.id.btn_findpassword_next).performClick();
		Activity rename = open(nextStarted(find));
		type(rename, R.id.et_ren_agin, "222222");
		type(rename, R.id.et_ren_mima, "222222");
		rename.findViewById(R.id.btn_renpassword_wanc).performClick();
		idleUntil(rename::isFinishing);
		ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
		type(choose, R.id.et_choose_name, "13800000002");
		type(choose, R.id.et_choose_password, "654321");
		choose.findViewById(R.id.rl_choose_denglu).performClick();
		toast("用户名或密码错误");
		assertEquals("onetwoseven.NewMainActivity", cls(signIn("13800000002", "222222")));
	}

	/**
	 * Reaches the password screen through the system-settings hub and its settings page. The
	 * stored password changes at once, even though the toast says the change applies from the next
	 * login.
	 */
	@Test
	public void changesThePassword() throws Exception {
		signIn("13800000001", "123456");
		Activity hub = open(new Intent(RuntimeEnvironment.getApplication(),
				com.ixlevel.onetwoseven.SystemSetActivity.class));
		hub.findViewById(R.id.rl_systemset_set).performClick();
		Activity set = open(nextStarted(hub));
		set.findViewById(R.id.rl_repwd).performClick();
		Activity repwd = open(nextStarted(set));
		type(repwd, R.id.previouspwd, "123456");
		type(repwd, R.id.newpwd, "888888");
		type(repwd, R.id.renewpwd, "888888");
		repwd.findViewById(R.id.repwdBtn).performClick();
		toast("修改成功，下次登录生效");
		assertEquals("888888", Users.get("1001").getString("password"));
	}

	/**
	 * Each refusal is checked by its toast, and at the end neither ChooseActivity nor
	 * PhoneActivity may have started any screen.
	 */
	@Test
	public void refusesAWrongPasswordAWrongCodeAnEmptyFieldAndAnUncheckedAgreement() throws Exception {
		ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
		choose.findViewById(R.id.rl_choose_denglu).performClick();
		toast("请输入用户名和密码");
		type(choose, R.id.et_choose_name, "13800000001");
		type(choose, R.id.et_choose_password, "000000");
		choose.findViewById(R.id.rl_choose_denglu).performClick();
		toast("用户名或密码错误");
		PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();
		type(phone, R.id.et_phone_name, "13900000008");
		phone.findViewById(R.id.tv_phone_huoqu).performClick();
		// Appending a digit makes the typed code one character longer than the stored one, so it
		// can never match.
		type(phone, R.id.et_phone_yanz, codeFor("13900000008") + "1");
		toast("获取成功，请输入验证码");
		phone.findViewById(R.id.tv_phone_next).performClick();
		toast("请输入正确的验证码");
		// The registration screen is opened directly, not through PhoneActivity, whose code step
		// was refused, so its agreement check is tested on its own.
		Activity zhuc = open(new Intent(phone, com.ixlevel.onetwoseven.NewZhucActivity.class));
		((CheckBox) zhuc.findViewById(R.id.isAgree)).setChecked(false);
		zhuc.findViewById(R.id.tv_newzhuc_queding).performClick();
		toast("请同意用户协议");
		assertNull(shadowOf(choose).getNextStartedActivity());
		assertNull(shadowOf(phone).getNextStartedActivity());
	}

	/**
	 * A first ZhucActivity is built offline, and its dialog must close after the failed start-up
	 * load. A second, online screen is then filled in with a number, nickname, password and row 1
	 * of every spinner.
	 */
	@Test
	public void registersOnTheOldScreenWithTheAgreementTickedClosingItsDialogOffline() throws Exception {
		LoadingDialog[] ld = new LoadingDialog[1];
		offline(() -> {
			ZhucActivity off = Robolectric.buildActivity(ZhucActivity.class).setup().get();
			ld[0] = ReflectionHelpers.getField(off, "ld");
			shadowOf(android.os.Looper.getMainLooper()).idle();
			idleUntil(() -> !ld[0].isShowing());
		});
		ZhucActivity zhuc = Robolectric.buildActivity(ZhucActivity.class,
				new Intent().putExtra("telnum", "13900000007")).setup().get();
		Spinner job = zhuc.findViewById(R.id.spinner_zhuc_zhiye);
		// The occupation spinner only gets an adapter once its reply has arrived, so the
		// selections below wait for it.
		idleUntil(() -> job.getAdapter() != null);
		type(zhuc, R.id.et_zhuce_nicheng, "小新");
		type(zhuc, R.id.et_addfirm_consumption, "abcdef");
		for (int id : new int[] { R.id.spinner_zhuc_xingbie, R.id.spinner_zhuc_zhiye, R.id.spinner_zhuc_nianl,
				R.id.spinner_zhuc_xueli, R.id.spinner_zhuc_hunyin }) {
			((Spinner) zhuc.findViewById(id)).setSelection(1);
		}
		// Idling runs the selection callbacks the setSelection calls posted, so the screen has the
		// chosen rows before submitting.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((CheckBox) zhuc.findViewById(R.id.isAgree)).setChecked(true);
		// The offline submit must close the dialog; the online click on the same button then has
		// to reach TuijianActivity, showing the failure left the screen usable.
		tapOffline(zhuc, R.id.btn_addfirm_ok);
		zhuc.findViewById(R.id.btn_addfirm_ok).performClick();
		assertEquals("TuijianActivity", cls(nextStarted(zhuc)));
		assertEquals("小新", Users.byName("13900000007").getString("nickname"));
	}

	/**
	 * The rename and invitation screens get uids 1002 by intent, while RepwdActivity takes its
	 * user from config, so 1001 is stored there first.
	 */
	@Test
	public void passwordAndInvitationScreensCloseTheirDialogsOfflineAndLetTheUserRetry() throws Exception {
		Activity rename = Robolectric.buildActivity(RenameActivity.class,
				new Intent().putExtra("uids", "1002")).setup().get();
		type(rename, R.id.et_ren_agin, "222222");
		type(rename, R.id.et_ren_mima, "222222");
		tapOffline(rename, R.id.btn_renpassword_wanc);
		Activity tuijian = Robolectric.buildActivity(TuijianActivity.class,
				new Intent().putExtra("uids", "1002")).setup().get();
		type(tuijian, R.id.authcode, "1001");
		tapOffline(tuijian, R.id.next);
		prefs("config").edit().putString("uids", "1001").commit();
		RepwdActivity repwd = Robolectric.buildActivity(RepwdActivity.class).setup().get();
		type(repwd, R.id.previouspwd, "123456");
		type(repwd, R.id.newpwd, "888888");
		type(repwd, R.id.renewpwd, "888888");
		offline(() -> {
			repwd.findViewById(R.id.repwdBtn).performClick();
			// For this screen, recovery is judged by the submit button being enabled again rather
			// than by a dialog.
			idleUntil(() -> repwd.findViewById(R.id.repwdBtn).isEnabled());
		});
	}

	/**
	 * Starts the code countdown on both screens, then advances the main looper's clock by 121
	 * seconds; each name field must be enabled and focusable in touch mode again.
	 */
	@Test
	public void theNameFieldsCanBeEditedAgainOnceTheCodeCountdownEnds() {
		FindpassActivity find = Robolectric.buildActivity(FindpassActivity.class).setup().get();
		type(find, R.id.et_find_name, "13800000002");
		find.findViewById(R.id.tv_finpassword_huoqu).performClick();
		PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();
		type(phone, R.id.et_phone_name, "13900000008");
		phone.findViewById(R.id.tv_phone_huoqu).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		for (View name : new View[] { find.findViewById(R.id.et_find_name), phone.findViewById(R.id.et_phone_name) }) {
			assertTrue(name.isEnabled() && name.isFocusableInTouchMode());
		}
	}
}
