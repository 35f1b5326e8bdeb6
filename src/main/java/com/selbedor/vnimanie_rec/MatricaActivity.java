/*
 * Runs the exercise as rounds on a Handler. start builds the grid of the current level, lights
 * uroven + 3 random cells, and schedules STATUS_STOP after time ms. pogasit darkens the cells,
 * rotates the grid when stadiy is 1, and opens input. onClick collects taps until there are as
 * many as lit cells, then schedules STATUS_RETRY. sledRaund then decides between a shorter time,
 * the next level, or the result. is_clicked, goryat, otvety and the counters are the state these
 * steps share.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Matrix memory: cells of a 3 x 3, 4 x 4 or 5 x 5 grid light up for a time, go dark, and the
 * player taps the cells that were lit. With stadiy 1 the matrix turns a quarter turn clockwise
 * before the answer. A clean round shortens the time; at the shortest time, or after two rounds
 * with errors, the next grid follows.
 */
public class MatricaActivity extends Activity implements FragmentDialogEnd.OnDialogEndListener {

	final int STATUS_STOP = 1, STATUS_RETRY = 2;
	/**
	 * A clean round cuts the time by POPR, so a level's times run 2000, 1500, 1000 and 500 ms.
	 */
	final int TIME_MAX = 2000, TIME_MIN = 500, POPR = 500;
	int DIALOG_START = 1;

	/**
	 * Indexed by uroven: level 0 is 3 x 3, level 1 is 4 x 4 and level 2 is 5 x 5.
	 */
	int[] setki = {R.layout.double_view_3x3, R.layout.double_view_4x4, R.layout.double_view_5x5};

	int stadiy, upr, uroven = 0, time = TIME_MAX;
	/**
	 * count_oshibok counts the errors of the current round. countOshUr counts the rounds with
	 * errors in the current level.
	 */
	int count_oshibok = 0, countOshUr = 0;
	/**
	 * True only between pogasit and the round's last tap; onClick ignores every tap outside that
	 * span.
	 */
	boolean is_clicked = false;

	LinearLayout ll_add;
	View item;
	ArrayList<View> kletki = new ArrayList<View>(); // the cells of the grid, row by row
	ArrayList<View> goryat = new ArrayList<View>(); // the cells lit in this round
	ArrayList<View> otvety = new ArrayList<View>(); // the cells tapped in this round

	/**
	 * The best times of levels 0, 1 and 2, with the shortest first.
	 */
	ArrayList<Integer> rez_one = new ArrayList<Integer>();
	ArrayList<Integer> rez_two = new ArrayList<Integer>();
	ArrayList<Integer> rez_three = new ArrayList<Integer>();
	int tochn1, tochn2, tochn3;
	/**
	 * count and countProm add up the lit cells of every answered round, in all and within the
	 * level. verno and vernoProm count the right taps.
	 */
	int count = 0, verno = 0, oshibki = 0, vernoProm = 0, countProm = 0;

