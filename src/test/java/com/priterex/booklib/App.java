package com.priterex.booklib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ListView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** Drives the app's screens as a user does: start, tap a row, see what opens. */
class App {

	/** The home menu, as the splash opens it; it also counts the books for the other screens. */
	static MainPageActivity Home() {
		return Start(MainPageActivity.class, new Intent());
	}

	static <T extends Activity> T Start(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		Idle();
		return activity;
	}

	/** Starts the activity that the given one started last, with its intent. */
	static <T extends Activity> T Follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + cls.getSimpleName() + ", got " + next);
		}
		return Start(cls, next);
	}

	static void Idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View Row(ListView LV, int pos) {
		return LV.getAdapter().getView(pos, null, LV);
	}

	static void Click(ListView LV, int pos) {
		LV.performItemClick(Row(LV, pos), pos, LV.getItemIdAtPosition(pos));
		Idle();
	}

	/** A finger held on the shown row past the long-press time, then lifted. */
	static void Press(ListView LV, int pos) {
		View row = LV.getChildAt(pos - LV.getFirstVisiblePosition());
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		LV.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * ViewConfiguration.getLongPressTimeout()));
		LV.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		Idle();
	}

	/** What the web view was given to show. */
	static ShadowWebView.LoadDataWithBaseURL Loaded(View webView) {
		return shadowOf((WebView) webView).getLastLoadDataWithBaseURL();
	}
}
