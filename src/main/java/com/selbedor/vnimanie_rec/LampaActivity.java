/*
 * Runs the reaction exercise as a chain of Handler messages. The start dialog calls ojidanie,
 * which darkens the lamp and schedules STATUS_ZAZHECH; zazhech lights the lamp and schedules
 * STATUS_POGAS. Either a tap on the lit lamp or the STATUS_POGAS message leads to sledSignal,
 * which counts the signal and then either waits for the next one or, after the seventh level,
 * hands the results to FragmentDialogEnd. The handler and the fields cvet, uroven, signal and
 * vernoProm are the state all these steps share. cvet tells onClick which case a tap falls into.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

/**
 * Reaction: after a random pause the lamp lights and the player taps it as fast as possible; a
 * tap while it is dark is an error. With stadiy 1 the lamp lights green or red, and only green
 * is tapped. Seven levels of five signals, each level with less time to react.
 */
public class LampaActivity extends Activity implements FragmentDialogEnd.OnDialogEndListener {

	/**
	 * The message codes of the handler: light the lamp, and the lamp goes out on its own.
	 */
	final int STATUS_ZAZHECH = 1, STATUS_POGAS = 2;
	/**
	 * These values also serve as image levels of the lamp drawable, because zazhech and ojidanie
	 * pass cvet straight to setImageLevel.
	 */
	final int VIKL = 0, ZELENI = 1, KRASNI = 2;
	final int SIGNALOV = 5;
	int DIALOG_START = 1;

	/**
	 * uroven runs 0 to 6 and indexes both rez and tochn; signal counts 0 to SIGNALOV - 1 within
	 * the level.
	 */
	int stadiy, upr, uroven = 0, signal = 0, cvet = VIKL;
	long corrTime;
	ImageView lampa;
	TextView tv_sredn;

	/**
	 * One list per level holding the reaction times in ms of the taps on green, newest first,
	 * because onClick inserts at index 0.
	 */
	ArrayList<ArrayList<Integer>> rez = new ArrayList<ArrayList<Integer>>();
	int[] tochn = new int[7];
	/**
	 * count is every signal, verno the right ones in total, and vernoProm the right ones of the
	 * current level only; summa and reakcii feed the running mean.
	 */
	int count = 0, verno = 0, oshibki = 0, vernoProm = 0, summa = 0, reakcii = 0;
	Vspyshka vspyshka;
	Handler handler;
	Random r = new Random();
	FragmentDialogEnd dialog;
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lampa);

		// The starting intent must carry the extra "stadiy".
		stadiy = getIntent().getExtras().getInt("stadiy");
		upr = 1 + stadiy;
		((TextView) findViewById(R.id.lampa_title)).setText(R.string.sledi_za_lampoi);
		lampa = (ImageView) findViewById(R.id.lampa_iv);
		tv_sredn = (TextView) findViewById(R.id.lampa_sredn);
		for (int i = 0; i < 7; i++)
			rez.add(new ArrayList<Integer>());

		vspyshka = new Vspyshka(this, R.id.lampa_ll_oshibka);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case STATUS_ZAZHECH:
					zazhech();
					break;
				case STATUS_POGAS:
					// the lamp went out untouched: a missed green, a rightly left red
					if (cvet == KRASNI) {
						verno++;
						vernoProm++;
					}
					sledSignal();
					break;
				}
			}
		};

		showDialog(DIALOG_START);
		interstitial = Reklama.zagruzit(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending light or go-out message so that none reaches the activity after it is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		Reklama.pokazat(interstitial);
	}

	// пауза перед следующим сигналом
	public void ojidanie() {
		cvet = VIKL;
		lampa.setImageLevel(VIKL);
		// nextInt(2000) yields 0 to 1999, so the pause lasts from 1000 to 2999 ms.
		handler.sendEmptyMessageDelayed(STATUS_ZAZHECH, 1000 + r.nextInt(2000));
	}

	public void zazhech() {
		// With stadiy 1, one light in three on average is red; with stadiy 0 every light is green.
		cvet = (stadiy == 1 && r.nextInt(3) == 0) ? KRASNI : ZELENI;
		lampa.setImageLevel(cvet);
		corrTime = SystemClock.uptimeMillis();
		// the time to react shortens by 150 ms a level, from 1500 ms
		handler.sendEmptyMessageDelayed(STATUS_POGAS, 1500 - 150 * uroven);
	}

	public void onClick(View v) {
		if (cvet == ZELENI) {
			// Reaction time on the uptime clock, e.g. a lamp lit at 10000 and tapped at 10420
			// gives 420 ms.
			int reakciy = (int) (SystemClock.uptimeMillis() - corrTime);
			rez.get(uroven).add(0, reakciy);
			summa += reakciy;
			reakcii++;
			// Integer mean over the taps on green, e.g. summa 900 over 2 reactions shows 450 ms.
			tv_sredn.setText(getResources().getString(R.string.sredn_skor_reakc) + ": " + summa / reakcii + " ms");
			verno++;
			vernoProm++;
		} else {
			oshibki++;
		}
		vspyshka.pokazat(cvet == ZELENI);
		// A tap on a dark lamp counts only as an error and leaves the pending STATUS_ZAZHECH in
		// place. On a lit lamp, removing STATUS_POGAS keeps the signal from being counted a second
		// time.
		if (cvet != VIKL) {
			handler.removeMessages(STATUS_POGAS);
			sledSignal();
		}
	}

	public void sledSignal() {
		count++;
		signal++;
		if (signal == SIGNALOV) {
			// The level's accuracy, e.g. 4 right of 5 gives 80.
			tochn[uroven] = vernoProm * 100 / SIGNALOV;
			signal = 0;
			vernoProm = 0;
			// Level index 6 is the seventh and last level, so the game ends here and no further
			// pause is scheduled.
			if (uroven == 6) {
				pokazatRezultat();
				return;
			}
			uroven++;
		}
		ojidanie();
	}

	public void pokazatRezultat() {
		// Clears any pending message so the lamp cannot light once the results are shown.
		handler.removeCallbacksAndMessages(null);
		cvet = VIKL;
		lampa.setImageLevel(VIKL);
		dialog = FragmentDialogEnd.newInstance(3, upr, oshibki, verno, count, rez.get(0), rez.get(1), rez.get(2),
				rez.get(3), rez.get(4), rez.get(5), rez.get(6), 1, tochn[0], tochn[1], tochn[2], tochn[3], tochn[4],
				tochn[5], tochn[6]);
		dialog.show(getFragmentManager(), "dialog");
	}

	@Override
	public void onBackPressed() {
		// Back in the middle of a level scores it over the signals seen so far, e.g. 2 right of 3
		// gives 66. With no signal yet, that level keeps its earlier value.
		if (signal > 0) tochn[uroven] = vernoProm * 100 / signal;
		pokazatRezultat();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The instruction depends on stadiy. The dialog's button and Back both start the first
		// pause.
		return Dialogi.nachalo(this, R.string.upr_lampa, stadiy == 0 ? R.string.koment_3_1 : R.string.koment_3_2, new Runnable() {
			public void run() {
				ojidanie();
			}
		});
	}

	@Override
	public void onDialogRestart() {
		for (ArrayList<Integer> r : rez)
			r.clear();
		// A fresh array resets all seven per-level accuracies at once.
		tochn = new int[7];
		uroven = 0;
		signal = 0;
		count = 0;
		verno = 0;
		oshibki = 0;
		vernoProm = 0;
		summa = 0;
		reakcii = 0;
		tv_sredn.setText("");
		ojidanie();
	}

	@Override
	public void onDialogFinish() {
		finish();
	}
}
