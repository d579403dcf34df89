/*
 * Robolectric tests that start the app the way the launcher does and check the splash's three ways
 * out. Each test gets the splash through LaunchFromManifest. The tap test reads the next started
 * activity at once, while the timer and Back tests poll real time through WaitForStart.
 */
package com.priterex.booklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the launcher intent of the manifest opens the splash, which opens the home
 * menu on a tap or after 5 s, and not after Back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	/**
	 * Resolves the launch intent declared in the manifest and asserts it names StartActivity
	 * before building it, so changing the launcher entry fails every test here.
	 */
	Activity LaunchFromManifest() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull(intent);
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		assertEquals(StartActivity.class, cls);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits on the wall clock, as the splash's Timer does, running what it posts. */
	Intent WaitForStart(Activity activity, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		Intent next = null;
		// Polls every 100 ms, idling the main looper so posted work runs. It stops at the first
		// started activity or when the window ends, and returns null if none started.
		while (next == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	@Test
	public void tapOpensTheHomeMenu() throws Exception {
		Activity splash = LaunchFromManifest();
		// The splash's setup must leave this font loaded.
		assertNotNull(Fonts.MitraB);
		splash.findViewById(R.id.ImageView1).performClick();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Activity home = Robolectric.buildActivity(MainPageActivity.class, next).setup().get();
		ListView LV = (ListView) home.findViewById(android.R.id.list);
		// The home menu lists one row per MainPageItems entry.
		assertEquals(home.getResources().getStringArray(R.array.MainPageItems).length, LV.getAdapter().getCount());
	}

	@Test
	public void timerOpensTheHomeMenuAfterFiveSeconds() throws Exception {
		Activity splash = LaunchFromManifest();
		// Nothing by 4 s but a start within the next 3 s brackets the five-second delay.
		assertNull(WaitForStart(splash, 4000));
		Intent next = WaitForStart(splash, 3000);
		assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void backLeavesWithoutTheHomeMenu() throws Exception {
		Activity splash = LaunchFromManifest();
		splash.onBackPressed();
		assertTrue(splash.isFinishing());
		// 6 s outlasts the delay, so a late start would be caught.
		assertNull(WaitForStart(splash, 6000));
	}
}
