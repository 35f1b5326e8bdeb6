/*
 * Builds at class initialization the number tables of fourteen divisor pairs, four tables per
 * pair, each made by one call to chisla. For each pair, the "both" tables and the distractor
 * tables split the numbers divisible by at least one divisor. The two-digit tables cover 10 to 99
 * and the others 100 to 999.
 */
package com.selbedor.vnimanie_rec;

import java.util.ArrayList;

/**
 * Number tables of NaidiChislo, four for each pair of divisors a and b: mass_a_end_b holds the
 * numbers divisible by both, mass_dop_a_end_b the distractors, divisible by one of them only;
 * the _2h tables hold the two-digit numbers, the others the three-digit ones.
 */
public class Mass {

	/**
	 * For 2 and 3, the two-digit table begins 12, 18, 24. Its distractors begin 10, 14, 15, 16,
	 * since 15 is divisible by 3 only.
	 */
	static Integer[] mass_2_end_3 = chisla(2, 3, 100, 999, true),
			mass_2_end_3_2h = chisla(2, 3, 10, 99, true),
			mass_dop_2_end_3 = chisla(2, 3, 100, 999, false),
			mass_dop_2_end_3_2h = chisla(2, 3, 10, 99, false);

	/**
	 * Every multiple of 4 is even, so the "both" tables are the multiples of 4. The distractors
	 * are the even numbers outside them, e.g. 10, 14, 18.
	 */
	static Integer[] mass_2_end_4 = chisla(2, 4, 100, 999, true),
			mass_2_end_4_2h = chisla(2, 4, 10, 99, true),
			mass_dop_2_end_4 = chisla(2, 4, 100, 999, false),
			mass_dop_2_end_4_2h = chisla(2, 4, 10, 99, false);

	/**
	 * The multiples of 6 are all even, so here the distractors are even numbers only, e.g. 10, 14,
	 * 16.
	 */
	static Integer[] mass_2_end_6 = chisla(2, 6, 100, 999, true),
			mass_2_end_6_2h = chisla(2, 6, 10, 99, true),
			mass_dop_2_end_6 = chisla(2, 6, 100, 999, false),
			mass_dop_2_end_6_2h = chisla(2, 6, 10, 99, false);

	static Integer[] mass_2_end_7 = chisla(2, 7, 100, 999, true),
			mass_2_end_7_2h = chisla(2, 7, 10, 99, true),
			mass_dop_2_end_7 = chisla(2, 7, 100, 999, false),
			mass_dop_2_end_7_2h = chisla(2, 7, 10, 99, false);

	static Integer[] mass_2_end_8 = chisla(2, 8, 100, 999, true),
			mass_2_end_8_2h = chisla(2, 8, 10, 99, true),
			mass_dop_2_end_8 = chisla(2, 8, 100, 999, false),
			mass_dop_2_end_8_2h = chisla(2, 8, 10, 99, false);

	static Integer[] mass_2_end_9 = chisla(2, 9, 100, 999, true),
			mass_2_end_9_2h = chisla(2, 9, 10, 99, true),
			mass_dop_2_end_9 = chisla(2, 9, 100, 999, false),
			mass_dop_2_end_9_2h = chisla(2, 9, 10, 99, false);

	static Integer[] mass_3_end_4 = chisla(3, 4, 100, 999, true),
			mass_3_end_4_2h = chisla(3, 4, 10, 99, true),
			mass_dop_3_end_4 = chisla(3, 4, 100, 999, false),
			mass_dop_3_end_4_2h = chisla(3, 4, 10, 99, false);

	static Integer[] mass_3_end_7 = chisla(3, 7, 100, 999, true),
			mass_3_end_7_2h = chisla(3, 7, 10, 99, true),
			mass_dop_3_end_7 = chisla(3, 7, 100, 999, false),
			mass_dop_3_end_7_2h = chisla(3, 7, 10, 99, false);

	static Integer[] mass_3_end_8 = chisla(3, 8, 100, 999, true),
			mass_3_end_8_2h = chisla(3, 8, 10, 99, true),
			mass_dop_3_end_8 = chisla(3, 8, 100, 999, false),
			mass_dop_3_end_8_2h = chisla(3, 8, 10, 99, false);

	/**
	 * For 3 and 9 the "both" tables are the multiples of 9. The distractors are the multiples of 3
	 * that are not multiples of 9, e.g. 12, 15.
	 */
	static Integer[] mass_3_end_9 = chisla(3, 9, 100, 999, true),
			mass_3_end_9_2h = chisla(3, 9, 10, 99, true),
			mass_dop_3_end_9 = chisla(3, 9, 100, 999, false),
			mass_dop_3_end_9_2h = chisla(3, 9, 10, 99, false);

	/**
	 * Divisible by both 4 and 6 means divisible by 12, so the two-digit table begins 12, 24, 36.
	 */
	static Integer[] mass_4_end_6 = chisla(4, 6, 100, 999, true),
			mass_4_end_6_2h = chisla(4, 6, 10, 99, true),
			mass_dop_4_end_6 = chisla(4, 6, 100, 999, false),
			mass_dop_4_end_6_2h = chisla(4, 6, 10, 99, false);

	static Integer[] mass_4_end_7 = chisla(4, 7, 100, 999, true),
			mass_4_end_7_2h = chisla(4, 7, 10, 99, true),
			mass_dop_4_end_7 = chisla(4, 7, 100, 999, false),
			mass_dop_4_end_7_2h = chisla(4, 7, 10, 99, false);

	/**
	 * For 4 and 8 the "both" tables hold the multiples of 8. The distractors are 12, 20, 28 and so
	 * on.
	 */
	static Integer[] mass_4_end_8 = chisla(4, 8, 100, 999, true),
			mass_4_end_8_2h = chisla(4, 8, 10, 99, true),
			mass_dop_4_end_8 = chisla(4, 8, 100, 999, false),
			mass_dop_4_end_8_2h = chisla(4, 8, 10, 99, false);

	static Integer[] mass_4_end_9 = chisla(4, 9, 100, 999, true),
			mass_4_end_9_2h = chisla(4, 9, 10, 99, true),
			mass_dop_4_end_9 = chisla(4, 9, 100, 999, false),
			mass_dop_4_end_9_2h = chisla(4, 9, 10, 99, false);

	/** The numbers from ot to doo divisible by both a and b (vernye), or by only one of them. */
	static Integer[] chisla(int a, int b, int ot, int doo, boolean vernye) {
		// Numbers are added in rising order, so every table comes out sorted ascending.
		ArrayList<Integer> chisla = new ArrayList<Integer>();
		for (int n = ot; n <= doo; n++) {
			boolean na_a = n % a == 0, na_b = n % b == 0;
			// On booleans & is true when n divides by both and ^ when it divides by exactly one.
			// With 2 and 9, 18 goes to the "both" table, 20 is a distractor, and 21 is skipped.
			if (vernye ? na_a & na_b : na_a ^ na_b)
				chisla.add(n);
		}
		// A range without matches gives an empty array. For 4 and 9 the two-digit "both" table has
		// only 36 and 72.
		return chisla.toArray(new Integer[0]);
	}
}
