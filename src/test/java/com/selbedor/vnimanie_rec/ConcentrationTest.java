/*
 * Plays the concentration exercise screens end to end under Robolectric: each test starts an
 * activity, confirms its opening dialog with the positive button, then clicks through rounds while
 * time passes. Several exercises run rounds on their own threads, so those tests pause in real
 * time and poll fields such as tekush_hod or the prompt view. Before returning they clear is_start
 * or destroy the activity so no round keeps running. Results are checked on the end dialog and in
 * the stored totals and history rows. The nested Videos provider supplies two fixed video rows for
 * the timed video exercise.
 */
package com.selbedor.vnimanie_rec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The concentration exercises, each started as the menu starts it. */
@RunWith(RobolectricTestRunner.class)
public class ConcentrationTest {

	@Before
	public void setUp() {
		Ui.seededStore();
	}

	/** The device's video store, as a media provider serves it. */
	public static class Videos extends ContentProvider {
		/**
		 * Returning true reports the provider as loaded, so it can be built and registered under
		 * an authority.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query, whatever its URI, projection, selection or order, gets the same two
			// rows with only the _id and title columns.
			MatrixCursor c = new MatrixCursor(new String[] {"_id", "title"});
			// The ids 7 and 9 differ from the list positions 0 and 1, so a test can tell whether
			// the played video follows the row's _id or its position.
			c.addRow(new Object[] {7, "Море"});
			c.addRow(new Object[] {9, "Лес"});
			return c;
		}

		/**
		 * Only query is used; the other methods do nothing: no MIME type, no inserted URI, and
		 * zero rows deleted or updated.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void sekStrelkaPlaysTheChosenVideoWhileTheHandTurns() {
		// The provider is registered under the "media" authority before the activity is built, so
		// the activity's video query finds the two rows.
		Robolectric.buildContentProvider(Videos.class).create("media");
		SekStrelkaActivity a = Robolectric.buildActivity(SekStrelkaActivity.class).setup().get();
		// Confirming the opening dialog leads to a list of the videos.
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// Position 1 holds the second row's title, so the list keeps the cursor's order.
		assertEquals("Лес", shadowOf(list).getItems()[1].toString());
		shadowOf(list).clickOnItem(1);
		VideoView video = a.findViewById(R.id.videoViewSec);
		// Clicking position 1 plays the video whose URI ends in that row's _id, 9, not in its
		// position.
		assertEquals("content://media/external/video/media/9", shadowOf(video).getVideoURIString());
		// The hand image is animated while the video plays.
		assertNotNull(a.findViewById(R.id.imageViewSec).getAnimation());
		// Three minutes plus one second is just past the exercise's three-minute run, after which
		// the activity must be finishing.
		Ui.idleMs(Duration.ofMinutes(3).toMillis() + 1000);
		assertTrue(a.isFinishing());
	}

	@Test
	public void sekStrelkaWithoutVideosSaysSoAndCloses() {
		// No provider is registered in this test, so the activity finds no videos and shows its
		// message dialog straight after setup.
		SekStrelkaActivity a = Robolectric.buildActivity(SekStrelkaActivity.class).setup().get();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.net_video), shadowOf(d).getMessage().toString());
		// The dialog's only way on, the positive button, closes the exercise.
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void liniyMarksThePenWhereTheUserPresses() throws Exception {
		// The controller is kept so the activity can be destroyed at the end, which stops its
		// drawing thread.
		ActivityController<LiniyActivity> c = Robolectric.buildActivity(LiniyActivity.class).setup();
		LiniyActivity a = c.get();
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		LiniyView v = a.findViewById(R.id.view_liniy);
		Ui.waitMs(300); // the screen is busy for a while: the ticks wait in the queue
		// The pen position is read just before the press; the new mark must sit on that same spot
		// within 0.01.
		float x = v.tekushX, y = v.tekushY;
		((ViewGroup) a.findViewById(R.id.ll_oshibka)).getChildAt(1).performClick();
		// The mark is the circle added last.
		LiniyView.Circle mark = v.circle.get(v.circle.size() - 1);
		assertEquals(x, mark.x, 0.01);
		assertEquals(y, mark.y, 0.01);
		Ui.waitMs(300);
		// After another pause the first line's end lies to the right of the press point, so
		// drawing carries on after a mark.
		assertTrue(v.liniy.get(0).x_konec > x);
		c.destroy(); // stops the drawing thread, which would tick on into later tests
		Ui.waitMs(100);
	}

	@Test
	public void slediZaStrelkoiTakesTenAnswers() {
		SlediZaStrelkoiActivity a = Robolectric.buildActivity(SlediZaStrelkoiActivity.class).setup().get();
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		int[] buttons = {R.id.strelki_but_left, R.id.strelki_but_right, R.id.strelki_but_up, R.id.strelki_but_down};
		for (int i = 0; i < 10; i++) {
			// napr[2] is the middle arrow's direction, an index 0 to 3 in the order of buttons:
			// left, right, up, down.
			int middle = a.strelkiView.napr[2];
			// The fourth answer presses the next button round the array instead, giving exactly
			// one error; for example, a middle arrow pointing down (3) gets the left button (0).
			a.findViewById(buttons[i == 3 ? (middle + 1) % 4 : middle]).performClick();
			Ui.idleMs(500);
		}
		FragmentDialogEnd end = Ui.endDialog(a);
		// Nine right of ten gives one error and a stored accuracy of 90.
		assertEquals("1", Ui.text(end.getView(), R.id.final_dialog_tv_oshib_rez));
		assertArrayEquals(new int[] {1, 9, 10}, Ui.totals(1, 2));
		assertEquals(90, Ui.history(1, 2, 0, "tochn")[0][0]);
	}

	/**
	 * Follows the announced moves of the fly from the centre until the question comes; a new grid
	 * («Направление») puts the fly back in the centre.
	 */
	private int[] followTheFly(UprMuhaActivity a, int centre) throws Exception {
		// x is the column and y the row on the grid; moves counts the steps since the walk began
		// or since the last new grid.
		int x = centre, y = centre, moves = 0;
		String[] words = {a.getString(R.string.vlevo), a.getString(R.string.vpravo), a.getString(R.string.vverh),
				a.getString(R.string.vniz)};
		int[] arrows = {R.drawable.krug_left, R.drawable.krug_right, R.drawable.krug_top, R.drawable.krug_bottom};
		// shown holds the prompt handled last, so a prompt still on screen across several polls is
		// counted once.
		View shown = null;
		// Up to 400 polls of 50 ms, about 20 s, before giving up.
		for (int t = 0; t < 400; t++) {
			Ui.waitMs(50);
			View prompt = a.muha_llvstavka_napr.getChildAt(0);
			if (prompt == null || prompt == shown) continue;
			shown = prompt;
			int napr = -1;
			if (prompt instanceof TextView) {
				String w = ((TextView) prompt).getText().toString();
				// The question ends the walk and returns the fly's column, row and move count.
				if (w.equals(a.getString(R.string.gde_muha))) return new int[] {x, y, moves};
				// The inner assignment sets moves to 0, so both coordinates go back to the centre
				// and the count starts over.
				if (w.equals(a.getString(R.string.napravlenie))) x = y = centre + (moves = 0);
				// Words and arrows share one index: 0 left, 1 right, 2 up, 3 down.
				for (int i = 0; i < 4; i++) if (w.equals(words[i])) napr = i;
			} else {
				// An arrow image is recognised by the drawable resource it was created from.
				int res = shadowOf(((ImageView) prompt).getDrawable()).getCreatedFromResId();
				for (int i = 0; i < 4; i++) if (res == arrows[i]) napr = i;
			}
			// A prompt that names no direction, such as the question itself, changes nothing.
			if (napr < 0) continue;
			moves++;
			// Left and right change x, up and down change y; for example, right then up from
			// centre 1 gives column 2, row 0.
			x += napr == 0 ? -1 : napr == 1 ? 1 : 0;
			y += napr == 2 ? -1 : napr == 3 ? 1 : 0;
		}
		throw new AssertionError("no question");
	}

