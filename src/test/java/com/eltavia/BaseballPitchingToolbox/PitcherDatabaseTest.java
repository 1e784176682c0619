/*
 * Drives the pitcher list: adding through the options or context menu, editing by a tap or the
 * context menu, deleting one or all, and sorting. Each row shows last name, first name and jersey
 * number, and rows are read back as laid out on screen, so both row order and column order are
 * checked.
 */
package com.eltavia.BaseballPitchingToolbox;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PitcherDatabaseTest {
	private PitcherDatabase screen;

	@Before
	public void open() {
		screen = Robolectric.buildActivity(PitcherDatabase.class,
				Screens.fromMain(R.id.main_btn_pitcher_database)).setup().get();
	}

	/**
	 * Null leaves that field as the dialog filled it, so an edit can change one field and keep the
	 * rest.
	 */
	private static void fill(AlertDialog dialog, String lname, String fname, String jnumber) {
		if (lname != null) ((EditText) dialog.findViewById(R.id.lname)).setText(lname);
		if (fname != null) ((EditText) dialog.findViewById(R.id.fname)).setText(fname);
		if (jnumber != null) ((EditText) dialog.findViewById(R.id.jnumber)).setText(jnumber);
	}

	private static String fields(AlertDialog dialog) {
		return ((EditText) dialog.findViewById(R.id.lname)).getText() + " "
				+ ((EditText) dialog.findViewById(R.id.fname)).getText() + " "
				+ ((EditText) dialog.findViewById(R.id.jnumber)).getText();
	}

	/**
	 * Opens the new-pitcher dialog from the options menu, fills it and saves.
	 */
	private void add(String lname, String fname, String jnumber) {
		Screens.select(screen, R.id.newpitcher);
		fill(Screens.latest(), lname, fname, jnumber);
		Screens.press(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void addsEditsAndDeletesPitchers() {
		add("Zane", "Bob", "7");
		add("Adams", "Carl", "21");
		// The list comes out in last-name order, not in the order the pitchers were added.
		assertEquals(Arrays.asList("Adams Carl 21", "Zane Bob 7"), Screens.rows(screen));

		// Tapping a row opens the edit dialog filled with that pitcher's values; saving changes
		// only the first name.
		Screens.tapRow(screen, 1);
		assertEquals("Zane Bob 7", fields(Screens.latest()));
		fill(Screens.latest(), null, "Bobby", null);
		Screens.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Adams Carl 21", "Zane Bobby 7"), Screens.rows(screen));

		Screens.contextItem(screen, 0, "Add");
		fill(Screens.latest(), "Moss", "Dan", "3");
		Screens.press(DialogInterface.BUTTON_POSITIVE);
		Screens.contextItem(screen, 0, "Edit");
		assertEquals("Adams Carl 21", fields(Screens.latest()));
		fill(Screens.latest(), null, null, "22");
		Screens.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Adams Carl 22", "Moss Dan 3", "Zane Bobby 7"), Screens.rows(screen));

		// Delete asks first: No keeps all three rows, Yes removes the row pressed.
		Screens.contextItem(screen, 1, "Delete");
		Screens.press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(3, Screens.rows(screen).size());
		Screens.contextItem(screen, 1, "Delete");
		Screens.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Adams Carl 22", "Zane Bobby 7"), Screens.rows(screen));

		// The list is empty right after this item, with no dialog answered.
		Screens.select(screen, R.id.yesdelete);
		assertEquals(Arrays.asList(), Screens.rows(screen));
	}

	@Test
	public void sortItemsOrderByLastFirstOrJerseyNumber() {
		add("Lee", "Ann", "9");
		add("Baker", "Zoe", "12");
		add("Cole", "Ann", "3");
		assertEquals(Arrays.asList("Baker Zoe 12", "Cole Ann 3", "Lee Ann 9"), Screens.rows(screen));
		// Sorting by first name also moves that column to the front; the two pitchers sharing a
		// first name come out in last-name order although the later one was added last.
		Screens.select(screen, R.id.sort_firstname);
		assertEquals(Arrays.asList("Ann Cole 3", "Ann Lee 9", "Zoe Baker 12"), Screens.rows(screen));
		// Jersey numbers sort as numbers, 3, 9, 12, where text order would put 12 first.
		Screens.select(screen, R.id.sort_jerseynumber);
		assertEquals(Arrays.asList("3 Cole Ann", "9 Lee Ann", "12 Baker Zoe"), Screens.rows(screen));
		Screens.select(screen, R.id.sort_lastname);
		assertEquals(Arrays.asList("Baker Zoe 12", "Cole Ann 3", "Lee Ann 9"), Screens.rows(screen));
	}
}
