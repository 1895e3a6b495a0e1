package com.ixlevel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.backend.Store;
import com.ixlevel.backend.Users;
import com.ixlevel.onetwoseven.SystemSetActivity;
import com.ixlevel.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;

/** Issue 18: profile and avatar, settings hub, general settings, system messages, feedback. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends TestSupport {

	/** The media store: every picture in it is the one file the test wrote. */
	public static class Pictures extends ContentProvider {
		static File file;
		private int next;

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "_data" });
			c.addRow(new Object[] { 1, file.getPath() });
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return ContentUris.withAppendedId(uri, ++next);
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return "image/png"; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private static Activity signedIn(Class<? extends Activity> cls) throws Exception {
		signIn("13800000001", "123456");
		return open(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	private static void toast(String text) {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String cls(Intent i) {
		return i.getComponent().getShortClassName().replaceFirst("^\\.", "");
	}

	private static PersontActivity profile() throws Exception {
		PersontActivity p = (PersontActivity) signedIn(PersontActivity.class);
		EditText nick = p.findViewById(R.id.et_set_ziliao_nicheng);
		idleUntil(() -> "小明".equals(nick.getText().toString()));
		return p;
	}

	@Test
	public void editsTheProfileAndPicksAnArea() throws Exception {
		PersontActivity p = profile();
		assertEquals("13800000001", ((TextView) p.findViewById(R.id.et_set_ziliao_consumption)).getText().toString());
		p.findViewById(R.id.tv_set_ziliao_diqu).performClick();
		Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
		AreasActivity areas = Robolectric.buildActivity(AreasActivity.class, pick).setup().get();
		ListView lv = areas.findViewById(R.id.areasLv);
		lv.performItemClick(null, 2, 2);
		lv.performItemClick(null, 7, 7);
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK, shadowOf(areas).getResultIntent());
		assertEquals("上海 浦东新区", ((TextView) p.findViewById(R.id.tv_set_ziliao_diqu)).getText().toString());
		((EditText) p.findViewById(R.id.et_set_ziliao_nicheng)).setText("大明");
		p.findViewById(R.id.tv_set_ziliao_wanc).performClick();
		toast("已成功修改个人资料");
		assertEquals("大明", Users.get("1001").getString("nickname"));
		assertEquals("上海 浦东新区", Users.get("1001").getString("area"));
		TextView shown = open(new Intent(p, PersontActivity.class)).findViewById(R.id.tv_set_ziliao_diqu);
		idleUntil(() -> "上海 浦东新区".equals(shown.getText().toString()));
	}

	@Test
	public void uploadsTheAvatarFromTheGalleryAndFromTheCamera() throws Exception {
		Pictures.file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
		try (FileOutputStream out = new FileOutputStream(Pictures.file)) {
			android.graphics.Bitmap.createBitmap(120, 120, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		Robolectric.setupContentProvider(Pictures.class, "media");
		PersontActivity p = profile();
		p.findViewById(R.id.iv_set_ziliao_tou).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.camera_phone).performClick();
		Intent gallery = shadowOf(p).getNextStartedActivityForResult().intent;
		shadowOf(p).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		idleUntil(() -> p.imagePath.startsWith("1001_"));
		assertEquals(p.imagePath, Users.get("1001").getString("image"));
		assertTrue(new URL(Constant.IMAGE_TOU + p.imagePath).openStream().readAllBytes().length > 0);

		p.findViewById(R.id.iv_set_ziliao_tou).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.camera).performClick();
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		toast("头像上传成功！");
		String image = Users.get("1001").getString("image");
		assertArrayEquals(Files.readAllBytes(Pictures.file.toPath()),
				new URL(Constant.IMAGE_TOU + image).openStream().readAllBytes());
	}

	@Test
	public void settingsHubShowsTheUserAndOpensItsRowsAndSendsATrialUserToRegister() throws Exception {
		Activity hub = signedIn(SystemSetActivity.class);
		assertEquals("小明", ((TextView) hub.findViewById(R.id.tv_systemset_name)).getText().toString());
		assertEquals("13800000001", ((TextView) hub.findViewById(R.id.tv_systemset_phone)).getText().toString());
		int[] rows = { R.id.rl_systemset_touxiang, R.id.rl_systemset_set, R.id.rl_systemset_xiaoxi,
				R.id.rl_systemset_guanyu };
		String[] screens = { "PersontActivity", "SetActivity_set", "SetActivity_system", "SetActivity_gvike" };
		for (int i = 0; i < rows.length; i++) {
			hub.findViewById(rows[i]).performClick();
			assertEquals(screens[i], cls(shadowOf(hub).getNextStartedActivity()));
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
				.putString("yonghuming", "XGJ1004").commit();
		Activity trial = open(new Intent(hub, SystemSetActivity.class));
		trial.findViewById(R.id.rl_systemset_touxiang).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您是试玩账户,必须注册后才能兑换!", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("PhoneActivity", cls(nextStarted(trial)));
	}

	@Test
	public void generalSettingsClearTheCacheAndCheckForAnUpdate() throws Exception {
		SetActivity_set set = Robolectric.buildActivity(SetActivity_set.class).setup().get();
		ImageLoader loader = ImageLoader.getInstance();
		loader.getMemoryCache().put("pic", android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
		loader.getDiskCache().save("pic", new java.io.ByteArrayInputStream(new byte[] { 1 }), null);
		assertTrue(loader.getDiskCache().get("pic").exists());
		set.findViewById(R.id.rl_clear).performClick();
		toast("清除完毕");
		assertTrue(loader.getMemoryCache().keys().isEmpty());
		assertTrue(!loader.getDiskCache().get("pic").exists());
		set.findViewById(R.id.rl_gengxin).performClick();
		toast("已是最新版本");
		Store.put(Store.get("app"), "androidVersion", "2.0");
		AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
		set.findViewById(R.id.rl_gengxin).performClick();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != loading);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent install = nextStarted(set);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(new URL(Constant.URL + "download/ixlevel.apk").openStream().readAllBytes(),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void pagesTheSystemMessages() throws Exception {
		SetActivity_system sys = (SetActivity_system) signedIn(SetActivity_system.class);
		idleUntil(() -> sys.getListAdapter() != null && sys.getListAdapter().getCount() == 10);
		assertEquals("系统消息11：新人礼包已发放", ((com.ixlevel.bean.SetSystem) sys.getListAdapter().getItem(0)).conten);
		sys.onFooterRefresh(sys.findViewById(R.id.main_pull_refresh_view));
		idleUntil(() -> sys.getListAdapter().getCount() == 11);
	}

	@Test
	public void sendsFeedbackFromTheOldSettingsRow() throws Exception {
		Activity old = signedIn(SetActivity.class);
		old.findViewById(R.id.rl_fankui).performClick();
		Activity fankui = open(nextStarted(old));
		((EditText) fankui.findViewById(R.id.yijianDT)).setText("希望多一些任务");
		fankui.findViewById(R.id.present).performClick();
		toast("反馈意见已提交，感谢您的支持");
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
		assertEquals("小明", Users.get("1001").getString("nickname"));
		assertEquals("13800000001", Users.get("1001").getString("telephone"));
		FanKuiActivity fankui = Robolectric.buildActivity(FanKuiActivity.class).setup().get();
		fankui.findViewById(R.id.present).performClick();
		toast("请输入意见内容");
		assertEquals(0, Store.list("profile", "feedback").length());
	}
}