	@Test
	public void uprMuhaAsksWhereTheFlyWent() throws Exception {
		UprMuhaActivity a = Robolectric.buildActivity(UprMuhaActivity.class).setup().get();
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		// Centre 1 is the middle of the first level's 3x3 grid.
		int[] fly = followTheFly(a, 1);
		assertEquals(5, fly[2]);
		// matrica_3x3 is indexed by row, then column; moving the row down by one modulo 3 always
		// picks another cell, for example row 2 becomes row 0.
		a.findViewById(a.matrica_3x3[(fly[1] + 1) % 3][fly[0]]).performClick(); // a wrong cell
		assertEquals(a.getString(R.string.neverno), Ui.text(a.muha_llvstavka_napr, R.id.view_text_tv));
		// After the wrong answer the round repeats with five moves again.
		fly = followTheFly(a, 1); // the same count again
		assertEquals(5, fly[2]);
		a.findViewById(a.matrica_3x3[fly[1]][fly[0]]).performClick();
		assertEquals(a.getString(R.string.verno), Ui.text(a.muha_llvstavka_napr, R.id.view_text_tv));
		Ui.waitMs(1300);
		Ui.waitMs(1600); // the next round has begun: stop it
		a.onBackPressed();
		Ui.waitMs(1600); // the stopped round's last step ends
		FragmentDialogEnd end = Ui.endDialog(a);
		// The end dialog reports the five moves of the round answered right; the history row holds
		// 5 and -1.
		assertEquals("5 " + a.getString(R.string.hodov), Ui.text(end.getView(), R.id.final_dialog_tv_rez1));
		assertArrayEquals(new int[] {1, 1, 2}, Ui.totals(1, 3));
		assertArrayEquals(new int[] {5, -1}, Ui.history(1, 3, 1, "rez_one", "rez_two")[0]);
		// The end dialog's button restarts the exercise.
		end.getView().findViewById(R.id.button).performClick();
		Ui.waitMs(1300);
		assertEquals(0, a.tekush_hod); // the restarted round makes all its moves
		// Clearing is_start stops the restarted round, and the last pause lets its thread end
		// before the test returns.
		a.is_start = false;
		Ui.waitMs(1600);
	}

