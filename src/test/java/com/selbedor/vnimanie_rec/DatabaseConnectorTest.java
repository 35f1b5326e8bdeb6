/*
 * Checks DatabaseConnector against Robolectric's application context. Seeding gives one zeroed row
 * per exercise pair, stopUpr adds a session's numbers into its own pair only, and history rows
 * written with insertVarPerv and insertVarVtor come back only for the pair they were written to.
 * Every test seeds first, and cursor reads are made between open and close.
 */
package com.selbedor.vnimanie_rec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseConnectorTest {

	private DatabaseConnector dbc;

	@Before
	public void setUp() {
		// A fresh connector for each test, seeded before any check.
		dbc = new DatabaseConnector(RuntimeEnvironment.getApplication());
		dbc.insertObshieRez();
	}

	@Test
	public void seedsOneZeroedRowPerExercise() {
		// The 21 category and item pairs that must be seeded, each with all three totals at zero.
		int[][] pairs = {{0, 1}, {0, 2}, {0, 4}, {0, 5}, {1, 2}, {1, 3}, {1, 4}, {2, 0}, {2, 1}, {2, 2}, {2, 3},
				{2, 4}, {3, 0}, {3, 1}, {3, 2}, {4, 1}, {4, 2}, {6, 0}, {6, 1}, {6, 2}, {6, 3}};
		for (int[] p : pairs) {
			int[] t = Ui.totals(p[0], p[1]);
			assertEquals(0, t[0] + t[1] + t[2]);
		}
		dbc.open();
		// Pair (5, 0) is not seeded, so its cursor has no first row.
		Cursor none = dbc.getObshieRez(5, 0);
		assertFalse(none.moveToFirst());
		none.close();
		dbc.close();
	}

	@Test
	public void stopUprAddsSessionsToItsOwnRow() {
		// Two sessions on pair (4, 1): the expected 3, 45 and 50 are the sums 1+2, 25+20 and 25+25
		// of the last three arguments.
		dbc.stopUpr(4, 1, 1, 25, 25);
		dbc.stopUpr(4, 1, 2, 20, 25);
		int[] t = Ui.totals(4, 1);
		assertEquals(3, t[0]);
		assertEquals(45, t[1]);
		assertEquals(50, t[2]);
		// Pair (4, 2) stays at zero, so a session touches only its own row.
		int[] other = Ui.totals(4, 2);
		assertEquals(0, other[0] + other[1] + other[2]);
	}

	@Test
	public void historyRowsComeBackForTheirPairOnly() {
		dbc.insertVarPerv(6, 0, 1500, 80);
		dbc.insertVarPerv(6, 1, 900, 100);
		// After the pair come seven result values, then seven accuracy values; -1 marks a level
		// with no value.
		dbc.insertVarVtor(2, 1, 30, 60, -1, -1, -1, -1, -1, 90, 70, -1, -1, -1, -1, -1);
		dbc.open();
		Cursor perv = dbc.getVarPerv(6, 0);
		assertTrue(perv.moveToFirst());
		assertEquals(1, perv.getCount());
		assertEquals(1500, perv.getInt(perv.getColumnIndex("rez")));
		assertEquals(80, perv.getInt(perv.getColumnIndex("tochn")));
		perv.close();
		Cursor vtor = dbc.getVarVtor(2, 1);
		assertTrue(vtor.moveToFirst());
		assertEquals(60, vtor.getInt(vtor.getColumnIndex("rez_two")));
		assertEquals(-1, vtor.getInt(vtor.getColumnIndex("rez_sseven")));
		assertEquals(70, vtor.getInt(vtor.getColumnIndex("tochn_two")));
		vtor.close();
		// Pair (2, 0) got no insertVarVtor row, so its cursor is empty.
		Cursor empty = dbc.getVarVtor(2, 0);
		assertEquals(0, empty.getCount());
		empty.close();
		dbc.close();
	}
}
