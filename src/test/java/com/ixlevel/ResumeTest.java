/*
 * Drives the résumé screens of a signed-in user through Robolectric and checks each outcome on
 * screen and in the records read back with Store. The helpers run in a fixed order. menu signs in
 * and opens PerResumeActivity, form clicks through to ResumeActivity and waits for its option
 * lists, and fill sets the texts, the date and every spinner, then idles the main looper so the
 * choices take effect before a submit button is clicked. Toasts are awaited by exact text because
 * the replies arrive only as the looper runs.
 */
package com.ixlevel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlevel.backend.Store;
import com.ixlevel.onetwoseven.PerResumeActivity;
import com.ixlevel.util.Constant;
import com.ixlevel.view.PullToRefreshView;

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

import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** Write or change the résumé, its photo, its preview, the companies that viewed it. */
@RunWith(RobolectricTestRunner.class)
public class ResumeTest extends TestSupport {
	/**
	 * Order matters: fill passes options[i] to SPINNERS[i], so the fifth value always lands on
	 * spinner_resume_money. The refusal test leaves that spinner at 0, and the update test reads
	 * it back as salary.
	 */
	private static final int[] SPINNERS = { R.id.spinner_resume_xingbie, R.id.spinner_resume_work,
			R.id.spinner_resume_nature_work, R.id.spinner_resume_target, R.id.spinner_resume_money,
			R.id.spinner_resume_daotime };

	/** The résumé menu of a signed-in user. */
	private static PerResumeActivity menu(String name, String password) throws Exception {
		signIn(name, password);
		// Signing in first matters, since the tests later look up records by the signed-in
		// account's uids.
		return open(new Intent(RuntimeEnvironment.getApplication(), PerResumeActivity.class));
	}

	/** The résumé form from the menu, its option lists loaded. */
	private static ResumeActivity form(PerResumeActivity menu) throws Exception {
		// Under Robolectric the click only records the started intent. nextStarted takes it and
		// open brings the ResumeActivity up.
		menu.findViewById(R.id.rl_per_jianli).performClick();
		ResumeActivity r = open(nextStarted(menu));
		Spinner sex = r.findViewById(R.id.spinner_resume_xingbie);
		// The option lists are filled only after looper work runs. Returning before
		// spinner_resume_xingbie holds its three entries would let fill select positions in an
		// empty adapter.
		idleUntil(() -> sex.getAdapter() != null && sex.getAdapter().getCount() == 3);
		return r;
	}

	private static void settle() {
		// Advances the paused main looper by 200 ms of virtual time, so delayed work posted by
		// earlier steps runs before the next check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	private static void set(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Fills the form: the texts, the birth date from the date dialog, each option i+1 (0: unchosen). */
	private static void fill(ResumeActivity r, int... options) {
		set(r, R.id.et_resume_nicheng, "王小明");
		set(r, R.id.et_resume_num, "13800000001");
		set(r, R.id.et_resume_email, "xm@example.com");
		set(r, R.id.et_resume_address, "北京市 朝阳区");
		set(r, R.id.et_jieshao, "踏实肯干");
		r.findViewById(R.id.tv_resume_year).performClick();
		// The date dialog's content holds the DatePicker as child 0 and the view that accepts the
		// date as child 1, so this walk depends on that layout. The month argument of updateDate
		// is zero-based: 2 here is read back as month 03 in tv_resume_year.
		ViewGroup wheel = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
				.findViewById(android.R.id.content)).getChildAt(0);
		((DatePicker) wheel.getChildAt(0)).updateDate(1992, 2, 8);
		wheel.getChildAt(1).performClick();
		// options needs at least six values, one per entry of SPINNERS, or the loop throws
		// ArrayIndexOutOfBoundsException. Extra values are ignored.
		for (int i = 0; i < SPINNERS.length; i++) {
			((Spinner) r.findViewById(SPINNERS[i])).setSelection(options[i]);
		}
		settle();
	}

