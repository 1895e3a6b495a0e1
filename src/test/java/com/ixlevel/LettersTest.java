/*
 * Exercises the letters screens as two seeded users, 1001 and 1003. letters signs a user in, opens
 * the letters list and waits for a given row count, and it is reused to check each user's list
 * after sending or deleting. row builds row views through the adapter, so a row's texts can be
 * read whether or not it is on screen. pullDown scrolls a conversation to its top before pulling,
 * so the pull asks for older letters.
 */
package com.ixlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.backend.Store;
import com.ixlevel.onetwoseven.PrivateLetterActivity;
import com.ixlevel.onetwoseven.PrivateLetterContentActivity;
import com.ixlevel.onetwoseven.SenPrivateLetterActivity;
import com.ixlevel.onetwoseven.bean.PrivateLetter_Bean;
import com.ixlevel.util.LoadingDialog;
import com.ixlevel.view.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The letters list, a conversation, a new letter, deleting a conversation. */
@RunWith(RobolectricTestRunner.class)
public class LettersTest extends TestSupport {

	/** The letters list of a user, with its rows loaded. */
	private static PrivateLetterActivity letters(String name, String password, int rows) throws Exception {
		signIn(name, password);
		PrivateLetterActivity a = open(new Intent(RuntimeEnvironment.getApplication(), PrivateLetterActivity.class));
		ListView lv = a.findViewById(R.id.lv_privateletter);
		// The adapter appears only after the list request returns, so both its presence and its
		// count are waited for.
		idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
		return a;
	}

	private static View row(ListView lv, int i) {
		// A null convertView makes the adapter build a fresh view, so any position can be read.
		return lv.getAdapter().getView(i, null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void listsOneRowAConversationWithItsLastTextAndUnreadDot() throws Exception {
		ListView lv = letters("13800000001", "123456", 2).findViewById(R.id.lv_privateletter);
		View first = row(lv, 0);
		assertEquals("小红", text(first, R.id.tv_private_nickname));
		assertEquals("好呀，周六上午", text(first, R.id.tv_private_content));
		// Only the conversation with 小红 has an unread letter, so its dot shows and 阿强's is GONE.
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_private_hongdian).getVisibility());
		assertEquals("阿强", text(row(lv, 1), R.id.tv_private_nickname));
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.iv_private_hongdian).getVisibility());
	}

	@Test
	public void aConversationShowsMineOnTheRightAndKeepsASentReplyAfterAPull() throws Exception {
		PrivateLetterActivity list = letters("13800000001", "123456", 2);
		((ListView) list.findViewById(R.id.lv_privateletter)).performItemClick(null, 0, 0);
		PrivateLetterContentActivity chat = open(nextStarted(list));
		ListView lv = chat.findViewById(R.id.private_content_listview);
		idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		assertEquals("周末一起做任务吗？", text(row(lv, 0), R.id.tv_fen_ping_you_content));
		assertEquals("好呀，周六上午", text(row(lv, 1), R.id.tv_fen_zuo_conent));
		// Opening the conversation marks its unread letter, at index 3 of the stored letters, as
		// read.
		assertTrue(Store.list("letters", "letters").getJSONObject(3).getBoolean("read"));

		((EditText) chat.findViewById(R.id.et_private_sendmessage)).setText("那就九点见");
		chat.findViewById(R.id.btn_private_send).performClick();
		// The sent reply shows as a third row on the same side as the first letter.
		idleUntil(() -> lv.getAdapter().getCount() == 3);
		assertEquals("那就九点见", text(row(lv, 2), R.id.tv_fen_ping_you_content));
		boolean[] pulled = { false };
		// The observer records when the adapter is notified, so the wait below ends once the
		// pull's reload has landed.
		lv.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				pulled[0] = true;
			}
		});
		chat.onHeaderRefresh(chat.findViewById(R.id.privateletter_comment_view));
		idleUntil(() -> pulled[0]);
		// After the reload the sent reply is still the third row.
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("那就九点见", text(row(lv, 2), R.id.tv_fen_ping_you_content));
	}

	@Test
	public void aNewLetterReachesTheOtherUsersList() throws Exception {
		signIn("13800000001", "123456");
		Activity send = open(new Intent(RuntimeEnvironment.getApplication(), SenPrivateLetterActivity.class)
				.putExtra("fid", "1003"));
		((EditText) send.findViewById(R.id.et_send_privateletter)).setText("周末有空吗");
		send.findViewById(R.id.tv_send_fasong).performClick();
		// The send screen finishes once the letter is accepted.
		idleUntil(send::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

		// 1003 now has two conversations, with the new letter from 小明 first and unread.
		ListView lv = letters("13800000003", "111111", 2).findViewById(R.id.lv_privateletter);
		View first = row(lv, 0);
		assertEquals("小明", text(first, R.id.tv_private_nickname));
		assertEquals("周末有空吗", text(first, R.id.tv_private_content));
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_private_hongdian).getVisibility());
	}

	@Test
	public void aLongPressDeletesAConversation() throws Exception {
		PrivateLetterActivity list = letters("13800000001", "123456", 2);
		ListView lv = list.findViewById(R.id.lv_privateletter);
		// Position 1 is the conversation with 阿强.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_delete_del).performClick();
		// The row leaves the adapter at once, before the backend confirms with a toast.
		assertEquals(1, lv.getAdapter().getCount());
		idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// Deleting only hides the conversation on the deleter's side, so 1003 still has two
		// conversations, the first from 小明.
		letters("13800000001", "123456", 1); // gone from my list
		assertEquals("小明", ((PrivateLetter_Bean) ((ListView) letters("13800000003", "111111", 2)
				.findViewById(R.id.lv_privateletter)).getItemAtPosition(0)).nickname); // kept in theirs
	}
	/** Pulls the list in the view down from its top, as a finger does. */
	private static void pullDown(PullToRefreshView v, ListView list) {
		// Selecting row 0 and waiting until the list cannot scroll up puts it at the top, which
		// the pull needs.
		list.setSelection(0);
		idleUntil(() -> !list.canScrollVertically(-1));
		pull(v, 400);
	}

	@Test
	public void aFailedPullForOlderLettersClosesItsDialogAndThePageIsAskedAgain() throws Exception {
		// Ten more read letters from 小红 add to the two already there, so the conversation holds 12
		// and the first page shows 10.
		for (int i = 0; i < 10; i++) { // 12 letters with 小红, two pages
			Store.list("letters", "letters").put(Store.obj("mid", "x" + i, "from", "1002", "to", "1001",
					"conten", "第" + i + "封", "addtime", "2014-06-01 10:00:00", "read", true,
					"fromDel", false, "toDel", false));
		}
		signIn("13800000001", "123456");
		PrivateLetterContentActivity chat = open(new Intent(RuntimeEnvironment.getApplication(),
				PrivateLetterContentActivity.class).putExtra("targetUids", "1002"));
		ListView lv = chat.findViewById(R.id.private_content_listview);
		idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10);
		PullToRefreshView pull = chat.findViewById(R.id.privateletter_comment_view);
		// The loading dialog is read by reflection so the test can wait for it to close.
		LoadingDialog dialog = ReflectionHelpers.getField(chat, "dialog");
		offline(() -> {
			pullDown(pull, lv);
			// Idling lets the failed request finish before the dialog is checked.
			shadowOf(Looper.getMainLooper()).idle();
			idleUntil(() -> !dialog.isShowing());
		});
		pullDown(pull, lv);
		// Pulling again once the backend is back loads the two older letters, so the failed page
		// was requested again.
		idleUntil(() -> lv.getAdapter().getCount() == 12);
	}
}