	/** Waits until the fly makes a move. */
	private void nextMove(UprMuhaActivity a) throws Exception {
		// Polls up to 100 times at 50 ms for tekush_hod to change and fails if it never does.
		int hod = a.tekush_hod;
		for (int t = 0; t < 100 && a.tekush_hod == hod; t++)
			Ui.waitMs(50);
		assertTrue(a.tekush_hod != hod);
	}

	/** Taps the fly's cell on the 3x3 grid, which is right, then stops the round that follows. */
	private void answerAndStop(UprMuhaActivity a, int[] fly) throws Exception {
		// The cell at the fly's row and column is the right answer.
		a.findViewById(a.matrica_3x3[fly[1]][fly[0]]).performClick();
		assertEquals(a.getString(R.string.verno), Ui.text(a.muha_llvstavka_napr, R.id.view_text_tv));
		Ui.waitMs(1300);
		// The next round has already begun; clearing is_start and waiting out its step ends it.
		a.is_start = false;
		Ui.waitMs(1600);
	}

	@Test
	public void uprMuhaSettingsStopTheRoundAndEachNewRoundRunsAlone() throws Exception {
		UprMuhaActivity a = Robolectric.buildActivity(UprMuhaActivity.class).setup().get();
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		View settings = a.findViewById(R.id.muha_nastr);
		// A move is awaited first so the settings open in the middle of a round.
		nextMove(a);
		settings.performClick();
		Ui.idle();
		ShadowAlertDialog.getLatestAlertDialog().cancel(); // back: a new round starts
		Ui.idle();
		Ui.waitMs(1600); // the stopped round's thread has ended
		nextMove(a);
		settings.performClick(); // the same dialog again
		Ui.idle();
		// Over 3.2 s at most one more move is allowed: the step that was already under way when
		// the dialog opened.
		int hod = a.tekush_hod;
		Ui.waitMs(3200);
		assertTrue(a.tekush_hod <= hod + 1); // the round stands while the dialog is open
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Ui.idle();
		Ui.waitMs(1300);
		nextMove(a); // the new round's thread now sleeps 1.5 s
		settings.performClick();
		Ui.idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // the next round starts within it
		Ui.idle();
		int[] fly = followTheFly(a, 1);
		assertEquals(5, fly[2]);
		// The question view is kept; finding the same view 1.6 s later shows that no second round
		// asked again.
		View question = a.muha_llvstavka_napr.getChildAt(0);
		Ui.waitMs(1600);
		assertSame(question, a.muha_llvstavka_napr.getChildAt(0)); // asked once
		answerAndStop(a, fly);
	}

