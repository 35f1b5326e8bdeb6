/*
 * Runs a memory drill in which a square grid of 3x3, 4x4 or 5x5 cells is filled with random
 * symbols (shapes and arrows, digits, colours or letters) and shown under a countdown. The symbols
 * are then hidden, and the player picks a cell and presses the key for the symbol that was there.
 * ojidanie waits on a background thread and posts status codes to the UI-thread handler, which
 * drives each round through start, stop and retry; the dialogs pause this cycle by clearing
 * is_focus. After each finished grid the handler records the time for the level and shortens the
 * time after error-free rounds. It moves up a level after a clean round at 10 seconds, or after
 * two or more rounds with errors, and the grid views, symbol choices and answered flags are shared
 * fields that setSetka and restart size together for the current level.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class ZapomniFiguri2Activity extends Activity implements FragmentDialogEnd.OnDialogEndListener {

	LinearLayout ll_add, ll_klav;
	/**
	 * The inflated grid of the current level; every cell and image lookup goes through this view.
	 */
	View item;
	Random r;
	TextView tv;
	Button sliding;
	/**
	 * animoshibka flashes the answer strip, animgreenNach starts a cell's highlight and
	 * animgreenKon ends it, and anim plays whenever a cell's picture changes.
	 */
	Animation animoshibka, animgreenKon, animgreenNach, anim;
	/**
	 * Ids of the cell containers for each grid size, in row-major order; one row and column pair
	 * indexes this table, image_matrica_* and the per-cell arrays perem1, perem2 and hod alike.
	 */
	int[][] matrica_3x3 = { { R.id.dview_3x3_ll_11, R.id.dview_3x3_ll_12, R.id.dview_3x3_ll_13 },
			{ R.id.dview_3x3_ll_21, R.id.dview_3x3_ll_22, R.id.dview_3x3_ll_23 },
			{ R.id.dview_3x3_ll_31, R.id.dview_3x3_ll_32, R.id.dview_3x3_ll_33 } };
	int[][] matrica_4x4 = { { R.id.dview_4x4_ll_11, R.id.dview_4x4_ll_12, R.id.dview_4x4_ll_13, R.id.dview_4x4_ll_14 },
			{ R.id.dview_4x4_ll_21, R.id.dview_4x4_ll_22, R.id.dview_4x4_ll_23, R.id.dview_4x4_ll_24 },
			{ R.id.dview_4x4_ll_31, R.id.dview_4x4_ll_32, R.id.dview_4x4_ll_33, R.id.dview_4x4_ll_34 },
			{ R.id.dview_4x4_ll_41, R.id.dview_4x4_ll_42, R.id.dview_4x4_ll_43, R.id.dview_4x4_ll_44 } };
	int[][] matrica_5x5 = { { R.id.dview_5x5_ll_11, R.id.dview_5x5_ll_12, R.id.dview_5x5_ll_13, R.id.dview_5x5_ll_14, R.id.dview_5x5_ll_15 },
			{ R.id.dview_5x5_ll_21, R.id.dview_5x5_ll_22, R.id.dview_5x5_ll_23, R.id.dview_5x5_ll_24, R.id.dview_5x5_ll_25 },
			{ R.id.dview_5x5_ll_31, R.id.dview_5x5_ll_32, R.id.dview_5x5_ll_33, R.id.dview_5x5_ll_34, R.id.dview_5x5_ll_35 },
			{ R.id.dview_5x5_ll_41, R.id.dview_5x5_ll_42, R.id.dview_5x5_ll_43, R.id.dview_5x5_ll_44, R.id.dview_5x5_ll_45 },
			{ R.id.dview_5x5_ll_51, R.id.dview_5x5_ll_52, R.id.dview_5x5_ll_53, R.id.dview_5x5_ll_54, R.id.dview_5x5_ll_55 } };
	/**
	 * Ids of the image views inside the cells, shaped like the matching matrica_* table so one
	 * index pair addresses both.
	 */
	int[][] image_matrica_3x3 = { { R.id.dview_3x3_iv_11, R.id.dview_3x3_iv_12, R.id.dview_3x3_iv_13 },
			{ R.id.dview_3x3_iv_21, R.id.dview_3x3_iv_22, R.id.dview_3x3_iv_23 },
			{ R.id.dview_3x3_iv_31, R.id.dview_3x3_iv_32, R.id.dview_3x3_iv_33 } };
	int[][] image_matrica_4x4 = { { R.id.dview_4x4_iv_11, R.id.dview_4x4_iv_12, R.id.dview_4x4_iv_13, R.id.dview_4x4_iv_14 },
			{ R.id.dview_4x4_iv_21, R.id.dview_4x4_iv_22, R.id.dview_4x4_iv_23, R.id.dview_4x4_iv_24 },
			{ R.id.dview_4x4_iv_31, R.id.dview_4x4_iv_32, R.id.dview_4x4_iv_33, R.id.dview_4x4_iv_34 },
			{ R.id.dview_4x4_iv_41, R.id.dview_4x4_iv_42, R.id.dview_4x4_iv_43, R.id.dview_4x4_iv_44 } };
	int[][] image_matrica_5x5 = { { R.id.dview_5x5_iv_11, R.id.dview_5x5_iv_12, R.id.dview_5x5_iv_13, R.id.dview_5x5_iv_14, R.id.dview_5x5_iv_15 },
			{ R.id.dview_5x5_iv_21, R.id.dview_5x5_iv_22, R.id.dview_5x5_iv_23, R.id.dview_5x5_iv_24, R.id.dview_5x5_iv_25 },
			{ R.id.dview_5x5_iv_31, R.id.dview_5x5_iv_32, R.id.dview_5x5_iv_33, R.id.dview_5x5_iv_34, R.id.dview_5x5_iv_35 },
			{ R.id.dview_5x5_iv_41, R.id.dview_5x5_iv_42, R.id.dview_5x5_iv_43, R.id.dview_5x5_iv_44, R.id.dview_5x5_iv_45 },
			{ R.id.dview_5x5_iv_51, R.id.dview_5x5_iv_52, R.id.dview_5x5_iv_53, R.id.dview_5x5_iv_54, R.id.dview_5x5_iv_55 } };
	/**
	 * Symbol resources by category: row 0 holds 14 shape and arrow drawables, row 1 ten digit
	 * drawables, row 2 ten colour resources drawn as a plain background, and row 3 the 26 letter
	 * drawables. The row lengths must match the bounds passed to nextInt in zamena_image.
	 */
	int[][] mass_image = { { R.drawable.krug, R.drawable.oval, R.drawable.kvadrat, R.drawable.romb, R.drawable.treug, R.drawable.trapeciy,
			R.drawable.prymoug, R.drawable.pytiug, R.drawable.shestiug, R.drawable.zvazda, R.drawable.top_blue, R.drawable.bottom_blue,
			R.drawable.left_blue, R.drawable.right_blue }, { R.drawable.namber_0, R.drawable.namber_1, R.drawable.namber_2, R.drawable.namber_3,
			R.drawable.namber_4, R.drawable.namber_5, R.drawable.namber_6, R.drawable.namber_7, R.drawable.namber_8, R.drawable.namber_9 },
			{ R.color.krasni, R.color.sini, R.color.zeleni, R.color.jelti, R.color.cherni, R.color.fioletovi, 
			R.color.goluboi, R.color.seri, R.color.salatovi, R.color.rozovi }, 
			{R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e,
			R.drawable.f, R.drawable.g, R.drawable.h, R.drawable.i, R.drawable.j, R.drawable.k,
			R.drawable.l, R.drawable.m, R.drawable.n, R.drawable.o, R.drawable.p, R.drawable.q, R.drawable.r, 
			R.drawable.s, R.drawable.t, R.drawable.u, R.drawable.v, R.drawable.w, R.drawable.x, R.drawable.y, R.drawable.z } };
	/**
	 * Answer key ids laid out exactly like mass_image, so the key for the symbol at
	 * mass_image[c][k] is mass_id[c][k]; onClick compares the pressed id with this entry for the
	 * focused cell.
	 */
	int[][] mass_id = { { R.id.zapomni_figuru2_kn_krug, R.id.zapomni_figuru2_kn_oval, R.id.zapomni_figuru2_kn_kvadrat, R.id.zapomni_figuru2_kn_romb,
			R.id.zapomni_figuru2_kn_treug, R.id.zapomni_figuru2_kn_trapec, R.id.zapomni_figuru2_kn_prymoug, R.id.zapomni_figuru2_kn_pytiug,
			R.id.zapomni_figuru2_kn_shestiug, R.id.zapomni_figuru2_kn_zvezda, R.id.zapomni_figuru2_kn_up, R.id.zapomni_figuru2_kn_down,
			R.id.zapomni_figuru2_kn_left, R.id.zapomni_figuru2_kn_right }, { R.id.zapomni_figuru2_kn_0, R.id.zapomni_figuru2_kn_1, R.id.zapomni_figuru2_kn_2,
			R.id.zapomni_figuru2_kn_3, R.id.zapomni_figuru2_kn_4, R.id.zapomni_figuru2_kn_5, R.id.zapomni_figuru2_kn_6, R.id.zapomni_figuru2_kn_7,
			R.id.zapomni_figuru2_kn_8, R.id.zapomni_figuru2_kn_9 },
			{ R.id.zapomni_figuru2_kn_krasn, R.id.zapomni_figuru2_kn_sini, R.id.zapomni_figuru2_kn_green, R.id.zapomni_figuru2_kn_jelti,
			R.id.zapomni_figuru2_kn_cherni, R.id.zapomni_figuru2_kn_fioletovi, R.id.zapomni_figuru2_kn_goluboi, R.id.zapomni_figuru2_kn_seri,
			R.id.zapomni_figuru2_kn_salatovi, R.id.zapomni_figuru2_kn_rozovi },
			{ R.id.zapomni_figuru2_kn_a, R.id.zapomni_figuru2_kn_b, R.id.zapomni_figuru2_kn_c, R.id.zapomni_figuru2_kn_d, R.id.zapomni_figuru2_kn_e,
			R.id.zapomni_figuru2_kn_f, R.id.zapomni_figuru2_kn_g, R.id.zapomni_figuru2_kn_h, R.id.zapomni_figuru2_kn_i, R.id.zapomni_figuru2_kn_j,
			R.id.zapomni_figuru2_kn_k, R.id.zapomni_figuru2_kn_l, R.id.zapomni_figuru2_kn_m, R.id.zapomni_figuru2_kn_n, R.id.zapomni_figuru2_kn_o, 
			R.id.zapomni_figuru2_kn_p, R.id.zapomni_figuru2_kn_q, R.id.zapomni_figuru2_kn_r, R.id.zapomni_figuru2_kn_s, R.id.zapomni_figuru2_kn_t,
			R.id.zapomni_figuru2_kn_u, R.id.zapomni_figuru2_kn_v, R.id.zapomni_figuru2_kn_w, R.id.zapomni_figuru2_kn_x, R.id.zapomni_figuru2_kn_y, R.id.zapomni_figuru2_kn_z} };
	/**
	 * uroven is the level, 0, 1 or 2 (3x3, 4x4, 5x5); time is how many seconds the symbols stay
	 * visible; popr is the step taken off time after an error-free round.
	 */
	int uroven = 0, time = 60, popr = 30;
	/**
	 * uslPopr allows the larger 30-second step after clean play; is_clicked accepts answers only
	 * between hiding the symbols and finishing the grid; is_focus gates every background wait;
	 * is_timer lets those waits tick the clock.
	 */
	boolean uslPopr = true, is_clicked = false, is_verno = false, is_focus = true, is_timer = false;
	/**
	 * image_matrica and matrica point at the id tables of the current level; perem1 and perem2
	 * hold each cell's chosen category and index, sized together with hod to the current grid.
	 */
	int[][] image_matrica = null, matrica = null, perem1, perem2;
	/**
	 * Message codes that ojidanie posts to handler.
	 */
	final int STATUS_START = 0, STATUS_STOP = 1, STATUS_RETRY = 2, STATUS_RETRY_DIALOG = 3, STATUS_TIME = 4;
	/**
	 * Wrong answers in the grid now on screen; zero when the grid is finished means an error-free
	 * round.
	 */
	int count_oshibok = 0;
	/**
	 * Ids passed to showDialog and built in onCreateDialog.
	 */
	final int DIALOG_START = 1, DIALOG_NASTR = 2, DIALOG_TIME = 3, DIALOG_UROVNI = 4;
	/**
	 * Per cell, whether it has been answered in this round.
	 */
	boolean hod[][];
	/**
	 * focus1 and focus2 are the row and column of the highlighted cell; min_time and sec_time form
	 * the clock shown in tv; count_time counts the ticks of the running wait; tochn1 to tochn3
	 * hold per-level accuracy in percent.
	 */
	int focus1, focus2, min_time = 1, sec_time = 0, count_time = 0, tochn1, tochn2, tochn3;
	/**
	 * One list of times per level; sohrTime inserts at index 0 only when the list is empty or the
	 * time is lower, so index 0 holds the shortest time yet.
	 */
	ArrayList<Integer> rez_one = new ArrayList<Integer>();
	ArrayList<Integer> rez_two = new ArrayList<Integer>();
	ArrayList<Integer> rez_three = new ArrayList<Integer>();
	private static final String TAG = "myLogs";
	/**
	 * shetCount is the cell count of the grid; count, verno and oshibki are totals for the whole
	 * game, while vernoProm and countProm cover only the current level and feed sohrTochn.
	 */
	int shetCount = 9, count = 0, verno = 0, oshibki = 0, vernoProm = 0, countProm = 0;
	/**
	 * True until the first answer of a round, when that round's cell count is added to count and
	 * countProm once.
	 */
	boolean isStartOtschet = true;
	/**
	 * Rounds with at least one error on the current level; two or more let STATUS_RETRY advance
	 * the level or end the game.
	 */
	int countOshUr = 0;
	volatile int tekush_ojidanie = 0; // the wait that is running; an older one stops
	Handler handler;
	FragmentDialogEnd dialog;
	SharedPreferences sp;
	public final static String VNIMANIE = "vnimanie";
	public final static String NASTR_NO_REKLAMA = "no_reklama";
	public final static String VNIMANIE_ADS = "vnimanie_ads";
	public final static String VNIMANIE_ZAPUSK = "vnimanie_zapusk";
	boolean isNoReklama = false;
	/**
	 * Start counter read from and written back to the preferences; an interstitial is loaded when
	 * it reaches 3.
	 */
	int ads = 0;
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zapomni_figuri2);

		ll_add = (LinearLayout) findViewById(R.id.zapomni_figury2_ll_add);
		tv = (TextView) findViewById(R.id.zapomni_figuru2_time);
		sliding = (Button)findViewById(R.id.but_klav);
		ll_klav = (LinearLayout)findViewById(R.id.zapomni_figury2_ll_klav);

		r = new Random();

		animoshibka = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink1);
		// With two repeats the strip flashes three times, and the colour is chosen once when the
		// animation starts.
		animoshibka.setRepeatCount(2);
		animoshibka.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				LinearLayout ll_oshibca = (LinearLayout) findViewById(R.id.zapomni_figuru2_ll_oshibka);
				int col = Color.GREEN;
				// is_verno is set in onClick just before this animation starts, so the strip turns
				// green for a right key and red for a wrong one.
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
				LinearLayout ll_oshibca = (LinearLayout) findViewById(R.id.zapomni_figuru2_ll_oshibka);
				ll_oshibca.setBackgroundColor(Color.TRANSPARENT);
			}

		});
		animgreenNach = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
		animgreenKon = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink2);
		anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink3);		
		// Created on the UI thread, so messages posted by background waits are handled here and
		// may touch views.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case STATUS_START:
					start();
					break;

				// End of display: every symbol is hidden, the first cell is highlighted, answers
				// are accepted and the clock stops updating.
				case STATUS_STOP:
					delImage();
					setFocus(0, 0);
					is_clicked = true;
					is_timer = false;
					break;

				case STATUS_RETRY:
					// A grid has just been completed. The time is recorded first, then the level
					// and time for the next round are chosen, the grid is rebuilt and, unless the
					// game ended, a new round starts.
					sohrTime();
					boolean usl = true;
					// Clean round: time shrinks by popr. From 120 with no errors the steps are
					// 120, 90, 60, 30, 20, 10, because onClick sets popr to 30 while time is at
					// least 60 and to 10 below that. A clean round at 10 then moves up a level or,
					// on level 2, ends the game.
					if ((count_oshibok == 0 ) & ( time >= popr)) {
						if (time == 10) {
							if (uroven == 2){
								sohrTochn();
								dialog = FragmentDialogEnd.newInstance(2, 1,  oshibki, verno, count, rez_one, 
										rez_two, rez_three, null, null, null, null, 1, tochn1, tochn2,
										tochn3, 0, 0, 0, 0);
								dialog.show(getFragmentManager(), "dialog");	
								usl = false;
							}
							else{
								sohrTochn();
								uroven++;								
								uslPopr = true;
								vernoProm = 0;
								countProm = 0;
								countOshUr = 0;
								// After the increment, level 1 starts at 90 seconds and level 2 at
								// 120.
								time = (uroven == 1) ? 90 : 120; 
								popr = 30;
							}
						}
						else {
							time -= popr;							
						}
					}
					else {
						// A round with errors keeps time as it is; once the level has two or more
						// such rounds it advances the same way as a clean finish at 10 seconds.
						if(countOshUr >= 2){
							if(uroven == 0 && rez_one.size() > 0){
								sohrTochn();
								uroven++;
								uslPopr = true;
								vernoProm = 0;
								countProm = 0;
								countOshUr = 0;
								time = 90;
								popr = 30;								
							}
							else if(uroven == 1 && rez_two.size() > 0){
								sohrTochn();
								uroven++;
								uslPopr = true;
								vernoProm = 0;
								countProm = 0;
								countOshUr = 0;
								time = 120;
								popr = 30;								
							}
							else if(uroven == 2 && rez_three.size() > 0){
								sohrTochn();
								dialog = FragmentDialogEnd.newInstance(2, 1,  oshibki, verno, count, rez_one, 
										rez_two, rez_three, null, null, null, null, 1, tochn1, tochn2,
										tochn3, 0, 0, 0, 0);
								dialog.show(getFragmentManager(), "dialog");	
								usl = false;								
							}							
						}
					}
					// The grid view is rebuilt before restart, which reuses item and needs its ids
					// to match the tables of the level just chosen.
					setSetka();
					count_oshibok = 0;
					count_time = 0;
					is_clicked = false;
					is_verno = false;
					// While the end dialog is shown no new round starts; its callbacks decide what
					// follows.
					if (usl){
						restart();
					}
					break;

				case STATUS_RETRY_DIALOG:					
					// Return from a settings dialog: every cell highlight ends and a fresh round
					// starts with the current level and time, without inflating the grid again.
					delFocus();
					count_oshibok = 0;
					count_time = 0;
					is_clicked = false;
					is_verno = false;
					restart();
					break;
					
				case STATUS_TIME:
					// One clock tick counts min_time:sec_time down and stays at 00:00 once
					// reached; for example 1:00 becomes 0:59.
					if (min_time > 0) {
						if (sec_time > 0) {
							sec_time--;
						} else {
							min_time--;
							sec_time = 59;
						}
					} else {
						if (sec_time > 0) {
							sec_time--;
						}
					}
					setVremy();
					break;
				}
			}

		};
		// The grid must exist before the first dialog, since start() fills the cells of item and
		// the per-cell arrays that setSetka allocates.
		setSetka();
		// The dialog pauses the waits through onCreateDialog; its button or cancel starts the
		// first round.
		showDialog(DIALOG_START);
		sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);
		if(sp.contains(NASTR_NO_REKLAMA)){
			isNoReklama = sp.getBoolean(NASTR_NO_REKLAMA, false);
		}
		if(!isNoReklama){
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
			AdRequest adRequest = new AdRequest.Builder().build();
			sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);
			if(sp.contains(VNIMANIE_ADS)){
				ads = sp.getInt(VNIMANIE_ADS, 0);
			}
			// Loads an ad on every third creation: a stored count of 3 or more wraps to 0, then it
			// is raised by one and saved. The stored values therefore run 1, 2, 3, 1, and the ad
			// is requested at 3; onDestroy shows it if it has loaded.
			if(ads >= 3){
				ads = 0;
			}
			ads++;
			if(ads >= 3){				
				interstitial.loadAd(adRequest);					
			}
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(VNIMANIE_ADS, ads);
			editor.commit();		
		}
	}
	
	/**
	 * Pauses the game by clearing is_focus and shows the end dialog with totals, time lists and
	 * accuracies, after storing the current level's accuracy. The activity is not closed here;
	 * onDialogFinish does that.
	 */
	public void onBackPressed(){
		is_clicked = false;
		is_focus = false;
		sohrTochn();
		dialog = FragmentDialogEnd.newInstance(2, 1,  oshibki, verno, count, rez_one, 
				rez_two, rez_three, null, null, null, null, 1, tochn1, tochn2,
				tochn3, 0, 0, 0, 0);
		dialog.show(getFragmentManager(), "dialog");			
	}

	/**
	 * Records time for the current level at the front of its list when the front is absent or
	 * zero, or when time beats it, so the front is the lowest time so far. Example: list [60] with
	 * time 30 becomes [30, 60], while time 90 leaves it unchanged.
	 */
	public void sohrTime() {
		int t = 0;
		ArrayList<Integer> rez = null;
		switch (uroven) {
		case 0:
			if(rez_one.size() > 0){
				t = rez_one.get(0);
			}
			else{
				t = 0;
			}
			rez = rez_one;
			break;
		case 1:
			if(rez_two.size() > 0){
				t = rez_two.get(0);
			}
			else{
				t = 0;
			}
			rez = rez_two;
			break;
		case 2:
			if(rez_three.size() > 0){
				t = rez_three.get(0);
			}
			else{
				t = 0;
			}
			rez = rez_three;
			break;
		}
		if (t == 0) {
			rez.add(0, time);
		} else {
			if (time < t) {
				rez.add(0, time);
			}
		}
	}

	/**
	 * Stores the truncated percentage of right answers on the current level in that level's tochn
	 * field; 7 right out of 9 counted gives 77. With countProm at zero the float division yields
	 * NaN, which the int cast turns into 0.
	 */
	public void sohrTochn() {
		int tochn = (int) (((float) vernoProm / (float) countProm) * 100);
		Log.d(TAG, " tochn = " + tochn);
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
		}
	}

	/**
	 * Formats the clock as 0M:SS, padding seconds below 10; min_time never exceeds 2 here, so one
	 * digit suffices. Example: 1 and 5 give 01:05.
	 */
	public void setVremy() {
		String text_time = "0" + min_time + ":";
		if (sec_time < 10) {
			text_time += "0" + sec_time;
		} else {
			text_time += sec_time;
		}
		tv.setText(text_time);
	}

	/**
	 * Converts time in seconds into the clock fields: 120 gives 2:00, 60 to 119 give one minute
	 * and time minus 60 seconds (90 gives 1:30), and anything lower gives 0 minutes and time
	 * seconds.
	 */
	public void correctTime() {
		if (time == 120) {
			min_time = 2;
			sec_time = 0;
		} else {
			if (time < 120 && time >= 60) {
				min_time = 1;
				sec_time = time - 60;
			} else {
				min_time = 0;
				sec_time = time;
			}
		}
	}

	/**
	 * Fills every cell with a new random symbol, sets and shows the clock, and starts a wait of
	 * time seconds that ends in STATUS_STOP. The wait runs one tick longer than time, so the clock
	 * reaches 00:00 before the symbols are hidden.
	 */
	public void start() {
		Log.d(TAG, " image_matrica.length = " + image_matrica.length);
		// Re-armed each round so that the first answer adds this grid's cells to the counters.
		isStartOtschet = true;
		for (int z = 0; z < image_matrica.length; z++) {
			for (int i = 0; i < image_matrica[z].length; i++) {
				zamena_image(z, i);
			}
		}
		correctTime();
		setVremy();
		is_timer = true;
		ojidanie(time, STATUS_STOP);
	}

	/**
	 * Clears the pictures, reallocates the per-cell arrays for the level and starts the round
	 * after a short wait. It inflates no view, so item must already be the grid for this level.
	 */
	public void restart() {
		delImage();
		switch (uroven) {
		case 0:
			shetCount = 9;
			perem1 = new int[3][3];
			perem2 = new int[3][3];
			hod = new boolean[3][3];
			image_matrica = image_matrica_3x3;
			matrica = matrica_3x3;
			break;

		case 1:
			shetCount = 16;
			perem1 = new int[4][4];
			perem2 = new int[4][4];
			hod = new boolean[4][4];
			image_matrica = image_matrica_4x4;
			matrica = matrica_4x4;
			break;

		case 2:
			shetCount = 25;
			perem1 = new int[5][5];
			perem2 = new int[5][5];
			hod = new boolean[5][5];
			image_matrica = image_matrica_5x5;
			matrica = matrica_5x5;
			break;
		}

		// With sec 1 the wait lasts two one-second ticks before STATUS_START.
		ojidanie(1, STATUS_START);
	}

	/**
	 * Replaces the grid view in ll_add with the layout for the current level and sets up the
	 * matching tables and fresh per-cell arrays, which drops every earlier symbol and answer.
	 */
	public void setSetka() {
		ll_add.removeAllViews();
		LayoutInflater ltInflater = getLayoutInflater();
		switch (uroven) {
		case 0:
			shetCount = 9;
			// Inflated without attaching so that it is added once, after the switch.
			item = ltInflater.inflate(R.layout.double_view_3x3, ll_add, false);
			perem1 = new int[3][3];
			perem2 = new int[3][3];
			hod = new boolean[3][3];
			image_matrica = image_matrica_3x3;
			matrica = matrica_3x3;
			break;

		case 1:
			shetCount = 16;
			item = ltInflater.inflate(R.layout.double_view_4x4, ll_add, false);
			perem1 = new int[4][4];
			perem2 = new int[4][4];
			hod = new boolean[4][4];
			image_matrica = image_matrica_4x4;
			matrica = matrica_4x4;
			break;

		case 2:
			shetCount = 25;
			item = ltInflater.inflate(R.layout.double_view_5x5, ll_add, false);
			perem1 = new int[5][5];
			perem2 = new int[5][5];
			hod = new boolean[5][5];
			image_matrica = image_matrica_5x5;
			matrica = matrica_5x5;
			break;
		}
		// the grid may be smaller than before, so the focus starts at the first cell
		focus1 = 0;
		focus2 = 0;
		ll_add.addView(item);
	}

	/**
	 * Picks a random symbol for one cell, draws it and stores its category and index in the fields
	 * perem1 and perem2, which onClick later checks the pressed key against.
	 */
	public void zamena_image(int index1, int index2) {
		ImageView iv = (ImageView) item.findViewById(image_matrica[index1][index2]);
		iv.setBackgroundColor(Color.TRANSPARENT);
		iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.pusto));
		// The category is chosen first with equal odds, then an index within it, so each letter
		// comes up with chance 1/4 × 1/26 = 1/104 and each digit with 1/40. These locals shadow
		// the fields, hence the this. prefix below.
		int perem1 = r.nextInt(4);
		int perem2 = 0;
		switch (perem1) {
		case 0:
			perem2 = r.nextInt(14);
			break;

		case 1:
			perem2 = r.nextInt(10);
			break;

		case 2:
			perem2 = r.nextInt(10);
			break;
			
		case 3:
			perem2 = r.nextInt(26);
			break;
		}
		// The last background call decides what shows: for pictures the drawable is set after the
		// colour is cleared, and for the colour category the colour is set over the blank
		// drawable.
		if (perem1 != 2) {
			iv.setBackgroundColor(Color.TRANSPARENT);
			iv.setBackgroundDrawable(getResources().getDrawable(mass_image[perem1][perem2]));			
		}
		else{			
			iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.pusto));
			iv.setBackgroundColor(getResources().getColor(mass_image[perem1][perem2]));
		}
		this.perem1[index1][index2] = perem1;
		this.perem2[index1][index2] = perem2;
		iv.startAnimation(anim);
	}

	/**
	 * Blanks every cell of the current grid; image_matrica must belong to the same level as item.
	 */
	public void delImage() {
		for (int z = 0; z < image_matrica.length; z++) {
			for (int i = 0; i < image_matrica[z].length; i++) {
				ImageView iv = (ImageView) item.findViewById(image_matrica[z][i]);
				iv.setBackgroundColor(Color.TRANSPARENT);
				iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.pusto));
				iv.startAnimation(anim);
			}
		}
	}

	/**
	 * Plays the end-of-highlight animation on every cell when a settings dialog interrupts a
	 * round.
	 */
	public void delFocus() {
		for (int z = 0; z < image_matrica.length; z++) {
			for (int i = 0; i < image_matrica[z].length; i++) {
				LinearLayout ll = (LinearLayout) item.findViewById(matrica[z][i]);
				ll.startAnimation(animgreenKon);
			}
		}
	}

	/**
	 * Ends the highlight on the old focus cell, starts it on the new one and records the new
	 * position. The old position must lie inside the current grid, which setSetka keeps true by
	 * resetting it to 0, 0.
	 */
	public void setFocus(int index1, int index2) {
		LinearLayout ll = (LinearLayout) item.findViewById(matrica[focus1][focus2]);
		ll.startAnimation(animgreenKon);
		LinearLayout ll_new = (LinearLayout) item.findViewById(matrica[index1][index2]);
		ll_new.startAnimation(animgreenNach);
		focus1 = index1;
		focus2 = index2;
	}

	/**
	 * Counts sec+1 ticks of one second on a background thread and then posts status to the UI
	 * handler. Setting is_focus to false stops the loop and also suppresses the final message,
	 * which is how dialogs pause the game. A newer wait ends an older one at its next tick, so
	 * only one thread counts count_time.
	 */
	public void ojidanie(final int sec, final int status) {
		count_time = 0;
		final int ojid = ++tekush_ojidanie;

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Ends when the tick count passes sec, or when a dialog or onDestroy clears
				// is_focus.
				while (sec >= count_time & is_focus) {
					try {
						TimeUnit.MILLISECONDS.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Checked after the sleep, so a wait that was replaced during this second
					// exits without ticking the clock a second time.
					if (ojid != tekush_ojidanie) return;
					if(is_timer){
						handler.sendEmptyMessage(STATUS_TIME);
					}
					count_time++;
				}
				// Posts the status only if the wait was neither paused nor replaced during its
				// last tick.
				if (is_focus & ojid == tekush_ojidanie) {
					handler.sendEmptyMessage(status);
				}
			}
		}).start();
	}
	
	/**
	 * Handles the key-panel toggle, the settings button, taps on grid cells and answer keys. While
	 * answers are accepted, any id that is neither a cell nor one of the two control buttons
	 * counts as an answer for the focused cell.
	 */
	public void onClick(View v) {
		int id = v.getId();
		boolean obrabotano = false;
		if(id == R.id.but_klav){
			obrabotano = true;
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) ll_klav.getLayoutParams();
			// Toggles the key panel's weight between 0 and 1; while it is 1 the clock text is
			// blanked, and switching back redraws the current time.
			if(lParams.weight != 1){
				lParams.weight = 1;
				tv.setTextColor(Color.TRANSPARENT);
				tv.setText("");
				sliding.setText(getResources().getString(R.string.sprytat_simvoli));
			}
			else{
				lParams.weight = 0;
				tv.setTextColor(Color.BLACK);
				setVremy();
				sliding.setText(getResources().getString(R.string.pokaz_simvoli));
			}
		}
		if(id == R.id.zapomni_figury2_nastr){
			obrabotano = true;
			showDialog(DIALOG_NASTR);
		}
		if (is_clicked) {
			int z = 0, i = 0;
			for (z = 0; z < image_matrica.length; z++) {
				for (i = 0; i < image_matrica[z].length; i++) {
					if (id == matrica[z][i]) {
						// Answered cells keep their revealed symbol and cannot take the focus, but
						// the tap is still consumed so it is not read as an answer.
						if (!hod[z][i]) {
							setFocus(z, i);
						}
						obrabotano = true;
					}
				}
			}
			if (!obrabotano) {
				// The first answer of the round adds the cell count once, so the counts cover
				// whole grids; a 4x4 round adds 16 to count and countProm.
				if (isStartOtschet) {					
					countProm = countProm + shetCount;
					count = count + shetCount;					
					isStartOtschet = false;
				}
				LinearLayout ll_oshibca = (LinearLayout) findViewById(R.id.zapomni_figuru2_ll_oshibka);
				// Right when the pressed id is the mass_id entry at the focused cell's stored
				// category and index.
				if (id == mass_id[perem1[focus1][focus2]][perem2[focus1][focus2]]) {
					verno++;
					vernoProm++;
					is_verno = true;
				} else {
					oshibki++;
					is_verno = false;
					count_oshibok++;
				}
				ImageView iv = (ImageView) item.findViewById(image_matrica[focus1][focus2]);
				LinearLayout ll = (LinearLayout) item.findViewById(matrica[focus1][focus2]);
				// Marks the cell as done and reveals its real symbol, whichever key was pressed.
				hod[focus1][focus2] = true;
				if (perem1[focus1][focus2] != 2) {
					iv.setBackgroundColor(Color.TRANSPARENT);
					iv.setBackgroundDrawable(getResources()
							.getDrawable(mass_image[perem1[focus1][focus2]][perem2[focus1][focus2]]));
				} else {
					iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.pusto));
					iv.setBackgroundColor(getResources()
							.getColor(mass_image[perem1[focus1][focus2]][perem2[focus1][focus2]]));
				}
				ll.startAnimation(animgreenKon);
				iv.startAnimation(anim);
				
				// Moves the focus to the first unanswered cell in row order; if none is left,
				// uslovie stays true and the round is over.
				boolean uslovie = true;
				for (z = 0; z < image_matrica.length; z++) {
					for (i = 0; i < image_matrica[z].length; i++) {
						if (uslovie) {
							if (!hod[z][i]) {
								ll = (LinearLayout) item.findViewById(matrica[z][i]);
								ll.startAnimation(animgreenNach);
								focus1 = z;
								focus2 = i;
								uslovie = false;
							}
						}
					}
				}
				if (uslovie) {
					if(count_oshibok > 0){
						countOshUr++;
					}					
					// Chooses the step for STATUS_RETRY. While uslPopr is set, a clean round takes
					// 30 seconds off when time is at least 60 and 10 below that. A round with
					// errors sets 10 and makes the next clean round take 10 as well, after which
					// 30 is possible again; for example, a clean round at 90 gives 30 normally but
					// 10 straight after an error round.
					if (uslPopr) {
						if (count_oshibok == 0) {
							popr = (time >= 60) ? 30 : 10;
						} else {
							uslPopr = false;
							popr = 10;
						}
					} else {
						popr = 10;
						uslPopr = (count_oshibok == 0) ? true : false;
					}
					// Answers stop until the next round, and STATUS_RETRY follows after a short
					// wait.
					is_clicked = false;

					ojidanie(1, STATUS_RETRY);

				}
				// Flashes the strip green or red for this answer, using is_verno set above.
				ll_oshibca.startAnimation(animoshibka);
			}
		}
	}

	/**
	 * Builds a dialog for each id; any open dialog pauses the game, because is_focus false ends
	 * the running wait and blocks its final message. The cancel handlers and list choices resume
	 * the game by setting is_focus and starting a new one-second wait.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder adb = null;
		is_focus = false;
		Log.d(TAG, " is_focus = " + is_focus);
		adb = new AlertDialog.Builder(this);
		Dialog dialog = null;
		switch (id) {
		case DIALOG_START:
			adb.setTitle(R.string.zapomni_fig);
			adb.setMessage(R.string.koment_2_1);
			adb.setPositiveButton(R.string.da, myClickListener_start);
			adb.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					is_focus = true;
					ojidanie(1, STATUS_START);
				}
			});
			break;

		case DIALOG_NASTR:
			final String[] data = { getResources().getString(R.string.vrem_otobr), getResources().getString(R.string.vibrat_uroven),
					getResources().getString(R.string.obnovit) };
			adb.setTitle(R.string.nastr);
			adb.setItems(data, myClickListener_nastr);
			adb.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					is_focus = true;
					ojidanie(1, STATUS_RETRY_DIALOG);
				}
			});
			break;

		case DIALOG_TIME:
			String min = getResources().getString(R.string.minuta);
			String miny = getResources().getString(R.string.minuti);
			String sec = getResources().getString(R.string.sek);
			final String[] data_sec = { "2 " + miny, "1 " + min + " 30 " + sec, "1 " + min, "30 " + sec };
			adb.setTitle(R.string.vrem_otobr);
			adb.setItems(data_sec, myClickListener_kolvo_sec);
			adb.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					is_focus = true;
					ojidanie(1, STATUS_RETRY_DIALOG);
				}
			});
			break;

		case DIALOG_UROVNI:
			final String[] uroven_data = { "3 x 3", "4 x 4", "5 x 5" };
			adb.setTitle(R.string.vibrat_uroven);
			adb.setItems(uroven_data, myClickListener_urovni);
			adb.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					is_focus = true;
					ojidanie(1, STATUS_RETRY_DIALOG);
				}
			});
			break;
		}
		dialog = adb.create();
		// Activity-managed dialogs are created only on their first showDialog, so the pause is
		// repeated here each time a dialog appears, and the clock is frozen as well.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				is_focus = false;
				is_timer = false;			
			}
		});
		return dialog;
	}

	/**
	 * Starts the first round after the intro dialog.
	 */
	DialogInterface.OnClickListener myClickListener_start = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case Dialog.BUTTON_POSITIVE:
				is_focus = true;
				ojidanie(1, STATUS_START);
				break;
			}
		}
	};

	/**
	 * Items 0 and 1 open a second dialog and leave the game paused; item 2 restarts the round with
	 * the current settings.
	 */
	DialogInterface.OnClickListener myClickListener_nastr = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				showDialog(DIALOG_TIME);
				break;
			case 1:
				showDialog(DIALOG_UROVNI);
				break;
			case 2:
				is_focus = true;
				ojidanie(1, STATUS_RETRY_DIALOG);
				break;
			}
		}
	};

	/**
	 * The item order matches data_sec: 2 minutes, 1:30, 1 minute, 30 seconds; the new time applies
	 * to the round that starts right after.
	 */
	DialogInterface.OnClickListener myClickListener_kolvo_sec = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				time = 120;
				break;
			case 1:
				time = 90;
				break;
			case 2:
				time = 60;
				break;
			case 3:
				time = 30;
				break;
			}
			is_focus = true;
			ojidanie(1, STATUS_RETRY_DIALOG);
		}
	};

	/**
	 * Switches the level, clears the per-level counters and rebuilds the grid before the new
	 * round, which starts at 120 seconds; the time lists and the totals are kept.
	 */
	DialogInterface.OnClickListener myClickListener_urovni = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				uroven = 0;
				break;
			case 1:
				uroven = 1;
				break;
			case 2:
				uroven = 2;
				break;
			}
			vernoProm = 0;
			countProm = 0;
			countOshUr = 0;
			uslPopr = true;
			setSetka();
			time = 120;		
			is_focus = true;
			ojidanie(1, STATUS_RETRY_DIALOG);
		}
	};

	/**
	 * Clearing is_focus lets any background wait exit at its next check; the interstitial
	 * requested in onCreate is shown only if loading has finished.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		is_focus = false;
		if(!isNoReklama){
			if(interstitial.isLoaded()){
				interstitial.show();
			}
		}
	}

	/**
	 * Resets the whole game to level 0 at 120 seconds with empty results, rebuilds the grid and
	 * starts a round after a short wait.
	 */
	@Override
	public void onDialogRestart() {
		time = 120;
		popr = 30;
		uslPopr = true;
		is_clicked = false;
		is_verno = false;
		uroven = 0;
		count_oshibok = 0;
		rez_one.clear();
		rez_two.clear();
		rez_three.clear();
		tochn1 = 0;
		tochn2 = 0;
		tochn3 = 0;
		count = 0;
		verno = 0;
		oshibki = 0;
		is_focus = true;
		vernoProm = 0;
		countProm = 0;
		countOshUr = 0;
		isStartOtschet = true;
		setSetka();
		ojidanie(1, STATUS_START);
		
	}

	/**
	 * The end dialog's exit choice closes the activity.
	 */
	@Override
	public void onDialogFinish() {
		finish();
		
	}
}
