/*
 * Plays the missing-numbers game on the shared activity_tri_cifri keypad. zapolnitTbl shuffles 1
 * to 30, takes the first five into nedost_chisla and prints the other 25 as five rows of five.
 * onClick builds an entry of up to two digits; OK removes a match from nedost_chisla and records
 * the time since the previous find. The game ends when nothing is left to find, on the refresh
 * key, or on Back. is_zapolneno closes input once the result is shown, until zapolnitTbl opens it
 * again.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Find the missing numbers: a table holds the numbers 1 to 30 in random order, five of them left
 * out, and the player enters the missing ones on the keypad.
 */
public class NedostauchChislaActivity extends Activity implements FragmentDialogEnd.OnDialogEndListener {

	final int VSEGO_CHISEL = 30, NEDOST = 5;
	int DIALOG_START = 1;

	TextView tablica, naideno, edText;
	/**
	 * The numbers still to be found. It shrinks with each find, so the found count is NEDOST minus
	 * its size.
	 */
	ArrayList<Integer> nedost_chisla = new ArrayList<Integer>();
	/**
	 * The ms between consecutive finds. The first is measured from the table being filled, or from
	 * OK on the start dialog.
	 */
	ArrayList<Integer> intervaly = new ArrayList<Integer>();
	long corrTime;
	int verno = 0, oshibki = 0;
	boolean is_zapolneno = false;

	Vspyshka vspyshka;
	Random r = new Random();
	FragmentDialogEnd dialog;
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tri_cifri);

		((TextView) findViewById(R.id.tri_cifri_title)).setText(R.string.nedost_chisla);
		tablica = (TextView) findViewById(R.id.tri_cifri_cislo15);
		naideno = (TextView) findViewById(R.id.tri_cifri_naideno);
		edText = (TextView) findViewById(R.id.tri_cifri_edtext);

		vspyshka = new Vspyshka(this, R.id.ll_oshibka);

		zapolnitTbl();
		showDialog(DIALOG_START);
		interstitial = Reklama.zagruzit(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Reklama.pokazat(interstitial);
	}

	// таблица: числа от 1 до 30 вперемешку, пять пропущено
	public void zapolnitTbl() {
		ArrayList<Integer> chisla = new ArrayList<Integer>();
		for (int i = 1; i <= VSEGO_CHISEL; i++)
			chisla.add(i);
		Collections.shuffle(chisla, r);
		nedost_chisla.clear();
		for (int i = 0; i < NEDOST; i++)
			nedost_chisla.add(chisla.remove(0));
		String text = "";
		for (int i = 0; i < chisla.size(); i++)
			text += String.format("%3d", chisla.get(i)) + ((i % 5 == 4) ? "\n" : "");
		// 25 numbers end exactly on a fifth, so the last character is always a newline and is cut
		// off.
		tablica.setText(text.substring(0, text.length() - 1));
		edText.setText(null);
		obnovitNaideno();
		// Rebuilding the table restarts the clock for the first find.
		corrTime = System.currentTimeMillis();
		is_zapolneno = true;
	}

	public void obnovitNaideno() {
		naideno.setText(getResources().getString(R.string.naideno) + " " + (NEDOST - nedost_chisla.size()) + " "
				+ getResources().getString(R.string.iz) + " " + NEDOST);
	}

	public void onClick(View v) {
		// Checked before is_zapolneno, so the refresh key ends the game at any time.
		if (v.getId() == R.id.tri_cifri_obnovit) {
			pokazatRezultat();
			return;
		}
		if (!is_zapolneno) return;
		String text = edText.getText().toString();
		int cifra = Klaviatura.cifra(v.getId());
		// text is read before this tap. The cap of two digits fits numbers up to 30.
		if (cifra >= 0 && text.length() < 2) edText.setText(text + cifra);
		if (v.getId() == R.id.tri_cifri_del && text.length() > 0) edText.setText(text.substring(0, text.length() - 1));
		if (v.getId() == R.id.b_ok && text.length() > 0) {
			// Integer.valueOf selects remove(Object) rather than removal by index. An entry such
			// as "07" still matches 7, and a number already found now counts as an error.
			boolean rezult = nedost_chisla.remove(Integer.valueOf(text));
			if (rezult) {
				verno++;
				// The time since the previous find; corrTime then restarts for the next one.
				intervaly.add((int) (System.currentTimeMillis() - corrTime));
				corrTime = System.currentTimeMillis();
				obnovitNaideno();
			} else oshibki++;
			vspyshka.pokazat(rezult);
			edText.setText(null);
			if (nedost_chisla.isEmpty()) pokazatRezultat();
		}
	}

	public void pokazatRezultat() {
		is_zapolneno = false;
		// The accuracy is the share of the five found, e.g. 3 gives 60.
		dialog = FragmentDialogEnd.newInstance(4, 2, oshibki, verno, NEDOST, intervaly, null, null, null, null,
				null, null, 0, verno * 100 / NEDOST, 0, 0, 0, 0, 0, 0);
		dialog.show(getFragmentManager(), "dialog");
	}

	@Override
	public void onBackPressed() {
		pokazatRezultat();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The table is already filled in onCreate, so this dialog only restarts the clock on its
		// button. That keeps reading time out of the first interval.
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle(R.string.naidi_nedost_chisla);
		adb.setMessage(R.string.koment_4_2);
		adb.setPositiveButton(R.string.da, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				corrTime = System.currentTimeMillis();
			}
		});
		return adb.create();
	}

	@Override
	public void onDialogRestart() {
		// Clears the intervals and counters, then refills the table, which reopens input.
		intervaly.clear();
		verno = 0;
		oshibki = 0;
		zapolnitTbl();
	}

	@Override
	public void onDialogFinish() {
		finish();
	}
}
