/*
 * Shows FragmentDialogEnd directly, with chosen arguments, over a ShulteActivity and checks which
 * result rows it lays out and what it writes to totals and history. In the newInstance calls the
 * first two values pick the exercise pair, the next three are the values the totals take, and
 * seven lists carry per-level results; among the numbers after them are the per-level accuracies.
 * In these tests an empty or null list leaves its level's row out. The last two tests insert
 * history directly and check which values FragmentDialogStat hands to its graph.
 */
package com.selbedor.vnimanie_rec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

/** The end dialog's rules: which result rows a session keeps and what it stores. */
@RunWith(RobolectricTestRunner.class)
public class DialogRulesTest {

	private Activity host;

	@Before
	public void setUp() {
		Ui.seededStore();
		// The host screen gives the dialogs a fragment manager and resources.
		host = Robolectric.buildActivity(ShulteActivity.class).setup().get();
	}

	/**
	 * A mutable list, as the dialog's ArrayList arguments need.
	 */
	private static ArrayList<Integer> list(Integer... v) {
		return new ArrayList<>(Arrays.asList(v));
	}

	/**
	 * The ids of the result rows in the order they are laid out.
	 */
	private int[] rowsShown(View v) {
		ViewGroup ll = v.findViewById(R.id.final_dialog_ll_rez);
		int[] ids = new int[ll.getChildCount()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = ll.getChildAt(i).getId();
		return ids;
	}

	private View show(FragmentDialogEnd d) {
		d.show(host.getFragmentManager(), "dialog");
		return Ui.endDialog(host).getView();
	}

	@Test
	public void valuesKeepTheRowsOfThePlayedLevels() {
		// The first and third lists hold results and the second is empty, so only rows 1 and 3
		// appear.
		View v = show(FragmentDialogEnd.newInstance(6, 3, 1, 7, 8, list(2500), new ArrayList<Integer>(),
				list(1500, 2000), null, null, null, null, 1, 100, 0, 75, 0, 0, 0, 0));
		assertArrayEquals(new int[] {R.id.final_dialog_ll1, R.id.final_dialog_ll3}, rowsShown(v));
		// The third row shows the first value of the third list, 1500.
		assertEquals("1500ms", Ui.text(v, R.id.final_dialog_tv_rez3));
		int[][] rows = Ui.history(6, 3, 1, "rez_one", "rez_two", "rez_three", "tochn_one", "tochn_two", "tochn_three");
		// Each level keeps its first value, with -1 for the unplayed second; the accuracies 100
		// and 75 come from the values after the lists, and the 0 between them becomes -1.
		assertArrayEquals(new int[] {2500, -1, 1500, 100, -1, 75}, rows[0]);
	}

	@Test
	public void valuesDropTheFirstRowWhenOnlyALaterLevelWasPlayed() {
		// With the first list null and only the third holding a value, the first row is dropped.
		View v = show(FragmentDialogEnd.newInstance(6, 3, 0, 4, 4, null, null, list(1200), null, null, null,
				null, 1, 0, 0, 100, 0, 0, 0, 0));
		assertArrayEquals(new int[] {R.id.final_dialog_ll3}, rowsShown(v));
	}

	@Test
	public void anAveragedSessionWithoutFirstLevelResultsStoresNoAverage() {
		View v = show(FragmentDialogEnd.newInstance(2, 0, 0, 4, 4, new ArrayList<Integer>(), list(3000), null, null,
				null, null, null, 0, 100, 0, 0, 0, 0, 0, 0));
		// Only the second list has a value, so only row 2 appears.
		assertArrayEquals(new int[] {R.id.final_dialog_ll2}, rowsShown(v));
		// No history row is stored for (2, 0), while the totals still take 0, 4 and 4 from the
		// third to fifth arguments.
		assertEquals(0, Ui.history(2, 0, 0, "rez").length);
		assertArrayEquals(new int[] {0, 4, 4}, Ui.totals(2, 0));
	}

	@Test
	public void aRecreatedScreenKeepsItsDialogAndStoresTheSessionOnce() {
		ActivityController<ShulteActivity> c = Robolectric.buildActivity(ShulteActivity.class).setup();
		FragmentDialogEnd.newInstance(4, 1, 0, 25, 25, list(1200), null, null, null, null, null, null, 0, 100, 0, 0,
				0, 0, 0, 0).show(c.get().getFragmentManager(), "dialog");
		Ui.idle();
		// Recreating the activity rebuilds the screen, and the dialog comes back with it.
		c.recreate(); // a configuration change
		Ui.idle();
		assertFalse(c.get().isFinishing());
		assertNotNull(Ui.endDialog(c.get()));
		// One history row and totals of 0, 25 and 25 after the restore show that the session was
		// stored once.
		assertArrayEquals(new int[] {0, 25, 25}, Ui.totals(4, 1));
		assertEquals(1, Ui.history(4, 1, 0, "rez").length);
		// Cancelling the restored dialog finishes the activity.
		Ui.endDialog(c.get()).getDialog().cancel(); // back: the exercise is over
		Ui.idle();
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void graphsAreDrawnForEachPlayedLevel() {
		View v = show(FragmentDialogEnd.newInstance(3, 1, 0, 6, 6, list(300, 280), null, list(250, 240), null,
				null, null, null, 1, 100, 0, 100, 0, 0, 0, 0));
		assertArrayEquals(new int[] {R.id.final_dialog_ll1, R.id.final_dialog_ll3}, rowsShown(v));
		// A level with a result list gets a GrafikView as the first child of its result area.
		assertTrue(((ViewGroup) v.findViewById(R.id.final_dialog_ll_rez3)).getChildAt(0) instanceof GrafikView);
		assertArrayEquals(new int[] {0, 6, 6}, Ui.totals(3, 1));
	}

	@Test
	public void aSessionWithoutResultsStoresNoHistory() {
		// The third argument, 2, goes into the totals even though no result list holds a value.
		View v = show(FragmentDialogEnd.newInstance(4, 1, 2, 0, 25, new ArrayList<Integer>(), null, null, null,
				null, null, null, 0, 0, 0, 0, 0, 0, 0, 0));
		// The first level says it has no result, and no history row is stored.
		assertEquals(host.getString(R.string.net_rezult), Ui.text(v, R.id.final_dialog_tv_urov1));
		assertEquals(0, Ui.history(4, 1, 0, "rez").length);
		assertArrayEquals(new int[] {2, 0, 25}, Ui.totals(4, 1));
	}

	@Test
	public void statisticsShowTheStoredRowsOfTheExercise() {
		DatabaseConnector dbc = new DatabaseConnector(host);
		dbc.insertVarPerv(4, 1, 1200, 96);
		dbc.insertVarPerv(4, 1, 1100, 100);
		// A row for pair (4, 2), which the dialog for (4, 1) must leave out.
		dbc.insertVarPerv(4, 2, 900, 80);
		FragmentDialogStat.newInstance(4, 1, 0).show(host.getFragmentManager(), "stat");
		Ui.idle();
		FragmentDialogStat st = (FragmentDialogStat) host.getFragmentManager().findFragmentByTag("stat");
		View v = st.getView();
		assertEquals(host.getResources().getStringArray(R.array.tbl_vnimaniy)[1], Ui.text(v, R.id.tv_title));
		assertEquals(host.getString(R.string.prin_reshen), Ui.text(v, R.id.fr_stat_tv_nazv));
		// The graph holds only pair (4, 1)'s results, 1200 and 1100, in insertion order.
		assertEquals(Arrays.asList(1200, 1100), st.grafikView.intervaly);
		// The right arrow switches the graph from results to accuracies, 96 and 100.
		v.findViewById(R.id.fr_stat_right).performClick();
		assertEquals(host.getString(R.string.toch), Ui.text(v, R.id.fr_stat_tv_nazv));
		assertEquals(Arrays.asList(96, 100), st.grafikView.intervaly);
	}

	@Test
	public void statisticsSwitchFromALongHistoryToAShortOne() {
		DatabaseConnector dbc = new DatabaseConnector(host);
		for (int i = 0; i < 20; i++)
			dbc.insertVarVtor(6, 3, 1000 + i, i < 2 ? 800 : -1, -1, -1, -1, -1, -1, 100, i < 2 ? 50 : -1, -1, -1, -1, -1, -1);
		FragmentDialogStat.newInstance(6, 3, 1).show(host.getFragmentManager(), "stat");
		Ui.idle();
		FragmentDialogStat st = (FragmentDialogStat) host.getFragmentManager().findFragmentByTag("stat");
		// Moving to level 2 leaves the -1 entries out, so the graph gets just the two 800s.
		st.getView().findViewById(R.id.fr_stat_right_ur).performClick();
		assertEquals(host.getString(R.string.uroven2), Ui.text(st.getView(), R.id.fr_stat_tv_nazv_ur));
		assertEquals(Arrays.asList(800, 800), st.grafikView.intervaly);
	}
}
