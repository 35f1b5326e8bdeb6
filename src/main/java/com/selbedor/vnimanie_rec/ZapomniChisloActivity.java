/*
 * Runs the memory game on the shared activity_tri_cifri keypad. The start dialog calls
 * novoeChislo, which makes a number of razr digits, shows it, and schedules STATUS_SPRYTAT at 500
 * ms per digit. The handler then hides the number and opens input with the clock running. On OK,
 * the entry is scored, the number is shown again, and STATUS_NOVOE is scheduled 1.5 s later.
 * Statistics are kept per digit count at index razr - 3. The refresh key opens a settings dialog
 * that changes razr or draws a new number.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

/**
 * Remember the number: a number of 3 to 9 digits shows for a time, hides, and the player types it
 * back. The digit count is chosen in the settings; each count keeps its own answer times and
 * accuracy.
 */
public class ZapomniChisloActivity extends Activity implements FragmentDialogEnd.OnDialogEndListener {

	final int STATUS_SPRYTAT = 1, STATUS_NOVOE = 2;
	/**
	 * Ids for onCreateDialog; the Activity creates each managed dialog once and reuses it on later
	 * showDialog calls.
	 */
	final int DIALOG_START = 1, DIALOG_NASTR = 2, DIALOG_RAZR = 3;

	TextView title, chislo, naideno, edText;
	/**
	 * Ranges 3 to 9, giving indexes 0 to 6 into rez, vernoUr and vsegoUr.
	 */
	int razr = 3;
	String zagadano = "";
	long corrTime;
	/**
	 * Typing is allowed only from the moment the number hides until OK.
	 */
	boolean is_vvod = false;

	/**
	 * For each digit count, the times of the right answers in ms, newest first.
	 */
	ArrayList<ArrayList<Integer>> rez = new ArrayList<ArrayList<Integer>>();
	int[] vernoUr = new int[7], vsegoUr = new int[7];
	/**
	 * vremy is the time of the last answer, right or wrong, as shown by obnovitStatus.
	 */
	int vsego = 0, verno = 0, oshibki = 0, vremy = 0;

