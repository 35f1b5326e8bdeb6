package com.selbedor.vnimanie_rec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Random;

/** The memory exercises, each started as the menu starts it. */
@RunWith(RobolectricTestRunner.class)
public class MemoryTest {

	@Before
	public void setUp() {
		Ui.seededStore();
	}

	/**
	 * Polls every 50 ms for up to 5 s, then fails if the condition still does not hold.
	 */
	private static void waitUntil(java.util.function.BooleanSupplier done) throws Exception {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			Ui.waitMs(50);
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Answers each shown picture of a ZapomniFifury round on its key, the first with a wrong key
	 * if asked, and presses the last key once more if asked.
	 */
	private static void answer(ZapomniFifuryActivity a, boolean oneWrong, boolean lastAgain) throws Exception {
		// Keys are pressed only once is_clicked is set and the round takes answers.
		waitUntil(() -> a.is_clicked);
		for (int i = 0; i < 4; i++) {
			// The right key for the i-th shown picture, looked up through perem1 and perem2.
			int right = a.mass_id[a.perem1[i]][a.perem2[i]];
			// The wrong key is kn_b when the right one is kn_a, else kn_a.
			if (oneWrong && i == 0)
				a.findViewById(right == R.id.zapomni_figuru_kn_a ? R.id.zapomni_figuru_kn_b : R.id.zapomni_figuru_kn_a).performClick();
			a.findViewById(right).performClick();
			if (lastAgain && i == 3) a.findViewById(right).performClick();
		}
		waitUntil(() -> !a.hod[0]); // the round is over: the next one is prepared
	}

	@Test
	public void zapomniFiguryEndsAtTheShortestTimeAndKeepsItsStatistics() throws Exception {
		ZapomniFifuryActivity a = Robolectric.buildActivity(ZapomniFifuryActivity.class).setup().get();
		a.time = 1000; // the shortest display time the settings offer
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		answer(a, true, false);  // an error: the time stays
		answer(a, false, false); // clean at 1000 ms
		answer(a, false, false); // clean at 500 ms: the last round
		FragmentDialogEnd end = Ui.endDialog(a);
		assertEquals("500ms", Ui.text(end.getView(), R.id.final_dialog_tv_rez1));
		// Three rounds of four pictures give 12 right answers and the one error.
		assertArrayEquals(new int[] {1, 12, 12}, Ui.totals(2, 0));
		assertArrayEquals(new int[] {500, 100}, Ui.history(2, 0, 1, "rez_one", "tochn_one")[0]);
	}

	@Test
	public void zapomniFiguryGoesOnAfterTheSettingsAndTakesTheLastAnswerOnce() throws Exception {
		ZapomniFifuryActivity a = Robolectric.buildActivity(ZapomniFifuryActivity.class).setup().get();
		a.time = 3000;
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE); // shown from 500 ms, until 3500 ms
		Ui.waitMs(1000);
		a.findViewById(R.id.zapomni_figury_nastr).performClick();
		Ui.idle();
		ShadowAlertDialog.getLatestAlertDialog().cancel(); // a new round is shown from about 2500 ms
		Ui.idle();
		// This reaches about 3800 ms, past the first round's end at 3500 ms but before the new
		// round's end at about 5500 ms.
		Ui.waitMs(2800);
		assertFalse(a.is_clicked); // the first round's timer has passed: the pictures are still on
		answer(a, false, true);
		a.onBackPressed();
		// The repeated last key is not counted, so there are four right answers and no error.
		assertEquals("4", Ui.text(Ui.endDialog(a).getView(), R.id.final_dialog_tv_verno_rez));
		assertArrayEquals(new int[] {0, 4, 4}, Ui.totals(2, 0));
		assertArrayEquals(new int[] {3000, 100}, Ui.history(2, 0, 1, "rez_one", "tochn_one")[0]);
	}

	@Test
	public void zapomniFiguri2GoesOnAfterTheSettingsAreClosed() throws Exception {
		ZapomniFiguri2Activity a = Robolectric.buildActivity(ZapomniFiguri2Activity.class).setup().get();
		// A 1 ms display time, so the keys are taken almost at once.
		a.time = 1;
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		a.findViewById(R.id.zapomni_figury2_nastr).performClick();
		Ui.idle();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		Ui.idle();
		// Polls for up to 10 s.
		for (int i = 0; i < 100 && !a.is_clicked; i++)
			Ui.waitMs(100);
		assertTrue(a.is_clicked);
	}

