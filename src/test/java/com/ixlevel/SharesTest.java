/*
 * Drives the share feed, its comments, the product detail and the collection screens as a
 * signed-in user, and checks lists, counters and the records in the shares Store. The helpers
 * build intents with extras, seed extra shares or comments with distinct times, and run a step
 * offline through failing, which waits long enough for the request to fail. Most paging tests
 * follow one pattern. They load the first page of 10 and make a page request fail. They then show
 * that the loading dialog in the private ld field is closed and that the next footer pull still
 * fetches the missing page.
 */
package com.ixlevel;

import static com.ixlevel.FriendsTest.names;
import static com.ixlevel.FriendsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.backend.Backend;
import com.ixlevel.backend.Store;
import com.ixlevel.onetwoseven.NewDataActivity;
import com.ixlevel.onetwoseven.StoreItemActivity;
import com.ixlevel.util.LoadingDialog;
import com.ixlevel.view.TotiPotentGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The share feed and likes, comments on a share, a product's detail, collections. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SharesTest extends TestSupport {

	/**
	 * kv holds key, value pairs. An Integer value becomes an int extra and any other value is cast
	 * to String, so another type throws ClassCastException and an odd argument count throws
	 * ArrayIndexOutOfBoundsException. For example, "cid", 1 is read with getIntExtra, not as a
	 * string.
	 */
	static Intent screen(Class<?> cls, Object... kv) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
		for (int k = 0; k < kv.length; k += 2) {
			if (kv[k + 1] instanceof Integer) {
				i.putExtra((String) kv[k], (Integer) kv[k + 1]);
			} else {
				i.putExtra((String) kv[k], (String) kv[k + 1]);
			}
		}
		return i;
	}

	static int count(String list) {
		return Store.list("shares", list).length();
	}

	/** Whether the screen's loading dialog is still up. */
	static boolean loading(Activity a) {
		// Reads the screen's private ld field by reflection, so this fails on a screen without
		// that field or one that keeps another type there.
		return ((LoadingDialog) ReflectionHelpers.getField(a, "ld")).isShowing();
	}

	/** Runs the step with the backend down, long enough for its request to fail. */
	static void failing(Runnable step) throws Exception {
		offline(() -> {
			step.run();
			// The 300 ms pause keeps the step inside offline until its request has failed. Leaving
			// earlier could let the request succeed.
			pause(300);
		});
	}

	static void seedShares(int n) {
		for (int i = 0; i < n; i++) {
			// Seconds count up from 10, so every seeded share has its own time and the order is
			// fixed: i of 0 gives second 10 and i of 10 gives 20.
			Store.list("shares", "shares").put(Store.obj("uids", "1002", "pid", "3", "remark", "r" + i,
					"addTime", "2024-06-01 10:00:" + (10 + i)));
		}
	}

	static void seedComments(String ownerId, int n) {
		for (int i = 0; i < n; i++) {
			// conten is the key the comment records use. Every seeded comment belongs to share pid
			// 1 with the given ownerId.
			Store.list("shares", "comments").put(Store.obj("uids", "1002", "pid", "1", "ownerId", ownerId,
					"conten", "c" + i, "addTime", "2024-06-01 10:00:" + (10 + i)));
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void theFeedShowsMyFriendsSharesAndMineAndALikeCountsOnce() throws Exception {
		Activity home = open(signIn("13800000001", "123456"));
		home.findViewById(R.id.ll_newmain_fengx).performClick();
		ShareNewActivity feed = open(nextStarted(home));
		ListView lv = feed.findViewById(R.id.lv_share_new);
		// The feed lists a friend's share and the user's own, and the second row is the one liked
		// below.
		idleUntil(() -> "小明 小红".equals(names(lv, R.id.tv_fen_shareName)));
		TextView zan = lv.getChildAt(1).findViewById(R.id.tv_fenxiang_item_zan);
		assertEquals("0", zan.getText().toString());
		lv.getChildAt(1).findViewById(R.id.ib_share4).performClick();
		// The first tap raises the counter from 0 to 1 once the reply arrives.
		idleUntil(() -> "1".contentEquals(zan.getText()));
		// A second tap is given half a second and must neither change the counter nor add a
		// record, so the likes list stays at 2.
		lv.getChildAt(1).findViewById(R.id.ib_share4).performClick();
		pause(500);
		assertEquals("1", zan.getText().toString());
		assertEquals(2, count("likes"));

		lv.getChildAt(1).findViewById(R.id.ib_share3).performClick();
		Intent comments = nextStarted(feed);
		// The comment button opens the comment screen with the share owner's uids.
		assertEquals(ShareNewCommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("1002", comments.getStringExtra("uids"));
	}

	@Test
	public void laterFeedPagesShowAfterARefresh() throws Exception {
		seedShares(11);
		signIn("13800000001", "123456");
		ShareNewActivity feed = open(screen(ShareNewActivity.class));
		ListView lv = feed.findViewById(R.id.lv_share_new);
		// Eleven seeded shares plus the existing ones exceed one page of 10.
		idleUntil(() -> lv.getCount() == 10);
		Object first = lv.getAdapter();
		// A header refresh replaces the adapter, so the wait compares identity with the old one.
		feed.onHeaderRefresh(null);
		idleUntil(() -> lv.getAdapter() != first);
		// The footer page adds the 3 remaining shares, making 13.
		feed.onFooterRefresh(null);
		// the list on screen is told of the later page
		idleUntil(() -> lv.getCount() == 13);
	}

	@Test
	public void commentsOnASharePageAndMineIsAdded() throws Exception {
		seedComments("1002", 11);
		signIn("13800000001", "123456");
		ShareNewCommentActivity screen = open(screen(ShareNewCommentActivity.class, "pid", "1", "uids", "1002"));
		ListView lv = screen.findViewById(R.id.fen_pin_listview);
		// Page one holds 10 comments, and the footer then adds the other 2.
		idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10);
		screen.onFooterRefresh(null);
		idleUntil(() -> lv.getAdapter().getCount() == 12);
		((EditText) screen.findViewById(R.id.et_sendmessage)).setText("好的");
		screen.findViewById(R.id.btn_send).performClick();
		// Sending adds one record, making 14 in the list, and reloads the first page of 10.
		idleUntil(() -> count("comments") == 14 && lv.getAdapter().getCount() == 10);
		idleUntil(() -> names(lv, R.id.tv_fen_ping_you_content).endsWith("好的"));
		// after the reload the next pull is page 2 again
		screen.onFooterRefresh(null);
		// The 12 rows from before plus the new comment make 13.
		idleUntil(() -> lv.getAdapter().getCount() == 13);
	}

	@Test
	public void aProductsDetailIsKeptSharedAndCommented() throws Exception {
		signIn("13800000003", "111111");
		NewDataActivity detail = open(screen(NewDataActivity.class, "fid", "1"));
		// The collect count comes with the detail, so the other fields are checked once it shows.
		idleUntil(() -> "收藏(1)".equals(text(detail, R.id.tv_newdata_shouc)));
		assertEquals("老街牛肉面", text(detail, R.id.tv_newdata_biaoti));
		assertEquals("￥28", text(detail, R.id.tv_newdata_price));
		assertEquals("01065550001", text(detail, R.id.tv_newdata_dianhua));
		assertEquals("分享(1)", text(detail, R.id.tv_newdata_fenx));
		ListView lv = detail.findViewById(R.id.lv_newdata_pl);
		idleUntil(() -> names(lv, R.id.tv_xiangq_pingl_content).equals("汤很鲜"));
		detail.findViewById(R.id.ll_newdata_shouc).performClick();
		// Collecting changes the label and raises the count to 2, with a second record in
		// collections.
		idleUntil(() -> "已收藏(2)".equals(text(detail, R.id.tv_newdata_shouc)));
		assertEquals(2, count("collections"));

		detail.findViewById(R.id.ll_newdata_fenx).performClick();
		Activity share = open(nextStarted(detail));
		((EditText) share.findViewById(R.id.et_deta_fenx_neir)).setText("推荐");
		share.findViewById(R.id.tv_deta_fenx_fasong).performClick();
		// Waits until the share form finishes after sending, then counts the new share record.
		idleUntil(share::isFinishing);
		assertEquals(4, count("shares"));

		detail.findViewById(R.id.ll_newdata_pinglun).performClick();
		DetaActivity_comment comments = open(nextStarted(detail));
		idleUntil(() -> names(comments.getListView(), R.id.tv_xiangq_pingl_content).equals("汤很鲜"));
		comments.findViewById(R.id.tv_deta_comm_pinglun).performClick();
		Activity write = open(nextStarted(comments));
		((EditText) write.findViewById(R.id.et_deta_ping_neir)).setText("下次还来");
		write.findViewById(R.id.tv_deta_pingl_fasong).performClick();
		idleUntil(write::isFinishing);
		// The written comment is the third record in comments.
		assertEquals(3, count("comments"));
	}

	@Test
	public void theOldDetailOpensTheSameCommentAndShareScreens() throws Exception {
		signIn("13800000001", "123456");
		// The older detail screen passes its pid unchanged to both the comment screen and
		// SharefenActivity.
		Activity deta = open(screen(DetaActivity.class, "pid", "2"));
		deta.findViewById(R.id.rl_deta_pingl).performClick();
		Intent i = nextStarted(deta);
		assertEquals(DetaActivity_comment.class.getName(), i.getComponent().getClassName());
		assertEquals("2", i.getStringExtra("pid"));
		deta.findViewById(R.id.rl_deta_fenx).performClick();
		i = nextStarted(deta);
		assertEquals(SharefenActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("2", i.getStringExtra("pid"));
	}

	@Test
	public void myCollectionsByClassOpenTheProduct() throws Exception {
		signIn("13800000001", "123456");
		Activity classes = open(screen(ShoucActivity.class));
		ListView lv = classes.findViewById(R.id.lv_shouc);
		idleUntil(() -> "美食 休闲娱乐".equals(names(lv, R.id.tv_shouc_item)));
		tapRow(lv, 0);
		StoreItemActivity items = open(nextStarted(classes));
		assertEquals("美食", text(items, R.id.title_storeitem));
		ListView kept = items.findViewById(R.id.lv_storeitem);
		idleUntil(() -> "老街牛肉面".equals(names(kept, R.id.tv_gettask_1)));
		tapRow(kept, 0);
		assertEquals("1", nextStarted(items).getStringExtra("fid"));

		// cid is passed as an Integer, so screen stores it as an int extra.
		Activity grid = open(screen(ShoucItemActivity.class, "cid", 1, "title", "美食"));
		GridView gv = grid.findViewById(R.id.gridview_shoucitem);
		idleUntil(() -> gv.getChildCount() == 1);
		// Clicking the single grid cell opens the product with fid 1.
		gv.performItemClick(gv.getChildAt(0), 0, 0);
		assertEquals("1", nextStarted(grid).getStringExtra("fid"));
	}

	@Test
	public void theFeedClosesItsDialogOfflineAndAFailedPageComesLater() throws Exception {
		seedShares(11);
		signIn("13800000001", "123456");
		// A one-element array lets the lambda hand out the activity it builds inside failing,
		// since a lambda cannot assign a local variable.
		ShareNewActivity[] feed = new ShareNewActivity[1];
		failing(() -> feed[0] = Robolectric.buildActivity(ShareNewActivity.class).setup().get());
		// The first load failed, yet the dialog must be closed.
		assertFalse(loading(feed[0]));
		ListView lv = feed[0].findViewById(R.id.lv_share_new);
		feed[0].onHeaderRefresh(null);
		idleUntil(() -> lv.getCount() == 10);
		// Neither a failed footer nor a failed header leaves the dialog up.
		failing(() -> feed[0].onFooterRefresh(null));
		assertFalse(loading(feed[0]));
		failing(() -> feed[0].onHeaderRefresh(null));
		assertFalse(loading(feed[0]));
		// The failed footer page was not counted, so this pull still asks for page 2 and yields 13
		// rows.
		feed[0].onFooterRefresh(null);
		idleUntil(() -> lv.getCount() == 13);
	}

	@Test
	public void theCommentsCloseTheirDialogOfflineAndAFailedPageComesLater() throws Exception {
		seedComments("1002", 11);
		signIn("13800000001", "123456");
		Intent i = screen(ShareNewCommentActivity.class, "pid", "1", "uids", "1002");
		ShareNewCommentActivity[] c = new ShareNewCommentActivity[1];
		failing(() -> c[0] = Robolectric.buildActivity(ShareNewCommentActivity.class, i).setup().get());
		assertFalse(loading(c[0]));
		ListView lv = c[0].findViewById(R.id.fen_pin_listview);
		c[0].onHeaderRefresh(null);
		idleUntil(() -> lv.getCount() == 10);
		failing(() -> c[0].onFooterRefresh(null));
		assertFalse(loading(c[0]));
		failing(() -> c[0].onHeaderRefresh(null));
		assertFalse(loading(c[0]));
		((EditText) c[0].findViewById(R.id.et_sendmessage)).setText("好的");
		// A failed send also closes the dialog. The later footer pull still adds page 2, and 11
		// seeded plus 1 make 12.
		failing(() -> c[0].findViewById(R.id.btn_send).performClick());
		assertFalse(loading(c[0]));
		c[0].onFooterRefresh(null);
		idleUntil(() -> lv.getCount() == 12);
	}

	@Test
	public void theOldShareAndCommentFormsCloseTheirDialogOffline() throws Exception {
		signIn("13800000001", "123456");
		Activity share = open(screen(SharefenActivity.class, "pid", "2"));
		((EditText) share.findViewById(R.id.et_deta_fenx_neir)).setText("推荐");
		failing(() -> share.findViewById(R.id.tv_deta_fenx_fasong).performClick());
		assertFalse(loading(share));
		Activity pin = open(screen(ShreadPinActivity.class, "pid", "1"));
		((EditText) pin.findViewById(R.id.et_deta_ping_neir)).setText("好");
		failing(() -> pin.findViewById(R.id.tv_deta_pingl_fasong).performClick());
		assertFalse(loading(pin));
	}

	@Test
	public void theOldFeedLoadsMoreRefreshesAndAsksBeforeLeaving() throws Exception {
		seedShares(11);
		signIn("13800000001", "123456");
		ShareActivity old = open(screen(ShareActivity.class));
		ListView lv = old.fengxLV;
		// ten rows, the header and the footer
		idleUntil(() -> lv.getCount() == 12);
		// mFooterView is the list's private footer, read by reflection. Clicking it loads the next
		// page, and its text comes back once loading ends.
		TextView more = ReflectionHelpers.getField(lv, "mFooterView");
		more.performClick();
		idleUntil(() -> "加载更多".contentEquals(more.getText()));
		// 13 shares plus the header and the footer give 15.
		assertEquals(15, lv.getCount());
		// onRefresh returns to the first page, giving 12 rows again.
		old.onRefresh();
		idleUntil(() -> lv.getCount() == 12);
		// a failed page stops the footer and is asked for again
		failing(() -> more.performClick());
		assertEquals("加载更多", more.getText().toString());
		more.performClick();
		idleUntil(() -> lv.getCount() == 15);
		// The request from tv_share_jifen fails offline, and its dialog must close.
		failing(() -> old.findViewById(R.id.tv_share_jifen).performClick());
		assertFalse(loading(old));
		old.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		old.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// One back press, down and up, leaves the screen running.
		assertFalse(old.isFinishing());
	}

	@Test
	public void aFailedPageOfProductCommentsComesLater() throws Exception {
		seedComments("", 11);
		signIn("13800000001", "123456");
		DetaActivity_comment c = open(screen(DetaActivity_comment.class, "pid", "1"));
		idleUntil(() -> c.getListView().getCount() == 10);
		// Each of the three failed replies leaves the page unfetched, so the last pull gives 12:
		// 11 seeded plus 1.
		failing(() -> c.onFooterRefresh(null));
		// a reply that can't be decoded, and one without the list, give the page back too
		answering("findByPid", req -> new Backend.Html("error"), () -> c.onFooterRefresh(null));
		answering("findByPid", req -> Backend.reply("success", false), () -> c.onFooterRefresh(null));
		c.onFooterRefresh(null);
		idleUntil(() -> c.getListView().getCount() == 12);
	}

	@Test
	public void theClassGridAddsNothingForAFailedPageAndSurvivesARotation() throws Exception {
		signIn("13800000001", "123456");
		ActivityController<ViewPagerGridViewActivity> c = Robolectric.buildActivity(ViewPagerGridViewActivity.class).setup();
		TotiPotentGridView[] grid = new TotiPotentGridView[1];
		// grid is assigned inside the wait because the view is looked up again on each poll, and
		// the array lets the lambda store it.
		idleUntil(() -> (grid[0] = c.get().findViewById(R.id.loaddatagridview)) != null
				&& grid[0].getGridView().getCount() == 2);
		// A failed footer page adds no cells, so the count stays 2.
		failing(() -> grid[0].onFooterRefresh(null));
		assertEquals(2, grid[0].getGridView().getCount());
		// Recreating the activity after the failed page must not throw.
		c.recreate();
	}
}
