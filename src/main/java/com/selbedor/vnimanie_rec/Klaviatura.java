package com.selbedor.vnimanie_rec;

/** The digit keys of activity_tri_cifri, shared by the screens that reuse its keypad. */
class Klaviatura {
	/**
	 * The order matters: a key's index in this array is its digit.
	 */
	static final int[] KNOPKI = {R.id.b0, R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.b6, R.id.b7,
			R.id.b8, R.id.b9};

	/** The digit of a key, or -1 for any other view. */
	static int cifra(int id) {
		for (int i = 0; i < KNOPKI.length; i++)
			if (KNOPKI[i] == id) return i;
		return -1;
	}
}
