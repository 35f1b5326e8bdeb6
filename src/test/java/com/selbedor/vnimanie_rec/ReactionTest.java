/*
 * Plays FootballActivity under Robolectric with a Random whose nextInt always returns 0. It taps
 * the field once too early, then catches two of three throws, checking the vibration lengths, the
 * end dialog and the stored totals and history row.
 */
package com.selbedor.vnimanie_rec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Vibrator;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Random;

/** The reaction exercises, each started as the menu starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the field is redrawn every 50 ms
public class ReactionTest {

	@Before
	public void setUp() {
		Ui.seededStore();
	}

	@Test
	public void footballCatchesTwoOfThreeThrows() throws Exception {
		FootballActivity a = Robolectric.buildActivity(FootballActivity.class).setup().get();
		a.footballView.random = new Random() {
			@Override
			public int nextInt(int bound) {
				return 0; // no feints, the shortest pause before each throw
			}
		};
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		View field = a.findViewById(R.id.view_football);
		Vibrator vibrator = a.getSystemService(Vibrator.class);
		// Stepping 2300 ms keeps the first tap ahead of the throw; such a tap is answered with a
		// 300 ms vibration, a catch with 70 ms.
		Ui.stepMs(2300);
		field.performClick(); // before the throw
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
		for (int throwNo = 1; throwNo < 3; throwNo++) {
			// Polls up to 250 times in 20 ms steps, about 5 s, for a throw to start. The 200 ms
			// step after it is the lower bound later checked on rez_two.
			for (int i = 0; i < 250 && !a.footballView.is_brosok; i++)
				Ui.waitMs(20);
			Ui.stepMs(200);
			field.performClick();
			assertEquals(70, shadowOf(vibrator).getMilliseconds());
			for (int i = 0; i < 50 && a.footballView.is_brosok; i++)
				Ui.waitMs(20); // the caught ball is put down
		}
		// The third throw is never tapped; up to 5 s is allowed for the end dialog to appear.
		for (int i = 0; i < 100 && Ui.endDialog(a) == null; i++)
			Ui.waitMs(50);
		View end = Ui.endDialog(a).getView();
		assertEquals(a.getResources().getStringArray(R.array.reakciy)[0], Ui.text(end, R.id.tv_title));
		assertEquals(a.getString(R.string.brosok2), Ui.text(end, R.id.final_dialog_tv_urov2));
		assertTrue(Ui.text(end, R.id.final_dialog_tv_rez2).endsWith("ms"));
		assertArrayEquals(new int[] {1, 2, 3}, Ui.totals(3, 0));
		int[] row = Ui.history(3, 0, 1, "rez_one", "rez_two", "tochn_one")[0];
		assertEquals(0, row[0]);
		assertTrue(row[1] >= 200);
		// Two catches of three throws give 2 * 100 / 3 = 66 in integer division.
		assertEquals(66, row[2]);
	}
}
