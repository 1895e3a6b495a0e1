/*
 * Shared base for the Robolectric tests. Once per class it points the app at a loopback address
 * and starts the backend replacement; before each test it resets that backend. The waiting helpers
 * run the main looper in 50 ms slices, with short real-time sleeps, until a condition holds,
 * within 10 s of wall time. The other helpers open screens from intents, sign in through the entry
 * screen, send pull gestures, or take the backend down or change one path's reply for the length
 * of a step.
 */
package com.ixlevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ixlevel.onetwoseven.ChooseActivity;

import com.ixlevel.backend.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the backend replacement beside the app and waits on the main looper. */
public abstract class TestSupport {

	@BeforeClass
	public static void startBackend() throws Exception {
		// A value already set, for example on the command line, is kept as it is.
		if (System.getProperty("ixlevel.url") == null) {
			// A free loopback port of this run's own, before Constant reads the setting.
			try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
				System.setProperty("ixlevel.url", "http://127.0.0.1:" + free.getLocalPort() + "/ixlevel/");
			}
		}
		Backend.start();
	}

	@Before
	public void resetBackend() {
		// This runs before each test, so data changed through Store in one test does not reach the
		// next.
		Backend.reset();
	}

	/** Runs the step with the backend down, as with no network; the backend is up again after it. */
	public static void offline(Runnable step) throws Exception {
		Backend.stop();
		try {
			step.run();
		} finally {
			// Inside finally, so a failing step does not leave the backend down for later tests.
			Backend.start();
		}
	}

	/** Runs the step with the backend giving this reply on the path; the path's own reply is back after it. */
	public static void answering(String path, Backend.Endpoint reply, Runnable step) throws Exception {
		Backend.register(path, reply);
		try {
			step.run();
			// The pause keeps the replacement reply in force while the app handles the response.
			pause(300);
		} finally {
			Backend.stop();
			Backend.start(); // registers every path again
		}
	}

	/** Runs the main looper for a while, for a reply that changes nothing. */
	static void pause(long ms) {
		long end = System.currentTimeMillis() + ms;
		// The pause is measured in wall time, with the looper running the whole while.
		idleUntil(() -> System.currentTimeMillis() > end);
	}

	/** A pull on the refresh view: down (dy > 0) refreshes, up loads the next page. */
	public static void pull(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		// Each gesture starts at y 300; for example, dy = 400 moves to 500, then to 700, and lifts
		// at 700. A negative dy pulls upward.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300 + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
	}

	/** Runs the main looper, time moving on, until the condition holds (10 s at most). */
	public static void idleUntil(BooleanSupplier condition) {
		// The 10 s limit is wall time; the looper's own clock moves 50 ms per round.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting on the main looper");
			}
			// idleFor advances the looper clock and runs posted work that falls due, including
			// delayed posts.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				// The short real-time sleep lets threads outside the looper deliver their results.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next screen that the activity started, waiting for it. */
	public static Intent nextStarted(Activity activity) {
		Intent[] found = new Intent[1];
		// The started intent is consumed when found; the one-slot array carries it out of the
		// lambda.
		idleUntil(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return found[0];
	}

	/** Signs in through the entry screen as a user does; returns the home screen's intent. */
	public static Intent signIn(String name, String password) {
		// A fresh entry screen, so any earlier sign-in screen does not count.
		ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
		((EditText) choose.findViewById(R.id.et_choose_name)).setText(name);
		((EditText) choose.findViewById(R.id.et_choose_password)).setText(password);
		// Tapping the sign-in button starts the home screen, whose intent is returned.
		choose.findViewById(R.id.rl_choose_denglu).performClick();
		return nextStarted(choose);
	}

	/** Opens the screen that the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws Exception {
		// The screen class is looked up from the intent's component; if the caller expects a
		// different type, the cast fails at the caller.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// The activity is built with the intent, so getIntent() sees its extras.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The text of a page of the backend (a screen's WebView only records the URL it loads). */
	public static String fetch(String url) throws java.io.IOException {
		// Reads the whole response and decodes it as UTF-8.
		return new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
	}
}
