package com.selbedor.vnimanie_rec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Test helper: drives the screens as a user does and reads what they stored. */
final class Ui {

	private Ui() {
	}

	/**
	 * Runs only what is already due; the looper's clock does not move, so delayed messages stay
	 * queued.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs what falls due on the main thread in the next ms, animations included. */
	static void idleMs(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Lets worker threads post their messages, then runs what is due on the main thread. */
	static void waitMs(long ms) throws InterruptedException {
		// Real time lets worker threads run; the main looper's clock is separate and moves only by
		// idleFor, by the same amount.
		Thread.sleep(ms);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void pressDialogButton(int which) {
		// Latest dialog shown; which is one of the DialogInterface.BUTTON_ constants.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(which).performClick();
		// Runs what the click posted before the caller looks at the screen.
		idle();
	}

	/** Like waitMs, in short steps, so that the screen keeps pace with the worker threads. */
	static void stepMs(long ms) throws InterruptedException {
		// Rounds up to whole 20 ms steps: stepMs(50) waits 60 ms.
		for (long t = 0; t < ms; t += 20)
			waitMs(20);
	}

	static FragmentDialogEnd endDialog(Activity a) {
		// Lets a pending fragment transaction commit first; null when no fragment is tagged
		// "dialog".
		idle();
		return (FragmentDialogEnd) a.getFragmentManager().findFragmentByTag("dialog");
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static GlavnayActivity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)
				.get(0).activityInfo.name;
		// Fails early if the manifest's launcher entry is no longer this screen.
		org.junit.Assert.assertEquals(GlavnayActivity.class.getName(), name);
		return Robolectric.buildActivity(GlavnayActivity.class, main).setup().get();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("vnimanie", Context.MODE_PRIVATE);
	}

	/** A launch after the first one: the results rows exist and the launch counter is at zapusk. */
	static GlavnayActivity relaunch(int zapusk) {
		// The counter is absent only before a first launch; then the results rows are seeded here.
		if (!prefs().contains("vnimanie_zapusk")) seededStore();
		prefs().edit().putInt("vnimanie_zapusk", zapusk).commit();
		return launch();
	}

	static DatabaseConnector seededStore() {
		DatabaseConnector dbc = new DatabaseConnector(RuntimeEnvironment.getApplication());
		dbc.insertObshieRez();
		return dbc;
	}

	/** oshibki, verno, vsego of the results row of an exercise. */
	static int[] totals(int kateg, int upr) {
		DatabaseConnector dbc = new DatabaseConnector(RuntimeEnvironment.getApplication());
		dbc.open();
		Cursor c = dbc.getObshieRez(kateg, upr);
		org.junit.Assert.assertEquals("one results row for (" + kateg + "," + upr + ")", 1, c.getCount());
		c.moveToFirst();
		// Same order as the doc: oshibki, verno, vsego.
		int[] t = {c.getInt(c.getColumnIndex("oshibki")), c.getInt(c.getColumnIndex("verno")),
				c.getInt(c.getColumnIndex("vsego"))};
		c.close();
		dbc.close();
		return t;
	}

	/** The stored history rows of an exercise, each as the values of the named columns. */
	static int[][] history(int kateg, int upr, int varBaza, String... columns) {
		DatabaseConnector dbc = new DatabaseConnector(RuntimeEnvironment.getApplication());
		dbc.open();
		// varBaza 0 reads getVarPerv; any other value reads getVarVtor.
		Cursor c = varBaza == 0 ? dbc.getVarPerv(kateg, upr) : dbc.getVarVtor(kateg, upr);
		int[][] rows = new int[c.getCount()][columns.length];
		for (int r = 0; c.moveToNext(); r++)
			for (int i = 0; i < columns.length; i++)
				rows[r][i] = c.getInt(c.getColumnIndex(columns[i]));
		c.close();
		dbc.close();
		return rows;
	}
}
