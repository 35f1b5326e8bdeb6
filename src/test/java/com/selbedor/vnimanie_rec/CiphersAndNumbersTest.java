/*
 * Robolectric tests build each exercise activity as the menu starts it and drive it by clicking
 * its views and keypad keys, letting the main looper's clock run in between. They check the shown
 * texts, the activity's fields, and the end dialog together with what the exercise recorded.
 * Several tests read their goal off the screen, such as the title's numbers or the shown digits,
 * and then answer accordingly.
 */
package com.selbedor.vnimanie_rec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The cipher and number exercises, each started as the menu starts it. */
@RunWith(RobolectricTestRunner.class)
public class CiphersAndNumbersTest {

	@Before
	public void setUp() {
		Ui.seededStore();
	}

	/**
	 * Gathers the words of the thirteen arrays bukva_a to bukva_o into one list. A decoded word
	 * must appear in it.
	 */
	private static List<String> allWords(android.content.Context c) {
		List<String> words = new ArrayList<>();
		for (int id : new int[] {R.array.bukva_a, R.array.bukva_b, R.array.bukva_v, R.array.bukva_g, R.array.bukva_d,
				R.array.bukva_j, R.array.bukva_z, R.array.bukva_i, R.array.bukva_k, R.array.bukva_l, R.array.bukva_m,
				R.array.bukva_n, R.array.bukva_o})
			words.addAll(Arrays.asList(c.getResources().getStringArray(id)));
		return words;
	}

	/**
	 * Each digit d of the coded text selects the view key[d - '0'], whose letter is appended, e.g.
	 * "20" reads key[2] and then key[0].
	 */
	private static String decode(Shifr_1Activity a, int text, int[] key) {
		StringBuilder w = new StringBuilder();
		for (char d : Ui.text(a.getWindow().getDecorView(), text).toCharArray())
			w.append(Ui.text(a.getWindow().getDecorView(), key[d - '0']));
		return w.toString();
	}

	@Test
	public void shifr1WordsReadWithTheirKeys() throws Exception {
		// setup() takes the activity through create, start and resume, so the start dialog is
		// showing before its positive button is pressed.
		Shifr_1Activity a = Robolectric.buildActivity(Shifr_1Activity.class).setup().get();
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		String first = decode(a, R.id.shifr_1_text1, a.mass_id), second = decode(a, R.id.shifr_1_text3, a.mass_id_1);
		assertTrue(first, allWords(a).contains(first));
		assertTrue(second, allWords(a).contains(second));
		((ViewGroup) a.findViewById(R.id.shifr_1_text1).getParent()).getChildAt(5).performClick();
		assertEquals(first, Ui.text(a.getWindow().getDecorView(), R.id.shifr_1_text1));
		assertEquals(second, Ui.text(a.getWindow().getDecorView(), R.id.shifr_1_text3));
		Ui.waitMs(2000);
		assertTrue(Ui.text(a.getWindow().getDecorView(), R.id.shifr_1_text1).matches("[0-9]+"));
	}

	@Test
	public void shifr2WordReadsOnTheClockFace() throws Exception {
		Shifr_2Activity a = Robolectric.buildActivity(Shifr_2Activity.class).setup().get();
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		TextView text = a.findViewById(R.id.shifr_2_text);
		// Polls up to 50 times at 100 ms, waiting at most 5 s for the coded text to appear.
		for (int i = 0; i < 50 && text.getText().length() == 0; i++)
			Ui.waitMs(100);
		List<String> numerals = Arrays.asList(a.mass_cifri);
		StringBuilder word = new StringBuilder();
		// The position of each numeral in mass_cifri is used as a view id, and that view's letter
		// is appended.
		for (String n : text.getText().toString().trim().split(" "))
			word.append(((TextView) a.findViewById(numerals.indexOf(n))).getText());
		assertTrue(word.toString(), allWords(a).contains(word.toString()));
		((ViewGroup) text.getParent()).getChildAt(2).performClick();
		assertEquals(word.toString(), text.getText().toString());
	}

	/**
	 * Clicks the digit key of each character, then OK.
	 */
	private static void enter(TriCifriActivity a, String digits) {
		int[] keys = {R.id.b0, R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.b6, R.id.b7, R.id.b8, R.id.b9};
		for (char d : digits.toCharArray())
			a.findViewById(keys[d - '0']).performClick();
		a.findViewById(R.id.b_ok).performClick();
	}

