/*
 * Exercises the pitching machine calculator, which shows two reaction times: one for the MLB speed
 * and one for the machine speed over the set distance. The expected times match distance divided
 * by speed, the MLB side always over 57 ft, the machine side over the distance field. Values come
 * from seek bars, typed entries and the stopwatch, and the controller is kept so a test can pause
 * and resume the screen.
 */
package com.eltavia.BaseballPitchingToolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PitchCalculatorTest {
	private ActivityController<PitchCalculator> controller;
	private PitchCalculator screen;

	@Before
	public void open() {
		controller = Robolectric.buildActivity(PitchCalculator.class,
				Screens.fromMain(R.id.main_btn_pitching_machine_calculator)).setup();
		screen = controller.get();
	}

	private String text(int id) {
		return Screens.text(screen, id);
	}

	/** MLB speed and reaction time, machine speed, distance and reaction time. */
	private String values() {
		return text(R.id.mlbmph) + " " + text(R.id.MLBTextView) + " | " + text(R.id.mph) + " "
				+ text(R.id.distance) + " " + text(R.id.PitchTextView);
	}

	/**
	 * Clicks a value field to open its entry dialog, types into it and presses OK; the dialog is
	 * returned so the caller can check whether it closed, which it does only when the value is
	 * accepted.
	 */
	private Dialog enter(int field, String typed) {
		screen.findViewById(field).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText(typed);
		dialog.findViewById(R.id.OkButton).performClick();
		return dialog;
	}

	@Test
	public void barsFieldsAndStopwatchGiveReactionTimesAndSpeeds() {
		// At the start the values are 40 mph, 40 mph and 57 ft: 40 mph is 58.67 ft/s, and 57 ft /
		// 58.67 ft/s = 0.97 s on both sides.
		assertEquals("40 Reaction time: 0.97 seconds | 40 57 Reaction time: 0.97 seconds", values());

		((SeekBar) screen.findViewById(R.id.MLBseekBar)).setProgress(50);
		((SeekBar) screen.findViewById(R.id.mphseekBar)).setProgress(40);
		((SeekBar) screen.findViewById(R.id.distanceseekBar)).setProgress(40);
		// Bar progress maps to values with offsets: MLB 50 → 90 mph, machine 40 → 60 mph, distance
		// 40 → 50 ft. 60 mph is 88 ft/s, so 50 / 88 = 0.57 s; 90 mph over 57 ft gives 0.43 s.
		assertEquals("90 Reaction time: 0.43 seconds | 60 50 Reaction time: 0.57 seconds", values());

		Dialog dialog = enter(R.id.distance, "45");
		assertTrue(!dialog.isShowing());
		// A typed distance moves its bar by the same offset: 45 ft → progress 35.
		assertEquals(35, ((SeekBar) screen.findViewById(R.id.distanceseekBar)).getProgress());
		enter(R.id.mlbmph, "100");
		enter(R.id.mph, "30");
		// 100 mph over 57 ft is 0.39 s; 30 mph is 44 ft/s, so 45 / 44 = 1.02 s.
		assertEquals("100 Reaction time: 0.39 seconds | 30 45 Reaction time: 1.02 seconds", values());

		// The stopwatch uses the distance field: 45 ft / 0.45 s = 100 ft/s ≈ 68.2 mph, shown as
		// 68.
		Screens.hold(screen.findViewById(R.id.button3), 450);
		assertEquals("68 MPH", text(R.id.stopwatchmph));
		assertEquals("0.45 sec.", text(R.id.mphsecs));

		// Pausing and resuming keeps both the entered values and the stopwatch result.
		controller.pause().resume();
		assertEquals("100 Reaction time: 0.39 seconds | 30 45 Reaction time: 1.02 seconds", values());
		assertEquals("68 MPH", text(R.id.stopwatchmph));
	}

	/**
	 * Under the German locale the same numbers still print with a dot.
	 */
	@Test
	@Config(qualifiers = "de")
	public void reactionTimesAndStopwatchUnderACommaLocale() {
		((SeekBar) screen.findViewById(R.id.MLBseekBar)).setProgress(50);
		((SeekBar) screen.findViewById(R.id.mphseekBar)).setProgress(40);
		((SeekBar) screen.findViewById(R.id.distanceseekBar)).setProgress(40);
		assertEquals("90 Reaction time: 0.43 seconds | 60 50 Reaction time: 0.57 seconds", values());
		Screens.hold(screen.findViewById(R.id.button3), 450);
		assertEquals("0.45 sec.", text(R.id.mphsecs));
	}

	@Test
	public void entriesOutOfRangeAreRefused() {
		// the distance field takes 10 to 60 ft, both ends included
		for (String typed : new String[] { "", "9", "61" }) {
			Dialog dialog = enter(R.id.distance, typed);
			assertTrue(dialog.isShowing());
			TextView range = (TextView) dialog.findViewById(R.id.textView1);
			assertEquals("10 and 60", range.getText().toString());
			assertEquals(Color.RED, range.getCurrentTextColor());
			dialog.dismiss();
		}
		// The refused entries left the field at its starting 57 ft.
		assertEquals("57", text(R.id.distance));
		assertTrue(!enter(R.id.distance, "60").isShowing());
		assertTrue(!enter(R.id.distance, "10").isShowing());
	}

	@Test
	public void infoItemsShowTheirDialogs() {
		// Each pairs a menu item with a phrase its info dialog must contain.
		Object[][] items = {
			{ R.id.info_speedestimator, "stopwatch" },
			{ R.id.info_baseball, "60 ft" },
			{ R.id.info_softball, "43 ft" },
		};
		for (Object[] i : items) {
			Screens.select(screen, (Integer) i[0]);
			assertTrue(Screens.info().contains((String) i[1]));
		}
	}
}