	@Test
	public void zapomniFiguri2AcceptsEveryKeyOfItsGrid() throws Exception {
		ZapomniFiguri2Activity a = Robolectric.buildActivity(ZapomniFiguri2Activity.class).setup().get();
		a.r = new Random() {
			@Override
			public int nextInt(int bound) {
				return bound == 4 ? 1 : 5; // every cell shows the digit 5
			}
		};
		a.time = 1;
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		for (int i = 0; i < 100 && !a.is_clicked; i++)
			Ui.waitMs(100);
		a.findViewById(R.id.but_klav).performClick();
		// One wrong digit, then 5 on the eight other cells.
		a.findViewById(R.id.zapomni_figuru2_kn_6).performClick();
		for (int i = 1; i < 9; i++)
			a.findViewById(R.id.zapomni_figuru2_kn_5).performClick();
		Ui.waitMs(2600); // the round's time is kept when the next round is prepared
		a.onBackPressed();
		FragmentDialogEnd end = Ui.endDialog(a);
		// 8 right keys of 9 give 88 %.
		assertEquals("1sek 88 %", Ui.text(end.getView(), R.id.final_dialog_tv_rez1));
		assertArrayEquals(new int[] {1, 8, 9}, Ui.totals(2, 1));
		assertArrayEquals(new int[] {1, 88}, Ui.history(2, 1, 1, "rez_one", "tochn_one")[0]);
	}

	/** Waits until red has made every move of a new path, then taps them all, the last one with another circle if asked. */
	private static void tapAll(MishenActivity a, boolean lastWrong) throws Exception {
		Ui.waitMs(600); // a replay is drawn 300 ms after a mistake
		// Red has made every move once it stands on entry shag of its path.
		waitUntil(() -> a.is_clicked && a.pos_red == a.posledov_hodov_red.get(a.shag));
		// The moves are path entries 1 to shag; entry 0 is not tapped.
		for (int i = 1; i <= a.shag; i++) {
			int hop = a.posledov_hodov_red.get(i);
			// (hop + 1) wraps within list_id, so the wrong tap goes to another circle whenever
			// there is more than one.
			a.rl.findViewById(lastWrong && i == a.shag ? (hop + 1) % a.list_id.size() : hop).performClick();
		}
	}

	@Test
	public void mishenRunsAreCountedAndARestartStartsClean() throws Exception {
		MishenActivity a = Robolectric.buildActivity(MishenActivity.class).setup().get();
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		tapAll(a, false);
		waitUntil(() -> !a.is_verno); // green has followed; a new path is drawn
		tapAll(a, false);
		waitUntil(() -> !a.is_verno);
		tapAll(a, true);
		a.onBackPressed();
		FragmentDialogEnd end = Ui.endDialog(a);
		// Three runs with the last one failed give 2 of 3, which is 66 %.
		assertEquals("66 %", Ui.text(end.getView(), R.id.final_dialog_tv_rez1));
		assertArrayEquals(new int[] {66}, Ui.history(2, 4, 1, "tochn_one")[0]);

		// The end dialog's button restarts, and a second back press then shows no result and
		// stores no new row.
		end.getView().findViewById(R.id.button).performClick();
		a.onBackPressed();
		View again = Ui.endDialog(a).getView();
		assertEquals(a.getString(R.string.net_rezult), Ui.text(again, R.id.final_dialog_tv_urov1));
		assertEquals(1, Ui.history(2, 4, 1, "tochn_one").length);
		Ui.waitMs(500);
	}

	@Test
	public void mishenReplaysAMistakenRunAndGoesOnAfterTheSettings() throws Exception {
		MishenActivity a = Robolectric.buildActivity(MishenActivity.class).setup().get();
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		// The settings control is the second child of the title's parent.
		View settings = ((ViewGroup) a.findViewById(R.id.mishen_title).getParent()).getChildAt(1);
		settings.performClick();
		Ui.idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Ui.idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // level 2: two moves a run
		tapAll(a, true);  // the first move right, the second wrong: the run is replayed
		tapAll(a, false);
		// The replayed run passes, so one run is done and the mistake is counted once.
		waitUntil(() -> a.count_podhodov == 1);
		assertEquals(1, a.oshibki);
		tapAll(a, false); // the next run, left through the settings while green follows it
		// The settings are opened while green follows the run, and the exercise must go on after
		// they are cancelled.
		settings.performClick();
		Ui.idle();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		Ui.idle();
		tapAll(a, false);
		waitUntil(() -> a.count_podhodov == 2);
		// Still one error, so leaving through the settings is not counted as a mistake.
		assertEquals(1, a.oshibki);
		a.onBackPressed();
		Ui.waitMs(500);
	}
}