	private static void toast(String text) {
		// Waits for an exact match with the latest toast, so an older toast with other text keeps
		// the wait going instead of passing early.
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void writesANewResumeThenChangesIt() throws Exception {
		PerResumeActivity menu = menu("13800000001", "123456");
		ResumeActivity r = form(menu);
		// Options 1, 2, 1, 3, 4, 1 map onto SPINNERS in order. The target spinner gets 3, stored
		// as position 3, and the money spinner gets 4, stored as salary 4.
		fill(r, 1, 2, 1, 3, 4, 1);
		assertEquals("1992-03-08", ((TextView) r.findViewById(R.id.tv_resume_year)).getText().toString());
		r.findViewById(R.id.jianli_xia).performClick();
		// The success toast shows only once the request has answered, and only then is the form
		// finishing.
		toast("上传简历成功");
		assertTrue(r.isFinishing());
		// The first account is uids 1001 in the seeded records, which is how its saved résumé is
		// found.
		JSONObject saved = Store.find(Store.list("resume", "resumes"), "uids", "1001");
		assertEquals("王小明", saved.getString("resumename"));
		assertEquals(3, saved.getInt("position"));
		assertEquals("1992-03-08", saved.getString("age"));

		// Reopening the form loads the stored résumé. The name arrives only after that load, hence
		// the wait, and the form then offers jianli_zhong in place of jianli_xia.
		ResumeActivity again = form(menu);
		EditText name = again.findViewById(R.id.et_resume_nicheng);
		idleUntil(() -> "王小明".equals(name.getText().toString()));
		assertEquals(View.VISIBLE, again.findViewById(R.id.jianli_zhong).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.jianli_xia).getVisibility());
		assertEquals(4, ((Spinner) again.findViewById(R.id.spinner_resume_money)).getSelectedItemPosition());
		name.setText("王晓明");
		// Pending looper work runs before the update is sent.
		settle();
		again.findViewById(R.id.jianli_zhong).performClick();
		toast("更新简历成功");
		// saved was fetched before the update, so this passes only when the update writes into
		// that same record rather than adding a new one.
		assertEquals("王晓明", saved.getString("resumename"));
		assertEquals(4, saved.getInt("salary"));
	}

