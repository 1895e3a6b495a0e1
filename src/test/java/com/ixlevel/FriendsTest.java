/*
 * Drives the friend screens under Robolectric against the test backend. Each test signs a user in,
 * opens a screen by intent or by a click, and waits with idleUntil for its asynchronous list or
 * text. It then checks the next started intent, the rows of a ListView, a toast, or the friend
 * state that Friends reports. Data seeded through Store and Users must be in place before the
 * screen is opened, because the screen fetches it while it starts. The static helpers names,
 * tapRow, opened, closes and profile are shared by several tests and are also used inside offline
 * blocks.
 */
package com.ixlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.backend.Friends;
import com.ixlevel.backend.Store;
import com.ixlevel.backend.Users;
import com.ixlevel.onetwoseven.FriendInfoActivity;
import com.ixlevel.onetwoseven.SystemSetActivity;
import com.ixlevel.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;

/** The friends hub, my friends, search, requests, a profile's actions, invitees, contacts. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends TestSupport {

	/** The names the list shows, row by row. */
	static String names(ListView lv, int nameId) {
		// Only the rows currently laid out as children are read, so rows that have scrolled off
		// screen are missed, and rows without a nameId view, such as headers, are skipped.
		StringBuilder b = new StringBuilder();
		// For two rows showing 小红 and 小明 the loop builds "小红 小明 ", and a list with no rows builds
		// an empty string.
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView t = lv.getChildAt(i).findViewById(nameId);
			if (t != null) {
				b.append(t.getText()).append(' ');
			}
		}
		// The trim removes the space appended after the last name, so a single row compares equal
		// to a bare name such as "小红".
		return b.toString().trim();
	}

	static String names(ListView lv) {
		// The friend list, the search, the requests and the invitee screens all show names in this
		// view id, so the tests on all four use this overload.
		return names(lv, R.id.tv_friend_item_name_xiaoxi);
	}

	static void tapRow(ListView lv, int row) {
		// The row is counted among data rows only, and header views take the first adapter
		// positions, so with one header, row 0 is position 1.
		int pos = lv.getHeaderViewsCount() + row;
		// getChildAt indexes visible children only, so the first visible position is subtracted to
		// reach the child for that adapter position; the position is passed as the id as well.
		lv.performItemClick(lv.getChildAt(pos - lv.getFirstVisiblePosition()), pos, pos);
	}

	static String opened(Activity from) {
		// nextStarted takes the next launch in order, so each call checks the screen opened after
		// the previous one.
		return nextStarted(from).getComponent().getClassName();
	}

	@Test
	public void theHubOpensEachRowAndSharesTheInvitePage() throws Exception {
		Activity home = open(signIn("13800000001", "123456"));
		home.findViewById(R.id.ll_newmain_haoyou).performClick();
		FriendInfoActivity hub = open(nextStarted(home));
		// rows and screens are parallel arrays, so entry i of one must match entry i of the other.
		int[] rows = { R.id.rl_friendinfo_sou, R.id.rl_friendinfo_tongxun, R.id.rl_friendinfo_yaoqing,
				R.id.rl_friendinfo_my, R.id.rl_friendinfo_sixin, R.id.rl_friendinfo_qingqiu };
		// The names are relative to com.ixlevel, and the loop adds that prefix before comparing.
		String[] screens = { "AddChaActivity", "QiyongActivity", "onetwoseven.InviteActivity", "FriendActivity",
				"onetwoseven.PrivateLetterActivity", "NewFriend" };
		for (int i = 0; i < rows.length; i++) {
			// Each click is checked at once, so every row is paired with exactly the intent it
			// started.
			hub.findViewById(rows[i]).performClick();
			assertEquals("com.ixlevel." + screens[i], opened(hub));
		}
		hub.findViewById(R.id.rl_friendinfo_fenx).performClick();
		// The share row shows an alert dialog, and its share_sina button triggers the share whose
		// success toast the next line waits for.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.share_sina).performClick();
		idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		// The invite page is read straight from the backend under Constant.URL, and it must name
		// user 1001 and 小明.
		try (InputStream in = new URL(Constant.URL + "share/share.jsp?uids=1001").openStream()) {
			String page = new String(in.readAllBytes(), "UTF-8");
			assertTrue(page.contains("小明") && page.contains("1001"));
		}
	}

	@Test
	public void myFriendsListFiltersByNicknameAndOpensTheProfile() throws Exception {
		signIn("13800000001", "123456");
		Activity screen = open(new Intent(RuntimeEnvironment.getApplication(), FriendActivity.class));
		ListView lv = screen.findViewById(R.id.lv_friend_liebiao);
		// The signed-in user's only friend at the start is 小红, so the list must show that single
		// name before any filtering.
		idleUntil(() -> "小红".equals(names(lv)));
		((EditText) screen.findViewById(R.id.et_f122)).setText("明");
		// The filter "明" matches no friend, so the adapter holds only its header and footer views
		// and no data rows.
		idleUntil(() -> lv.getAdapter().getCount() == lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		((EditText) screen.findViewById(R.id.et_f122)).setText("红");
		idleUntil(() -> "小红".equals(names(lv)));
		tapRow(lv, 0);
		Intent profile = nextStarted(screen);
		assertEquals(FriendXinxiAcvtivity.class.getName(), profile.getComponent().getClassName());
		// The profile is opened with 小红's id, 1002, as its fid extra.
		assertEquals("1002", profile.getStringExtra("fid"));
	}

	@Test
	public void searchShowsEachUsersStateAndPagesOnAfterARefresh() throws Exception {
		AddChaActivity screen = search();
		ListView lv = screen.findViewById(R.id.lv_friend_chazhao);
		screen.findViewById(R.id.iv_cha).performClick();
		// An empty query only shows a toast and does not search.
		assertEquals("请输入好友的昵称", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.et_friend_addcha)).setText("红");
		screen.findViewById(R.id.iv_cha).performClick();
		idleUntil(() -> "小红".equals(names(lv)));
		// The state column marks 小红 as someone the searcher has already befriended.
		assertEquals("已是好友", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_friend_item_state)).getText());
		((EditText) screen.findViewById(R.id.et_friend_addcha)).setText("小");
		screen.onHeaderRefresh(null);
		// A refresh with the query "小" fills the first page with 10 rows.
		idleUntil(() -> lv.getCount() == 10);
		screen.onFooterRefresh(null);
		// the list on screen is told of the later page
		idleUntil(() -> lv.getCount() == 13);
		// a new search pages on from page 2 again
		screen.findViewById(R.id.iv_cha).performClick();
		// A new search starts again from the first page, so the count drops back to 10 and the
		// next footer refresh again reaches 13.
		idleUntil(() -> lv.getCount() == 10);
		screen.onFooterRefresh(null);
		idleUntil(() -> lv.getCount() == 13);
	}

	/** The search screen of 小明, with eleven more users named 小0 to 小10 to find. */
	private static AddChaActivity search() throws Exception {
		// These eleven users get phone numbers built by suffixing i; for i = 10 the suffix "10"
		// makes a twelve-digit number.
		for (int i = 0; i < 11; i++) {
			// The nickname is set on the user record that Users.add returns, so a search for "小"
			// finds all of them.
			Store.put(Users.add("1390000000" + i, "x"), "nickname", "小" + i);
		}
		signIn("13800000001", "123456");
		AddChaActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), AddChaActivity.class));
		return screen;
	}

	/** Lets the screen's requests fail (the backend down); the dialog their onStart showed must close. */
	static void closes(Object screen, String dialog) {
		// Idling the main looper lets the screen's queued work run and its requests fail before
		// the dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog field is named by the caller because screens keep it under different names,
		// "ld" or "dialog".
		Dialog d = ReflectionHelpers.getField(screen, dialog);
		idleUntil(() -> !d.isShowing());
	}

	@Test
	public void aFailedSearchOrPageClosesTheDialogAndThePageIsAskedAgain() throws Exception {
		AddChaActivity screen = search();
		ListView lv = screen.findViewById(R.id.lv_friend_chazhao);
		((EditText) screen.findViewById(R.id.et_friend_addcha)).setText("小");
		screen.findViewById(R.id.iv_cha).performClick();
		idleUntil(() -> lv.getCount() == 10);
		// Inside offline both the page request and the refresh fail, and each must close the
		// dialog before the next call.
		offline(() -> {
			screen.onFooterRefresh(null);
			closes(screen, "ld");
			screen.onHeaderRefresh(null);
			closes(screen, "ld");
		});
		// the page that failed is asked for again
		screen.onFooterRefresh(null);
		// Reaching 13 rows once the backend is back shows the failed second page is requested
		// again and not skipped.
		idleUntil(() -> lv.getCount() == 13);
		offline(() -> {
			// A search that fails must close the dialog too.
			screen.findViewById(R.id.iv_cha).performClick();
			closes(screen, "ld");
		});
	}

	@Test
	public void theFriendScreensCloseTheirDialogsWhenARequestFails() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		offline(() -> {
			// The screen is built inside offline, so the requests made while it starts fail.
			FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
			closes(friends, "ld");
			// typing before any list has come filters nothing and does not crash
			((EditText) friends.findViewById(R.id.et_f122)).setText("明");
			// This click sends another request, and its dialog must also close on failure.
			friends.findViewById(R.id.tv_friend_jifen).performClick();
			closes(friends, "ld");
			closes(Robolectric.buildActivity(FriendXinxiAcvtivity.class,
					new Intent(app, FriendXinxiAcvtivity.class).putExtra("fid", "1002")).setup().get(), "ld");
			closes(Robolectric.buildActivity(FriendChaXinxiActivity.class,
					new Intent(app, FriendChaXinxiActivity.class).putExtra("uids", "1002")).setup().get(), "dialog");
			ActivityController<NewFriend> requests = Robolectric.buildActivity(NewFriend.class).setup();
			closes(requests.get(), "ld");
			// Restarting runs onStart again, which shows the dialog a second time, so the second
			// closes call checks that dialog too.
			requests.pause().stop().restart();
			closes(requests.get(), "ld");
		});
	}

	@Test
	public void requestsListWhoAskedMe() throws Exception {
		// A pending request from 1003 to 1001 with state 1 is what the requests screen lists for
		// 1001.
		Store.list("friends", "friends").put(Store.obj("from", "1003", "to", "1001", "state", 1));
		signIn("13800000001", "123456");
		Activity screen = open(new Intent(RuntimeEnvironment.getApplication(), NewFriend.class));
		ListView lv = screen.findViewById(R.id.messageLv);
		idleUntil(() -> "阿强".equals(names(lv)));
		tapRow(lv, 0);
		// The tapped row opens the profile of the user who sent the request.
		assertEquals("1003", nextStarted(screen).getStringExtra("fid"));
	}

	static FriendXinxiAcvtivity profile(String fid, String left) throws Exception {
		// The fid extra selects whose profile is shown.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FriendXinxiAcvtivity.class).putExtra("fid", fid);
		FriendXinxiAcvtivity p = open(i);
		// the layout's own button text is 添加好友: wait for the profile too
		idleUntil(() -> left.contentEquals(((TextView) p.findViewById(R.id.tv_friend_zuobian)).getText())
				&& ((TextView) p.findViewById(R.id.tv_friend_xin_name)).length() > 0);
		// Callers pass the text they expect on the left button, which encodes the friend state
		// between the two users.
		return p;
	}

	@Test
	public void aRequestIsAskedAcceptedAndTheFriendDeleted() throws Exception {
		signIn("13800000003", "111111");
		// 1003 and 1001 start unrelated, so the profile offers 添加好友.
		FriendXinxiAcvtivity p = profile("1001", "添加好友");
		assertEquals("小明", ((TextView) p.findViewById(R.id.tv_friend_xin_name)).getText().toString());
		p.findViewById(R.id.tv_friend_zuobian).performClick();
		idleUntil(p::isFinishing);
		// After the request, Friends.state reports 1 for the pair from 1003 to 1001.
		assertEquals(1, Friends.state("1003", "1001"));
		// Reopening the profile now shows the request as sent.
		profile("1001", "已发送好友请求");

		signIn("13800000001", "123456");
		// Signed in as 1001, the same pending request is offered for acceptance.
		p = profile("1003", "同意加为好友");
		p.findViewById(R.id.tv_friend_zuobian).performClick();
		idleUntil(p::isFinishing);
		// Accepting moves the pair's state from 1 to 3.
		assertEquals(3, Friends.state("1003", "1001"));

		// Once the two are friends, the left button opens a letter instead of changing state.
		p = profile("1003", "发送私信");
		p.findViewById(R.id.tv_friend_zuobian).performClick();
		Intent letter = nextStarted(p);
		assertEquals("com.ixlevel.onetwoseven.SenPrivateLetterActivity", letter.getComponent().getClassName());
		assertEquals("1003", letter.getStringExtra("fid"));
		// The right button deletes the friend, after which the state read in the other direction
		// is 0.
		p.findViewById(R.id.tv_friend_youbian).performClick();
		idleUntil(p::isFinishing);
		assertEquals(0, Friends.state("1001", "1003"));
	}

	@Test
	public void aRefusedRequestIsGone() throws Exception {
		Store.list("friends", "friends").put(Store.obj("from", "1003", "to", "1001", "state", 1));
		signIn("13800000001", "123456");
		FriendXinxiAcvtivity p = profile("1003", "同意加为好友");
		p.findViewById(R.id.tv_friend_youbian).performClick();
		idleUntil(p::isFinishing);
		// Refusing with the right button leaves no request, so the state reads 0.
		assertEquals(0, Friends.state("1001", "1003"));
	}

	@Test
	public void inviteesAreTheUsersWhoGaveMyCode() throws Exception {
		// Setting 1003's invitationCode to 1001's id is what puts 1003 on 1001's invitee list.
		Store.put(Users.get("1003"), "invitationCode", "1001");
		signIn("13800000001", "123456");
		Activity screen = open(new Intent(RuntimeEnvironment.getApplication(),
				com.ixlevel.onetwoseven.InviteActivity.class));
		ListView lv = screen.findViewById(R.id.lv_invite);
		idleUntil(() -> "阿强".equals(names(lv)));
		tapRow(lv, 0);
		assertEquals("1003", nextStarted(screen).getStringExtra("fid"));
	}

	@Test
	public void contactsAreEnabledThenOpenStraightAndTheSettingsRowStopsThem() throws Exception {
		signIn("13800000001", "123456");
		Activity qiyong = open(new Intent(RuntimeEnvironment.getApplication(), QiyongActivity.class));
		// Enabling contacts opens AddresActivity.
		qiyong.findViewById(R.id.bt_qiyong).performClick();
		assertEquals(AddresActivity.class.getName(), opened(qiyong));
		FriendInfoActivity hub = open(new Intent(RuntimeEnvironment.getApplication(), FriendInfoActivity.class));
		// Once enabled, the hub's contacts row opens AddresActivity directly, where the first test
		// saw QiyongActivity.
		hub.findViewById(R.id.rl_friendinfo_tongxun).performClick();
		assertEquals(AddresActivity.class.getName(), opened(hub));
		Activity set = open(new Intent(RuntimeEnvironment.getApplication(), SystemSetActivity.class));
		set.findViewById(R.id.rl_systemset_tongxunlu).performClick();
		// The default passed is true, so the check passes only if the settings row wrote false
		// under newtel.
		assertTrue(!RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
				.getBoolean("newtel", true));
	}
}
