package com.eltavia.BaseballPitchingToolbox;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** What the tests do as a user would: pick a menu item, tap a button, hold the stopwatch. */
final class Screens {
	private Screens() {}

	/** Opens Main, taps one of its buttons and returns the intent that the tap starts. */
	static Intent fromMain(int button) {
		// A fresh Main per call, so the intent carries whatever extras that button sends, such as
		// "option".
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(button).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/** Selects an item of the activity's own options menu, submenus included. */
	static void select(Activity activity, int id) {
		// The PopupMenu only supplies an empty Menu for the activity to inflate into; findItem
		// also searches submenus.
		Menu menu = new PopupMenu(activity, null).getMenu();
		activity.onCreateOptionsMenu(menu);
		MenuItem item = menu.findItem(id);
		assertNotNull("menu item " + id, item);
		// Goes through the same dispatch as a real menu press, so onOptionsItemSelected runs.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		// Idling runs what the selection posted, such as showing a dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lays the activity's window out on a phone's screen of 480×800 px. */
	static void layout(Activity activity) {
		// ListView makes its row views only when laid out; without this getChildCount stays 0.
		View window = activity.getWindow().getDecorView();
		window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, 480, 800);
	}

	/** The rows that the list shows in the window, each as the texts of its row layout joined by spaces. */
	static List<String> rows(ListActivity activity) {
		// Only rows that fit in 800 px are returned, so a long list is cut short.
		layout(activity);
		ListView list = activity.getListView();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) list.getChildAt(i);
			StringBuilder text = new StringBuilder();
			for (int j = 0; j < row.getChildCount(); j++)
				text.append(j == 0 ? "" : " ").append(((TextView) row.getChildAt(j)).getText());
			rows.add(text.toString());
		}
		return rows;
	}

	/** Taps the row at the given position of the list. */
	static void tapRow(ListActivity activity, int position) {
		// Laid out first so the row views exist; position is a child index, equal to the adapter
		// position only while the list is at its top.
		rows(activity);
		ListView list = activity.getListView();
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text that a TextView of the screen shows. */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Picks the menu item that lists the pitch speeds and returns the list that its dialog shows. */
	static String speeds(Activity screen, int item) {
		select(screen, item);
		return ((TextView) latest().findViewById(R.id.dlg_view_speeds)).getText().toString();
	}

	/** The dialog that opened last. */
	static AlertDialog latest() {
		// Throws ClassCastException when the last dialog is a plain Dialog such as DialogInfo.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Presses a button of the dialog that opened last. */
	static void press(int which) {
		// getButton gives null for a button the dialog lacks, which fails here.
		latest().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the info dialog that opened last. */
	static String info() {
		// The first child of the content frame is the root of the shown layout, which must be a
		// TextView.
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		return ((TextView) content.getChildAt(0)).getText().toString();
	}

	/** Long-presses the row at the given position and picks the context menu item with that title. */
	static void contextItem(ListActivity activity, int position, String title) {
		rows(activity);
		activity.getListView().getChildAt(position).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The long press's menu is taken as the newest AlertDialog, and the first item whose title
		// matches is clicked.
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = menu.getListView();
		for (int i = 0; i < items.getCount(); i++)
			if (items.getAdapter().getItem(i).toString().equals(title)) {
				shadowOf(menu).clickOnItem(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		throw new AssertionError("no context menu item " + title);
	}

	/** A finger's tap: the buttons act on ACTION_UP through their touch listeners. */
	static void tap(View view) {
		touch(view, MotionEvent.ACTION_DOWN);
		touch(view, MotionEvent.ACTION_UP);
	}

	/** Holds the view down for the given milliseconds of the app's clock, then lets go. */
	static void hold(View view, long millis) {
		// Read before the down event: sleeping until down + millis puts the up event exactly
		// millis later; if press handling moved the clock 10 ms, a 450 ms hold sleeps 440 ms.
		long down = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN);
		// the button's own press handling moves the clock too, after the app's listener has read it
		SystemClock.sleep(down + millis - SystemClock.uptimeMillis());
		touch(view, MotionEvent.ACTION_UP);
	}

	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// Touches at (1, 1) with no meta keys; the event goes back to the pool once dispatched.
		MotionEvent e = MotionEvent.obtain(now, now, action, 1, 1, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}
}
