/*
 * Runs LampaActivity under Robolectric with the stadiy extra the menu passes and confirms its
 * opening dialog. It then answers a fixed number of lamp signals and checks the end dialog and the
 * totals and history stored for that stadiy.
 */
package com.selbedor.vnimanie_rec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LampaActivity, started as the menu starts it, with stadiy 0 and 1. */
@RunWith(RobolectricTestRunner.class)
public class LampaTest {

	@Before
	public void setUp() {
		Ui.seededStore();
	}

	private static LampaActivity start(int stadiy) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LampaActivity.class).putExtra("stadiy", stadiy);
		LampaActivity a = Robolectric.buildActivity(LampaActivity.class, i).setup().get();
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		return a;
	}

	/** Waits for the lamp to light; taps a green one 250 ms later and lets a red one go out. */
	private static void signal(LampaActivity a) {
		// Polls at most 400 times in 10 ms steps, about 4 s, and stops as soon as the drawable
		// level leaves 0, that is, once the lamp has lit.
		for (int i = 0; i < 400 && a.lampa.getDrawable().getLevel() == 0; i++)
			Ui.idleMs(10);
		// Level 1 is the lamp to tap; any other lit level is left alone, and the 1600 ms wait lets
		// it go out before the next signal is polled.
		if (a.lampa.getDrawable().getLevel() == 1) {
			Ui.idleMs(250);
			a.lampa.performClick();
		} else {
			Ui.idleMs(1600);
		}
	}

	@Test
	public void lampReactionsAreDrawnPerLevel() {
		LampaActivity a = start(0);
		a.lampa.performClick(); // before it lights
		for (int i = 0; i < 7; i++)
			signal(a);
		a.onBackPressed();
		View end = Ui.endDialog(a).getView();
		assertEquals(a.getString(R.string.uroven2), Ui.text(end, R.id.final_dialog_tv_urov2));
		assertTrue(((ViewGroup) end.findViewById(R.id.final_dialog_ll_rez2)).getChildAt(0) instanceof GrafikView);
		// Stadiy 0 is stored under (3, 1). The leading 1 matches the single tap made before the
		// lamp lit, beside seven answers to seven signals.
		assertArrayEquals(new int[] {1, 7, 7}, Ui.totals(3, 1));
		int[] row = Ui.history(3, 1, 1, "rez_one", "tochn_one", "rez_two", "tochn_two", "rez_three")[0];
		// The 250 ms wait before the tap bounds the stored time from below, and the extra 10 ms
		// allows for the polling step.
		assertTrue(row[0] >= 250 && row[0] < 260);
		assertArrayEquals(new int[] {100, 100, -1}, new int[] {row[1], row[3], row[4]});
	}

	@Test
	public void redLampIsLeftAlone() {
		LampaActivity a = start(1);
		for (int i = 0; i < 5; i++)
			signal(a);
		a.onBackPressed();
		assertEquals(a.getResources().getStringArray(R.array.reakciy)[2], Ui.text(Ui.endDialog(a).getView(), R.id.tv_title));
		assertArrayEquals(new int[] {0, 5, 5}, Ui.totals(3, 2));
		assertEquals(100, Ui.history(3, 2, 1, "tochn_one")[0][0]);
	}
}