	Vspyshka vspyshka;
	Handler handler;
	java.util.Random r = new java.util.Random();
	FragmentDialogEnd dialog;
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_matrica);

		stadiy = getIntent().getExtras().getInt("stadiy");
		// The start dialog's button and Back both lead to start.
		upr = 2 + stadiy;
		((TextView) findViewById(R.id.matrica_title)).setText(stadiy == 0 ? R.string.matrica : R.string.vrash_matrica);
		ll_add = (LinearLayout) findViewById(R.id.matrica_ll_add);

		vspyshka = new Vspyshka(this, R.id.matrica_ll_oshibka);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case STATUS_STOP:
					pogasit();
					break;
				case STATUS_RETRY:
					sledRaund();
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
		handler.removeCallbacksAndMessages(null);
		Reklama.pokazat(interstitial);
	}

	// сетка текущего уровня
	public void setSetka() {
		ll_add.removeAllViews();
		// Inflated against ll_add without attaching, so it gets ll_add's layout params and is
		// added once the cells have been collected.
		item = getLayoutInflater().inflate(setki[uroven], ll_add, false);
		kletki.clear();
		// The layout must be a ViewGroup of row ViewGroups whose children are the cells. kletki
		// then lists them row by row.
		ViewGroup ryady = (ViewGroup) item;
		for (int i = 0; i < ryady.getChildCount(); i++) {
			ViewGroup ryad = (ViewGroup) ryady.getChildAt(i);
			for (int z = 0; z < ryad.getChildCount(); z++)
				kletki.add(ryad.getChildAt(z));
		}
		ll_add.addView(item);
	}

	// новый раунд: зажечь столько клеток, сколько их в ряду
	public void start() {
		setSetka();
		goryat.clear();
		otvety.clear();
		// Shuffling a copy keeps kletki in row order. The first uroven + 3 cells light up: 3 of 9,
		// 4 of 16, or 5 of 25.
		ArrayList<View> prom = new ArrayList<View>(kletki);
		Collections.shuffle(prom, r);
		for (int i = 0; i < uroven + 3; i++) {
			goryat.add(prom.get(i));
			pokrasit(prom.get(i), getResources().getColor(R.color.blue));
		}
		is_clicked = false;
		handler.sendEmptyMessageDelayed(STATUS_STOP, time);
	}

	public void pokrasit(View kletka, int cvet) {
		((ViewGroup) kletka).getChildAt(0).setBackgroundColor(cvet);
	}

	public void pogasit() {
		for (View kletka : kletki)
			pokrasit(kletka, Color.TRANSPARENT);
		if (stadiy == 1)
			item.animate().rotation(90).setDuration(500);
		is_clicked = true;
	}

	public void onClick(View v) {
		// Ignores taps before the cells go dark, taps on views other than cells, and a second tap
		// on the same cell.
		if (!is_clicked || !kletki.contains(v) || otvety.contains(v)) return;
		// The round's lit cells are counted on its first tap, so a round left by Back before any
		// tap is not counted.
		if (otvety.size() == 0) {
			count += goryat.size();
			countProm += goryat.size();
		}
		otvety.add(v);
		boolean is_verno = goryat.contains(v);
		if (is_verno) {
			verno++;
			vernoProm++;
			pokrasit(v, getResources().getColor(R.color.blue));
		} else {
			oshibki++;
			count_oshibok++;
			pokrasit(v, Color.RED);
		}
		vspyshka.pokazat(is_verno);
		// Right or wrong, the round ends after as many taps as lit cells. Relighting goryat shows
		// the answer for 1 s before the next round.
		if (otvety.size() == goryat.size()) {
			is_clicked = false;
			for (View kletka : goryat)
				pokrasit(kletka, getResources().getColor(R.color.blue));
			handler.sendEmptyMessageDelayed(STATUS_RETRY, 1000);
		}
	}

	// после раунда: быстрее, следующий уровень или конец
	public void sledRaund() {
		boolean sledUroven = false;
		// Times are 2000, 1500, 1000 and then 500. A clean round at 500 ms is not above TIME_MIN,
		// so it moves to the next level instead.
		if (count_oshibok == 0) {
			sohrTime();
			if (time > TIME_MIN) time -= POPR;
			else sledUroven = true;
		} else {
			// Clean rounds do not reset this, so any two rounds with errors within a level move
			// the game on.
			countOshUr++;
			if (countOshUr >= 2) sledUroven = true;
		}
		count_oshibok = 0;
		if (sledUroven) {
			sohrTochn();
			// Level 2, the 5 x 5 grid, is the last one.
			if (uroven == 2) {
				pokazatRezultat();
				return;
			}
			uroven++;
			time = TIME_MAX;
			countOshUr = 0;
			vernoProm = 0;
			countProm = 0;
		}
		start();
	}

	// лучшее (самое короткое) время уровня стоит первым
	public void sohrTime() {
		ArrayList<Integer> rez = uroven == 0 ? rez_one : uroven == 1 ? rez_two : rez_three;
		// Stores the time only when it beats the head of the list. Within a level time only falls,
		// so e.g. clean rounds at 2000 and 1500 leave [1500, 2000].
		if (rez.size() == 0 || time < rez.get(0)) rez.add(0, time);
	}

	public void sohrTochn() {
		// With no tap in this level, this avoids dividing by zero and the level keeps its earlier
		// accuracy.
		if (countProm == 0) return;
		// E.g. 7 right taps of 9 lit cells gives 77.
		int tochn = vernoProm * 100 / countProm;
		if (uroven == 0) tochn1 = tochn;
		else if (uroven == 1) tochn2 = tochn;
		else tochn3 = tochn;
	}

	public void pokazatRezultat() {
		handler.removeCallbacksAndMessages(null);
		is_clicked = false;
		// Only three levels exist, so the fourth to seventh lists go as null and their accuracies
		// as 0.
		dialog = FragmentDialogEnd.newInstance(2, upr, oshibki, verno, count, rez_one, rez_two, rez_three,
				null, null, null, null, 1, tochn1, tochn2, tochn3, 0, 0, 0, 0);
		dialog.show(getFragmentManager(), "dialog");
	}

	@Override
	public void onBackPressed() {
		// Back scores the level in progress before the result is shown.
		sohrTochn();
		pokazatRezultat();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return Dialogi.nachalo(this, R.string.zapomni_raspoloj, stadiy == 0 ? R.string.koment_2_2 : R.string.koment_2_3, new Runnable() {
			public void run() {
				start();
			}
		});
	}

	@Override
	public void onDialogRestart() {
		uroven = 0;
		time = TIME_MAX;
		count_oshibok = 0;
		countOshUr = 0;
		rez_one.clear();
		rez_two.clear();
		rez_three.clear();
		tochn1 = 0;
		tochn2 = 0;
		tochn3 = 0;
		count = 0;
		verno = 0;
		oshibki = 0;
		vernoProm = 0;
		countProm = 0;
		start();
	}

	@Override
	public void onDialogFinish() {
		finish();
	}
}
