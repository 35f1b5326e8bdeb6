/*
 * Runs an attention game: a fly moves step by step over a square grid of 3x3, 5x5 or 7x7 cells,
 * and the player must tap the cell where it ended. The fly's position is kept only as coordinates
 * while each step is shown as a word or an arrow. start() runs a background thread that posts
 * messages every 1.5 s to a handler on the UI thread. The handler calls retryNapr() to make each
 * step, and vopros() to ask the question once the round's moves are done. onClick() scores the
 * tap, reveals the fly, and raises the move count or the level; obnovit() then schedules retry(),
 * which rebuilds the grid and starts the next round. The UI thread and the round thread share
 * is_start, is_otvet, tekush_hod and tekush_potok, which keep an old round from moving or asking
 * after a restart.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Implements the end dialog's callbacks, so that dialog can restart the game or close the
 * activity.
 */
public class UprMuhaActivity extends Activity implements FragmentDialogEnd.OnDialogEndListener {

	// настройки
	public static final String NASTR_NO_REKLAMA = "no_reklama"; // отключение рекламы

	// таблица настроек
	public static final 	String VNIMANIE = "vnimanie"; // таблица настроек
	
	public static final String VNIMANIE_ZAPUSK = "vnimanie_zapusk";
	
	/**
	 * The stored value cycles 1, 2, 3 across creations of this activity; see onCreate.
	 */
	public static final String VNIMANIE_ADS = "vnimanie_ads"; // количество заходов
	
	// статусы ретрая
	final int STATUS_STOP = 0, STATUS_RETRY = 1, STATUS_OBNOVIT = 2;
	
	// направления
	final int NAPR_VLEVO = 0, NAPR_VPRAVO = 1, NAPR_VVERH = 2, NAPR_VNIZ = 3;
	
	// массив количества ходов
	int[] colvo_hodov = {5, 10, 15, 20, 25, 30};
	
	// координаты матрицы
	int tekushX, tekushY, predelX, predelY;
	
	/**
	 * uroven indexes the grid size (0 is 3x3, 1 is 5x5, 2 is 7x7), and id_hodov indexes
	 * colvo_hodov, so id_hodov 0 gives a 5-move round and 5 gives a 30-move round.
	 */
	int uroven = 0, id_hodov = 0; // уровень таблицы
	
	/**
	 * The round thread raises this, and the UI thread sets it back to 0 before each new round.
	 */
	int tekush_hod = 0; // текущий ход
	
	volatile int tekush_potok = 0; // the round thread that moves the fly; an older one stops
	
	// кружки инфлейтера
	View item;
	  
	// размеры таблиц
	int[][] matrica_3x3 = {{R.id.view_3x3_ll_11, R.id.view_3x3_ll_12, R.id.view_3x3_ll_13},
			{R.id.view_3x3_ll_21, R.id.view_3x3_ll_22, R.id.view_3x3_ll_23},
			{R.id.view_3x3_ll_31, R.id.view_3x3_ll_32, R.id.view_3x3_ll_33}};
	
	/**
	 * Cell ids are indexed [row][column], that is [tekushY][tekushX]; the 3x3 table above is laid
	 * out the same way.
	 */
	int[][] matrica_5x5 = {{R.id.view_5x5_ll_11, R.id.view_5x5_ll_12, R.id.view_5x5_ll_13, R.id.view_5x5_ll_14, R.id.view_5x5_ll_15},
			{R.id.view_5x5_ll_21, R.id.view_5x5_ll_22, R.id.view_5x5_ll_23, R.id.view_5x5_ll_24, R.id.view_5x5_ll_25},
			{R.id.view_5x5_ll_31, R.id.view_5x5_ll_32, R.id.view_5x5_ll_33, R.id.view_5x5_ll_34, R.id.view_5x5_ll_35},
			{R.id.view_5x5_ll_41, R.id.view_5x5_ll_42, R.id.view_5x5_ll_43, R.id.view_5x5_ll_44, R.id.view_5x5_ll_45},
			{R.id.view_5x5_ll_51, R.id.view_5x5_ll_52, R.id.view_5x5_ll_53, R.id.view_5x5_ll_54, R.id.view_5x5_ll_55}};
	
