/*
 * Times pitches on the speed estimator and the pitch count screen: each hold of the stopwatch
 * button gives a time, and the expected speeds match the pitch distance divided by that time in
 * miles per hour. Each result is added at the top of the history text. The distance comes from the
 * screen's own dialog or from the stored preference.
 */
package com.eltavia.BaseballPitchingToolbox;

import static com.eltavia.BaseballPitchingToolbox.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SpeedEstimatorTest {

	@Test
	public void timesPitchesOverTheDistanceNewestFirst() {
		ActivityController<SpeedEstimator> controller = Robolectric.buildActivity(SpeedEstimator.class,
				Screens.fromMain(R.id.main_btn_speed_estimator)).setup();
		SpeedEstimator screen = controller.get();
		// Default 60 ft: 60 / 0.45 s ≈ 90.9 mph, shown as 91.
		Screens.hold(screen.findViewById(R.id.button3), 450);
		assertEquals("91 MPH", text(screen, R.id.stopwatchmph));
		assertEquals("0.45 sec.", text(screen, R.id.mphsecs));

		Screens.select(screen, R.id.speed_menu_set_pitch_distance);
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_pitch_distance_little_league).performClick();
		// The little-league preset sets 46 ft on this screen's label.
		assertEquals("Speed estimator:  Distance: 46 ft", text(screen, R.id.speed_estimator_pitch_distance));
		Screens.hold(screen.findViewById(R.id.button3), 450);
		// 46 / 0.45 s = 102.2 ft/s ≈ 69.7 mph, so 70 MPH, listed above the earlier time.
		String both = "\t70 MPH\t\t0.45 sec.\n\t91 MPH\t\t0.45 sec.\n";
		assertEquals(both, text(screen, R.id.SpeedView));
		// Laying the window out at phone size checks that the history is actually on screen, not
		// only filled.
		Screens.layout(screen);
		assertTrue("history shows", screen.findViewById(R.id.SpeedView).getGlobalVisibleRect(new Rect()));

		// The history survives pause and resume; reset empties it.
		controller.pause().resume();
		assertEquals(both, text(screen, R.id.SpeedView));
		Screens.select(screen, R.id.SpeedReset);
		assertEquals("", text(screen, R.id.SpeedView));
	}

	@Test
	public void pitchCountTimesOverTheStoredDistance() {
		// commit writes the preference before PitchCount is built, so the screen starts with 54
		// ft: 54 / 0.45 s = 120 ft/s ≈ 81.8 mph, shown as 82.
		RuntimeEnvironment.getApplication().getSharedPreferences("myPreferences", 0).edit()
				.putString("pitch_distance", "54").commit();
		PitchCount screen = Robolectric.buildActivity(PitchCount.class,
				new Intent(RuntimeEnvironment.getApplication(), PitchCount.class)).setup().get();
		Screens.hold(screen.findViewById(R.id.button3), 450);
		assertEquals("82 MPH", text(screen, R.id.stopwatchmph));
		assertEquals("\t82 MPH\t\t0.45 sec.\n", text(screen, R.id.SpeedView));
	}

	/** German writes 0,45; the seconds still read back as a number. */
	@Test
	@Config(qualifiers = "de")
	public void stopwatchesTimeUnderACommaLocale() {
		SpeedEstimator speed = Robolectric.buildActivity(SpeedEstimator.class,
				Screens.fromMain(R.id.main_btn_speed_estimator)).setup().get();
		Screens.hold(speed.findViewById(R.id.button3), 450);
		assertEquals("\t91 MPH\t\t0.45 sec.\n", text(speed, R.id.SpeedView));
		PitchCount count = Robolectric.buildActivity(PitchCount.class,
				new Intent(RuntimeEnvironment.getApplication(), PitchCount.class)).setup().get();
		Screens.hold(count.findViewById(R.id.button3), 450);
		assertEquals("\t91 MPH\t\t0.45 sec.\n", text(count, R.id.SpeedView));
	}
}
