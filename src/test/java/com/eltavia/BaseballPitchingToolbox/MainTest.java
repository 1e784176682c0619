/*
 * Checks Main's start screen: the pitch distance label, the screen each button starts, the
 * distance dialog and the info dialogs. The distance is stored in shared preferences under
 * "pitch_distance" in "myPreferences", and the label follows it. A new Main is built before each
 * test, so the label field always belongs to the current activity.
 */
package com.eltavia.BaseballPitchingToolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private Main main;
	private TextView label;

	@Before
	public void open() {
		main = Robolectric.buildActivity(Main.class).setup().get();
		label = (TextView) main.findViewById(R.id.main_pitch_distance);
	}

	/**
	 * Null means the distance was never stored, as at the start of a test.
	 */
	private String storedDistance() {
		return main.getSharedPreferences("myPreferences", 0).getString("pitch_distance", null);
	}

	private Dialog distanceDialog() {
		Screens.select(main, R.id.main_menu_set_pitch_distance);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void opensAtSixtyFeetAndEachButtonStartsItsScreen() {
		assertEquals("Current Pitch Distance: 60 ft", label.getText().toString());
		// Each row is a button, the activity it must start and the "option" extra it must carry,
		// or null where none is checked; new game and game database start the same activity, told
		// apart by 1 and 0.
		Object[][] buttons = {
			{ R.id.main_btn_quick_pitch_counter, QuickPitchCount.class, null },
			{ R.id.main_btn_new_game, GameDatabase.class, 1 },
			{ R.id.main_btn_game_database, GameDatabase.class, 0 },
			{ R.id.main_btn_pitcher_database, PitcherDatabase.class, null },
			{ R.id.main_btn_speed_estimator, SpeedEstimator.class, null },
			{ R.id.main_btn_pitching_machine_calculator, PitchCalculator.class, null },
		};
		for (Object[] b : buttons) {
			main.findViewById((Integer) b[0]).performClick();
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) b[1]).getName(), started.getComponent().getClassName());
			// getInt falls back to -1 when the extra is missing, so a missing extra fails the
			// check instead of matching.
			if (b[2] != null) assertEquals(b[2], started.getExtras().getInt("option", -1));
		}
	}

	@Test
	public void presetAndTypedDistancesAreSetAndStored() {
		// A preset button sets and stores the distance at once, without an OK press.
		distanceDialog().findViewById(R.id.dlg_pitch_distance_little_league).performClick();
		assertEquals("Current Pitch Distance: 46 ft", label.getText().toString());
		assertEquals("46", storedDistance());

		Dialog dialog = distanceDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText("50");
		// A valid typed value closes the dialog as well as setting and storing it.
		dialog.findViewById(R.id.dlg_pitch_distance_ok).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("Current Pitch Distance: 50 ft", label.getText().toString());
		assertEquals("50", storedDistance());
	}

	@Test
	public void emptyOrOutOfRangeDistanceChangesNothing() {
		// An empty field and 61 are both refused: the dialog stays open, its textView1 turns red,
		// and the label and stored value stay as they were.
		for (String typed : new String[] { "", "61" }) {
			Dialog dialog = distanceDialog();
			((EditText) dialog.findViewById(R.id.editText1)).setText(typed);
			dialog.findViewById(R.id.dlg_pitch_distance_ok).performClick();
			assertTrue(dialog.isShowing());
			assertEquals(Color.RED, ((TextView) dialog.findViewById(R.id.textView1)).getCurrentTextColor());
			assertEquals("Current Pitch Distance: 60 ft", label.getText().toString());
			assertEquals(null, storedDistance());
			dialog.dismiss();
		}
	}

	@Test
	public void eachInfoItemShowsItsDialog() {
		// Each pairs a menu item with a phrase its dialog must contain; Screens.info reads the
		// first view of the dialog's content.
		Object[][] items = {
			{ R.id.main_menu_info_speedestimator, "stopwatch" },
			{ R.id.main_menu_info_baseball, "54 ft" },
			{ R.id.main_menu_info_softball, "43 ft" },
		};
		for (Object[] i : items) {
			Screens.select(main, (Integer) i[0]);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			assertTrue(Screens.info().contains((String) i[1]));
			ShadowDialog.getLatestDialog().dismiss();
		}
	}
}
