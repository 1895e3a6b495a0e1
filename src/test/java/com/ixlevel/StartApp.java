/*
 * Follows the app from its launcher intent through each screen it starts and stops at the first
 * screen that starts nothing more. Every hop goes through TestSupport.open, so the backend
 * replacement answers every request along the way. waitForNext advances the main looper in 50 ms
 * slices and consumes each started intent. The final screen's decor view is drawn into an ARGB
 * bitmap, which is then written out.
 */
package com.ixlevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app as its host does (mvn test -Dtest=StartApp). With the backend replacement
 * running, it launches the manifest's launcher activity, follows the screens it opens until the
 * app settles, prints which screen shows and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends TestSupport {

	@Test
	public void start() throws Exception {
		// This resolves the manifest activity that has the MAIN action and the LAUNCHER category;
		// with no such activity it gives null, and open then fails.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ixlevel");
		Activity screen = open(intent);
		// Each pass opens the screen that the previous one started, so a chain such as splash,
		// start image, entry screen is walked in order.
		for (Intent next; (next = waitForNext(screen)) != null;) {
			screen = open(next);
		}
		System.out.println("Showing: " + screen.getClass().getName());
		View root = screen.getWindow().getDecorView();
		// Bitmap.createBitmap throws on a zero width or height, and a window that was never laid
		// out reports 0, so each side is at least 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		// Drawing yields real pixels only because the class runs in NATIVE graphics mode.
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	/** The screen that this one opens within five seconds of the app's time, or null once it settles. */
	private static Intent waitForNext(Activity screen) {
		// 100 rounds of 50 ms each give the app 5 s of looper time to start another screen.
		for (int i = 0; i < 100; i++) {
			// getNextStartedActivity removes the intent it returns, so the same screen is never
			// opened twice.
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try {
				// The real-time sleep lets background threads, such as those waiting on backend
				// replies, post their results before the next round.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		return null;
	}
}
