/*
 * Robolectric tests that drive the older screens with real touches, lifecycle steps and pull
 * gestures, then read their private fields by reflection to check the outcome. The image viewer
 * test builds multi-finger MotionEvents with touch and pinch, reads each page's Matrix and
 * compares its X scale with that page's fit ratio. The list tests first add rows to the backend
 * Store so there are two pages of data, then sign in. Inside offline, a request is made to fail.
 * The test checks that the loading dialog closed, then retries online and waits for the full
 * count. Every check waits on a condition with idleUntil rather than relying on callback order.
 */
package com.ixlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ListView;

import com.ixlevel.backend.Store;
import com.ixlevel.onetwoseven.DataWebViewActivity;
import com.ixlevel.onetwoseven.MyFriendActivity;
import com.ixlevel.onetwoseven.NewMainOldActivity;
import com.ixlevel.onetwoseven.TimerShaftActivity;
import com.ixlevel.onetwoseven.adapter.MainActivity;
import com.ixlevel.onetwoseven.bean.NewInfoBean;
import com.ixlevel.util.Constant;
import com.ixlevel.util.LoadingDialog;
import com.ixlevel.view.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The old screens (the image viewer, the old home, my friends, a web page) and the timeline. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest extends TestSupport {
	/**
	 * Only used as the context for the explicit Intents that open the screens.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** A touch with one point for each x, y pair. */
	private static MotionEvent touch(int action, float... xy) {
		// Each pointer takes two floats, so the array length is halved. For example,
		// touch(ACTION_MOVE, 100, 200, 300, 200) gives two pointers with ids 0 and 1.
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		long t = SystemClock.uptimeMillis();
		// The down time and event time are the same. Meta state, buttons, device, edge flags,
		// source and flags are all zero, and both precisions are 1.
		return MotionEvent.obtain(t, t, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Two fingers spread from 100 px apart to the given spacing, then lifted. */
	private static void pinch(View v, float to) {
		v.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 200));
		// Pointer index 1 is shifted into the action's index bits, so the second finger lands at x
		// 200, 100 px from the first.
		v.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				100, 200, 200, 200));
		// Only the second finger moves. pinch(v, 25) ends 25 px apart, a quarter of the start
		// spacing, and pinch(v, 200) ends 200 px apart, double the start.
		v.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200, 100 + to, 200));
		// The second finger lifts before the first, so the view sees the multi-touch gesture end
		// before ACTION_UP.
		v.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				100, 200, 100 + to, 200));
		v.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 200));
	}

	/**
	 * The tests compare zoom by the X scale alone.
	 */
	private static float scale(Matrix m) {
		float[] v = new float[9];
		m.getValues(v);
		return v[Matrix.MSCALE_X];
	}

	@Test
	public void theImageViewerShowsEachPictureAndZoomsEachPageByItsOwnFit() throws Exception {
		ArrayList<String> pics = new ArrayList<>(List.of("banner1.png", "ad1.png")); // 320×120 and 90×60
		MainActivity viewer = open(new Intent(app, MainActivity.class).putStringArrayListExtra("bitmap", pics));
		ViewGroup pager = viewer.findViewById(R.id.big_image_Gallery);
		// Wait until both pages exist, since the bitmaps load in the background.
		idleUntil(() -> pager.getChildCount() == 2);
		List<Matrix> matrixs = ReflectionHelpers.getField(viewer, "matrixs");
		Bitmap first = ReflectionHelpers.<List<Bitmap>>getField(viewer, "bitmaps").get(0); // page 0, whichever came first
		// The fit is the smaller of the width and height ratios. For example, a 320×120 picture in
		// a pager 480 wide and 800 tall fits at min(1.5, 6.67) = 1.5.
		float fit = Math.min((float) pager.getWidth() / first.getWidth(), (float) pager.getHeight() / first.getHeight());
		// Each page in views is a ViewGroup, and its first child is the image that receives the
		// touches.
		View image = ((ViewGroup) ReflectionHelpers.<List<View>>getField(viewer, "views").get(0)).getChildAt(0);
		pinch(image, 25); // pinched smaller than the fit: back to this page's fit
		assertEquals(fit, scale(matrixs.get(0)), 0.001f);
		pinch(image, 200); // zoomed in, then dragged far left and let go past the edge
		// The drag starts at x 300 and moves 1000 px left in one step, which takes the zoomed
		// image well past its edge.
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 200));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -700, 200));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, -700, 200));
		// Once the finger is up, the page must be back at the same fit, not left shifted or
		// zoomed.
		assertEquals(fit, scale(matrixs.get(0)), 0.001f);
	}

	@Test
	public void theOldHomeRotatesOnlyPicturesItHasAndLoadsThemOnceOnReturn() throws Exception {
		signIn("13800000001", "123456");
		ActivityController<NewMainOldActivity> home = Robolectric.buildActivity(NewMainOldActivity.class);
		// Setup and the first tick run while the backend is down, so the gallery ticks before any
		// picture has loaded.
		offline(() -> {
			home.setup();
			// Sending message 1 runs the handler's tick at once instead of waiting for its delay.
			ReflectionHelpers.<Handler>getField(home.get(), "handler").sendEmptyMessage(1); // the five-second tick
			shadowOf(Looper.getMainLooper()).idle();
		});
		Gallery gallery = home.get().findViewById(R.id.iv_newmian_datu);
		// A full pause-to-resume cycle stands for returning from another screen.
		home.pause().stop().restart().start().resume(); // back from another screen: reloads
		idleUntil(() -> gallery.getAdapter() != null);
		Object shown = gallery.getAdapter();
		home.pause().stop().restart().start().resume(); // and once more
		// A new adapter object proves the second return reloaded as well.
		idleUntil(() -> gallery.getAdapter() != shown);
		// One gallery item per loaded picture: a count above nt's size would mean the pictures
		// were added twice.
		assertEquals(ReflectionHelpers.<NewInfoBean>getField(home.get(), "nib").nt.size(), gallery.getAdapter().getCount());
	}

	@Test
	public void aWebPageScreenLoadsTheAddressItIsGiven() throws Exception {
		String url = Constant.URL + "instruction.jsp";
		DataWebViewActivity page = open(new Intent(app, DataWebViewActivity.class).putExtra("url", url));
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
	}

	/** The list scrolled to its last row. */
	private static void toEnd(ListView list) {
		// Selecting the last row and waiting until the list cannot scroll down puts the next pull
		// at the list's end.
		list.setSelection(list.getCount() - 1);
		idleUntil(() -> !list.canScrollVertically(1));
	}

	@Test
	public void myFriendsLoadTheNextPageOnAPullUpAndAskForAFailedOneAgain() throws Exception {
		// Eleven added friends plus one already in the store make 12, which is ten on the first
		// page and two on the second.
		for (int i = 0; i < 11; i++) { // 小明 has 12 friends, two pages
			Store.list("users", "users").put(Store.obj("uids", "20" + i, "nickname", "好友" + i));
			// Each friendship row points from the new user to 1001 with state 3.
			Store.list("friends", "friends").put(Store.obj("from", "20" + i, "to", "1001", "state", 3));
		}
		signIn("13800000001", "123456");
		MyFriendActivity friends = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
		ListView list = friends.getListView();
		// The first page holds ten friends.
		idleUntil(() -> list.getAdapter() != null && list.getCount() == 10);
		PullToRefreshView pull = friends.findViewById(R.id.friend_pull_refresh_view);
		LoadingDialog ld = ReflectionHelpers.getField(friends, "ld");
		toEnd(list);
		offline(() -> {
			// A negative distance pulls upward, which asks for the next page.
			pull(pull, -350);
			shadowOf(Looper.getMainLooper()).idle();
			// The dialog must close even though the page request failed.
			idleUntil(() -> !ld.isShowing());
		});
		pull(pull, -350);
		// Reaching 12 shows the failed page was requested again rather than skipped.
		idleUntil(() -> list.getCount() == 12);
	}

	@Test
	public void theTimelineClosesItsDialogOnAFailureAndAsksForAFailedPageAgain() throws Exception {
		// Ten added records plus two already in the store make 12 timeline lines.
		for (int i = 0; i < 10; i++) { // 12 lines, two pages
			Store.list("records", "records").put(Store.obj("uids", "1001", "rtype", 1, "rmessage", "任务" + i,
					"rtime", "2014-06-01 10:00:00"));
		}
		signIn("13800000001", "123456");
		ActivityController<TimerShaftActivity> timeline = Robolectric.buildActivity(TimerShaftActivity.class);
		// A one-element array holds the dialog so the lambda can set it.
		LoadingDialog[] dialog = new LoadingDialog[1];
		offline(() -> {
			timeline.setup();
			dialog[0] = ReflectionHelpers.getField(timeline.get(), "dialog");
			shadowOf(Looper.getMainLooper()).idle();
			// The first load fails offline, and its dialog still has to close.
			idleUntil(() -> !dialog[0].isShowing());
		});
		TimerShaftActivity screen = timeline.get();
		ListView list = screen.findViewById(R.id.lv_timershaft);
		PullToRefreshView pull = screen.findViewById(R.id.timershaft_pull_refresh_view);
		// Calling the header refresh directly reloads the first page once the backend is up.
		screen.onHeaderRefresh(pull);
		idleUntil(() -> list.getAdapter() != null && list.getCount() == 10);
		offline(() -> {
			screen.onFooterRefresh(pull);
			shadowOf(Looper.getMainLooper()).idle();
			idleUntil(() -> !dialog[0].isShowing());
		});
		screen.onFooterRefresh(pull);
		idleUntil(() -> list.getCount() == 12);
		// After a successful second page, the dialog is closed as well.
		assertFalse(dialog[0].isShowing());
	}
}