	@Test
	public void uploadsThePhotoFromTheCameraAndFromTheGallery() throws Exception {
		// Prepares the picture file whose bytes the uploaded image is compared with below.
		ProfileTest.Pictures.write();
		ResumeActivity r = form(menu("13800000002", "654321"));
		// The record of uids 1002 is taken before the upload so that its image field can be read
		// afterwards.
		JSONObject resume = Store.find(Store.list("resume", "resumes"), "uids", "1002");
		r.findViewById(R.id.iv_resume_tou).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.camera).performClick();
		// The camera choice starts two activities for result, one after the other. Each is
		// answered with RESULT_OK and no data, in the order they were started.
		shadowOf(r).receiveResult(shadowOf(r).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		shadowOf(r).receiveResult(shadowOf(r).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		toast("头像上传成功！");
		// The bytes served at IMAGE_RESUME plus the stored image name must equal the written
		// picture.
		assertArrayEquals(Files.readAllBytes(ProfileTest.Pictures.file.toPath()),
				new URL(Constant.IMAGE_RESUME + resume.getString("image")).openStream().readAllBytes());

		ProfileTest.pick(r, R.id.iv_resume_tou);
		// A gallery pick stores a new name that starts with the user's uids and an underscore. The
		// record's image field takes that same name.
		idleUntil(() -> r.imagePath.startsWith("1002_"));
		assertEquals(120, ProfileTest.shown(r.findViewById(R.id.iv_resume_tou)));
		assertEquals(r.imagePath, resume.getString("image"));
		assertTrue(new URL(Constant.IMAGE_RESUME + r.imagePath).openStream().readAllBytes().length > 0);
	}

	@Test
	public void previewsTheStoredResume() throws Exception {
		ResumeActivity r = form(menu("13800000002", "654321"));
		r.findViewById(R.id.jianli_shang).performClick();
		// The preview is a web page, so fetch downloads what the WebView last loaded and the
		// rendered table rows are matched as text.
		YuResumeActivity preview = open(nextStarted(r));
		String html = fetch(shadowOf((WebView) preview.findViewById(R.id.wb_agreement)).getLastLoadedUrl());
		assertTrue(html.contains("李小红"));
		assertTrue(html.contains("<td>目标职位</td><td>产品经理</td>"));
		assertTrue(html.contains("<td>期望薪水</td><td>5000-8000</td>"));
	}

	@Test
	public void listsTheCompaniesThatViewedItAndOpensOne() throws Exception {
		PerResumeActivity menu = menu("13800000002", "654321");
		menu.findViewById(R.id.rl_per_chakan).performClick();
		ListActivity views = open(nextStarted(menu));
		// uids 1002 has two viewing records in the seed data, so the wait lasts until both rows
		// exist.
		idleUntil(() -> views.getListAdapter() != null && views.getListAdapter().getCount() == 2);
		View first = views.getListAdapter().getView(0, null, views.getListView());
		assertEquals("蓝海贸易有限公司", ((TextView) first.findViewById(R.id.tv_see_resume_item_name)).getText().toString());
		// An item click at position 0 with a null view still fires the listener, which opens the
		// company page with its aid as a string extra.
		views.getListView().performItemClick(null, 0, 0);
		Activity company = open(nextStarted(views));
		assertEquals("2", company.getIntent().getStringExtra("aid"));
		String html = fetch(shadowOf((WebView) company.findViewById(R.id.wb_agreement)).getLastLoadedUrl());
		assertTrue(html.contains("<h2>蓝海贸易有限公司</h2>"));
	}

	@Test
	public void refusesAnUnchosenOptionAndAnEmptyName() throws Exception {
		ResumeActivity r = form(menu("13800000001", "123456"));
		// The fifth option, 0, leaves spinner_resume_money unchosen, so the submit is refused with
		// its message. Clearing the name afterwards yields the name message instead.
		fill(r, 1, 2, 1, 3, 0, 1);
		r.findViewById(R.id.jianli_xia).performClick();
		assertEquals("请选择期望薪水", ShadowToast.getTextOfLatestToast());
		set(r, R.id.et_resume_nicheng, "");
		r.findViewById(R.id.jianli_xia).performClick();
		assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
		// Neither refusal finishes the form or stores a résumé for uids 1001.
		assertFalse(r.isFinishing());
		assertEquals(null, Store.find(Store.list("resume", "resumes"), "uids", "1001"));
	}

	@Test
	public void offlineTheFormClosesItsLoadingAndTellsAFailedPhoto() throws Exception {
		ProfileTest.Pictures.write();
		ResumeActivity r = form(menu("13800000002", "654321"));
		EditText name = r.findViewById(R.id.et_resume_nicheng);
		// Waiting for the stored name and then settling lets the form's own load finish online, so
		// only the offline requests below are checked.
		idleUntil(() -> "李小红".equals(name.getText().toString()));
		settle();
		offline(() -> {
			// A second ResumeActivity built while offline must still close its ld dialog after its
			// first load fails.
			ProfileTest.closes(ReflectionHelpers.getField(
					Robolectric.buildActivity(ResumeActivity.class).setup().get(), "ld"));
			for (int button : new int[] { R.id.jianli_zhong, R.id.jianli_xia }) {
				// Clearing the recorded dialogs lets each button's check see only the dialog that
				// its own click opened.
				ShadowDialog.reset();
				r.findViewById(button).performClick();
				ProfileTest.closes(ReflectionHelpers.getField(r, "ld"));
			}
			ProfileTest.pick(r, R.id.iv_resume_tou);
			// A picked photo that cannot be uploaded ends in the failure toast.
			toast("图片上传失败");
		});
	}

	@Test
	public void pagesTheCompaniesAfterAFailedPage() throws Exception {
		// Ten extra views for uids 1002 join the two seeded ones. The first page shows 10, and a
		// footer page brings the total to 12.
		for (int i = 0; i < 10; i++) {
			Store.list("resume", "views").put(Store.obj("uids", "1002", "aid", "1", "viewTime", "2014-06-1" + i + " 09:00:00"));
		}
		PerResumeActivity menu = menu("13800000002", "654321");
		menu.findViewById(R.id.rl_per_chakan).performClick();
		SeeResumeActivity views = open(nextStarted(menu));
		idleUntil(() -> views.getListAdapter() != null && views.getListAdapter().getCount() == 10);
		PullToRefreshView pull = views.findViewById(R.id.main_pull_refresh_view);
		// Kept to tell the new adapter from the old one. A header refresh swaps the adapter, so
		// identity changes once the refresh is done.
		Object first = views.getListAdapter();
		views.onHeaderRefresh(pull);
		idleUntil(() -> views.getListAdapter() != first);
		ProfileTest.footerOffline(views, pull);
		views.onFooterRefresh(pull);
		// Even after that, the footer refresh adds the remaining two rows.
		idleUntil(() -> views.getListAdapter().getCount() == 12);
		ProfileTest.laysOut(views.getListView());
	}
}
