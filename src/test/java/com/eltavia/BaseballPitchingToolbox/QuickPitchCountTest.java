/*
 * Exercises the quick pitch counter: ball, strike and undo buttons feed the counts, and the
 * stopwatch adds timed speeds to a list that a menu item shows, newest first. The buttons act on
 * touch events, so they are pressed through Screens.tap. The controller is kept so a test can
 * pause and resume and check that counts and speeds survive it.
 */
package com.eltavia.BaseballPitchingToolbox;

import static org.junit.Assert.assertEquals;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuickPitchCountTest {
	private ActivityController<QuickPitchCount> controller;
	private QuickPitchCount screen;

	@Before
	public void open() {
		controller = Robolectric.buildActivity(QuickPitchCount.class,
				Screens.fromMain(R.id.main_btn_quick_pitch_counter)).setup();
		screen = controller.get();
	}

	private String text(int id) {
		return Screens.text(screen, id);
	}

	private void tap(int id) {
		Screens.tap(screen.findViewById(id));
	}

	/** Balls, strikes, pitch count, strike percentage and streak, as the screen shows them. */
	private String counts() {
		return text(R.id.btn_ball) + " " + text(R.id.btn_strike) + " " + text(R.id.pitchcount) + " "
				+ text(R.id.strikepercent) + " " + text(R.id.streak);
	}

	private String speeds() {
		return Screens.speeds(screen, R.id.PitchSpeeds);
	}

	@Test
	public void countsTimesResetsAndKeepsItsPitches() {
		tap(R.id.btn_ball);
		tap(R.id.btn_strike);
		tap(R.id.btn_strike);
		// One ball and two strikes: 2 of 3 is 66.7%, shown as 66%, so the percentage is cut, not
		// rounded; two strikes in a row make the streak.
		assertEquals("1 2 3 66% 2 strikes", counts());

		// With no stored distance the stopwatch works over 60 ft: 60 / 0.45 s = 133.3 ft/s ≈ 91
		// mph.
		Screens.hold(screen.findViewById(R.id.button3), 450);
		assertEquals("91 MPH", text(R.id.stopwatchmph));
		assertEquals("0.45 sec.", text(R.id.mphsecs));
		Screens.hold(screen.findViewById(R.id.button3), 600);
		// 60 ft / 0.6 s = 100 ft/s ≈ 68 mph, listed above the earlier 91 MPH entry.
		assertEquals("\t68 MPH\t\t0.6 sec.\n\t91 MPH\t\t0.45 sec.\n", speeds());

		controller.pause().resume();
		assertEquals("1 2 3 66% 2 strikes", counts());
		assertEquals("\t68 MPH\t\t0.6 sec.\n\t91 MPH\t\t0.45 sec.\n", speeds());

		// Reset clears the counts, the streak text and the speed list.
		Screens.select(screen, R.id.PitchReset);
		assertEquals("0 0 0 0% ", counts());
		assertEquals("", speeds());
	}

	@Test
	@Config(qualifiers = "de")
	public void stopwatchTimesUnderACommaLocale() {
		Screens.hold(screen.findViewById(R.id.button3), 450);
		assertEquals("\t91 MPH\t\t0.45 sec.\n", speeds());
	}

	@Test
	public void distanceItemSetsTheDistance() {
		// The softball preset sets 43 ft on this screen's label and stores it under the same
		// preference key Main reads.
		Screens.select(screen, R.id.main_menu_set_pitch_distance);
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_pitch_distance_softball).performClick();
		assertEquals("Distance is: 43 ft", text(R.id.quick_pitch_count_pitch_distance));
		assertEquals("43", screen.getSharedPreferences("myPreferences", 0).getString("pitch_distance", null));
	}

	@Test
	public void streakFollowsTheLastRunOfBallsOrStrikes() {
		tap(R.id.btn_ball);
		assertEquals("1 0 1 0% 1 ball", counts());
		tap(R.id.btn_ball);
		assertEquals("2 0 2 0% 2 balls", counts());
		tap(R.id.btn_strike);
		// 1 of 3 strikes is 33%; the strike ends the run of balls, so the streak restarts at 1
		// strike.
		assertEquals("2 1 3 33% 1 strike", counts());
	}

	@Test
	public void undoTakesBackTheLastPitchAndNothingOnceEmpty() {
		tap(R.id.btn_strike);
		tap(R.id.btn_ball);
		tap(R.id.btn_undo);
		// Undoing the ball brings back the streak of the strike before it; undo on an empty count
		// changes nothing.
		assertEquals("0 1 1 100% 1 strike", counts());
		tap(R.id.btn_undo);
		assertEquals("0 0 0 0% ", counts());
		tap(R.id.btn_undo);
		assertEquals("0 0 0 0% ", counts());
	}
}