	@Test
	public void uprMuhaStartsOverAfterTheLastLevel() throws Exception {
		UprMuhaActivity a = Robolectric.buildActivity(UprMuhaActivity.class).setup().get();
		// Level 2 with count index 5 starts at the last count of the last level; cutting both
		// counts keeps the test short.
		a.uroven = 2;
		a.id_hodov = 5;
		a.colvo_hodov[5] = 1; // the last count of the last level, cut to one move
		a.colvo_hodov[0] = 2; // and the first count to two
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		// Centre 3 is the middle of the 7x7 grid used on this level.
		int[] fly = followTheFly(a, 3);
		a.findViewById(a.matrica_7x7[fly[1]][fly[0]]).performClick();
		// Restarting after the last level goes back to the 3x3 grid and the first count, now 2
		// moves.
		Ui.endDialog(a).getView().findViewById(R.id.button).performClick();
		fly = followTheFly(a, 1);
		assertEquals(2, fly[2]);
		answerAndStop(a, fly);
	}

	@Test
	public void naidiIzmeneniyKeepsTheFirstRingTurningAndTakesOneHitARound() throws Exception {
		NaidiIzmeneniyActivity a = Robolectric.buildActivity(NaidiIzmeneniyActivity.class).setup().get();
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		View target = null;
		// The target is the cell whose second child carries a tag; that cell's first child is the
		// turning ring.
		for (int i = 0; i < a.ll.getChildCount(); i++) {
			LinearLayout row = (LinearLayout) a.ll.getChildAt(i);
			for (int z = 0; z < row.getChildCount(); z++)
				if (((RelativeLayout) row.getChildAt(z)).getChildAt(1).getTag() != null)
					target = ((RelativeLayout) row.getChildAt(z)).getChildAt(1);
		}
		View ring = ((RelativeLayout) target.getParent()).getChildAt(0);
		// A minute of idle time covers ten turns; the ring must still be animating afterwards.
		Ui.idleMs(60000); // ten turns
		assertNotNull(ring.getAnimation());
		assertFalse(ring.getAnimation().hasEnded());
		target.performClick();
		// A second tap in the same round must not count again, so study, verno and rez_one each
		// stand at 1.
		target.performClick(); // a second tap before the next round
		Ui.idleMs(600);
		Ui.waitMs(1600);
		assertEquals(1, a.study);
		assertEquals(1, a.verno);
		assertEquals(1, a.rez_one.size());
	}

	@Test
	public void naidiIzmeneniyFindsTheTurningRingFiveTimes() throws Exception {
		NaidiIzmeneniyActivity a = Robolectric.buildActivity(NaidiIzmeneniyActivity.class).setup().get();
		Ui.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		for (int round = 0; round < 5; round++) {
			View target = null, other = null;
			for (int i = 0; i < a.ll.getChildCount(); i++) {
				LinearLayout row = (LinearLayout) a.ll.getChildAt(i);
				for (int z = 0; z < row.getChildCount(); z++) {
					RelativeLayout cell = (RelativeLayout) row.getChildAt(z);
					if (cell.getChildAt(1).getTag() != null) target = cell.getChildAt(1); // the turning ring's
					else other = cell.getChildAt(1);
				}
			}
			// In the third round a cell that is not turning is tapped first, which gives one miss
			// before the hit.
			if (round == 2) other.performClick();
			target.performClick();
			Ui.idleMs(600);
			Ui.waitMs(1600);
		}
		FragmentDialogEnd end = Ui.endDialog(a);
		assertEquals(a.getString(R.string.skor5), Ui.text(end.getView(), R.id.final_dialog_tv_urov5));
		// Five hits from six taps, one of them the miss in round three; no tochn_one value is
		// stored, so it reads -1.
		assertArrayEquals(new int[] {1, 5, 6}, Ui.totals(1, 4));
		int[] row = Ui.history(1, 4, 1, "rez_five", "tochn_one")[0];
		assertTrue(row[0] >= 0);
		assertEquals(-1, row[1]);
	}
}