	/**
	 * Each table's centre is [size/2][size/2], e.g. [3][3] here, the position setSetka starts the
	 * fly from.
	 */
	int[][] matrica_7x7 = {{R.id.view_7x7_ll_11, R.id.view_7x7_ll_12, R.id.view_7x7_ll_13, R.id.view_7x7_ll_14, R.id.view_7x7_ll_15, R.id.view_7x7_ll_16, R.id.view_7x7_ll_17},
			{R.id.view_7x7_ll_21, R.id.view_7x7_ll_22, R.id.view_7x7_ll_23, R.id.view_7x7_ll_24, R.id.view_7x7_ll_25, R.id.view_7x7_ll_26, R.id.view_7x7_ll_27},
			{R.id.view_7x7_ll_31, R.id.view_7x7_ll_32, R.id.view_7x7_ll_33, R.id.view_7x7_ll_34, R.id.view_7x7_ll_35, R.id.view_7x7_ll_36, R.id.view_7x7_ll_37},
			{R.id.view_7x7_ll_41, R.id.view_7x7_ll_42, R.id.view_7x7_ll_43, R.id.view_7x7_ll_44, R.id.view_7x7_ll_45, R.id.view_7x7_ll_46, R.id.view_7x7_ll_47},
			{R.id.view_7x7_ll_51, R.id.view_7x7_ll_52, R.id.view_7x7_ll_53, R.id.view_7x7_ll_54, R.id.view_7x7_ll_55, R.id.view_7x7_ll_56, R.id.view_7x7_ll_57},
			{R.id.view_7x7_ll_61, R.id.view_7x7_ll_62, R.id.view_7x7_ll_63, R.id.view_7x7_ll_64, R.id.view_7x7_ll_65, R.id.view_7x7_ll_66, R.id.view_7x7_ll_67},
			{R.id.view_7x7_ll_71, R.id.view_7x7_ll_72, R.id.view_7x7_ll_73, R.id.view_7x7_ll_74, R.id.view_7x7_ll_75, R.id.view_7x7_ll_76, R.id.view_7x7_ll_77}};
	
	/**
	 * Blink played on each direction, question and verdict view.
	 */
	Animation anim;
	
	// вассив ресурсов стрелок
	int[] image_napr = {R.drawable.krug_left, R.drawable.krug_right, R.drawable.krug_top, R.drawable.krug_bottom};
	
	// массив ресурсов текста
	int[] text_napr = {R.string.vlevo, R.string.vpravo, R.string.vverh, R.string.vniz};
	
	/**
	 * Created in onCreate on the UI thread, so messages posted by the round and refresh threads
	 * are handled where views may be changed.
	 */
	Handler handler;

	Random r;
	
	/**
	 * is_otvet is true only while the question is shown and a cell tap counts as an answer;
	 * is_verno picks the flash colour and returns to true when the flash ends.
	 */
	boolean is_otvet = false, is_verno = true;
	/**
	 * finish marks the game as over, so the next refresh closes the activity; clearing is_start
	 * stops a round thread from moving or asking.
	 */
	boolean finish = false, is_start = true;
	
	// вкладка
	FragmentDialogEnd dialog;
	
	// вкладки диалогов
	final int DIALOG = 1, DIALOG_TWO = 2, DIALOG_FREE = 3, DIALOG_FOUR = 4;
	
	// параметры вкладки
	ArrayList<Integer> rez_one = new ArrayList<Integer>(), rez_two = new ArrayList<Integer>(), 
			rez_three = new ArrayList<Integer>();
	
	// количество и точность
	int count = 0, verno = 0, oshibki = 0, vernoProm = 0, countProm = 0;
	
