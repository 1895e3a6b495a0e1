package com.ixlevel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.LocationManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlevel.backend.Store;
import com.ixlevel.backend.Users;
import com.ixlevel.onetwoseven.SystemSetActivity;
import com.ixlevel.util.Constant;
import com.ixlevel.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;

/** Profile and avatar, settings hub, general settings, system messages, feedback. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends TestSupport {

	/** The media store: every picture in it is the one file the test wrote; the path is not column 1. */
	public static class Pictures extends ContentProvider {
		/**
		 * Static so the provider instance Robolectric creates and the static write share one path.
		 * write must run before any query.
		 */
		static File file;
		/**
		 * Counter for insert ids, so the first insert returns id 1 and the next id 2.
		 */
		private int next;

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			// The path is the third column, _data, so a reader must find it by name and not by
			// position.
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "_display_name", "_data" });
			// One row is returned for any URI, projection or selection, so every picture resolves
			// to the same file.
			c.addRow(new Object[] { 1, file.getName(), file.getPath() });
			return c;
		}

		/** Writes a 120×120 picture as the media store's file. */
		static void write() throws Exception {
			file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				// A blank 120×120 ARGB bitmap is written losslessly as PNG, and its width of 120
				// is what shown checks for later.
				android.graphics.Bitmap.createBitmap(120, 120, android.graphics.Bitmap.Config.ARGB_8888)
						.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
			}
			Robolectric.setupContentProvider(Pictures.class, "media");
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The values are ignored, and each insert gets the next id appended to the given URI.
			return ContentUris.withAppendedId(uri, ++next);
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return "image/png"; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private static Activity signedIn(Class<? extends Activity> cls) throws Exception {
		signIn("13800000001", "123456");
		// Every screen opened this way sees user 1001 as the signed-in user.
		return open(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	private static void toast(String text) {
		// Waits until the latest toast text is exactly the given one. An earlier toast with other
		// text keeps it waiting.
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until the dialog has been shown and closed again. */
	static void closes(Object dialog) {
		// Both conditions are needed: a dialog that was never shown also reports not showing, so
		// it would pass without the shown check.
		idleUntil(() -> ShadowDialog.getShownDialogs().contains(dialog) && !((Dialog) dialog).isShowing());
	}

	/** Picks the media store's file from the gallery that the screen's picture dialog opens. */
	static void pick(Activity a, int button) {
		a.findViewById(button).performClick();
		// The picture dialog's camera_phone row is the one that opens the gallery.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.camera_phone).performClick();
		Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
	}

	/** Pulls the list's footer with the backend down and waits until the footer closes. */
	static void footerOffline(PullToRefreshView.OnFooterRefreshListener screen, PullToRefreshView pull) throws Exception {
		offline(() -> {
			// Moving the view off zero first means a scroll back to 0 can only come from the
			// footer being closed.
			pull.scrollTo(0, 1);
			screen.onFooterRefresh(pull);
			// The wait runs inside offline, so the footer must close even though its request
			// failed.
			idleUntil(() -> pull.getScrollY() == 0);
		});
	}

	/** The width of the picture the view shows (the media store's file is 120 wide). */
	static int shown(ImageView view) {
		// Casts to BitmapDrawable, so it fails if the view shows any other kind of drawable.
		return ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	/** Lays the list out in a new size, as a layout pass does; a list not told of a change throws. */
	static void laysOut(ListView list) {
		// Growing by one pixel each way changes the bounds, so a fresh layout pass really runs
		// over the current adapter data.
		list.layout(0, 0, list.getWidth() + 1, list.getHeight() + 1);
	}

	private static String cls(Intent i) {
		// A class inside the app package has a short name such as ".PersontActivity", and the
		// leading dot is dropped to give "PersontActivity".
		return i.getComponent().getShortClassName().replaceFirst("^\\.", "");
	}

	private static PersontActivity profile() throws Exception {
		PersontActivity p = (PersontActivity) signedIn(PersontActivity.class);
		EditText nick = p.findViewById(R.id.et_set_ziliao_nicheng);
		// The nickname is filled by a background load, so later steps wait until it holds the
		// user's saved name.
		idleUntil(() -> "小明".equals(nick.getText().toString()));
		return p;
	}

	@Test
	public void editsTheProfileAndPicksAnArea() throws Exception {
		PersontActivity p = profile();
		assertEquals("13800000001", ((TextView) p.findViewById(R.id.et_set_ziliao_consumption)).getText().toString());
		p.findViewById(R.id.tv_set_ziliao_diqu).performClick();
		// The area field opens the area picker for a result, and that request's intent is reused
		// to build the picker.
		Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
		AreasActivity areas = Robolectric.buildActivity(AreasActivity.class, pick).setup().get();
		ListView lv = areas.findViewById(R.id.areasLv);
		// Two item clicks, each passing its position as both position and id, build the two-part
		// area in the picker's result.
		lv.performItemClick(null, 2, 2);
		lv.performItemClick(null, 7, 7);
		// The picker's result intent is handed back to the profile screen as an OK result.
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK, shadowOf(areas).getResultIntent());
		assertEquals("上海 浦东新区", ((TextView) p.findViewById(R.id.tv_set_ziliao_diqu)).getText().toString());
		((EditText) p.findViewById(R.id.et_set_ziliao_nicheng)).setText("大明");
		p.findViewById(R.id.tv_set_ziliao_wanc).performClick();
		toast("已成功修改个人资料");
		assertEquals("大明", Users.get("1001").getString("nickname"));
		assertEquals("上海 浦东新区", Users.get("1001").getString("area"));
		// A freshly opened profile must load the saved area back from the server.
		TextView shown = open(new Intent(p, PersontActivity.class)).findViewById(R.id.tv_set_ziliao_diqu);
		idleUntil(() -> "上海 浦东新区".equals(shown.getText().toString()));
	}

	@Test
	public void uploadsTheAvatarFromTheGalleryAndFromTheCamera() throws Exception {
		Pictures.write();
		PersontActivity p = profile();
		ImageView avatar = p.findViewById(R.id.iv_set_ziliao_tou);
		// Waiting until no load is pending for the avatar keeps the saved avatar from replacing
		// the picked picture later.
		idleUntil(() -> ImageLoader.getInstance().getLoadingUriForView(avatar) == null); // the saved avatar shows first
		pick(p, R.id.iv_set_ziliao_tou);
		// After the upload the screen's imagePath begins with the user id 1001 and an underscore.
		idleUntil(() -> p.imagePath.startsWith("1001_"));
		assertEquals(120, shown(avatar));
		assertEquals(p.imagePath, Users.get("1001").getString("image"));
		// The uploaded file can be fetched from the avatar address with a non-empty body.
		assertTrue(new URL(Constant.IMAGE_TOU + p.imagePath).openStream().readAllBytes().length > 0);

		p.findViewById(R.id.iv_set_ziliao_tou).performClick();
		// The camera row starts a chain of two activities for result. Each is answered OK with no
		// data.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.camera).performClick();
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		toast("头像上传成功！");
		String image = Users.get("1001").getString("image");
		// The camera upload must send exactly the bytes of the media store's file.
		assertArrayEquals(Files.readAllBytes(Pictures.file.toPath()),
				new URL(Constant.IMAGE_TOU + image).openStream().readAllBytes());

		// An empty file gives the next upload nothing valid to send.
		Files.write(Pictures.file.toPath(), new byte[0]);
		// Clearing the shown dialogs means closes can only pass if the screen's dialog is shown
		// again during this upload.
		ShadowDialog.reset();
		p.findViewById(R.id.iv_set_ziliao_tou).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.camera).performClick();
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		closes(ReflectionHelpers.getField(p, "dialog"));
		// The failed upload leaves the stored image name unchanged.
		assertEquals(image, Users.get("1001").getString("image"));
	}

	@Test
	public void settingsHubShowsTheUserAndOpensItsRowsAndSendsATrialUserToRegister() throws Exception {
		Activity hub = signedIn(SystemSetActivity.class);
		assertEquals("小明", ((TextView) hub.findViewById(R.id.tv_systemset_name)).getText().toString());
		assertEquals("13800000001", ((TextView) hub.findViewById(R.id.tv_systemset_phone)).getText().toString());
		// Each row is paired by index with the screen it must start.
		int[] rows = { R.id.rl_systemset_touxiang, R.id.rl_systemset_set, R.id.rl_systemset_xiaoxi,
				R.id.rl_systemset_guanyu };
		String[] screens = { "PersontActivity", "SetActivity_set", "SetActivity_system", "SetActivity_gvike" };
		for (int i = 0; i < rows.length; i++) {
			hub.findViewById(rows[i]).performClick();
			assertEquals(screens[i], cls(shadowOf(hub).getNextStartedActivity()));
		}
		// Overwriting the saved user name with one of the XGJ form makes the next hub treat the
		// user as a trial account.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
				.putString("yonghuming", "XGJ1004").commit();
		// A new hub reads the changed preference when it opens.
		Activity trial = open(new Intent(hub, SystemSetActivity.class));
		trial.findViewById(R.id.rl_systemset_touxiang).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您是试玩账户,必须注册后才能兑换!", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("PhoneActivity", cls(nextStarted(trial)));
	}

	@Test
	public void generalSettingsClearTheCacheAndCheckForAnUpdate() throws Exception {
		// No sign-in is needed for the cache and update checks.
		SetActivity_set set = Robolectric.buildActivity(SetActivity_set.class).setup().get();
		ImageLoader loader = ImageLoader.getInstance();
		loader.getMemoryCache().put("pic", android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
		// One entry goes in each cache so clearing can be seen in both.
		loader.getDiskCache().save("pic", new java.io.ByteArrayInputStream(new byte[] { 1 }), null);
		assertTrue(loader.getDiskCache().get("pic").exists());
		set.findViewById(R.id.rl_clear).performClick();
		toast("清除完毕");
		assertTrue(loader.getMemoryCache().keys().isEmpty());
		assertTrue(!loader.getDiskCache().get("pic").exists());
		// With the server's version unchanged, the check reports that the app is current.
		set.findViewById(R.id.rl_gengxin).performClick();
		toast("已是最新版本");
		// Raising the server's androidVersion to 2.0 makes the next check find an update.
		Store.put(Store.get("app"), "androidVersion", "2.0");
		// The current latest dialog is kept so the wait below only passes once a new dialog
		// appears.
		AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
		set.findViewById(R.id.rl_gengxin).performClick();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != loading);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming starts an install intent that points at the downloaded file.
		Intent install = nextStarted(set);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded APK must match the server's copy byte for byte.
		assertArrayEquals(new URL(Constant.URL + "download/ixlevel.apk").openStream().readAllBytes(),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void pagesTheSystemMessages() throws Exception {
		SetActivity_system sys = (SetActivity_system) signedIn(SetActivity_system.class);
		// The first page has ten messages, newest first, so message 11 leads.
		idleUntil(() -> sys.getListAdapter() != null && sys.getListAdapter().getCount() == 10);
		assertEquals("系统消息11：新人礼包已发放", ((com.ixlevel.bean.SetSystem) sys.getListAdapter().getItem(0)).conten);
		PullToRefreshView pull = sys.findViewById(R.id.main_pull_refresh_view);
		Object first = sys.getListAdapter();
		sys.onHeaderRefresh(pull);
		// The header refresh must replace the adapter with a new one.
		idleUntil(() -> sys.getListAdapter() != first);
		footerOffline(sys, pull);
		// After the failed footer, the same footer refresh online must bring in the eleventh
		// message.
		sys.onFooterRefresh(pull);
		idleUntil(() -> sys.getListAdapter().getCount() == 11);
		// Throws if the rows were added without the adapter being told.
		laysOut(sys.getListView());
	}

	@Test
	public void noSystemMessagesShowsTheEmptyPicture() throws Exception {
		JSONArray all = Store.list("profile", "messages");
		// Emptying the stored array in place leaves the server with no messages to return.
		while (all.length() > 0) {
			all.remove(0);
		}
		SetActivity_system sys = (SetActivity_system) signedIn(SetActivity_system.class);
		idleUntil(() -> sys.getListAdapter() != null);
		// Once the load finishes with no rows, the empty picture must be visible.
		assertEquals(View.VISIBLE, sys.findViewById(R.id.iv_novalue).getVisibility());
	}

	@Test
	public void sendsFeedbackFromTheOldSettingsRow() throws Exception {
		Activity old = signedIn(SetActivity.class);
		old.findViewById(R.id.rl_fankui).performClick();
		// Opens the feedback screen that the row click started.
		Activity fankui = open(nextStarted(old));
		((EditText) fankui.findViewById(R.id.yijianDT)).setText("希望多一些任务");
		fankui.findViewById(R.id.present).performClick();
		toast("反馈意见已提交，感谢您的支持");
		// Feedback rows are stored under the user's uids, with the text under conten.
		JSONObject fb = Store.list("profile", "feedback").getJSONObject(0);
		assertEquals("1001", fb.getString("uids"));
		assertEquals("希望多一些任务", fb.getString("conten"));
	}

	@Test
	public void refusesAnEmptyNicknameATakenPhoneAndAnEmptyFeedback() throws Exception {
		PersontActivity p = profile();
		((EditText) p.findViewById(R.id.et_set_ziliao_consumption)).setText("13800000002");
		p.findViewById(R.id.tv_set_ziliao_wanc).performClick();
		toast("手机号已被占用，请更换");
		((EditText) p.findViewById(R.id.et_set_ziliao_nicheng)).setText("");
		p.findViewById(R.id.tv_set_ziliao_wanc).performClick();
		toast("请输入昵称");
		// Neither refused save reached the server.
		assertEquals("小明", Users.get("1001").getString("nickname"));
		assertEquals("13800000001", Users.get("1001").getString("telephone"));
		// A feedback screen sending empty text must not store any row.
		FanKuiActivity fankui = Robolectric.buildActivity(FanKuiActivity.class).setup().get();
		fankui.findViewById(R.id.present).performClick();
		toast("请输入意见内容");
		assertEquals(0, Store.list("profile", "feedback").length());
	}

	@Test
	public void profileShowsAndKeepsServerNumbersThatAreNotPositions() throws Exception {
		for (String key : new String[] { "professional", "age" }) {
			JSONArray items = Store.get("dict").getJSONArray(key);
			for (int i = 1; i < items.length(); i++) {
				// Every entry but the first gets a value that counts down. With six entries, entry
				// 1 gets 5 and entry 5 gets 1, so no value equals its position.
				Store.put(items.getJSONObject(i), "value", items.length() - i);
			}
		}
		PersontActivity p = profile();
		Spinner job = p.findViewById(R.id.spinner_set_ziliao_zhiye);
		Spinner age = p.findViewById(R.id.spinner_set_ziliao_age);
		// The screen must select by value. With six entries, position 5 holds value 1, which
		// matches the saved professional, and position 4 holds value 2.
		idleUntil(() -> job.getSelectedItemPosition() == 5 && age.getSelectedItemPosition() == 4);
		p.findViewById(R.id.tv_set_ziliao_wanc).performClick();
		toast("已成功修改个人资料");
		// Saving sends back the selected entry's value, not its position.
		assertEquals("1", Users.get("1001").getString("professional"));
		assertEquals("2", Users.get("1001").getString("age"));
	}

	@Test
	public void oldProfileRefusesABlankSexSavesTheChosenOccupationAndShowsAGalleryPicture() throws Exception {
		Pictures.write();
		PersonActivity old = (PersonActivity) signedIn(PersonActivity.class);
		EditText nick = old.findViewById(R.id.et_set_ziliao_nicheng);
		idleUntil(() -> "小明".equals(nick.getText().toString()));
		pick(old, R.id.iv_set_ziliao_tou);
		ImageView tou = old.findViewById(R.id.iv_set_ziliao_tou);
		// Any toast starting with 头像上传 ends the upload step, whatever its result, once a picture
		// is showing.
		idleUntil(() -> tou.getDrawable() != null && String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("头像上传"));
		assertEquals(120, shown(tou));
		int[] spinners = { R.id.spinner_set_ziliao_zhiye, R.id.spinner_set_ziliao_age, R.id.spinner_set_ziliao_xueli,
				R.id.spinner_set_ziliao_hunyin };
		// Each spinner is set to position 2, which the screen records through its selection
		// listeners.
		for (int id : spinners) {
			((Spinner) old.findViewById(id)).setSelection(2);
		}
		// hunyanint is set by the last spinner's listener, so it shows all four listeners have
		// run.
		idleUntil(() -> old.hunyanint == 2);
		old.findViewById(R.id.tv_set_ziliao_wanc).performClick();
		// The sex spinner was left unset, so saving stops with this toast.
		assertEquals("请选择您的性别", ShadowToast.getTextOfLatestToast());
		((Spinner) old.findViewById(R.id.spinner_set_ziliao_xingbie)).setSelection(2);
		// After choosing sex at position 2, the screen's sexint follows.
		idleUntil(() -> old.sexint == 2);
		old.findViewById(R.id.tv_set_ziliao_wanc).performClick();
		toast("个人资料上传成功");
		assertEquals("2", Users.get("1001").getString("sex"));
		// The occupation chosen at position 2 is saved as "2".
		assertEquals("2", Users.get("1001").getString("professional"));
	}

	@Test
	public void offlineTheProfileAndPointsCloseTheirLoadingAndFeedbackCanBeSentAgain() throws Exception {
		signIn("13800000001", "123456");
		FanKuiActivity fankui = Robolectric.buildActivity(FanKuiActivity.class).setup().get();
		((EditText) fankui.findViewById(R.id.yijianDT)).setText("希望多一些任务");
		offline(() -> {
			// A profile built offline must still close its ld dialog after its load fails.
			closes(ReflectionHelpers.getField(Robolectric.buildActivity(PersontActivity.class).setup().get(), "ld"));
			Activity old = Robolectric.buildActivity(SetActivity.class).setup().get();
			// The points row of the old settings screen also loads, and its dialog must close when
			// that fails.
			old.findViewById(R.id.tv_set_jifen).performClick();
			closes(ReflectionHelpers.getField(old, "ld"));
			fankui.findViewById(R.id.present).performClick();
			// A failed feedback send shows a failure toast and keeps the text, so it can be sent
			// again.
			toast("提交失败，请稍后再试");
		});
		// Back online, the same text sends successfully.
		fankui.findViewById(R.id.present).performClick();
		toast("反馈意见已提交，感谢您的支持");
	}

	@Test
	public void backOnTheOldSettingsAsksBeforeLeaving() {
		org.robolectric.android.controller.ActivityController<SetActivity> c = Robolectric.buildActivity(SetActivity.class).setup();
		Activity old = c.get();
		// A full back press, both down and up, must open the confirm dialog instead of finishing
		// the screen.
		old.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		old.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(old.isFinishing());
		assertEquals("确认退出", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// 关掉时两个角标广播都注销
		c.destroy();
		// After destroy, no broadcast receiver of either badge class is still registered with the
		// application.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.noneMatch(w -> w.broadcastReceiver instanceof SetActivity.ButtonReceiver2
						|| w.broadcastReceiver instanceof SetActivity.ButtonReceiver3));
	}

	@Test
	public void locationScreenOpensWithEveryProviderOff() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		for (String provider : lm.getAllProviders()) {
			// Turns every location provider off before the screen opens.
			shadowOf(lm).setProviderEnabled(provider, false);
		}
		// Even with no provider on, the location screen must open and stay open.
		assertFalse(Robolectric.buildActivity(GPSActivity.class).setup().get().isFinishing());
	}
}
