/*
 * Plays the table exercises under Robolectric: a Shulte round with one error, its restart and its
 * OK button, the opening dialog of TablVnimaniyActivity, and a NedostauchChisla round. It checks
 * the end dialogs and the totals and history stored under (4, 1) and (4, 2).
 */
package com.selbedor.vnimanie_rec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TablesTest {

	@Test
	public void shulteRoundEndsInItsStoredResult() throws Exception {
		Ui.seededStore();
		ShulteActivity a = Robolectric.buildActivity(ShulteActivity.class).setup().get();
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		a.findViewById(a.porydokId[1]).performClick(); // 2 before 1: an error
		// porydokId[k] is the cell for number k + 1, so this taps 1 to 25 in order after the early
		// 2.
		for (int k = 0; k < 25; k++)
			a.findViewById(a.porydokId[k]).performClick();

		FragmentDialogEnd end = Ui.endDialog(a);
		View v = end.getView();
		assertEquals("25", Ui.text(v, R.id.final_dialog_tv_verno_rez));
		assertEquals("1", Ui.text(v, R.id.final_dialog_tv_oshib_rez));
		assertTrue(((android.view.ViewGroup) v.findViewById(R.id.final_dialog_ll1)).getChildAt(0) instanceof GrafikView);
		assertArrayEquals(new int[] {1, 25, 25}, Ui.totals(4, 1));
		int[][] rows = Ui.history(4, 1, 0, "tochn");
		assertEquals(1, rows.length);
		// The stored accuracy is 100 even though the end dialog counts one error.
		assertEquals(100, rows[0][0]);

		v.findViewById(R.id.button).performClick();
		Ui.waitMs(2000);
		// After the restart button and 2 s the round is reset, with no taps counted and no
		// intervals kept, and the screen stays open.
		assertEquals(0, a.count);
		assertTrue(a.intervaly.isEmpty());
		assertTrue(!a.isFinishing());
		Ui.endDialog(a);
	}

	@Test
	public void shulteOkFinishesTheScreen() {
		Ui.seededStore();
		ShulteActivity a = Robolectric.buildActivity(ShulteActivity.class).setup().get();
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		a.onBackPressed();
		Ui.endDialog(a).getView().findViewById(R.id.buttonOk).performClick();
		assertTrue(a.isFinishing());
		// Leaving without playing records 0 errors and 0 right answers in the totals and stores no
		// history row.
		assertArrayEquals(new int[] {0, 0, 25}, Ui.totals(4, 1));
		assertEquals(0, Ui.history(4, 1, 0, "rez").length);
	}

	@Test
	public void tablVnimaniyShowsItsText() {
		TablVnimaniyActivity a = Robolectric.buildActivity(TablVnimaniyActivity.class).setup().get();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(a.getString(R.string.tbl_vnim), shadowOf(d).getTitle().toString());
	}

	@Test
	public void nedostauchChislaFindsTheMissingNumbers() {
		Ui.seededStore();
		NedostauchChislaActivity a = Robolectric.buildActivity(NedostauchChislaActivity.class).setup().get();
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		java.util.List<String> shown = java.util.Arrays.asList(a.tablica.getText().toString().trim().split("\\s+"));
		assertEquals(25, shown.size());
		enter(a, shown.get(0)); // a number that is in the table
		// Of 1 to 30, only the numbers not shown are entered: 30 - 25 = 5 right answers. The shown
		// number entered first is the one error, giving the totals {1, 5, 5}.
		for (int n = 1; n <= 30; n++)
			if (!shown.contains(Integer.toString(n))) enter(a, Integer.toString(n));
		View v = Ui.endDialog(a).getView();
		assertEquals("1", Ui.text(v, R.id.final_dialog_tv_oshib_rez));
		assertArrayEquals(new int[] {1, 5, 5}, Ui.totals(4, 2));
		assertEquals(100, Ui.history(4, 2, 0, "tochn")[0][0]);
	}

	/**
	 * Each digit character picks its key, for example '2' - '0' = 2 gives KNOPKI[2]; b_ok then
	 * submits the number.
	 */
	private static void enter(NedostauchChislaActivity a, String number) {
		for (char d : number.toCharArray())
			a.findViewById(Klaviatura.KNOPKI[d - '0']).performClick();
		a.findViewById(R.id.b_ok).performClick();
	}
}
