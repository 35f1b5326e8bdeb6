/*
 * Runs a memory game: distinct digits appear in random cells of a five-column grid, hide after a
 * delay, and must then be tapped in ascending order. add_celi builds each round and schedules the
 * hide through ojidanie, whose worker threads post messages back to the UI-thread handler. The
 * shared click listener checks each tap, updates the counters and schedules the next round, a
 * level change or the end dialog. A level advances after four completed rounds, each with less
 * display time, or after two wrong taps with no correct tap between them. Per-level best times and
 * accuracy go to FragmentDialogEnd, whose restart and finish callbacks this activity implements.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class PosledovatChiselActivity extends Activity implements
		FragmentDialogEnd.OnDialogEndListener {

	/**
	 * Board that holds one cell view per digit; add_celi empties it at the start of every round.
	 */
	RelativeLayout rl;

	/**
	 * uroven is the level, 0 to 6; count is how many rounds of this level have been cleared;
	 * time_ojidan is how many milliseconds the digits stay visible; time_ubil is how much that
	 * time drops after each cleared round; colvo is the number of digits per round.
	 */
	int uroven = 0, count = 0, time_ojidan = 2000, time_ubil = 200, colvo = 3;
	/**
	 * Screen size in pixels; shagX is the side of one square cell, a fifth of the width.
	 */
	float x, y, shagX;

	ArrayList<Integer> list_id = new ArrayList<Integer>();
	ArrayList<Integer> list_id_text = new ArrayList<Integer>();
	/**
	 * Top-left corners of all grid cells, built once in onCreate and copied for each round.
	 */
	ArrayList<Index> matrica_koord = new ArrayList<Index>();
	/**
	 * Digit shown on each circle, indexed by the circle's view id, so the listener can look up a
	 * tap by getId().
	 */
	ArrayList<Integer> znachen_chisla = new ArrayList<Integer>();
	/**
	 * Digits not yet found in this round; a correct tap removes its digit, and an empty list means
	 * the round is cleared.
	 */
	ArrayList<Integer> chislo_proverki = new ArrayList<Integer>();
	int colvoY;
	Random r;
	/**
	 * Pool of candidate digits; a round draws from a copy without replacement, so its digits are
	 * distinct.
	 */
	Integer[] chisla = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };

	/**
	 * Outer ring images; each cell gets one of these at random.
	 */
	int[] cirk1 = { R.drawable.cirk1_0, R.drawable.cirk1_45,
			R.drawable.cirk1_90, R.drawable.cirk1_135 };

	Handler handler;
	/**
	 * Message codes that worker threads send to the handler: rebuild the board, or hide the
	 * digits.
	 */
	final int STATUS_OBNOVIT = 1;
	final int STATUS_DELET_CHISLA = 2;
	// The round whose digits are shown; hide messages of an earlier round are dropped.
	volatile int tekush_raund = 0;
	int shir1; // ширина большого круга
	int shir2; // ширина маленького круга
	/**
	 * is_clicked lets taps through only after the digits are hidden and before the next round is
	 * scheduled; is_verno holds the result of the latest tap for the flash animation.
	 */
	boolean is_clicked = false;
	boolean is_verno = false;
	final int DIALOG_START = 1;
	final int DIALOG_NASTR = 2;
	final int DIALOG_LEVEL = 3;
	Animation mashtab, animoshibka;
	/**
	 * Set by a wrong tap; if the next tap is also wrong, the level ends. Any correct tap clears
	 * it.
	 */
	boolean is_dooble_time = false;

	/**
	 * Best display time per level, one list per level; sohrTime keeps the smallest time at index
	 * 0.
	 */
	ArrayList<Integer> rez_one = new ArrayList<Integer>();
	ArrayList<Integer> rez_two = new ArrayList<Integer>();
	ArrayList<Integer> rez_three = new ArrayList<Integer>();
	ArrayList<Integer> rez_four = new ArrayList<Integer>();
	ArrayList<Integer> rez_five = new ArrayList<Integer>();
	ArrayList<Integer> rez_six = new ArrayList<Integer>();
	ArrayList<Integer> rez_seven = new ArrayList<Integer>();

	/**
	 * Accuracy percent per level, written by sohrTochn. countPopit, verno and oshibki count
	 * attempts, correct taps and wrong taps over the whole game; vernoProm and countProm count
	 * only the current level.
	 */
	int tochn1, tochn2, tochn3, tochn4, tochn5, tochn6, tochn7;
	int countPopit = 0, verno = 0, oshibki = 0, vernoProm = 0, countProm = 0;
	FragmentDialogEnd dialog;
	/**
	 * True until the first tap of a round, when countProm and countPopit grow by that round's
	 * digit count.
	 */
	boolean isStartOtschet = true;

	public static final String VNIMANIE = "vnimanie";
	public static final String VNIMANIE_ZAPUSK = "vnimanie_zapusk";
	public static final String NASTR_NO_REKLAMA = "no_reklama";
	// реклама
	private InterstitialAd interstitial;
	SharedPreferences sp;
	boolean isNoReklama = false;
	public static final String VNIMANIE_ADS = "vnimanie_ads";
	/**
	 * Launch counter kept in preferences under VNIMANIE_ADS, used to pace interstitial loads.
	 */
	int ads = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mishen);
		TextView title = (TextView) findViewById(R.id.mishen_title);
		title.setText(getResources().getString(R.string.zapomni_chisla));
		rl = (RelativeLayout) findViewById(R.id.mishen_rl_add);

		// размеры экрана
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metricsB = new DisplayMetrics();
		display.getMetrics(metricsB);
		x = metricsB.widthPixels;
		y = metricsB.heightPixels;

		// Example: a 1080x1920 screen gives shagX 216 and colvoY floor(1920/216) = 8.
		shagX = x / 5;
		colvoY = (int) Math.floor(y / shagX);

		// Outer ring at 95% and inner circle at 75% of the cell, so 205 and 162 pixels for a
		// 216-pixel cell.
		shir1 = (int) (shagX * 0.95);
		shir2 = (int) (shagX * 0.75);

		// сетка координат: 5 ячеек в ряду
		for (int i = 0; i < colvoY - 1; i++) {
			// Each pass adds one row of five cells at y = i*shagX. Only colvoY-1 rows are built,
			// so the example screen has 7 rows and 35 cells.
			matrica_koord.add(new Index(0, i * shagX));
			matrica_koord.add(new Index(shagX, i * shagX));
			matrica_koord.add(new Index(2 * shagX, i * shagX));
			matrica_koord.add(new Index(3 * shagX, i * shagX));
			matrica_koord.add(new Index(4 * shagX, i * shagX));
		}
		r = new Random();

		// Created on the UI thread, so it delivers messages there; ojidanie's worker threads can
		// then trigger view changes through it.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case STATUS_OBNOVIT:
					add_celi();
					break;
				case STATUS_DELET_CHISLA:
					delet_chisla();
					break;
				}
			}
		};
		mashtab = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.mashtab2);
		animoshibka = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.blink1);
		// Flashes the board green or red after every tap, reading is_verno when the animation
		// starts, and clears the colour when it ends.
		animoshibka.setRepeatCount(2);
		animoshibka.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				RelativeLayout ll_oshibca = (RelativeLayout) findViewById(R.id.mishen_rl_add);
				ll_oshibca.setBackgroundColor(Color.TRANSPARENT);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
				RelativeLayout ll_oshibca = (RelativeLayout) findViewById(R.id.mishen_rl_add);
				int col = Color.GREEN;
				if (!is_verno)
					col = Color.RED;
				ll_oshibca.setBackgroundColor(col);
			}
		});
		// The start dialog's button or its cancel starts the first round.
		showDialog(DIALOG_START);

		// реклама
		sp = this.getSharedPreferences(VNIMANIE, MODE_PRIVATE);
		// The ads block runs unless the stored flag turns ads off.
		if (sp.contains(NASTR_NO_REKLAMA)) {
			isNoReklama = sp.getBoolean(NASTR_NO_REKLAMA, false);
		}
		// если реклама нужна
		if (!isNoReklama) {
			interstitial = new InterstitialAd(this);
			interstitial
					.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			AdRequest adRequest = new AdRequest.Builder().build();
			sp = this.getSharedPreferences(VNIMANIE, MODE_PRIVATE);
			if (sp.contains(VNIMANIE_ADS)) {
				ads = sp.getInt(VNIMANIE_ADS, 0);
			}
			// The counter cycles 1, 2, 3, 1, 2, 3 across launches, and an ad is requested only on
			// the launches where it reaches 3.
			if (ads >= 3) {
				ads = 0;
			}
			ads++;
			if (ads >= 3) {
				interstitial.loadAd(adRequest);
			}
			// сохранение
			Editor editor = sp.edit();
			editor.putInt(VNIMANIE_ADS, ads);
			editor.commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// An interstitial that finished loading is shown as the activity is destroyed.
		if (!isNoReklama)
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
	}

	/**
	 * A cell corner: index1 is the left offset and index2 the top offset in pixels.
	 */
	public class Index {
		float index1, index2;

		public Index(float index1, float index2) {
			this.index1 = index1;
			this.index2 = index2;
		}

	}

	/**
	 * Records time_ojidan as a best time for the current level. It reads the head of that level's
	 * list; an empty list counts as 0.
	 */
	public void sohrTime() {
		ArrayList<Integer> rez = null;
		int t = 0;
		switch (uroven) {
		case 0:
			if (rez_one.size() > 0)
				t = rez_one.get(0);
			else
				t = 0;
			rez = rez_one;
			break;
		case 1:
			if (rez_two.size() > 0)
				t = rez_two.get(0);
			else
				t = 0;
			rez = rez_two;
			break;
		case 2:
			if (rez_three.size() > 0)
				t = rez_three.get(0);
			else
				t = 0;
			rez = rez_three;
			break;
		case 3:
			if (rez_four.size() > 0)
				t = rez_four.get(0);
			else
				t = 0;
			rez = rez_four;
			break;
		case 4:
			if (rez_five.size() > 0)
				t = rez_five.get(0);
			else
				t = 0;
			rez = rez_five;
			break;
		case 5:
			if (rez_six.size() > 0)
				t = rez_six.get(0);
			else
				t = 0;
			rez = rez_six;
			break;
		case 6:
			if (rez_seven.size() > 0)
				t = rez_seven.get(0);
			else
				t = 0;
			rez = rez_seven;
			break;
		}
		// The value is added at the front only when the list is empty or it beats the current
		// head. Example: at level 0, [2000] becomes [1800, 2000] after a correct tap at 1800, but
		// a second correct tap in that round adds nothing.
		if (t == 0) {
			rez.add(0, time_ojidan);
		} else {
			if (time_ojidan < t) {
				rez.add(0, time_ojidan);
			}
		}
	}

	/**
	 * Stores the current level's accuracy as an integer percent, truncated; 7 of 9 correct gives
	 * 77.
	 */
	public void sohrTochn() {
		// If countProm is 0, the float division yields NaN, and the int cast turns it into 0.
		int tochn = (int) ((float) vernoProm / (float) countProm * 100);
		switch (uroven) {
		case 0:
			tochn1 = tochn;
			break;
		case 1:
			tochn2 = tochn;
			break;
		case 2:
			tochn3 = tochn;
			break;
		case 3:
			tochn4 = tochn;
			break;
		case 4:
			tochn5 = tochn;
			break;
		case 5:
			tochn6 = tochn;
			break;
		case 6:
			tochn7 = tochn;
			break;

		}
	}

	/**
	 * Starts a new round. Bumping tekush_raund first makes any pending hide message from the
	 * previous round stale.
	 */
	public void add_celi() {
		tekush_raund++;
		isStartOtschet = true;
		list_id.clear();
		rl.removeAllViews();
		list_id_text.clear();
		znachen_chisla.clear();
		chislo_proverki.clear();
		// The digit count is the level plus three, from 3 up to 9.
		switch (uroven) {
		case 0:
			colvo = 3;
			break;
		case 1:
			colvo = 4;
			break;
		case 2:
			colvo = 5;
			break;
		case 3:
			colvo = 6;
			break;
		case 4:
			colvo = 7;
			break;
		case 5:
			colvo = 8;
			break;
		case 6:
			colvo = 9;
			break;

		}
		// Working copies, so used cells and digits can be removed and no two digits share a cell
		// or a value.
		ArrayList<Index> prom_matrica = new ArrayList<Index>();
		prom_matrica.addAll(matrica_koord.subList(0, matrica_koord.size()));
		ArrayList<Integer> prom_chisla = new ArrayList<Integer>(
				Arrays.asList(chisla));

		for (int i = 0; i < colvo; i++) {
			int ind = r.nextInt(prom_matrica.size());
			int c = r.nextInt(prom_chisla.size());
			int chislo = prom_chisla.get(c);
			prom_chisla.remove(c);
			znachen_chisla.add(chislo);
			chislo_proverki.add(chislo);

			RelativeLayout rl_add = new RelativeLayout(this);
			RelativeLayout.LayoutParams params_rl = new RelativeLayout.LayoutParams(
					(int) shagX, (int) shagX);
			params_rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params_rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// Cells are placed by margins from the board's top-left corner.
			params_rl.topMargin = (int) prom_matrica.get(ind).index2;
			params_rl.leftMargin = (int) prom_matrica.get(ind).index1;
			rl_add.setLayoutParams(params_rl);
			rl.addView(rl_add);

			ImageView circ1 = new ImageView(this);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					shir1, shir1);
			params1.addRule(RelativeLayout.CENTER_IN_PARENT);
			circ1.setLayoutParams(params1);
			int index = r.nextInt(cirk1.length);
			circ1.setImageDrawable(getResources().getDrawable(cirk1[index]));
			circ1.setScaleType(ScaleType.MATRIX);
			rl_add.addView(circ1);

			// второй круг
			ImageView circ2 = new ImageView(this);
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
					shir2, shir2);
			params2.addRule(RelativeLayout.CENTER_IN_PARENT);
			circ2.setLayoutParams(params2);
			circ2.setImageDrawable(getResources().getDrawable(R.drawable.cirk2));

			rl_add.addView(circ2);

			// текст числа

			Paint paint = new Paint();

			// The digit is drawn into a cell-sized bitmap at 80% of the inner circle, centred
			// horizontally. Its baseline is lifted by half the spare height: for a 216 cell, the
			// text size is 129.6 and the baseline sits at 216 - 43.2 = 172.8.
			float size_logo = shagX;
			float text_size = (float) (shir2 * 0.8);

			Bitmap bitmap = Bitmap.createBitmap((int) size_logo,
					(int) size_logo, Config.ARGB_8888);
			Canvas bitmapCanvas = new Canvas(bitmap);
			bitmap.eraseColor(Color.TRANSPARENT);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(1);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setTextSize(text_size);
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Align.CENTER);
			paint.setTypeface(Typeface.create(Typeface.DEFAULT,
					Typeface.BOLD_ITALIC));
			bitmapCanvas.drawText(Integer.toString(chislo), size_logo / 2,
					size_logo - (size_logo - text_size) / 2, paint);

			ImageView tv = new ImageView(this);
			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
					(int) shagX, (int) shagX);
			params3.addRule(RelativeLayout.CENTER_IN_PARENT);
			tv.setLayoutParams(params3);
			tv.setImageBitmap(bitmap);
			// Circle i gets id i and its digit image gets i+100; the listener relies on this to
			// map a tapped circle to its digit and its image.
			tv.setId(i + 100);
			list_id_text.add(i + 100);

			rl_add.addView(tv);
			prom_matrica.remove(ind);
			circ2.setId(i);
			list_id.add(i);
			circ2.setOnClickListener(listener);

			// Each digit schedules the same hide message. delet_chisla sets the same state every
			// time it runs, so the repeats change nothing.
			ojidanie(time_ojidan, STATUS_DELET_CHISLA);

		}
	}

	/**
	 * Hides every digit image and opens the board to taps.
	 */
	public void delet_chisla() {
		for (int i = 0; i < list_id_text.size(); i++) {
			((ImageView) findViewById(list_id_text.get(i)))
					.setVisibility(View.INVISIBLE);
		}
		is_clicked = true;
	}

	/**
	 * Handles a tap on an inner circle, but only while is_clicked is true.
	 */
	OnClickListener listener = new OnClickListener() {
		public void onClick(View v) {
			if (is_clicked) {
				// The round's full digit count is added once, on its first tap, so accuracy is
				// measured against every digit shown.
				if (isStartOtschet) {
					countProm = countProm + colvo;
					countPopit = countPopit + colvo;
					isStartOtschet = false;
				}
				int id = v.getId();
				v.startAnimation(mashtab);

				// верно, если среди оставшихся нет числа меньше нажатого
				int ind = -1;
				is_verno = true;
				// A tap is correct only if no remaining digit is smaller. Example: with 7, 2 and 5
				// left, tapping 5 fails because 2 is smaller, while tapping 2 passes and ind
				// points at it.
				for (int i = 0; i < chislo_proverki.size(); i++) {
					if (znachen_chisla.get(id) > chislo_proverki.get(i)) {
						is_verno = false;
					} else {
						if (znachen_chisla.get(id) == chislo_proverki.get(i)) {
							ind = i;
						}
					}

				}
				if (is_verno) {
					sohrTime();
					verno++;
					vernoProm++;
					// ind is always set here, because a circle keeps its listener only while its
					// digit is still in chislo_proverki.
					chislo_proverki.remove(ind);
					v.setOnClickListener(null); // a found circle takes no more taps

					ImageView tv = (ImageView) findViewById(list_id_text
							.get(id));
					tv.setVisibility(View.VISIBLE);
					if (chislo_proverki.size() == 0) {
						// Each level plays rounds at count 0 to 3. At level 0 the display times
						// are 2000, 1800, 1600 and 1400 ms, and clearing the fourth round moves on
						// to the next level.
						if (count < 3) {
							count++;
							time_ojidan = time_ojidan - time_ubil;
							ojidanie(1500, STATUS_OBNOVIT);
							is_clicked = false;
						} else {
							// On a level change, accuracy is saved and reset. The new display time
							// is 2000 + 500*level and the step is 200 + 100*level. After the last
							// level the end dialog appears instead.
							if (uroven < 6) {
								sohrTochn();
								vernoProm = 0;
								countProm = 0;
								uroven++;
								count = 0;
								ojidanie(1500, STATUS_OBNOVIT);
								is_clicked = false;

								switch (uroven) {
								case 0:
									time_ojidan = 2000;
									time_ubil = 200;
									break;
								case 1:
									time_ojidan = 2500;
									time_ubil = 300;
									break;
								case 2:
									time_ojidan = 3000;
									time_ubil = 400;
									break;
								case 3:
									time_ojidan = 3500;
									time_ubil = 500;
									break;
								case 4:
									time_ojidan = 4000;
									time_ubil = 600;
									break;
								case 5:
									time_ojidan = 4500;
									time_ubil = 700;
									break;
								case 6:
									time_ojidan = 5000;
									time_ubil = 800;
									break;
								}
							} else {
								sohrTochn();
								dialog = FragmentDialogEnd.newInstance(6, 3,
										oshibki, verno, countPopit, rez_one,
										rez_two, rez_three, rez_four, rez_five,
										rez_six, rez_seven, 1, tochn1, tochn2,
										tochn3, tochn4, tochn5, tochn6, tochn7);
								dialog.show(getFragmentManager(), "dialog");
								is_clicked = false;
							}
						}
					}
					is_dooble_time = false;
				} else {
					// Reveals all digits and counts the error. The first error repeats the round
					// at the same speed; a second error in a row ends the level, or ends the game
					// on the last level.
					oshibki++;
					for (int i = 0; i < list_id_text.size(); i++) {
						ImageView tv = (ImageView) findViewById(list_id_text
								.get(i));
						tv.setVisibility(View.VISIBLE);
					}
					if (is_dooble_time) {
						if (uroven < 6) {
							sohrTochn();
							vernoProm = 0;
							countProm = 0;
							uroven++;
							count = 0;
							is_clicked = false;

							switch (uroven) {
							case 0:
								time_ojidan = 2000;
								time_ubil = 200;
								break;
							case 1:
								time_ojidan = 2500;
								time_ubil = 300;
								break;
							case 2:
								time_ojidan = 3000;
								time_ubil = 400;
								break;
							case 3:
								time_ojidan = 3500;
								time_ubil = 500;
								break;
							case 4:
								time_ojidan = 4000;
								time_ubil = 600;
								break;
							case 5:
								time_ojidan = 4500;
								time_ubil = 700;
								break;
							case 6:
								time_ojidan = 5000;
								time_ubil = 800;
								break;
							}
							is_dooble_time = false;
							ojidanie(1500, STATUS_OBNOVIT);
						} else {
							sohrTochn();
							dialog = FragmentDialogEnd.newInstance(6, 3,
									oshibki, verno, countPopit, rez_one,
									rez_two, rez_three, rez_four, rez_five,
									rez_six, rez_seven, 1, tochn1, tochn2,
									tochn3, tochn4, tochn5, tochn6, tochn7);
							dialog.show(getFragmentManager(), "dialog");
							is_clicked = false;
						}
					} else {

						is_dooble_time = true;
						is_clicked = false;
						ojidanie(1500, STATUS_OBNOVIT);
					}

				}
				// Runs after every accepted tap, correct or wrong.
				rl.startAnimation(animoshibka);

			}
		}
	};

	/**
	 * Sleeps time milliseconds on a new thread, then posts STATUS to the handler. If the thread is
	 * interrupted, the message is sent early rather than dropped. A hide message of a round that a
	 * newer add_celi has replaced is not sent.
	 */
	public void ojidanie(final int time, final int STATUS) {
		// The round is captured now, so a hide message outlives a board rebuild only if no new
		// round has started.
		final int raund = tekush_raund;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					TimeUnit.MILLISECONDS.sleep(time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (STATUS != STATUS_DELET_CHISLA || raund == tekush_raund)
					handler.sendEmptyMessage(STATUS);
			}
		}).start();

	}

	/**
	 * Starts the first round from the start dialog's positive button.
	 */
	DialogInterface.OnClickListener myClickListener_start = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case Dialog.BUTTON_POSITIVE:
				add_celi();
				break;
			}
		}
	};

	/**
	 * Opens the settings list.
	 */
	public void onClick(View v) {
		showDialog(DIALOG_NASTR);

	}

	/**
	 * Item 0 opens the level picker; item 1 restarts play with a fresh board after 600 ms, keeping
	 * the level and its counters.
	 */
	DialogInterface.OnClickListener myClickListener_nastr = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				showDialog(DIALOG_LEVEL);
				break;
			case 1:
				is_clicked = false;
				is_dooble_time = false;
				ojidanie(600, STATUS_OBNOVIT);
				break;
			}
		}
	};
	/**
	 * Sets the chosen level with its timing table, resets that level's accuracy counters and
	 * mistake state, and rebuilds the board after 600 ms.
	 */
	DialogInterface.OnClickListener myClickListener_vibrat_uroven = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				uroven = 0;
				time_ojidan = 2000;
				time_ubil = 200;
				break;
			case 1:
				uroven = 1;
				time_ojidan = 2500;
				time_ubil = 300;
				break;
			case 2:
				uroven = 2;
				time_ojidan = 3000;
				time_ubil = 400;
				break;
			case 3:
				uroven = 3;
				time_ojidan = 3500;
				time_ubil = 500;
				break;
			case 4:
				uroven = 4;
				time_ojidan = 4000;
				time_ubil = 600;
				break;
			case 5:
				uroven = 5;
				time_ojidan = 4500;
				time_ubil = 700;
				break;
			case 6:
				uroven = 6;
				time_ojidan = 5000;
				time_ubil = 800;
				break;

			}
			is_clicked = false;
			is_dooble_time = false;
			vernoProm = 0;
			countProm = 0;
			ojidanie(600, STATUS_OBNOVIT);
		}
	};

	/**
	 * Builds the activity-managed dialogs requested by showDialog.
	 */
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		switch (id) {
		case DIALOG_START:
			// стартовый диалог
			adb.setTitle(R.string.posledovat_chisel);
			adb.setMessage(R.string.koment_6_3);
			adb.setPositiveButton(R.string.da, myClickListener_start);
			// Cancelling the start dialog still starts play, so the board is never left empty.
			adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					add_celi();
				}
			});
			break;
		case DIALOG_NASTR:
			// настройки
			String[] data2 = {
					getResources().getString(R.string.vibrat_uroven),
					getResources().getString(R.string.obnovit), };
			adb.setTitle(R.string.nastr);
			adb.setItems(data2, myClickListener_nastr);
			break;
		case DIALOG_LEVEL:
			// выбор уровня
			String[] data = { "1", "2", "3", "4", "5", "6", "7" };
			adb.setTitle(R.string.vibrat_uroven);
			adb.setItems(data, myClickListener_vibrat_uroven);
			// Cancelling the level picker keeps the current level and just rebuilds the board.
			adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					is_clicked = false;
					ojidanie(600, STATUS_OBNOVIT);
				}
			});
			break;
		}

		return adb.create();
	}

	/**
	 * Back shows the results dialog with the current figures instead of closing the activity; the
	 * dialog's callbacks decide whether to restart or finish.
	 */
	public void onBackPressed() {
		sohrTochn();
		dialog = FragmentDialogEnd.newInstance(6, 3, oshibki, verno,
				countPopit, rez_one, rez_two, rez_three, rez_four, rez_five,
				rez_six, rez_seven, 1, tochn1, tochn2, tochn3, tochn4, tochn5,
				tochn6, tochn7);
		dialog.show(getFragmentManager(), "dialog");
	}

	@Override
	public void onDialogRestart() {
		uroven = 0;
		count = 0;
		time_ojidan = 2000;
		time_ubil = 200;
		colvo = 3;
		rez_one.clear();
		rez_two.clear();
		rez_three.clear();
		rez_four.clear();
		rez_five.clear();
		rez_six.clear();
		rez_seven.clear();
		tochn1 = 0;
		tochn2 = 0;
		tochn3 = 0;
		tochn4 = 0;
		tochn5 = 0;
		tochn6 = 0;
		tochn7 = 0;
		countPopit = 0;
		verno = 0;
		oshibki = 0;
		vernoProm = 0;
		countProm = 0;
		isStartOtschet = true;
		is_clicked = false;
		is_dooble_time = false;
		ojidanie(600, STATUS_OBNOVIT);
	}

	@Override
	public void onDialogFinish() {
		finish();
	}

}