	@Test
	public void triCifriFindsEveryRunOfTheSum() {
		TriCifriActivity a = Robolectric.buildActivity(TriCifriActivity.class).setup().get();
		// The number on screen and the target sum, which is the last word of the title.
		String number = Ui.text(a.chislo, R.id.tri_cifri_cislo15);
		String[] title = Ui.text(a.title, R.id.tri_cifri_title).split(" ");
		int sum = Integer.parseInt(title[title.length - 1]);
		// This wrong entry is the single error that the end dialog must then report.
		enter(a, "999"); // 27 is no target sum
		// Each pass slides a three-digit window over positions 0 to 12, so the number needs at
		// least 15 digits. Any run with the target digit sum still in iscomie is entered. The
		// guard stops after 30 passes.
		for (int guard = 0; guard < 30 && !a.iscomie.isEmpty(); guard++)
			for (int i = 0; i < 13; i++) {
				String run = number.substring(i, i + 3);
				if (run.chars().map(c -> c - '0').sum() == sum && a.iscomie.contains(Integer.valueOf(run)))
					enter(a, run);
			}
		// The result must show exactly the one error entered above, and the recorded total must
		// equal the activity's own vsego.
		View end = Ui.endDialog(a).getView();
		assertEquals("1", Ui.text(end, R.id.final_dialog_tv_oshib_rez));
		int[] t = Ui.totals(6, 0);
		assertEquals(1, t[0]);
		assertEquals(a.vsego, t[2]);
		assertEquals(1, Ui.history(6, 0, 0, "tochn").length);
	}

	@Test
	public void triCifriBackShowsTheResultsOfItsOwnRow() {
		TriCifriActivity a = Robolectric.buildActivity(TriCifriActivity.class).setup().get();
		enter(a, "999");
		a.onBackPressed();
		// Back after a single wrong entry must still show the end dialog under the first title of
		// upr_chisla.
		assertEquals(a.getResources().getStringArray(R.array.upr_chisla)[0],
				Ui.text(Ui.endDialog(a).getView(), R.id.tv_title));
		assertEquals(1, Ui.totals(6, 0)[0]);
	}

