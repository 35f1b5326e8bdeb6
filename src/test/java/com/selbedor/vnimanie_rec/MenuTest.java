/*
 * Launches GlavnayActivity under Robolectric and checks the first-launch welcome, the entries each
 * category lists and the activity and stadiy extra each item starts. It also checks an exercise's
 * result row and statistics dialog, and the ad-off offer and purchase. The menu lives in ll_add:
 * entries reads its button texts and press clicks a child by its Integer tag, so each test moves
 * through categories by tag. IabHelper.answerPaidForTest fixes what the store answers, and
 * tearDown sets it back to unpaid.
 */
package com.selbedor.vnimanie_rec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.util.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The main menu, started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@After
	public void tearDown() {
		// Puts the store answer back to unpaid after each test, so a test that sets it to paid
		// does not affect the ones that follow.
		IabHelper.answerPaidForTest(false);
	}

	private static List<String> entries(GlavnayActivity a) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < a.ll_add.getChildCount(); i++)
			texts.add(((Button) a.ll_add.getChildAt(i).findViewById(R.id.butt)).getText().toString());
		return texts;
	}

	private static void press(GlavnayActivity a, int tag) {
		// The int is boxed to an Integer and findViewWithTag compares tags with equals, so it
		// matches a row tagged with the same int value.
		a.ll_add.findViewWithTag(tag).performClick();
	}

	@Test
	public void firstLaunchSeedsTheResultsOnceAndWelcomes() {
		GlavnayActivity a = Ui.launch();
		AlertDialog hello = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.privetstv), shadowOf(hello).getMessage().toString());
		Ui.totals(6, 3);
		Ui.launch();
		Ui.totals(6, 3); // still one row per exercise
		String[] menu = a.getResources().getStringArray(R.array.osnovnoe_menu);
		// Outside Russian, menu[6] is absent from the main list, and the ad-off entry sits second,
		// between menu[0] and menu[1].
		assertEquals(List.of(menu[0], a.getString(R.string.otkl_rekl), menu[1], menu[2], menu[3], menu[4], menu[5],
				menu[7], menu[8]), entries(a));
	}

	@Test
	@Config(qualifiers = "ru")
	public void cipherCategoryShowsInRussian() {
		GlavnayActivity a = Ui.relaunch(1);
		assertTrue(entries(a).contains(a.getResources().getStringArray(R.array.osnovnoe_menu)[6]));
		press(a, 6);
		assertEquals(List.of(a.getResources().getStringArray(R.array.upr_shifr)), entries(a));
		press(a, 1);
		assertEquals(Shifr_2Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aCategoryOpensItsListAndBackReturns() {
		GlavnayActivity a = Ui.relaunch(1);
		press(a, 3);
		assertEquals(List.of(a.getResources().getStringArray(R.array.pamyat)), entries(a));
		a.onBackPressed();
		assertEquals(a.getResources().getStringArray(R.array.osnovnoe_menu)[0], entries(a).get(0));
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aRowShowsItsResultsAndOpensItsStatistics() {
		GlavnayActivity a = Ui.relaunch(1);
		new DatabaseConnector(a).stopUpr(4, 1, 2, 23, 25);
		new DatabaseConnector(a).insertVarPerv(4, 1, 1400, 92);
		// The numbers written for exercise (4, 1) appear in row 1 of the category opened by tag 5,
		// so that category reads its results from group 4.
		press(a, 5);
		View row = a.ll_add.getChildAt(1);
		assertEquals("23", Ui.text(row, R.id.tv_verno_rez));
		assertEquals("2", Ui.text(row, R.id.tv_oshib_rez));
		assertEquals("25", Ui.text(row, R.id.tv_popit_rez));
		assertNull(a.ll_add.getChildAt(0).findViewById(R.id.stat)); // TablVnimaniy keeps no results
		// Tag 101 is the statistics button of row 1; the dialog's rez_one then holds the 1400
		// written by insertVarPerv.
		press(a, 101);
		Ui.idle();
		FragmentDialogStat stat = (FragmentDialogStat) a.getFragmentManager().findFragmentByTag("dialog");
		assertEquals(a.getResources().getStringArray(R.array.tbl_vnimaniy)[1], Ui.text(stat.getView(), R.id.tv_title));
		assertEquals(List.of(1400), stat.rez_one);
	}

	@Test
	public void everyItemStartsItsScreenWithItsExtras() {
		GlavnayActivity a = Ui.relaunch(1);
		// Each row is a category tag followed by pairs of the expected activity class and stadiy
		// extra. The extra is -1 where the intent carries none, since getIntExtra then returns its
		// default.
		Object[][] menu = {
				{1, NazoviCvetActivity.class, -1, NaidiSovpadenActivity.class, 0, NaidiSovpadenActivity.class, 1,
						NarisuiActivity.class, -1, PovtoriCvetActivity.class, 0, PovtoriCvetActivity.class, 1},
				{2, SekStrelkaActivity.class, -1, LiniyActivity.class, -1, SlediZaStrelkoiActivity.class, -1,
						UprMuhaActivity.class, -1, NaidiIzmeneniyActivity.class, -1},
				{3, ZapomniFifuryActivity.class, -1, ZapomniFiguri2Activity.class, -1, MatricaActivity.class, 0,
						MatricaActivity.class, 1, MishenActivity.class, -1},
				{4, FootballActivity.class, -1, LampaActivity.class, 0, LampaActivity.class, 1},
				{5, TablVnimaniyActivity.class, -1, ShulteActivity.class, -1, NedostauchChislaActivity.class, -1},
				{7, TriCifriActivity.class, -1, NaidiChisloActivity.class, -1, ZapomniChisloActivity.class, -1,
						PosledovatChiselActivity.class, -1}};
		for (Object[] category : menu) {
			press(a, (Integer) category[0]);
			// Runs (length - 1) / 2 items: category 4 has 7 entries, so items 0 to 2 are pressed.
			for (int item = 0; item < (category.length - 1) / 2; item++) {
				press(a, item);
				Intent started = shadowOf(a).getNextStartedActivity();
				assertEquals(((Class<?>) category[1 + 2 * item]).getName(), started.getComponent().getClassName());
				assertEquals(category[2 + 2 * item], started.getIntExtra("stadiy", -1));
			}
			// Back returns to the main list, so the next category tag is pressed there. Tag 6 is
			// not visited, since the cipher category is listed only in Russian.
			a.onBackPressed();
		}
		press(a, 0);
		assertEquals(OPrilActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Tag 8 starts no activity of the app but a view intent on the play.google.com host.
		press(a, 8);
		Intent other = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, other.getAction());
		assertEquals("play.google.com", other.getData().getHost());
	}

	@Test
	public void aboutShowsTheDescription() {
		OPrilActivity a = Robolectric.buildActivity(OPrilActivity.class).setup().get();
		assertTrue(Ui.text(a.getWindow().getDecorView(), R.id.o_pril_opisanie)
				.startsWith(a.getResources().getStringArray(R.array.opisanie_app)[0]));
	}

	@Test
	public void theTenthLaunchOffersToTurnAdsOffAndTheStoreAnswersUnpaid() {
		GlavnayActivity a = Ui.relaunch(9);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.otkl_rekl), shadowOf(offer).getTitle().toString());
		// The store answers unpaid here, so accepting the offer leaves no_reklama false and the ad
		// view still appears on a later launch.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.idle();
		assertFalse(Ui.prefs().getBoolean("no_reklama", false));
		assertNotNull(Ui.relaunch(11).findViewById(R.id.adView));
	}

	@Test
	public void aPaidPurchaseTurnsTheAdsOff() {
		GlavnayActivity a = Ui.relaunch(1);
		IabHelper.answerPaidForTest(true);
		// Tag 10 is the ad-off entry. With a paid answer it sets no_reklama, after which neither
		// the menu nor an exercise shows the ad view and the entry is no longer listed.
		press(a, 10);
		assertTrue(Ui.prefs().getBoolean("no_reklama", false));
		GlavnayActivity next = Ui.relaunch(2);
		assertNull(next.findViewById(R.id.adView));
		assertFalse(entries(next).contains(next.getString(R.string.otkl_rekl)));
		NazoviCvetActivity exercise = Robolectric.buildActivity(NazoviCvetActivity.class).setup().get();
		assertNull(exercise.findViewById(R.id.adView));
	}
}
