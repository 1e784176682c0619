/*
 * Drives the new-game and game-list screens through a user's taps, with pitchers and game records
 * written straight into the database beforehand. GameDatabase is always built from the intent that
 * Main's button starts, so it gets the same mode extra as in the app, and its dialogs are then
 * answered through Screens. A new game passes from the creation dialog to NewGame by the started
 * intent, and the records NewGame keeps show up in the list once the result comes back. The first
 * test relies on the store holding no pitcher when it starts.
 */
package com.eltavia.BaseballPitchingToolbox;

import static com.eltavia.BaseballPitchingToolbox.Screens.text;
import static com.eltavia.BaseballPitchingToolbox.Screens.speeds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

	/**
	 * Opens a new adapter on the application context on every call; the activities under test read
	 * the same store, so rows inserted here are what their lists and spinners show.
	 */
	private static DBAdapter db() {
		return new DBAdapter(RuntimeEnvironment.getApplication()).open();
	}

	/**
	 * Selects a spinner entry in the dialog that opened last, then idles the main looper so work
	 * posted by the selection runs before the test goes on.
	 */
	private static void pick(int spinner, int position) {
		((Spinner) Screens.latest().findViewById(spinner)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Balls, strikes, strike percentage, streak and pitch count of the new game screen. */
	private static String counts(NewGame game) {
		return text(game, R.id.new_game_btn_ball) + " " + text(game, R.id.new_game_btn_strike) + " "
				+ text(game, R.id.new_game_strikepercent) + " " + text(game, R.id.new_game_streak) + " "
				+ text(game, R.id.new_game_pitchcount);
	}

	/**
	 * With no pitcher stored, opening a new game shows only a warning, and confirming it finishes
	 * the list screen.
	 */
	@Test
	public void newGameNeedsAPitcherFirst() {
		GameDatabase games = Robolectric.buildActivity(GameDatabase.class,
				Screens.fromMain(R.id.main_btn_new_game)).setup().get();
		assertEquals("You must enter a pitcher before you can create a game.",
				shadowOf(Screens.latest()).getTitle().toString());
		Screens.press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(games.isFinishing());
	}

	/**
	 * Cancelling the creation dialog leaves the list screen up, still showing the one stored game.
	 */
	@Test
	public void newGameCancelledLeavesTheStoredGamesListed() {
		db().insertGame("Opener", "04-01-2026", "Ann Lee", "2", "0", "0%", "2 balls", "2", "");
		db().insertPitcher("Lee", "Ann", "9");
		GameDatabase games = Robolectric.buildActivity(GameDatabase.class,
				Screens.fromMain(R.id.main_btn_new_game)).setup().get();
		Screens.press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("Opener 04-01-2026 Ann Lee"), Screens.rows(games));
	}

	@Test
	public void newGameCountsEachPitcherAndSavesTheGame() {
		// Two pitchers: the spinners below pick them by position, 1 for the one added second and 0
		// for the one added first.
		db().insertPitcher("Lee", "Ann", "9");
		db().insertPitcher("Baker", "Zoe", "12");
		GameDatabase games = Robolectric.buildActivity(GameDatabase.class,
				Screens.fromMain(R.id.main_btn_new_game)).setup().get();
		// The date field starts as today in month-day-year form, so the expected text is formatted
		// the same way.
		String today = new SimpleDateFormat("MM-dd-yyyy").format(new Date());
		assertEquals(today, ((EditText) Screens.latest().findViewById(R.id.gamedate)).getText().toString());
		((EditText) Screens.latest().findViewById(R.id.gamename)).setText("Opener");
		pick(R.id.spinner1, 1);
		Screens.press(DialogInterface.BUTTON_POSITIVE);

		// Confirming the dialog starts NewGame; the test builds it from that very intent so the
		// game name and pitcher extras carry over.
		Intent started = shadowOf(games).getNextStartedActivity();
		NewGame game = Robolectric.buildActivity(NewGame.class, started).setup().get();
		assertEquals("Zoe Baker", text(game, R.id.new_game_pitcher));
		Screens.tap(game.findViewById(R.id.new_game_btn_strike));
		Screens.tap(game.findViewById(R.id.new_game_btn_ball));
		Screens.tap(game.findViewById(R.id.new_game_btn_ball));
		Screens.tap(game.findViewById(R.id.new_game_btn_undo));
		// Strike, ball, ball, undo leaves 1 ball and 1 strike: 1 strike in 2 pitches is 50%, and
		// the streak falls back to the single ball before the undone one.
		assertEquals("1 1 50% 1 ball 2", counts(game));
		// Held 450 ms with no stored distance, the stopwatch works over 60 ft: 60 / 0.45 s = 133.3
		// ft/s ≈ 90.9 mph, shown as 91.
		Screens.hold(game.findViewById(R.id.new_game_speed_button), 450);
		assertEquals("\t91 MPH\t\t0.45 sec.\n", speeds(game, R.id.new_game_menu_pitchspeeds));

		// Retiring the pitcher and picking entry 0 switches to the other pitcher and starts that
		// pitcher's counts and speed list from zero; the double space below is the empty streak.
		Screens.select(game, R.id.new_game_menu_retirepitcher);
		pick(R.id.dlg_choose_pitcher_spinner, 0);
		Screens.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Ann Lee", text(game, R.id.new_game_pitcher));
		assertEquals("0 0 0%  0", counts(game));
		assertEquals("", speeds(game, R.id.new_game_menu_pitchspeeds));
		// Ending the game finishes NewGame.
		Screens.select(game, R.id.new_game_menu_endgame);
		assertTrue(game.isFinishing());

		// Handing GameDatabase the result makes it list again; both pitchers of the one game share
		// one row, joined by " / " in the order they pitched.
		shadowOf(games).receiveResult(started, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("Opener " + today + " Zoe Baker / Ann Lee"), Screens.rows(games));

		// A second NewGame on the same intent shows that cancelling the pitcher choice finishes
		// the screen as well.
		NewGame next = Robolectric.buildActivity(NewGame.class, started).setup().get();
		Screens.select(next, R.id.new_game_menu_retirepitcher);
		Screens.press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(next.isFinishing());
	}

	/**
	 * Under the German locale the stopwatch still gives 91 MPH and writes the time with a dot; the
	 * intent is built by hand with the game name and pitcher extras, skipping the list screen.
	 */
	@Test
	@Config(qualifiers = "de")
	public void newGameStopwatchTimesUnderACommaLocale() {
		Intent started = new Intent(RuntimeEnvironment.getApplication(), NewGame.class)
				.putExtra("gamename", "Opener").putExtra("pitcher", "Ann Lee");
		NewGame game = Robolectric.buildActivity(NewGame.class, started).setup().get();
		Screens.hold(game.findViewById(R.id.new_game_speed_button), 450);
		assertEquals("\t91 MPH\t\t0.45 sec.\n", speeds(game, R.id.new_game_menu_pitchspeeds));
	}

	/**
	 * Three stored records make two rows: the two Opener records share one row, and Finale is
	 * listed first.
	 */
	@Test
	public void gameDatabaseListsViewsAndDeletesGames() {
		DBAdapter db = db();
		// The insert takes game name, date, pitcher, then balls, strikes, strike percentage,
		// streak, pitch count and the speed list; the game view below shows these same values in
		// that order.
		db.insertGame("Opener", "04-01-2026", "Zoe Baker", "1", "2", "66%", "2 strikes", "3", "\t91 MPH\t\t0.45 sec.\n");
		db.insertGame("Opener", "04-01-2026", "Ann Lee", "2", "0", "0%", "2 balls", "2", "");
		db.insertGame("Finale", "04-09-2026", "Ann Lee", "0", "1", "100%", "1 strike", "1", "");
		db.insertPitcher("Lee", "Ann", "9");
		GameDatabase games = Robolectric.buildActivity(GameDatabase.class,
				Screens.fromMain(R.id.main_btn_game_database)).setup().get();
		assertEquals(Arrays.asList("Finale 04-09-2026 Ann Lee", "Opener 04-01-2026 Zoe Baker / Ann Lee"),
				Screens.rows(games));

		// Tapping the grouped row opens GameView on its first record; next and previous step
		// between the pitcher records of that game.
		Screens.tapRow(games, 1);
		GameView view = Robolectric.buildActivity(GameView.class, shadowOf(games).getNextStartedActivity()).setup().get();
		String first = "Zoe Baker 1 2 66% 2 strikes 3";
		assertEquals(first, shown(view));
		view.findViewById(R.id.view_game_next).performClick();
		assertEquals("Ann Lee 2 0 0% 2 balls 2", shown(view));
		view.findViewById(R.id.view_game_prev).performClick();
		assertEquals(first, shown(view));
		assertEquals("\t91 MPH\t\t0.45 sec.\n", speeds(view, R.id.game_view_menu_pitchspeeds));

		// The context menu's View opens the same first record as a tap does.
		Screens.contextItem(games, 1, "View");
		view = Robolectric.buildActivity(GameView.class, shadowOf(games).getNextStartedActivity()).setup().get();
		assertEquals(first, shown(view));

		// Delete asks first: No keeps both rows, Yes removes the row of that game.
		Screens.contextItem(games, 1, "Delete");
		Screens.press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, Screens.rows(games).size());
		Screens.contextItem(games, 1, "Delete");
		Screens.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Finale 04-09-2026 Ann Lee"), Screens.rows(games));

		// The creation dialog opens from both the context menu and the options menu; the last menu
		// item then empties the list.
		Screens.contextItem(games, 0, "New Game");
		assertEquals("New Game", shadowOf(Screens.latest()).getTitle().toString());
		Screens.press(DialogInterface.BUTTON_NEGATIVE);
		Screens.select(games, R.id.game_database_newgame);
		assertEquals("New Game", shadowOf(Screens.latest()).getTitle().toString());
		Screens.press(DialogInterface.BUTTON_NEGATIVE);
		Screens.select(games, R.id.game_database_yesdeletegame);
		assertEquals(Arrays.asList(), Screens.rows(games));
	}

	/** Pitcher, balls, strikes, strike percentage, streak and pitch count of the game view. */
	private static String shown(GameView view) {
		return text(view, R.id.view_game_pitcher) + " " + text(view, R.id.view_game_balls) + " "
				+ text(view, R.id.view_game_strikes) + " " + text(view, R.id.view_game_strikepercent) + " "
				+ text(view, R.id.view_game_streak) + " " + text(view, R.id.view_game_pitchcount);
	}
}
