/*
 * Runs a 5x5 number-grid exercise in which the user taps the numbers 1 to 25 in order. zapolnitTbl
 * scatters the numbers over the tiles and records in porydokId which tile holds each number.
 * onClick checks each tap against porydokId[count], logs the milliseconds since the previous
 * correct tap into intervaly, and counts hits and misses. A worker thread posts STATUS_TIMER to
 * the main-thread handler once a second while is_timer stays true, and a restart waits for that
 * thread to set is_stop_timer before the handler reshuffles the grid. Results go to
 * FragmentDialogEnd, whose callbacks restart or close the screen, and every third launch loads an
 * interstitial ad.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class ShulteActivity extends Activity implements
		FragmentDialogEnd.OnDialogEndListener{

	public static final String VNIMANIE = "vnimanie";
	public static final String VNIMANIE_ADS = "vnimanie_ads";
	public static final String VNIMANIE_ZAPUSK = "vnimanie_zapusk";

	/**
	 * Id passed to showDialog so that onCreateDialog builds the instruction dialog.
	 */
	final int DIALOG_START = 1;

	Random r;
	TextView timer;
	Animation animoshibka;
	Handler handler;
	SharedPreferences sp;
	/**
	 * Epoch-millisecond reference for the next interval; it is set when the start dialog is
	 * dismissed, after each correct tap and on every reshuffle.
	 */
	Long corrTime;

	//массив id layout плиток
	Integer[] mass_id_ll = {R.id.shulte_ll_11, R.id.shulte_ll_12, R.id.shulte_ll_13,
							  R.id.shulte_ll_14, R.id.shulte_ll_15, R.id.shulte_ll_21,
							  R.id.shulte_ll_22, R.id.shulte_ll_23, R.id.shulte_ll_24,
							  R.id.shulte_ll_25, R.id.shulte_ll_31, R.id.shulte_ll_32,
							  R.id.shulte_ll_33, R.id.shulte_ll_34, R.id.shulte_ll_35,
							  R.id.shulte_ll_41, R.id.shulte_ll_42, R.id.shulte_ll_43,
							  R.id.shulte_ll_44, R.id.shulte_ll_45, R.id.shulte_ll_51,
							  R.id.shulte_ll_52, R.id.shulte_ll_53, R.id.shulte_ll_54,
							  R.id.shulte_ll_55
	};

	//массив id textview плиток
	Integer[] mass_id_tv = {R.id.shulte_tv_11, R.id.shulte_tv_12, R.id.shulte_tv_13,
							  R.id.shulte_tv_14, R.id.shulte_tv_15, R.id.shulte_tv_21,
							  R.id.shulte_tv_22, R.id.shulte_tv_23, R.id.shulte_tv_24,
							  R.id.shulte_tv_25, R.id.shulte_tv_31, R.id.shulte_tv_32,
							  R.id.shulte_tv_33, R.id.shulte_tv_34, R.id.shulte_tv_35,
							  R.id.shulte_tv_41, R.id.shulte_tv_42, R.id.shulte_tv_43,
							  R.id.shulte_tv_44, R.id.shulte_tv_45, R.id.shulte_tv_51,
							  R.id.shulte_tv_52, R.id.shulte_tv_53, R.id.shulte_tv_54,
							  R.id.shulte_tv_55
	};

	// "стиль" плиток - уровни drawables
	int[] bg_levels = { 0, 1, 0, 1, 0,
						   1, 0, 1, 0, 1,
						   0, 1, 0, 1, 0,
						   1, 0, 1, 0, 1,
						   0, 1, 0, 1, 0
	};

		// "стиль" плиток - цвет нумерации
	int[] text_color = { Color.BLACK, Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK,
							 Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK, Color.WHITE,
							 Color.BLACK, Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK,
							 Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK, Color.WHITE,
							 Color.BLACK, Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK
	};

	/**
	 * count is also the index into porydokId of the next expected number, so it runs 0..25 and
	 * reaching 25 ends the round.
	 */
	int count = 0; // счетчик клика
	int count_timer = 0; // счетчик секунд таймера
	int count_min = 0; // счетчик минут таймера
	/**
	 * porydokId[i] holds the layout id of the tile that shows number i+1; zapolnitTbl fills it.
	 */
	int[] porydokId = new int[25];
	/**
	 * is_clicked gates tile handling in onClick: it becomes true after a shuffle and false once
	 * the round ends or is abandoned.
	 */
	boolean is_clicked = false;
	/**
	 * Loop condition of the timer thread; clearing it lets the thread exit after its current
	 * one-second sleep.
	 */
	boolean is_timer = false;
	boolean is_verno = false;
	/**
	 * The timer thread sets this false when it starts and true when it exits; obnovit polls it so
	 * a reshuffle never overlaps a running timer thread.
	 */
	boolean is_stop_timer = true;
	final int STATUS_TIMER = 1;
	final int STATUS_OBNOVIT = 2;

	/**
	 * One entry per correct tap, in milliseconds; it is cleared only by onDialogRestart.
	 */
	ArrayList<Integer> intervaly = new ArrayList<>();
	int countPopit = 25;
	int verno = 0;
	int oshibki = 0;
	int upr = 1; //вид упражнения для результатов

	public static final String NASTR_NO_REKLAMA = "no_reklama";
	boolean isNoReklama = false;

	/**
	 * Launch counter that cycles 1, 2, 3 and is persisted under VNIMANIE_ADS.
	 */
	int ads = 0;
	private InterstitialAd interstitial;

	FragmentDialogEnd dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shulte);

		r = new Random();
		timer = findViewById(R.id.shulte_time);

		animoshibka = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.blink1);
		// A repeat count of 2 makes the blink play three times before onAnimationEnd clears the
		// colour.
		animoshibka.setRepeatCount(2);
		animoshibka.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				LinearLayout ll_oshibca = findViewById(R.id.shulte_ll_oshibka);
				int col = Color.GREEN;
				// onClick sets is_verno before it starts this animation, so the flash colour
				// reflects the latest tap.
				if (!is_verno) {
					col = Color.RED;
				}
				ll_oshibca.setBackgroundColor(col);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				LinearLayout ll_oshibca = findViewById(R.id.shulte_ll_oshibka);
				ll_oshibca.setBackgroundColor(Color.TRANSPARENT);
			}
		});

		// Created on the UI thread, so both messages run there; this is how the worker threads
		// reach the views.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case STATUS_TIMER:
					obnovit_timer();
					break;
				// Full reset for a new round: the counters are zeroed, the grid is reshuffled and
				// corrTime restarts, so the first interval is measured from now.
				case STATUS_OBNOVIT:
					timer.setText("00:00");
					timer.setTextColor(Color.BLACK);
					count = 0;
					count_timer = 0;
					count_min = 0;
					zapolnitTbl();
					corrTime = System.currentTimeMillis();
					break;
				}
				
			}

		};

		// The grid is filled before the dialog opens so the tiles are already numbered behind it.
		zapolnitTbl();
		showDialog(DIALOG_START);

		sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);
		// A missing key leaves ads enabled.
		if( sp.contains(NASTR_NO_REKLAMA) ) {
			isNoReklama = sp.getBoolean(NASTR_NO_REKLAMA, false);
		}

		if( !isNoReklama ) {
			// Create the interstitial.
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

			// Create ad request.
			AdRequest adRequest = new AdRequest.Builder().build();

			sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);
			if( sp.contains(VNIMANIE_ADS)) {
				ads = sp.getInt(VNIMANIE_ADS,0);
			}

			// Example: stored 2 becomes 3, so the ad loads and 3 is stored; the next launch reads
			// 3, resets it to 0 and increments it to 1. The ad therefore loads on every third
			// launch.
			if( ads >= 3 ) {
				ads = 0;
			}

			ads++;

			if( ads >= 3 ) {
				// Begin loading your interstitial.
				interstitial.loadAd(adRequest);
			}

			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(VNIMANIE_ADS, ads );
			// commit writes synchronously, so the new count is on disk before the screen
			// continues.
			editor.commit();

		}


	}

	@Override
	protected void onDestroy () {
		super.onDestroy();
		is_timer = false; // the timer thread ends with the screen

		// The interstitial loaded in onCreate is shown only when the screen is destroyed, and only
		// if loading has finished.
		if (!isNoReklama && interstitial.isLoaded()) {
			interstitial.show();
		}

	}


	/**
	 * Waits off the main thread: it pauses 300 ms, then polls every 100 ms until the timer thread
	 * reports that it has stopped, and only then posts STATUS_OBNOVIT so the reset runs on the
	 * main thread.
	 */
	public void obnovit() {
		Thread procces = new Thread(new Runnable() {
			public void run() {
				try {
					TimeUnit.MILLISECONDS.sleep(300);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				// ждем остановки потока таймера
				while (!is_stop_timer) {
					try {
						TimeUnit.MILLISECONDS.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				handler.sendEmptyMessage(STATUS_OBNOVIT);
			}

		});
		procces.start();
	}

	// заполнение таблицы (случайное местоположение цифр)
	public void zapolnitTbl() {

			// Copies are made so that removals leave the master arrays intact; the two lists stay
			// index-aligned because the same index is removed from both.
			ArrayList<Integer> prom_ll = new ArrayList<>(Arrays.asList(mass_id_ll));
			ArrayList<Integer> prom_tv = new ArrayList<>(Arrays.asList(mass_id_tv));

		for (int i = 1; i < 26; i++) {

			// Each number goes to a random remaining tile, so every tile gets exactly one of
			// 1..25. Example: for i=1 and c=7, the eighth remaining tile shows "1" and
			// porydokId[0] gets its layout id.
			int c = r.nextInt(prom_ll.size());
			TextView text = findViewById(prom_tv.get(c));
			text.setText(Integer.toString(i));

			porydokId[i - 1] = prom_ll.get(c);
			prom_ll.remove(c);
			prom_tv.remove(c);
		}

		// Taps are accepted only after the whole grid is numbered.
		is_clicked = true;
	}

	// таймер
	public void obnovit_timer() {
		// Runs once per STATUS_TIMER message, about once a second; at 60 the seconds roll over
		// into minutes.
		count_timer += 1;
		if (count_timer == 60) {
			count_timer = 0;
			count_min += 1;
		}
		String text_time = null;
		// Each part below 10 gets a leading zero; for example, 1 minute 5 seconds gives "01:05".
		if (count_timer < 10 & count_min < 10) {
			text_time = "0" + count_min + ":" + "0" + count_timer;
		} else if (count_timer >= 10 & count_min < 10) {
			text_time = "0" + count_min + ":" + count_timer;
		} else if (count_timer < 10 & count_min >= 10) {
			text_time = count_min + ":" + "0" + count_timer;
		} else if (count_timer < 10 & count_min >= 10) {
			text_time = count_min + ":" + count_timer;
		}
		timer.setText(text_time);
		// The text turns red after 40 seconds in the first minute and stays red until
		// STATUS_OBNOVIT sets it back to black.
		if (count_timer > 40 & count_min == 0) {
			timer.setTextColor(Color.RED);
		}
		// At ten minutes the timer thread is told to stop.
		if (count_min == 10) {
			is_timer = false;
		}
	}

	// запуск таймера в отдельном потоке
	public void timer() {
		// The worker only sleeps and posts STATUS_TIMER; the text itself is updated by the handler
		// on the main thread.
		Thread process = new Thread(new Runnable() {
			public void run() {
				is_stop_timer = false;
				while (is_timer == true) {
					try {
						TimeUnit.MILLISECONDS.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					handler.sendEmptyMessage(STATUS_TIMER);
				}
				is_stop_timer = true;
			}
		});
		process.start();
	}

	public void onClick(View v) {
		
		// obrabotano is set false for the style buttons so that their clicks are not judged as
		// tile taps.
		boolean obrabotano = true;
		
		// Abandoning the round stops taps and the timer and shows the result dialog with the
		// counts so far.
		if( v.getId() == R.id.shulte_obnovit ) {
			//почистить данные
			is_clicked = false;
			is_timer = false;

			//обработка прерывания упражнения

			//правильность и коэффициент прав
			float k_prav = (float) verno / countPopit * 100;

			dialog = FragmentDialogEnd.newInstance(4, upr, oshibki, verno, countPopit, intervaly, null, null, null, null, null, null, 0, (int)k_prav, 0, 0, 0, 0, 0, 0);
			dialog.show(getFragmentManager(), "dialog");
		}

		if( v.getId() == R.id.shulte_ib_style1 ) {
			obrabotano = false;
			setStyle1();
		}

		if( v.getId() == R.id.shulte_ib_style2 ) {
			obrabotano = false;
			setStyle2();
		}

		if (is_clicked & obrabotano) {
			// Only the tile holding number count+1 counts as correct; any other tile, including
			// one already tapped, counts as an error.
			if (v.getId() == porydokId[count]) {
				// The first correct tap starts the clock, so time spent reading the grid before it
				// is not shown on the timer.
				if (!is_timer & count == 0) {
					is_timer = true;
					timer();
				}
				//получение интервала времени между нажатиями
				long time = System.currentTimeMillis();
				long delta_time = time - corrTime;

				int int_delta_time = (int)delta_time;

				intervaly.add(int_delta_time);

				corrTime = System.currentTimeMillis();
				is_verno = true;

				count++;
				verno++;
				// verno and count rise together and are both reset before each round, so verno is
				// 25 here and k_prav is 100.
				if (count == 25) {
					//обнаружение события
					is_clicked = false;
					is_timer = false;

					//правильность и коэффициент прав
					float k_prav = (float) verno / countPopit * 100;

					//реаяизация вызова диалогового окна
					dialog = FragmentDialogEnd
							.newInstance(
									4,
									upr,
									oshibki,
									verno,
									countPopit,
									intervaly,
									null,
									null,
									null,
									null,
									null,
									null,
									0,
									(int) k_prav,
									0,
									0,
									0,
									0,
									0,
									0);
					dialog.show(getFragmentManager(), "dialog");

				}
			}

			else {
				// A wrong tap adds an error but does not advance count, so the same number is
				// still expected.
				is_verno = false;
				oshibki++;
			}

			// The flash follows every judged tap: green for correct, red for wrong.
			LinearLayout ll_oshibca = findViewById(R.id.shulte_ll_oshibka);
			ll_oshibca.startAnimation(animoshibka);
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not close the screen directly; it shows the result dialog, and closing happens
		// through onDialogFinish.
		is_clicked = false;
		is_timer = false;

		//обработка прерывания упражнения

		//правильность и коэффициент прав
		float k_prav = (float) verno / countPopit * 100;

		dialog = FragmentDialogEnd.newInstance(4, upr, oshibki, verno, countPopit, intervaly, null, null, null, null, null, null, 0, (int)k_prav, 0, 0, 0, 0, 0, 0);
		dialog.show(getFragmentManager(), "dialog");
	}

	// включить стиль2 таблицы
	public void setStyle2() {

		// Uniform style: black text on every tile and drawable level 0.
		for (int i = 0; i < 25; i++) {

			TextView text = findViewById(mass_id_tv[i]);
			text.setTextColor(Color.BLACK);

			LinearLayout ll = findViewById(mass_id_ll[i]);
			Drawable dr = ll.getBackground();
			dr.setLevel(0);
		}

	}

	// включить стиль1 таблицы
	public void setStyle1() {

		// Restores the alternating pattern; index i addresses the same tile in mass_id_tv,
		// mass_id_ll, text_color and bg_levels.
		for (int i = 0; i < 25; i++) {

			TextView text = findViewById(mass_id_tv[i]);
			text.setTextColor(text_color[i]);

			LinearLayout ll = findViewById(mass_id_ll[i]);
			Drawable dr = ll.getBackground();
			dr.setLevel(bg_levels[i]);

		}

	}

	/**
	 * Both OK and cancel set corrTime, so the first interval is measured from the moment the
	 * instructions close.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		switch (id) {
		case DIALOG_START:
			adb.setTitle(getResources().getString(R.string.tbl_shulte));
			adb.setMessage(getResources().getString(R.string.koment_4_1));
			adb.setPositiveButton("Ok", myClickListener_start);
			adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface arg0) {
					corrTime = System.currentTimeMillis();					
				}
			});
			break;
		}
		return adb.create();
	}

	DialogInterface.OnClickListener myClickListener_start = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {

			case Dialog.BUTTON_POSITIVE:
				corrTime = System.currentTimeMillis();
				break;

			}
		}
	};

	@Override
	public void onDialogRestart() {
		// Only the results are cleared here; count, the timer and the grid are reset later by the
		// handler, once the timer thread has stopped.
		intervaly.clear();
		verno = 0;
		oshibki = 0;
		obnovit();
	}

	@Override
	public void onDialogFinish() {
		finish();
		
	}
}
