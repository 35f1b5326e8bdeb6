/*
 * Exercises the translation screens under Robolectric, together with the DatabaseConnector calls
 * behind them. It covers adding, renaming and deleting translations in AddPerevodActivity, and
 * entering and sending word translations in PerevodActivity. Child screens do not run on their own
 * here, so answer plays each one. It takes the intent the parent started for a result, builds that
 * screen from it, lets the test act on it, and passes the child's result code and intent back
 * while the parent is paused. Translations are listed by display name, each with its perevod_N
 * table.
 */
package com.selbedor.vnimanie_rec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The translation screens, from AddPerevodActivity started by an explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class TranslationTest {

	/**
	 * Runs the screen that the parent started for a result, lets fill act on it, hands its result
	 * back and returns to the parent.
	 */
	private static <T extends Activity> void answer(ActivityController<? extends Activity> parent, Class<T> screen,
			java.util.function.Consumer<T> fill) {
		ShadowActivity.IntentForResult asked = shadowOf(parent.get()).getNextStartedActivityForResult();
		assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
		// The parent is paused while the child runs, and the result is delivered before resume,
		// the order Android follows when an activity returns to its caller.
		parent.pause();
		T child = Robolectric.buildActivity(screen, asked.intent).setup().get();
		fill.accept(child);
		shadowOf(parent.get()).receiveResult(asked.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		parent.resume();
	}

	private static void name(AddActivity add, String name) {
		((EditText) add.findViewById(R.id.editText_add)).setText(name);
		// Pressing edit_but_cancel is what hands the typed name back to the list screen in these
		// tests.
		add.findViewById(R.id.edit_but_cancel).performClick();
	}

	private static void addTranslation(ActivityController<AddPerevodActivity> list, String name) {
		list.get().findViewById(R.id.perevod_but).performClick();
		answer(list, AddActivity.class, add -> name(add, name));
	}

	/** Saves a word on VvodPerevodActivity with the given translation. */
	private static void translate(VvodPerevodActivity v, String perevod) {
		((EditText) v.findViewById(R.id.vvod_perev_perev)).setText(perevod);
		((android.view.ViewGroup) v.findViewById(R.id.vvod_perev_text).getParent()).getChildAt(3).performClick();
	}

	private static void clickRow(Activity a, int position, boolean longPress) {
		ListView lv = a.findViewById(R.id.perevod_lv);
		// populateItems lays out the rows so getChildAt(position) returns a view. The long press
		// calls the listener directly and passes the position as the row id as well.
		shadowOf(lv).populateItems();
		if (longPress)
			lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(position), position, position);
		else
			lv.performItemClick(lv.getChildAt(position), position, position);
	}

	@Test
	public void aTranslationIsMadeSentRenamedAndDeleted() {
		ActivityController<AddPerevodActivity> ctrl = Robolectric.buildActivity(AddPerevodActivity.class).setup();
		AddPerevodActivity list = ctrl.get();
		addTranslation(ctrl, "English");
		// Adding the first translation opens its word list, and that intent is kept for
		// PerevodActivity below. The intent from the second is taken off the queue and dropped.
		Intent opened = shadowOf(list).getNextStartedActivity();
		addTranslation(ctrl, "Deutsch");
		shadowOf(list).getNextStartedActivity();
		assertEquals(2, list.perev.length);

		ActivityController<PerevodActivity> wordsCtrl = Robolectric.buildActivity(PerevodActivity.class, opened).setup();
		PerevodActivity words = wordsCtrl.get();
		clickRow(words, 0, false);
		answer(wordsCtrl, VvodPerevodActivity.class, v -> translate(v, "Time"));
		clickRow(words, 1, false);
		answer(wordsCtrl, VvodPerevodActivity.class, v -> translate(v, "")); // left empty: the old text stays
		assertEquals("Time", words.perev_slova[0]);
		assertEquals(words.slova[1], words.perev_slova[1]);

		words.findViewById(R.id.perevod_but).performClick();
		Intent mail = shadowOf(words).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// Only the changed word is sent, numbered from 1 and ended by a newline; the second word,
		// still equal to its source, is left out.
		assertEquals("1 Time\n", mail.getStringExtra(Intent.EXTRA_TEXT));

		clickRow(list, 0, true);
		// Item 0 of the long-press menu renames through AddActivity, and item 1 deletes the row.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		answer(ctrl, AddActivity.class, add -> name(add, "English (UK)"));
		clickRow(list, 1, true);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(1, list.perev.length);
		assertEquals("English (UK)", list.perev[0]);
		// The renamed row keeps its table perevod_0 after the other row is removed.
		assertEquals("perevod_0", list.ssilka[0]);
	}

	@Test
	public void aTranslationAddedAfterADeleteKeepsItsOwnWords() {
		ActivityController<AddPerevodActivity> ctrl = Robolectric.buildActivity(AddPerevodActivity.class).setup();
		AddPerevodActivity list = ctrl.get();
		addTranslation(ctrl, "English");
		addTranslation(ctrl, "Deutsch");
		// The remaining translation and the one added after the delete must hold the same number
		// of words. Deleting the new one must then leave the other's count unchanged, so the two
		// do not share a table.
		clickRow(list, 0, true);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		addTranslation(ctrl, "Français");
		DatabaseConnector dbc = new DatabaseConnector(list);
		dbc.open();
		int words = dbc.getPerev(list.ssilka[0]).getCount();
		assertEquals(words, dbc.getPerev(list.ssilka[1]).getCount());
		dbc.close();
		clickRow(list, 1, true);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		dbc.open();
		assertEquals(words, dbc.getPerev(list.ssilka[0]).getCount());
		dbc.close();
	}

	@Test
	public void sendingWithNothingTranslatedSaysSo() {
		// The data is written straight through DatabaseConnector. The only word has its source
		// text as its translation, so nothing counts as translated.
		DatabaseConnector dbc = new DatabaseConnector(RuntimeEnvironment.getApplication());
		dbc.open();
		dbc.insertPerevodi("English", "perevod_0");
		dbc.createTable("perevod_0");
		dbc.insertPerev("perevod_0", 0, "Время", "Время", "");
		dbc.close();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PerevodActivity.class)
				.putExtra("text", "English").putExtra("ssilka", "perevod_0");
		PerevodActivity words = Robolectric.buildActivity(PerevodActivity.class, i).setup().get();
		words.findViewById(R.id.perevod_but).performClick();
		assertEquals(words.getString(R.string.oshibka), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(words).getNextStartedActivity());
	}

	@Test
	public void aNewTranslationHoldsEveryListedText() {
		ActivityController<AddPerevodActivity> ctrl = Robolectric.buildActivity(AddPerevodActivity.class).setup();
		AddPerevodActivity list = ctrl.get();
		addTranslation(ctrl, "English");
		// One row is expected per entry of mass_string, plus every string of each array in
		// mass_array. The first row holds the first mass_string text with uslovie 0.
		int texts = list.mass_string.length;
		for (int id : list.mass_array)
			texts += list.getResources().getStringArray(id).length;
		DatabaseConnector dbc = new DatabaseConnector(list);
		dbc.open();
		Cursor c = dbc.getPerev("perevod_0");
		assertEquals(texts, c.getCount());
		c.moveToFirst();
		assertEquals(list.getString(list.mass_string[0]), c.getString(c.getColumnIndex("nazv_slova")));
		assertEquals(0, c.getInt(c.getColumnIndex("uslovie")));
		c.close();
		dbc.close();
	}

	@Test
	public void updatesAndDeletesTouchOnlyTheirRowOrTable() {
		DatabaseConnector dbc = new DatabaseConnector(RuntimeEnvironment.getApplication());
		dbc.open();
		dbc.insertPerevodi("English", "perevod_0");
		dbc.insertPerevodi("Deutsch", "perevod_1");
		for (String t : new String[] {"perevod_0", "perevod_1"}) {
			dbc.createTable(t);
			dbc.insertPerev(t, 0, "Время", "Время", "");
			dbc.insertPerev(t, 0, "Всего", "Всего", "");
		}
		// Only the second row of perevod_0 gets the new text and comment. Its first row keeps
		// uslovie 0, and perevod_1 keeps the source text.
		dbc.updatePerev("perevod_0", 2, 1, "Total", "noun");
		// Renames the second list entry, the one that remains after the delete below.
		dbc.updatePerevodi(2, "Deutsch (AT)", "perevod_1");
		Cursor p = dbc.getPerev("perevod_0");
		p.moveToFirst();
		assertEquals(0, p.getInt(p.getColumnIndex("uslovie")));
		p.moveToNext();
		assertEquals("Всего", p.getString(p.getColumnIndex("nazv_slova")));
		assertEquals("Total", p.getString(p.getColumnIndex("perevod_slova")));
		assertEquals("noun", p.getString(p.getColumnIndex("koment_slova")));
		p.close();
		Cursor other = dbc.getPerev("perevod_1");
		other.moveToPosition(1);
		assertEquals("Всего", other.getString(other.getColumnIndex("perevod_slova")));
		other.close();

		// deletePerevodi(1) removes the English entry and deleteTbl drops its table. Reading the
		// dropped table then throws SQLiteException, which sets gone.
		dbc.deletePerevodi(1);
		dbc.deleteTbl("perevod_0");
		Cursor rows = dbc.getPerevodi();
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals("Deutsch (AT)", rows.getString(rows.getColumnIndex("nazv_perevod")));
		rows.close();
		assertEquals(2, dbc.getPerev("perevod_1").getCount());
		boolean gone = false;
		try {
			dbc.getPerev("perevod_0").getCount();
		} catch (android.database.sqlite.SQLiteException e) {
			gone = true;
		}
		assertTrue(gone);
		dbc.close();
	}
}
