/*
 * Tests the launch screen's version check against the backend replacement. When the stored version
 * is left alone, the app moves on to the start image and then to the entry screen. When the stored
 * version differs, it shows an update dialog and opens nothing. When the reply cannot be used, it
 * shows no dialog and opens nothing. Each test builds SplashActivity fresh and waits on the main
 * looper through the TestSupport helpers.
 */
package com.ixlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import com.ixlevel.backend.Backend;
import com.ixlevel.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends TestSupport {

	@Test
	public void checksTheVersionThenOpensTheStartImageThenTheEntryScreen() throws Exception {
		// setup() takes the activity through create, start and resume, so the version request is
		// already sent when it returns.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = nextStarted(splash);
		assertEquals("com.ixlevel.onetwoseven.StartImageActivity", next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("jump_tag"));
		// Only the end of the address is checked, since its host and port come from the loopback
		// port that TestSupport picks for each run.
		assertTrue(next.getStringExtra("startImage").endsWith("uploadimages/start/start.png"));
		// Opening the start image screen with its own intent must lead on to the entry screen.
		assertEquals("com.ixlevel.onetwoseven.ChooseActivity",
				nextStarted(open(next)).getComponent().getClassName());
	}

	@Test
	public void anotherVersionAsksToUpdate() {
		// The app record is changed before the activity is built, so the first version reply
		// already carries "2.0".
		Store.put(Store.get("app"), "androidVersion", "2.0");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The dialog shows only after the reply is handled on the main looper, so the test waits
		// for it.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("修复已知问题", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
		assertTrue(org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity() == null);
	}

	@Test
	public void aVersionReplyThatCannotBeReadLeavesTheSplashUp() throws Exception {
		for (Backend.Endpoint reply : new Backend.Endpoint[] { req -> new Backend.Html("error"),
				req -> Backend.reply("androidVersion", "2.0") }) {
			// A one-slot array, because the lambda below can only assign to an effectively final
			// variable.
			SplashActivity[] splash = new SplashActivity[1];
			// answering keeps the replacement reply for the setup plus a 300 ms pause, so the app
			// has handled it before the checks below.
			answering("checkVersion", reply, () -> splash[0] = Robolectric.buildActivity(SplashActivity.class).setup().get());
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			assertNull(org.robolectric.Shadows.shadowOf(splash[0]).getNextStartedActivity());
		}
	}
}
