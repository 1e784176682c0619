package com.eltavia.BaseballPitchingToolbox;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.PopupMenu;

import org.robolectric.Robolectric;

/** What the tests do as a user would: pick a menu item, tap a button, hold the stopwatch. */
final class Screens {
	private Screens() {}

	/** Opens Main, taps one of its buttons and returns the intent that the tap starts. */
	static Intent fromMain(int button) {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(button).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/** Selects an item of the activity's own options menu, submenus included. */
	static void select(Activity activity, int id) {
		Menu menu = new PopupMenu(activity, null).getMenu();
		activity.onCreateOptionsMenu(menu);
		MenuItem item = menu.findItem(id);
		assertNotNull("menu item " + id, item);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger's tap: the buttons act on ACTION_UP through their touch listeners. */
	static void tap(View view) {
		touch(view, MotionEvent.ACTION_DOWN);
		touch(view, MotionEvent.ACTION_UP);
	}

	/** Holds the view down for the given milliseconds of the app's clock, then lets go. */
	static void hold(View view, long millis) {
		long down = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN);
		// the button's own press handling moves the clock too, after the app's listener has read it
		SystemClock.sleep(down + millis - SystemClock.uptimeMillis());
		touch(view, MotionEvent.ACTION_UP);
	}

	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, 1, 1, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}
}