	/**
	 * Accuracy in percent for each level, set by sohrTochn when that level's last move count is
	 * answered correctly.
	 */
	int tochn1, tochn2, tochn3;
	
	
	boolean isNoReklama = false;
	/**
	 * Created only when ads are on; onDestroy uses it only under the same check.
	 */
	private InterstitialAd interstitial;
	
	int ads = 0;
	
	Animation animoshibka;
	
	// контейнер с таблицами псталкиваемых клеток
	LinearLayout muha_llvstavka_setka, muha_llvstavka_napr;
	
	/**
	 * Preferences table holding the ad switch and the launch counter.
	 */
	SharedPreferences sp;
	
	/**
	 * Builds the views, handler and animations, and shows the intro dialog, whose button or cancel
	 * starts the first round. It also prepares the interstitial unless ads are switched off in
	 * preferences.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_upr_muha);
		
		muha_llvstavka_setka = (LinearLayout) findViewById(R.id.muha_llvstavka_setka);
		muha_llvstavka_napr = (LinearLayout) findViewById(R.id.muha_llvstavka_napr);

		// хендлер
		handler = new Handler(){
		
			// Each message kind maps to one UI step: STATUS_RETRY moves the fly, STATUS_STOP opens
			// the answer phase and STATUS_OBNOVIT starts the next round.
			public void handleMessage(Message msg){
				
				switch (msg.what) {
				
					case STATUS_STOP:
						// Set before the question appears, so cell taps from now on are scored by
						// onClick.
						is_otvet = true;
						vopros();
						break;
					
					case STATUS_RETRY:
						retryNapr();
						break;
						
					case STATUS_OBNOVIT:
						retry();
						break;
						
					default:
						break;
				}
			};
		};
		
		// анимация
		anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink3);
		
		animoshibka = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink1);
		// Two repeats, so the flash plays three times before onAnimationEnd clears it.
		animoshibka.setRepeatCount(2);
		
		animoshibka.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
				LinearLayout ll_oshibca = (LinearLayout) findViewById(R.id.muha_ll_oshibka);
				int col = Color.GREEN;
				// onClick sets is_verno before starting this animation, so the colour matches the
				// answer just given.
				if (is_verno == false) {
					col = Color.RED;
				}
				ll_oshibca.setBackgroundColor(col);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				LinearLayout ll_oshibca = (LinearLayout) findViewById(R.id.muha_ll_oshibka);
				ll_oshibca.setBackgroundColor(Color.TRANSPARENT);
				// Resets the colour choice, so the next flash is green unless a wrong answer sets
				// it again.
				is_verno = true;
			}
		});
		
		r = new Random();
		
		// The round starts only from this dialog's button or from its cancel listener.
		showDialog(DIALOG);
		
		// проверяем статус рекламы
		sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);
		// Without the key the flag stays false and ads are used.
		if (sp.contains(NASTR_NO_REKLAMA)) {
			isNoReklama = sp.getBoolean(NASTR_NO_REKLAMA, false);
		}
		
		if (!isNoReklama) {
			
			// Create the interstitial.
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

			// Create ad request.
			AdRequest adRequest = new AdRequest.Builder().build();

			// счетчик запуска
			sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);
			if (sp.contains(VNIMANIE_ADS)) {
				ads = sp.getInt(VNIMANIE_ADS, 0);
			}
			// Counter runs 1, 2, 3, 1 and so on. A stored 2 becomes 3 and loads the ad; a stored 3
			// is reset to 0 and becomes 1. A missing key starts at 0 and becomes 1, so an ad is
			// loaded on every third creation.
			if (ads >= 3) {
				ads = 0;
			}
			ads++;
			if (ads >= 3) {
				interstitial.loadAd(adRequest);
			}
			// записываем настройки
			Editor editor = sp.edit();
			editor.putInt(VNIMANIE_ADS, ads);
			// commit writes synchronously, so the count is stored before the activity goes on.
			editor.commit();
		}
	}
	
	/**
	 * Shows the interstitial only if it has finished loading, which needs the load started in
	 * onCreate on an ad turn.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (!isNoReklama) {
			// показываем загруженную рекламу
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
		}
	}
	
	/**
	 * Marks the round as running, builds the grid with the fly at its centre and starts the round
	 * thread.
	 */
	OnClickListener myClickListener_start = new OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			switch (which) {
			
				case Dialog.BUTTON_POSITIVE:
					is_start = true;
					setSetka();
					start();
					break;

				default:
					break;
			}
		}
	};
	
	/**
	 * The list position is used directly as id_hodov, in colvo_hodov order; e.g. the third item,
	 * "15", sets id_hodov 2. Clearing is_start stops the running round before obnovit starts a new
	 * one 1.2 s later.
	 */
	OnClickListener myClickListener_kolvo_hodov = new OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			switch (which) {
			
				case 0:
					id_hodov = 0;
					break;
					
				case 1:
					id_hodov = 1;
					break;
					
				case 2:
					id_hodov = 2;
					break;
					
				case 3:
					id_hodov = 3;
					break;
					
				case 4:
					id_hodov = 4;
					break;
					
				case 5:
					id_hodov = 5;
					break;

				default:
					break;
			}
			is_start = false;
			obnovit();
		}
	};
	
	/**
	 * Items 0 and 1 open the move-count and grid-size lists; item 2 restarts the round with the
	 * current settings.
	 */
	OnClickListener myClickListener_nastr = new OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			
				case 0:
					showDialog(DIALOG_TWO);
					break;
					
				case 1:
					showDialog(DIALOG_FREE);
					break;
					
				case 2:
					is_start = false;
					obnovit();
					break;

				default:
					break;
			}
		}
	};
	
	/**
	 * Changing the grid size also resets id_hodov, so the new grid starts with 5-move rounds.
	 */
	OnClickListener myClickListener_vibrat_uroven = new OnClickListener() {
		
		@Override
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

				default:
					break;
			}
			is_start = false;
			id_hodov = 0;
			obnovit();
		}
	};
	
	/**
	 * showDialog builds each id through here only the first time, so clearing is_start stops a
	 * running round only then. The lists' cancel listeners restart the round just as a choice
	 * does, so closing a dialog does not leave the game stalled.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		
		is_start = false;
		// формируем диалог в зависмости от номера вкладки
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		
		switch (id) {
		
			case DIALOG:
				
				adb.setTitle(R.string.upr_muha);
				adb.setMessage(R.string.koment_1_3);
				adb.setPositiveButton(R.string.da, myClickListener_start);
				adb.setOnCancelListener(new OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						
						is_start = true;
						setSetka();
						start();
					}
				});
				break;
				
			case DIALOG_TWO:
				
				// Labels follow colvo_hodov order, so the tapped position becomes id_hodov.
				String[] data1 = { "5", "10", "15", "20", "25", "30" };
				adb.setTitle(R.string.kolvo_hodov);
				adb.setItems(data1, myClickListener_kolvo_hodov);
				adb.setOnCancelListener(new OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						
						is_start = false;
						obnovit();
					}
				});
				break;
			
			case DIALOG_FREE:
				
				// Positions 0, 1 and 2 become uroven.
				String[] data = { "3 x 3", "5 x 5", "7 x 7" };
				adb.setTitle(R.string.vibrat_uroven);
				adb.setItems(data, myClickListener_vibrat_uroven);
				adb.setOnCancelListener(new OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						
						is_start = false;
						obnovit();
					}
				});
				break;
				
			case DIALOG_FOUR:
			
				String[] data2 = {getResources().getString(R.string.kolvo_hodov), getResources().getString(R.string.vibrat_uroven), getResources().getString(R.string.obnovit)};
				
				adb.setTitle(R.string.nastr);
				adb.setItems(data2, myClickListener_nastr);
				adb.setOnCancelListener(new OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						
						is_start = false;
						obnovit();
					}
				});
				
			default:
				break;
		}
		return adb.create();
	}
	
	// кружки инфлейтера
	public void setSetka(){
		
		// Clearing first keeps a single grid in the container. A fresh inflate also replaces the
		// previous grid, in which onClick had moved the fly image.
		muha_llvstavka_setka.removeAllViews();
		
		LayoutInflater ltInflater = getLayoutInflater(); // инфлейтер
		
		switch (uroven) {
		
			case 0:
	
				item = ltInflater.inflate(R.layout.view_3x3, muha_llvstavka_setka, false); // ячейки
				
				// The coordinates start at the centre, and predelX/predelY hold the largest index,
				// size minus one: 3x3 gives centre (1,1) and limit 2.
				tekushX = 1;
				tekushY = 1;
				
				predelX = 2;
				predelY = 2;
				
				break;
			
			case 1:
				
				item = ltInflater.inflate(R.layout.view_5x5, muha_llvstavka_setka, false); // ячейки
				
				tekushX = 2;
				tekushY = 2;
				
				predelX = 4;
				predelY = 4;
				
				break;
				
			case 2:
				
				item = ltInflater.inflate(R.layout.view_7x7, muha_llvstavka_setka, false); // ячейки
				
				tekushX = 3;
				tekushY = 3;
				
				predelX = 6;
				predelY = 6;
				
				break;
	
			default:
				
				break;
		}
		// item is kept because onClick looks up the answer cells and the fly image inside it.
		muha_llvstavka_setka.addView(item);
	}
	
	// ретрай направлений
	public void retryNapr() {
		
		// список доступных направлений
		int masiv_napr0[] = {0, 1, 2, 3};
		// Allowed directions for each corner and edge, so a step never leaves 0..predel on either
		// axis. The top-left corner (0,0) allows only right and down, the left edge allows right,
		// up and down, and an inner cell keeps all four.
		int masiv_napr9[] = {1, 3}, masiv_napr1[] = {1, 2}, masiv_napr2[] = {0, 2}, masiv_napr3[] = {0, 3},
				masiv_napr6[] = {1, 2, 3}, masiv_napr7[] = {0, 2, 3}, masiv_napr4[] = {0, 1, 3}, masiv_napr5[] = {0, 1, 2};

		int[] mass_napr = masiv_napr0;

		// Example on 3x3 from (1,1): if up is drawn, Y becomes 0, and the next call matches the
		// top-edge case (X between 0 and 2, Y 0), drawing from left, right and down.
		if ((tekushX == 0) & (tekushY == 0)) {

			mass_napr = masiv_napr9;

		} else if ((tekushX == 0) & (tekushY == predelY)) {

			mass_napr = masiv_napr1;

		} else if ((tekushX == predelX) & (tekushY == predelY)) {

			mass_napr = masiv_napr2;

		} else if ((tekushX == predelX) & (tekushY == 0)) {

			mass_napr = masiv_napr3;

		} else if ((tekushX == 0) & (tekushY < predelY) & (tekushY > 0)) {

			mass_napr = masiv_napr6;

		} else if ((tekushX == predelX) & (tekushY < predelY) & (tekushY > 0)) {

			mass_napr = masiv_napr7;

		} else if ((tekushX > 0) & (tekushX < predelX) & (tekushY == 0)) {

			mass_napr = masiv_napr4;

		} else if ((tekushX > 0) & (tekushX < predelX) & (tekushY == predelY)) {

			mass_napr = masiv_napr5;
		}

		// Draws a position in the allowed list, then uses the direction value stored there, so
		// each allowed direction is equally likely.
		int prom_napr = r.nextInt(mass_napr.length);
		
		switch (mass_napr[prom_napr]) {
		
			case NAPR_VLEVO:
				
				tekushX -= 1;
				break;
				
			case NAPR_VPRAVO:
				
				tekushX += 1;
				break;
				
			case NAPR_VVERH:
				
				tekushY -= 1;
				break;
				
			case NAPR_VNIZ:
				
				tekushY += 1;
				break;

			default:
				
				break;
		}
		
		// The word and arrow arrays are both indexed by the direction value, in NAPR order: left,
		// right, up, down.
		int variant = r.nextInt(2); // вариант вывода: текст или стрелка
		
		// добавление направления
		muha_llvstavka_napr.removeAllViews();
		LayoutInflater ltInflater = getLayoutInflater();
		View item_napr; // стрелки или текст
		
		if (variant == 0) {
			
			item_napr = ltInflater.inflate(R.layout.view_text, muha_llvstavka_napr, false); // текст
			
			TextView text = (TextView) item_napr.findViewById(R.id.view_text_tv);
			text.setText(getResources().getString(text_napr[mass_napr[prom_napr]]));
			// анимация
			text.startAnimation(anim);
		} else {
			item_napr = ltInflater.inflate(R.layout.view_strelka, muha_llvstavka_napr, false); // стрелки
			
			ImageView strelka = (ImageView) item_napr.findViewById(R.id.view_strelka_iv);
			
			strelka.setImageDrawable(getResources().getDrawable(image_napr[mass_napr[prom_napr]]));
			// анимация
			strelka.startAnimation(anim);
		}
		muha_llvstavka_napr.addView(item_napr);
	}

	// выставка задания
	public void vopros() {
		
		// Replaces the direction display with the question of where the fly is; it is reached
		// through STATUS_STOP after is_otvet is set.
		muha_llvstavka_napr.removeAllViews();
		LayoutInflater ltInflater = getLayoutInflater();
		View item_napr = ltInflater.inflate(R.layout.view_text, muha_llvstavka_napr, false); // текст
		
		TextView text = (TextView) item_napr.findViewById(R.id.view_text_tv);
		text.setText(getResources().getString(R.string.gde_muha));
		// анимация
		text.startAnimation(anim);
		
		muha_llvstavka_napr.addView(item_napr);
	}

	/**
	 * Runs the round off the UI thread because it sleeps between steps; the thread only posts
	 * messages, and all view changes happen in the handler.
	 */
	public void start() {
		
		// Capturing the new number lets the thread compare it with tekush_potok after every pause.
		final int potok = ++tekush_potok;
		Thread myThread = new Thread(new Runnable() {
			public void run() {

				// The loop posts colvo_hodov[id_hodov] STATUS_RETRY moves, the count that is
				// recorded (5 gives 5 moves); the non-short-circuit & still reads is_start every
				// pass, and clearing it stops the loop after at most one more step. A thread whose
				// round was restarted meanwhile stops without a move.
				while (tekush_hod<colvo_hodov[id_hodov]&is_start) {
					try {
						TimeUnit.MILLISECONDS.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (potok != tekush_potok) return;
					
					tekush_hod++;
					handler.sendEmptyMessage(STATUS_RETRY);
				}
				
				// STATUS_STOP is posted only when the loop ended by reaching its count; a round
				// stopped by clearing is_start, before or during the pause, never asks the
				// question, so a new round can start without a stale prompt.
				if (is_start) {
					
					try {
						// Leaves a pause after the last step before the question appears.
						TimeUnit.MILLISECONDS.sleep(1200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (is_start & potok == tekush_potok) handler.sendEmptyMessage(STATUS_STOP);
				}
			}
		});
		myThread.start();
	}
	
	/**
	 * Handles taps on grid cells and on the settings button. A cell tap counts only while is_otvet
	 * is set, so taps during the moves are ignored.
	 */
	public void onClick(View v) {

		if (is_otvet & v.getId()!=R.id.muha_nastr) {

			// count is the game total and countProm the current level's total, which sohrTochn
			// uses.
			count++;
			countProm++;

			int id_otvet = v.getId();
			int id_pravilnyi = 0, id_centr = 0;
			ImageView muha = null;

			// The correct cell comes from the table for the current size at [tekushY][tekushX];
			// e.g. a 5x5 fly at X 3, Y 1 is matrica_5x5[1][3].
			switch (uroven) {
			
				case 0:
					
					id_pravilnyi = matrica_3x3[tekushY][tekushX];
					muha = (ImageView) item.findViewById(R.id.view_3x3_iv);
					id_centr = matrica_3x3[1][1];
					break;
					
				case 1:
					
					id_pravilnyi = matrica_5x5[tekushY][tekushX];
					muha = (ImageView) item.findViewById(R.id.view_5x5_iv);
					id_centr = matrica_5x5[2][2];
					break;
					
				case 2:
					
					id_pravilnyi = matrica_7x7[tekushY][tekushX];
					muha = (ImageView) item.findViewById(R.id.view_7x7_iv);
					id_centr = matrica_7x7[3][3];
					break;

				default:
					break;
			}

			// Answers compare view ids, so only a tap on the exact cell counts.
			if (id_otvet == id_pravilnyi) {

				is_verno = true;
				
				verno++;
				vernoProm++;

				// Called before id_hodov changes, so the recorded count is that of the round just
				// answered.
				sohrHod();
				
				muha_llvstavka_napr.removeAllViews();
				
				// добавление слова "верно"
				LayoutInflater ltInflater = getLayoutInflater();
				View item_napr = ltInflater.inflate(R.layout.view_text, muha_llvstavka_napr, false);
				TextView text = (TextView) item_napr.findViewById(R.id.view_text_tv);
				text.setText(getResources().getString(R.string.verno));
				text.startAnimation(anim);
				muha_llvstavka_napr.addView(item_napr);

				// Only a correct answer at the last move count, 30, finishes a level. A wrong
				// answer leaves id_hodov unchanged, so the same count is played again.
				if (id_hodov == colvo_hodov.length-1) {

					sohrTochn();

					if (uroven < 2) {

						vernoProm = 0;
						countProm = 0;
						// The next level starts with fresh per-level counters and 5-move rounds;
						// the grid changes size when retry calls setSetka.
						uroven += 1;
						id_hodov = 0;

					} else {

						dialog = FragmentDialogEnd.newInstance(1, 3, oshibki,
								verno, count, rez_one, rez_two, rez_three,
								null, null, null, null, 1, tochn1, tochn2,
								tochn3, 0, 0, 0, 0);
						dialog.show(getFragmentManager(), "dialog");

						// With finish set, no refresh is scheduled below; the end dialog's buttons
						// restart or close the game.
						finish = true;
					}

				} else {
					
					id_hodov++;
				}
			} else {
				
				oshibki++;

				is_verno = false;
				
				muha_llvstavka_napr.removeAllViews();
				
				// добавление слова "неверно"
				LayoutInflater ltInflater = getLayoutInflater();
				View item_napr = ltInflater.inflate(R.layout.view_text, muha_llvstavka_napr, false);
				TextView text = (TextView) item_napr.findViewById(R.id.view_text_tv);
				text.setText(getResources().getString(R.string.neverno));
				text.startAnimation(anim);
				muha_llvstavka_napr.addView(item_napr);
			}
			
			// вспышка
			LinearLayout ll_oshibca = (LinearLayout) findViewById(R.id.muha_ll_oshibka);
			ll_oshibca.startAnimation(animoshibka);
			
			// Clearing the centre cell, where the round began, detaches the fly image so it can be
			// added to the correct cell, showing where the fly ended; a view must have no parent
			// before addView.
			LinearLayout ll_centr = (LinearLayout) item.findViewById(id_centr);
			ll_centr.removeAllViews();

			LinearLayout ll_otvet = (LinearLayout) item
					.findViewById(id_pravilnyi);
			ll_otvet.addView(muha);

			is_otvet = false;
			// Reset here as well as in retry, so the next round counts from zero.
			tekush_hod = 0;
			if (!finish) {
				obnovit();
			}
		}
		
		// The settings button opens its dialog in any state and is no answer; it stops the round
		// and drops a pending question here too, since a dialog shown again is not created again.
		if (v.getId()==R.id.muha_nastr) {
			is_start = false;
			is_otvet = false;
			showDialog(DIALOG_FOUR);
		}
	}
	
	
	
	// скмохранить ход
	public void sohrHod() {
			
		// Prepends the current move count to the level's list, so each list holds the counts of
		// correct answers, newest first; correct answers at 5 and then 10 give [10, 5].
		ArrayList<Integer> rez = null;
		
		switch (uroven) {
		
		case 0:
			
			rez = rez_one;			
			break;
			
		case 1:
			
			rez = rez_two;			
			break;
			
		case 2:
			
			rez = rez_three;			
			break;

		default:
			break;
		}
		
		rez.add(0, colvo_hodov[id_hodov]);
	}

	// посчитать точность
	public void sohrTochn() {
		
		// Turns the level's correct answers over its answers into a whole percent, truncated: 6 of
		// 8 gives 75 and 2 of 3 gives 66. countProm is at least 1 here because onClick raised it
		// before the call, so there is no division by zero.
		int tochn = 0;

		if (tochn==0) {
			
			tochn = (int) (((float)vernoProm / (float)countProm)*100f);
		}else {
			
			tochn += (int) (((float)vernoProm / (float)countProm)*100f);
			tochn /= 2;
		}
		
		// The result goes to the field of the level just finished, since onClick raises uroven
		// only after this call.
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
	
			default:
				break;
		}
	}
	
	// обновить
	public void obnovit() {
		
		// Waits 1.2 s on a new thread, then has the handler run retry, so the verdict or the
		// closed dialog stays visible briefly before the next round.
		Thread myThread = new Thread(new Runnable() {
			public void run() {

				try {
					TimeUnit.MILLISECONDS.sleep(1200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(STATUS_OBNOVIT);
			}
		});
		myThread.start();
	}
	
	// попытка после диалога
	public void retry() {
		
		// A refresh that arrives after the game has ended closes the activity instead of playing
		// on.
		if (finish) {
			finish();
		} else {
			// обнуляем направление
			muha_llvstavka_napr.removeAllViews();
			LayoutInflater ltInflater = getLayoutInflater();
			View item_napr = ltInflater.inflate(R.layout.view_text, muha_llvstavka_napr, false);
			TextView text = (TextView) item_napr.findViewById(R.id.view_text_tv);
			text.setText(getResources().getString(R.string.napravlenie));
			muha_llvstavka_napr.addView(item_napr);
			text.startAnimation(anim);
			
			// The grid is rebuilt for the current uroven, so the fly is back at the centre and a
			// level change takes effect.
			setSetka();
			// is_start must be set before start; otherwise the new thread's loop would end at once
			// without asking.
			is_start = true;
			tekush_hod = 0;
			start();
		}
	}

	/**
	 * Clearing is_start stops a running round; obnovit then starts a new game from the first
	 * level and move count.
	 */
	@Override
	public void onDialogRestart() {
		// рестарт
		is_start = false;
		// Totals, per-level lists and accuracies are all zeroed, so the next end dialog reports
		// only the new game.
		finish = false;
		uroven = 0;
		id_hodov = 0;
		is_otvet = false;
		
		rez_one.clear();
		rez_two.clear();
		rez_three.clear();
		
		tochn1 = 0;
		tochn2 = 0;
		tochn3 = 0;
		
		count = 0;
		countProm = 0;
		verno = 0;
		oshibki = 0;
		vernoProm = 0;
		
		obnovit();
	}

	/**
	 * Closes the activity when the end dialog asks to; onDestroy may then show the ad.
	 */
	@Override
	public void onDialogFinish() {
		finish();
	}
	
	/**
	 * Back does not close the activity directly: it stops the round and shows the end dialog with
	 * the results so far, whose buttons restart or close the game.
	 */
	@Override
	public void onBackPressed() {

		is_start = false;
		
		// всплывающиее окно
		dialog = FragmentDialogEnd.newInstance(1, 3, oshibki,
				verno, count, rez_one, rez_two, rez_three,
				null, null, null, null, 1, tochn1, tochn2,
				tochn3, 0, 0, 0, 0);
		dialog.show(getFragmentManager(), "dialog");
	};
}