	Vspyshka vspyshka;
	Handler handler;
	Random r = new Random();
	FragmentDialogEnd dialog;
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tri_cifri);

		title = (TextView) findViewById(R.id.tri_cifri_title);
		chislo = (TextView) findViewById(R.id.tri_cifri_cislo15);
		naideno = (TextView) findViewById(R.id.tri_cifri_naideno);
		edText = (TextView) findViewById(R.id.tri_cifri_edtext);
		for (int i = 0; i < 7; i++)
			rez.add(new ArrayList<Integer>());

		vspyshka = new Vspyshka(this, R.id.ll_oshibka);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case STATUS_SPRYTAT:
					chislo.setText("");
					is_vvod = true;
					// The answer clock starts when the number disappears, not when it appears.
					corrTime = SystemClock.uptimeMillis();
					break;
				case STATUS_NOVOE:
					novoeChislo();
					break;
				}
			}
		};

		obnovitStatus();
		showDialog(DIALOG_START);
		interstitial = Reklama.zagruzit(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		Reklama.pokazat(interstitial);
	}

	// новое число из razr цифр, показ по полсекунды на цифру
	public void novoeChislo() {
		// Drops any pending hide or new-number message, so a number chosen from the settings is
		// not hidden or replaced on an earlier schedule.
		handler.removeCallbacksAndMessages(null);
		// The first digit is 1 to 9, so the number has no leading zero and always has razr digits.
		zagadano = Integer.toString(1 + r.nextInt(9));
		for (int i = 1; i < razr; i++)
			zagadano += r.nextInt(10);
		title.setText(getResources().getString(R.string.vi_zapomin_chisla) + " " + razr + " "
				+ getResources().getString(R.string.razryda));
		chislo.setText(zagadano);
		edText.setText(null);
		is_vvod = false;
		// Showing time grows with the digits: 1500 ms for 3 and 4500 ms for 9.
		handler.sendEmptyMessageDelayed(STATUS_SPRYTAT, 500 * razr);
	}

	public void obnovitStatus() {
		naideno.setText(getResources().getString(R.string.vremy) + ": " + vremy + " ms. "
				+ getResources().getString(R.string.uspeshn_popitok) + ": " + verno + ". "
				+ getResources().getString(R.string.vsego) + ": " + vsego);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.tri_cifri_obnovit) {
			showDialog(DIALOG_NASTR);
			return;
		}
		if (!is_vvod) return;
		String text = edText.getText().toString();
		int cifra = Klaviatura.cifra(v.getId());
		// The entry is capped at the length of the hidden number.
		if (cifra >= 0 && text.length() < razr) edText.setText(text + cifra);
		if (v.getId() == R.id.tri_cifri_del && text.length() > 0) edText.setText(text.substring(0, text.length() - 1));
		if (v.getId() == R.id.b_ok) {
			// An empty OK only warns and keeps input open, so it counts as no attempt.
			if (text.length() == 0) {
				Toast.makeText(this, getResources().getString(R.string.snachala_vvedite), Toast.LENGTH_SHORT).show();
				return;
			}
			// Closing input stops a second OK from scoring the same number twice.
			is_vvod = false;
			vremy = (int) (SystemClock.uptimeMillis() - corrTime);
			boolean rezult = text.equals(zagadano);
			vsego++;
			// E.g. a five-digit number is counted at index 2.
			vsegoUr[razr - 3]++;
			if (rezult) {
				verno++;
				vernoUr[razr - 3]++;
				rez.get(razr - 3).add(0, vremy);
			} else oshibki++;
			// Shows the number again so it can be compared with the entry until the next one
			// appears.
			chislo.setText(zagadano);
			obnovitStatus();
			vspyshka.pokazat(rezult);
			handler.sendEmptyMessageDelayed(STATUS_NOVOE, 1500);
		}
	}

	public int tochn(int ur) {
		// No attempts give 0 rather than a division by zero; 2 right of 3 gives 66.
		return vsegoUr[ur] == 0 ? 0 : vernoUr[ur] * 100 / vsegoUr[ur];
	}

	@Override
	public void onBackPressed() {
		handler.removeCallbacksAndMessages(null);
		is_vvod = false;
		// Back sends all seven digit counts, whether or not they were played.
		dialog = FragmentDialogEnd.newInstance(6, 2, oshibki, verno, vsego, rez.get(0), rez.get(1), rez.get(2),
				rez.get(3), rez.get(4), rez.get(5), rez.get(6), 1, tochn(0), tochn(1), tochn(2), tochn(3), tochn(4),
				tochn(5), tochn(6));
		dialog.show(getFragmentManager(), "dialog");
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		// The builder is used only by the settings and digit dialogs; the start dialog comes from
		// Dialogi.
		switch (id) {
		case DIALOG_START:
			return Dialogi.nachalo(this, R.string.zapomni_chislo, R.string.koment_6_2, new Runnable() {
				public void run() {
					novoeChislo();
				}
			});
		case DIALOG_NASTR:
			String[] data = {getResources().getString(R.string.vibrat_razr_chisla),
					getResources().getString(R.string.obnovit)};
			adb.setTitle(R.string.nastr);
			adb.setItems(data, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Item 0 opens the choice of digit count; item 1 draws a new number at the
					// same count.
					if (which == 0) showDialog(DIALOG_RAZR);
					else novoeChislo();
				}
			});
			break;
		case DIALOG_RAZR:
			String[] razryady = {"3", "4", "5", "6", "7", "8", "9"};
			adb.setTitle(R.string.ukagite_razr);
			adb.setItems(razryady, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Item positions 0 to 6 map to 3 to 9 digits.
					razr = 3 + which;
					novoeChislo();
				}
			});
			break;
		}
		return adb.create();
	}

	@Override
	public void onDialogRestart() {
		for (ArrayList<Integer> r : rez)
			r.clear();
		// Fresh arrays reset the counts of all seven digit counts at once.
		vernoUr = new int[7];
		vsegoUr = new int[7];
		vsego = 0;
		verno = 0;
		oshibki = 0;
		vremy = 0;
		obnovitStatus();
		novoeChislo();
	}

	@Override
	public void onDialogFinish() {
		finish();
	}
}