	@Test
	public void naidiChisloFindsTheNumberOfEachRow() {
		NaidiChisloActivity a = Robolectric.buildActivity(NaidiChisloActivity.class).setup().get();
		// With dots removed, the divisors are the third-to-last and last words of the title.
		String[] title = Ui.text(a.title, R.id.naidi_chisla_title).replace(".", "").split(" ");
		int x = Integer.parseInt(title[title.length - 3]), y = Integer.parseInt(title[title.length - 1]);
		// Walks the 4 x 3 table. In row 1, a wrong cell is tapped only while oshibki is 0, which
		// gives exactly one error. In row 0, each right cell is tapped twice, and the end dialog
		// must still show 4 right, one per row.
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 3; col++) {
				int n = Integer.parseInt(Ui.text(a.getWindow().getDecorView(), a.mass_id_tetx[row][col]));
				boolean right = n % x == 0 && n % y == 0;
				if (row == 1 && !right && a.oshibki == 0) a.findViewById(a.mass_id_ll[row][col]).performClick();
				if (right) {
					a.findViewById(a.mass_id_ll[row][col]).performClick();
					if (row == 0) a.findViewById(a.mass_id_ll[row][col]).performClick(); // again
				}
			}
		View end = Ui.endDialog(a).getView();
		assertEquals("4", Ui.text(end, R.id.final_dialog_tv_verno_rez));
		assertArrayEquals(new int[] {1, 4, 4}, Ui.totals(6, 1));
		assertArrayEquals(new int[] {100}, Ui.history(6, 1, 0, "tochn")[0]);
	}

	@Test
	public void massHoldsWhatTheTitlesPromise() {
		NaidiChisloActivity a = Robolectric.buildActivity(NaidiChisloActivity.class).setup().get();
		// For each of the 14 pairs, the divisors are the first and third words of mass_text[p].
		// The tables are taken in the order two-digit right, three-digit right, two-digit
		// distractor, three-digit distractor, and least holds their minimum sizes.
		for (int p = 0; p < 14; p++) {
			String[] t = a.mass_text[p].replace(".", "").trim().split(" ");
			int x = Integer.parseInt(t[0]), y = Integer.parseInt(t[2]);
			Integer[][] tables = {a.mass_2h[p], a.mass[p], a.mass_dop_2h[p], a.mass_dop[p]};
			int[] least = {1, 3, 2, 6};
			for (int k = 0; k < 4; k++) {
				assertTrue(a.mass_text[p] + " table " + k, tables[k].length >= least[k]);
				for (int n : tables[k]) {
					// Even k means a two-digit table. k below 2 means every number divides by both
					// divisors. Every number must divide by at least one of them.
					assertEquals(k % 2 == 0, n < 100);
					assertTrue(n >= 10 && n < 1000);
					assertEquals(n + " for" + a.mass_text[p], k < 2, n % x == 0 && n % y == 0);
					assertTrue(n % x == 0 || n % y == 0);
				}
			}
		}
	}

	@Test
	public void posledovatChiselTakesTheDigitsInAscendingOrder() throws Exception {
		PosledovatChiselActivity a = Robolectric.buildActivity(PosledovatChiselActivity.class).setup().get();
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		// After 2.5 s the numbers must be hidden.
		Ui.waitMs(2500);
		assertEquals(View.INVISIBLE, a.findViewById(a.list_id_text.get(0)).getVisibility());
		int largest = a.znachen_chisla.indexOf(java.util.Collections.max(a.znachen_chisla));
		a.rl.findViewById(largest).performClick(); // wrong: a new round at the same level
		Ui.waitMs(1800);
		Ui.waitMs(2500);
		// Tapping in ascending order, including a repeated tap on the first circle, must leave the
		// error count at the single wrong tap.
		List<Integer> order = new ArrayList<>(a.znachen_chisla);
		java.util.Collections.sort(order);
		View first = a.rl.findViewById(a.znachen_chisla.indexOf(order.get(0)));
		first.performClick();
		first.performClick(); // a found circle tapped again
		for (int i = 1; i < order.size(); i++)
			a.rl.findViewById(a.znachen_chisla.indexOf(order.get(i))).performClick();
		assertEquals(1, a.oshibki);
		a.onBackPressed();
		View end = Ui.endDialog(a).getView();
		assertEquals(a.getString(R.string.uroven1), Ui.text(end, R.id.final_dialog_tv_urov1));
		// The end dialog must report 2000 ms for level 1.
		assertEquals("2000ms", Ui.text(end, R.id.final_dialog_tv_rez1));
		assertArrayEquals(new int[] {1, 3, 6}, Ui.totals(6, 3));
		assertNotEquals(-1, Ui.history(6, 3, 1, "rez_one")[0][0]);
		Ui.waitMs(1700);
	}

	private static void type(ZapomniChisloActivity a, String number) {
		for (char d : number.toCharArray())
			a.findViewById(Klaviatura.KNOPKI[d - '0']).performClick();
		a.findViewById(R.id.b_ok).performClick();
	}

	@Test
	public void zapomniChisloKeepsEachDigitCount() {
		ZapomniChisloActivity a = Robolectric.buildActivity(ZapomniChisloActivity.class).setup().get();
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		// The default is three digits, shown for 1500 ms, so after 1700 ms the number must be
		// hidden.
		String number = a.chislo.getText().toString();
		assertEquals(3, number.length());
		Ui.idleMs(1700);
		assertEquals("", a.chislo.getText().toString());
		type(a, number);
		// 1600 ms passes the 1500 ms delay, so a new number is showing before the settings open.
		Ui.idleMs(1600);
		// The refresh key opens the settings, item 0 opens the digit choice, and item 1 of that
		// list sets four digits.
		a.findViewById(R.id.tri_cifri_obnovit).performClick();
		org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Ui.idle();
		org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		String four = a.chislo.getText().toString();
		assertEquals(4, four.length());
		// Four digits hide after 2000 ms, so 2100 ms opens input.
		Ui.idleMs(2100);
		// Types a number that surely differs from the shown one, so the second answer is wrong.
		type(a, four.equals("1234") ? "4321" : "1234");
		a.onBackPressed();
		View end = Ui.endDialog(a).getView();
		// The first row must be the three-digit count, the only one answered correctly.
		assertEquals(a.getString(R.string.razr) + " 3", Ui.text(end, R.id.final_dialog_tv_urov1));
		assertArrayEquals(new int[] {1, 1, 2}, Ui.totals(6, 2));
		assertArrayEquals(new int[] {100, -1, -1}, Ui.history(6, 2, 1, "tochn_one", "rez_two", "tochn_two")[0]);
	}

	@Test
	public void zapomniChisloAsksForAnEntryFirst() {
		ZapomniChisloActivity a = Robolectric.buildActivity(ZapomniChisloActivity.class).setup().get();
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		// Once the number is hidden, an empty OK must raise the warning, record no attempt, and
		// keep input open.
		Ui.idleMs(1700);
		a.findViewById(R.id.b_ok).performClick();
		assertEquals(a.getString(R.string.snachala_vvedite), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(0, a.vsego);
		assertTrue(a.is_vvod);
	}
}
