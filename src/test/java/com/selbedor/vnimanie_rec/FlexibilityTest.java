/*
 * Plays the thinking-flexibility exercises, starting some with a "stadiy" extra that picks the
 * variant, and checks the words, the inks, the answers and the stored results. setUp reads the
 * colour names and the ten colour values; the tests rely on both lists sharing the order of
 * BUTTONS, so an index found in either list picks the matching answer button. PovtoriCvet rounds
 * are played by reading the shown boxes before they are hidden, waiting the activity's time plus
 * 400 ms, then pressing the buttons in the order boxes gives.
 */
package com.selbedor.vnimanie_rec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The thinking-flexibility exercises, each started as the menu starts it. */
@RunWith(RobolectricTestRunner.class)
public class FlexibilityTest {

	private List<String> colourNames;
	private List<Integer> colours;

	@Before
	public void setUp() {
		Ui.seededStore();
		// Names in the order of the cveta array; an index here selects the same entry in colours
		// and BUTTONS.
		colourNames = Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.cveta));
		colours = new ArrayList<>();
		for (int id : new int[] {R.color.krasni, R.color.sini, R.color.zeleni, R.color.jelti, R.color.cherni,
				R.color.fioletovi, R.color.goluboi, R.color.seri, R.color.salatovi, R.color.rozovi})
			colours.add(RuntimeEnvironment.getApplication().getColor(id));
	}

	private static <T extends Activity> T start(Class<T> c, int stadiy) {
		// "stadiy" picks the variant: 0 by ink or background colour, 1 by word.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("stadiy", stadiy);
		return Robolectric.buildActivity(c, i).setup().get();
	}

	@Test
	public void nazoviCvetShowsColourNamesInColourInks() {
		NazoviCvetActivity a = Robolectric.buildActivity(NazoviCvetActivity.class).setup().get();
		Spanned text = (Spanned) ((TextView) a.findViewById(R.id.tv_vstavka)).getText();
		// Thirty words, each a colour name, each with its own foreground colour span taken from
		// the ten colours.
		String[] words = text.toString().trim().split(" ");
		assertEquals(30, words.length);
		for (String w : words)
			assertTrue(w, colourNames.contains(w));
		ForegroundColorSpan[] inks = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		assertEquals(30, inks.length);
		for (ForegroundColorSpan s : inks)
			assertTrue(colours.contains(s.getForegroundColor()));
	}

	private void naidiSovpaden(int stadiy) {
		NaidiSovpadenActivity a = start(NaidiSovpadenActivity.class, stadiy);
		for (int round = 0; round < 10; round++) {
			boolean match = a.cvet1 == a.cvet2;
			// The fifth answer is turned round on purpose, so ten rounds give 9 right and 1 error.
			if (round == 4) match = !match;
			a.findViewById(match ? R.id.da : R.id.net).performClick();
			Ui.idleMs(1000);
		}
		FragmentDialogEnd end = Ui.endDialog(a);
		assertEquals("9", Ui.text(end.getView(), R.id.final_dialog_tv_verno_rez));
		assertEquals("1", Ui.text(end.getView(), R.id.final_dialog_tv_oshib_rez));
		// The variant decides the item: stadiy 0 stores under (0, 1), stadiy 1 under (0, 2); 9 of
		// 10 gives accuracy 90.
		assertArrayEquals(new int[] {1, 9, 10}, Ui.totals(0, 1 + stadiy));
		int[][] rows = Ui.history(0, 1 + stadiy, 0, "tochn");
		assertEquals(90, rows[0][0]);
	}

	@Test
	public void naidiSovpadenByBackground() {
		naidiSovpaden(0);
	}

	@Test
	public void naidiSovpadenByWord() {
		naidiSovpaden(1);
	}

	@Test
	public void narisuiCountsDownToTheRepeatDialog() throws Exception {
		NarisuiActivity a = Robolectric.buildActivity(NarisuiActivity.class).setup().get();
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		Ui.waitMs(1300);
		// About a second after the start the timer shows 0:59.
		assertEquals("0:59", ((TextView) a.findViewById(R.id.text_timer)).getText().toString());
		// Setting time to 0 makes the next tick end the exercise with the repeat dialog.
		a.time = 0;
		Ui.waitMs(1300);
		AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.povtorit), shadowOf(end).getTitle().toString());
		// Declining the repeat finishes the activity.
		end.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Ui.idle();
		assertTrue(a.isFinishing());
	}

	/** The boxes of a round in the order the answers are asked. */
	private static List<TextView> boxes(PovtoriCvetActivity a) {
		// text1 boxes of all four rows come first, then the text2 boxes, which is the order the
		// answers are asked in.
		List<TextView> first = new ArrayList<>(), second = new ArrayList<>();
		for (LinearLayout row : new LinearLayout[] {a.ll_vstavka1, a.ll_vstavka2, a.ll_vstavka3, a.ll_vstavka4}) {
			TextView t1 = row.findViewById(R.id.text1), t2 = row.findViewById(R.id.text2);
			if (t1 != null) first.add(t1);
			if (t2 != null) second.add(t2);
		}
		first.addAll(second);
		return first;
	}

	private static final int[] BUTTONS = {R.id.povtori_but_krasni, R.id.povtori_but_sini, R.id.povtori_but_zeleni,
			R.id.povtori_but_jelti, R.id.povtori_but_cherni, R.id.povtori_but_fioletovi, R.id.povtori_but_goluboi,
			R.id.povtori_but_seri, R.id.povtori_but_salatovi, R.id.povtori_but_rozovi};

	/** Remembers the shown words, waits until they are hidden and answers them. */
	private void playRound(PovtoriCvetActivity a, int stadiy, int answers) throws Exception {
		List<Integer> answer = new ArrayList<>();
		for (TextView t : boxes(a))
			answer.add(stadiy == 0 ? colours.indexOf(t.getCurrentTextColor()) : colourNames.indexOf(t.getText().toString()));
		// The pause is the display time plus 400 ms, so the words are hidden before the answers
		// start.
		Ui.waitMs(a.time + 400);
		for (int i = 0; i < answers; i++)
			a.findViewById(BUTTONS[answer.get(i)]).performClick();
	}


	@Test
	public void povtoriCvetRepeatsTheInksAndStoresTheLevel() throws Exception {
		PovtoriCvetActivity a = start(PovtoriCvetActivity.class, 0);
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		Ui.waitMs(a.time + 400);
		// verni_cvet is the expected colour; the next index modulo 10 is always another colour, so
		// the answer is wrong and new words follow.
		a.findViewById(BUTTONS[(a.verni_cvet + 1) % 10]).performClick(); // a wrong colour: fresh words
		Ui.waitMs(1400);
		playRound(a, 0, 3);
		// Three right answers shorten the display time to 2500 ms.
		assertEquals(2500, a.time);
		a.onBackPressed();
		FragmentDialogEnd end = Ui.endDialog(a);
		// The level is stored with the 3000 ms time and accuracy 100; the totals are 1, 3 and 6.
		assertEquals("3000ms", Ui.text(end.getView(), R.id.final_dialog_tv_rez1));
		assertArrayEquals(new int[] {1, 3, 6}, Ui.totals(0, 4));
		assertArrayEquals(new int[] {3000, 100}, Ui.history(0, 4, 1, "rez_one", "tochn_one")[0]);
	}

	@Test
	public void povtoriCvetByWordAsksTheNamedColour() throws Exception {
		PovtoriCvetActivity a = start(PovtoriCvetActivity.class, 1);
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		playRound(a, 1, 2);
		assertEquals(2, a.verno);
		assertEquals(0, a.oshibki);
	}

	@Test
	public void povtoriCvetRestartAfterAFinishedGamePlaysAFullRound() throws Exception {
		PovtoriCvetActivity a = start(PovtoriCvetActivity.class, 0);
		// Ten words at 500 ms is the last level at its shortest time, so eight right answers end
		// the game.
		a.kolvo_slov = 10; // the last level, at its shortest time
		a.time = 500;
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		playRound(a, 0, 8);
		FragmentDialogEnd end = Ui.endDialog(a);
		// The end dialog's button restarts the game.
		end.getView().findViewById(R.id.button).performClick();
		Ui.waitMs(1400);
		playRound(a, 0, 1);
		assertFalse(a.konec);
		// After one answer in the new round the game is not over and index stands at 2, so a full
		// round is being played and the old results are cleared.
		assertEquals(2, a.index);
		assertTrue(a.rez_one.isEmpty());
	}
}
