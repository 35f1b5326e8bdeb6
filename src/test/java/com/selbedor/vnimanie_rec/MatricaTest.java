/*
 * Runs MatricaActivity under Robolectric with stadiy 0 and 1 and plays rounds by tapping the cells
 * that were lit. It then checks the display time, the end dialog and the rows stored for the
 * matching level.
 */
package com.selbedor.vnimanie_rec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** MatricaActivity, started as the menu starts it, with stadiy 0 and 1. */
@RunWith(RobolectricTestRunner.class)
public class MatricaTest {

	@Before
	public void setUp() {
		Ui.seededStore();
	}

	private static MatricaActivity start(int stadiy) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MatricaActivity.class).putExtra("stadiy", stadiy);
		MatricaActivity a = Robolectric.buildActivity(MatricaActivity.class, i).setup().get();
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		return a;
	}

	/** Remembers the lit cells, waits until they go dark and taps them, the first tap wrong if asked. */
	private static void round(MatricaActivity a, boolean oneWrong) {
		// Copied before the wait, so the taps use this round's lit cells whatever goryat holds
		// afterwards.
		ArrayList<View> lit = new ArrayList<>(a.goryat);
		// Waits 600 ms past the display time so the cells have gone dark before any tap.
		Ui.idleMs(a.time + 600);
		if (oneWrong) {
			for (View cell : a.kletki)
				if (!lit.contains(cell)) {
					cell.performClick();
					break;
				}
			// One lit cell is dropped so the round still gets as many taps as cells were lit, one
			// of them wrong.
			lit.remove(0);
		}
		for (View cell : lit)
			cell.performClick();
		Ui.idleMs(1100);
	}

	@Test
	public void matrixRoundsAreStoredForTheirLevel() {
		MatricaActivity a = start(0);
		round(a, true);
		round(a, false);
		assertEquals(1500, a.time);
		a.onBackPressed();
		View end = Ui.endDialog(a).getView();
		assertEquals("3 x 3", Ui.text(end, R.id.final_dialog_tv_urov1));
		// Five right taps out of six give 5 * 100 / 6 = 83 in integer division. The 2000 ms shown
		// is the time kept in the stored result, not the 1500 ms that a next round would use.
		assertEquals("2000ms 83 %", Ui.text(end, R.id.final_dialog_tv_rez1));
		assertArrayEquals(new int[] {1, 5, 6}, Ui.totals(2, 2));
		assertArrayEquals(new int[] {2000, 83, -1}, Ui.history(2, 2, 1, "rez_one", "tochn_one", "rez_two")[0]);
	}

	@Test
	public void turningMatrixIsAnsweredAfterTheTurn() {
		MatricaActivity a = start(1);
		ArrayList<View> lit = new ArrayList<>(a.goryat);
		Ui.idleMs(a.time + 600);
		// The item has turned 90 degrees by the time the cells go dark; the lit views were
		// captured before the turn, so the taps hit the same cell objects.
		assertEquals(90f, a.item.getRotation(), 0.1f);
		for (View cell : lit)
			cell.performClick();
		Ui.idleMs(1100);
		a.onBackPressed();
		assertEquals(a.getResources().getStringArray(R.array.pamyat)[3], Ui.text(Ui.endDialog(a).getView(), R.id.tv_title));
		assertArrayEquals(new int[] {2000, 100}, Ui.history(2, 3, 1, "rez_one", "tochn_one")[0]);
		// Stadiy 1 is stored under (2, 3) and leaves the (2, 2) history of stadiy 0 empty.
		assertTrue(Ui.history(2, 2, 1, "rez_one").length == 0);
	}
}
