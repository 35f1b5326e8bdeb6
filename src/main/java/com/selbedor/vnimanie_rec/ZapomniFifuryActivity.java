/*
 * Runs a memory drill in which four slots each show a random shape or arrow, digit, colour or
 * letter for `time` milliseconds, then go blank so the player can pick the hidden item for each
 * slot in turn. `ojidanie` sleeps on a background thread and posts a status code to `handler`. The
 * handler moves play from showing the pictures, to taking answers in `onClick`, to the next round.
 * `is_focus` and the `tekush_ojidanie` token stop timers while dialogs are open. Each error-free
 * round shortens `time` by `popr` until 500 ms is passed. The results then go to
 * `FragmentDialogEnd`, whose callbacks restart the game or close the activity.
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
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * `FragmentDialogEnd` calls back into `onDialogRestart` and `onDialogFinish`, which are
 * implemented at the bottom of the class.
 */
public class ZapomniFifuryActivity extends Activity implements FragmentDialogEnd.OnDialogEndListener{
	private static final String TAG = "myLogs";
	public static final String VNIMANIE = "vnimanie";
	public static final String VNIMANIE_ZAPUSK = "vnimanie_zapusk";
	public static final String VNIMANIE_ADS = "vnimanie_ads";
	public static final String NASTR_NO_REKLAMA = "no_reklama";
	
	/**
	 * These are the `what` codes that `ojidanie` posts after its delay and that `handler` switches
	 * on.
	 */
	final int STATUS_START = 0;
	final int STATUS_STOP = 1;
	final int STATUS_RETRY = 2;
	final int STATUS_RETRY_DIALOG = 3;
	
	Animation anim,animgreenKon,animgreenNach,animoshibka;
	
	FragmentDialogEnd dialog;
	Random r;
	
	//массив с номером картинки (для быстрого доступа) 1 ом
	int[][] mass_image = {{R.drawable.krug,R.drawable.oval,R.drawable.kvadrat,R.drawable.romb,R.drawable.treug,R.drawable.trapeciy,R.drawable.prymoug,R.drawable.pytiug,R.drawable.shestiug,R.drawable.zvazda,R.drawable.top_blue,R.drawable.bottom_blue,R.drawable.left_blue, R.drawable.right_blue},
			{R.drawable.namber_0,R.drawable.namber_1,R.drawable.namber_2,R.drawable.namber_3,R.drawable.namber_4,R.drawable.namber_5,R.drawable.namber_6,R.drawable.namber_7, R.drawable.namber_8,R.drawable.namber_9},
			{R.color.krasni,R.color.sini, R.color.zeleni,R.color.jelti,R.color.cherni,R.color.fioletovi, R.color.goluboi,R.color.seri,R.color.salatovi,R.color.rozovi},
			{R.drawable.a,R.drawable.b,R.drawable.c,R.drawable.d,R.drawable.e,R.drawable.f,R.drawable.g,R.drawable.h,R.drawable.i,R.drawable.j,R.drawable.k,R.drawable.l,R.drawable.m,R.drawable.n,R.drawable.o,R.drawable.p,R.drawable.q,R.drawable.r,R.drawable.s,R.drawable.t,R.drawable.u,R.drawable.v,R.drawable.w,R.drawable.x,R.drawable.y,R.drawable.z}};
	//массив с номером id элемента (для быстрого доступа) 1ый
	int[][] mass_id = {{R.id.zapomni_figuru_kn_krug, R.id.zapomni_figuru_kn_oval, R.id.zapomni_figuru_kn_kvadrat, R.id.zapomni_figuru_kn_romb, R.id.zapomni_figuru_kn_treug, R.id.zapomni_figuru_kn_trapec, R.id.zapomni_figuru_kn_prymoug, R.id.zapomni_figuru_kn_pytiug, R.id.zapomni_figuru_kn_shestiug, R.id.zapomni_figuru_kn_zvezda, R.id.zapomni_figuru_kn_up, R.id.zapomni_figuru_kn_down, R.id.zapomni_figuru_kn_left, R.id.zapomni_figuru_kn_right},
			{R.id.zapomni_figuru_kn_0, R.id.zapomni_figuru_kn_1, R.id.zapomni_figuru_kn_2, R.id.zapomni_figuru_kn_3, R.id.zapomni_figuru_kn_4, R.id.zapomni_figuru_kn_5, R.id.zapomni_figuru_kn_6, R.id.zapomni_figuru_kn_7, R.id.zapomni_figuru_kn_8, R.id.zapomni_figuru_kn_9},
			{R.id.zapomni_figuru_kn_krasn, R.id.zapomni_figuru_kn_sini, R.id.zapomni_figuru_kn_green, R.id.zapomni_figuru_kn_jelti, R.id.zapomni_figuru_kn_cherni, R.id.zapomni_figuru_kn_fioletovi, R.id.zapomni_figuru_kn_goluboi, R.id.zapomni_figuru_kn_seri, R.id.zapomni_figuru_kn_salatovi, R.id.zapomni_figuru_kn_rozovi},
			{R.id.zapomni_figuru_kn_a,R.id.zapomni_figuru_kn_b,R.id.zapomni_figuru_kn_c,R.id.zapomni_figuru_kn_d,R.id.zapomni_figuru_kn_e,R.id.zapomni_figuru_kn_f,R.id.zapomni_figuru_kn_g,R.id.zapomni_figuru_kn_h,R.id.zapomni_figuru_kn_i,R.id.zapomni_figuru_kn_j,R.id.zapomni_figuru_kn_k,R.id.zapomni_figuru_kn_l,R.id.zapomni_figuru_kn_m,R.id.zapomni_figuru_kn_n,R.id.zapomni_figuru_kn_o, R.id.zapomni_figuru_kn_p,R.id.zapomni_figuru_kn_q, R.id.zapomni_figuru_kn_r,R.id.zapomni_figuru_kn_s,R.id.zapomni_figuru_kn_t,R.id.zapomni_figuru_kn_u,R.id.zapomni_figuru_kn_v,R.id.zapomni_figuru_kn_w,R.id.zapomni_figuru_kn_x,R.id.zapomni_figuru_kn_y,R.id.zapomni_figuru_kn_z}};
	
	//переменный для генерация
	int[] perem1 = new int[4]; //int - внутрений вид
	/**
	 * For each slot, perem1 holds the row (category) and perem2 the column. The same pair indexes
	 * both `mass_image` and `mass_id`, so the button matching a slot's picture is
	 * `mass_id[perem1][perem2]`. Row lengths are 14, 10, 10 and 26 in both tables, matching the
	 * bounds used in `zamena_image`.
	 */
	int[] perem2 = new int[4]; //int - индекс картинки в mass_image
	
	/**
	 * Index 0 to 3 is a slot, shared by `ll`, `iv`, `perem1`, `perem2`, `hod` and `focus`.
	 */
	LinearLayout[] ll = new LinearLayout[4];
	ImageView [] iv = new ImageView [4]; //картинки
	
	//вспомогательный переменные
	int time = 6000; //время показа картинки
	/**
	 * The amount subtracted from `time` after an error-free round; it is set in `onClick` once all
	 * four answers of a round are in.
	 */
	int popr = 1000; //шаг улучшения в мС
	/**
	 * When false, the step stays at 500 until a round passes with no errors, which sets this back
	 * to true.
	 */
	boolean uslPopr = true; //true - подбор шага улушения
	
	boolean is_clicked = false; // true - можно выбирать ответы
	boolean is_verno = false; //какой по цвету будети сигнал клик
	/**
	 * Marks the slots already answered correctly in the current round; focus never moves back to a
	 * true slot.
	 */
	boolean []hod = {false,false,false,false};
	
	boolean is_focus = true; //выбор запуска - ожидание или нет, в момент диалоговых окошках Таймер не запускается для сбора результатов
	/**
	 * The slot whose answer the next button press is checked against.
	 */
	int focus = 0; //куда сейчас находится фокус для анимации
	int count_oshibok = 0; //для выичсление надо менять шаг улучшения или нет
	volatile int tekush_ojidanie = 0; // the latest wait; an older one sends nothing
	
	//для диалоговых окон
	final int DIALOG_START = 1;
	final int DIALOG_NASTR = 2;
	final int DIALOG_TIME = 3;
	
	/**
	 * Times are inserted at index 0, so the shortest time reached comes first.
	 */
	ArrayList<Integer> rez_one = new ArrayList<Integer>(); // время показа в раундах без ошибок
	//счетчики
	int count = 0;
	/**
	 * `count` grows by 4 per round in which at least one answer was given. `verno` and `oshibki`
	 * are correct and wrong presses over the whole game.
	 */
	int verno = 0;
	int oshibki = 0;
	
	Handler handler; 
	
	/**
	 * Set by `start` and cleared on the first answer of a round, so each round adds to `count`
	 * only once.
	 */
	boolean isStartOtschet = true;
	
	private InterstitialAd interstitial;
	SharedPreferences sp;
	boolean isNoReklama = false;
	/**
	 * Stored launch counter that cycles 1, 2, 3; an ad is requested only when it reaches 3.
	 */
	int ads = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zapomni_fifury);
        // Find the ImageView elements
		iv[0] = (ImageView) findViewById(R.id.zapomni_figuru_iv1);
		iv[1] = (ImageView) findViewById(R.id.zapomni_figuru_iv2);
		iv[2] = (ImageView) findViewById(R.id.zapomni_figuru_iv3);
		iv[3] = (ImageView) findViewById(R.id.zapomni_figuru_iv4);
		ll[0] = (LinearLayout)findViewById(R.id.zapomni_figuru_ll1);
		ll[1] = (LinearLayout)findViewById(R.id.zapomni_figuru_ll2);
		ll[2] = (LinearLayout)findViewById(R.id.zapomni_figuru_ll3);
		ll[3] = (LinearLayout)findViewById(R.id.zapomni_figuru_ll4);
		r=new Random();
		
		// Created on the main thread without a looper argument, so messages from the sleeper
		// threads are handled on the UI thread and may touch views.
		handler = new Handler(){
			@Override
		    public void handleMessage(Message msg) {
		      switch (msg.what) {
				case STATUS_START:
					start();
					break;
				case STATUS_STOP:
					delImage();
					setFocus0(0);
					is_clicked = true;
					break;
				case STATUS_RETRY:
					boolean usl = true; //false - игра окончена, перезапуск не нужен
					// A round with no errors is recorded and shortens the display time. For
					// example, 6000 with `popr` 1000 becomes 5000, and 1000 with `popr` 500
					// becomes 500. The `time >= popr` check keeps `time` from going below zero.
					if (count_oshibok == 0 & time >= popr) { // без ошибок
						rez_one.add(0,time);
						// Reaching 500 ms without errors ends the game. `usl` is cleared so that
						// no new round starts behind the result dialog.
						if(time==500) {
							dialog = FragmentDialogEnd.newInstance(2, 0, oshibki, verno, count, rez_one, null, null, null, null, null,
									null, 1, (int)((float)verno/(float)count*100),0,0,0,0,0,0);
							dialog.show(getFragmentManager(), "dialog");
							usl = false;
						}
						else {
							time = time -popr;
						}
					}
					count_oshibok=0;
					is_clicked = false;
					is_verno = false;
					hod = new boolean[] {false,false,false,false};
					if (usl) {
						restart();
					}
					break;
				// After a dialog closes, the current round is abandoned and restarted with the
				// same time. Nothing is recorded, and the focus highlight is cleared from all four
				// slots.
				case STATUS_RETRY_DIALOG:
					delFocus();
					count_oshibok=0;
					is_clicked = false;
					is_verno = false;
					hod = new boolean[] {false,false,false,false};
					restart();
					break;
		      }
		    }
		};
		// Used for the answer signal. Its start listener colours the strip green or red from
		// `is_verno`, so `is_verno` must be set before `startAnimation`. The end listener clears
		// the colour after the animation has played three times (repeat count 2).
		animoshibka=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink1);
		animoshibka.setRepeatCount(2);
		animoshibka.setAnimationListener(new Animation.AnimationListener () {
			@Override
			public void onAnimationEnd(Animation animation) {
				LinearLayout ll_oshibca = (LinearLayout)findViewById(R.id.zapomni_figuru_ll_oshibka);
				ll_oshibca.setBackgroundColor(Color.TRANSPARENT);				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationStart(Animation animation) {
				LinearLayout ll_oshibca = (LinearLayout)findViewById(R.id.zapomni_figuru_ll_oshibka);
				int col = Color.GREEN;
				if(!is_verno){
					col = Color.RED;
				}
				ll_oshibca.setBackgroundColor(col);				
			}
		});
        animgreenNach = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        animgreenKon = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink2);
        anim=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink3);
        
        // `onCreateDialog` clears `is_focus` here. The first round is scheduled only from this
        // dialog's confirm button or its cancel listener.
        showDialog(DIALOG_START);
        
        sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);
        if (sp.contains(NASTR_NO_REKLAMA)){
			isNoReklama=sp.getBoolean(NASTR_NO_REKLAMA,false);
		}
        if (!isNoReklama) {
	        interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-xxxxxxxxxxxxxxxx/xxxxxxxxxx");
			AdRequest adRequest = new AdRequest.Builder().build();		
			sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);
			if (sp.contains(VNIMANIE_ADS)) {
				ads = sp.getInt(VNIMANIE_ADS,0);
			}
			// Counter example: a stored 3 resets to 0 and becomes 1; then 2, then 3, which loads
			// an ad. So an ad is requested on every third launch, and `onDestroy` shows it.
			if (ads>=3) ads = 0;
			ads ++;
			if (ads>=3) interstitial.loadAd(adRequest);
			SharedPreferences.Editor ed = sp.edit();
			ed.putInt(VNIMANIE_ADS, ads);
			ed.commit();	         			
        }
    } // END onCreate
	
    @Override
    public void onBackPressed () {
    	// Stops answers and blocks any pending timer, so the game freezes behind the result dialog
    	// instead of closing.
    	is_clicked = false;
    	is_focus = false;
    	// If no answer was given yet, `count` is 0 and the percentage is 0/0 = NaN, which Java's
    	// cast turns into 0.
    	dialog = FragmentDialogEnd.newInstance(2, 0, oshibki, verno, count, rez_one, null, null, null, null, null,
				null, 1, (int)((float)verno/(float)count*100),0,0,0,0,0,0);
		dialog.show(getFragmentManager(), "dialog");
	}
    
    //публичный методы для начало игры
    public void start() {
    	// A new round begins: picture slots are refilled and the answer count for this round is
    	// armed again.
    	isStartOtschet = true;
    	for(int i=0; i<4; i++) {
    		zamena_image(i);
    	}
    	// After `time` ms, `STATUS_STOP` blanks the pictures, focuses slot 0 and enables answers.
    	ojidanie(time, STATUS_STOP);
    }
    
    //публичный методы для начало/продалжния игры 1ый
    public void restart(){
    	// Blanks the slots and waits 1 s before `STATUS_START` draws new pictures.
    	delImage();
		ojidanie(1000, STATUS_START);
    }
    
    //вспомагательные методы 1ый
    public void zamena_image (int index) {
    	iv[index].setBackgroundColor(Color.TRANSPARENT);
		iv[index].setBackgroundDrawable(getResources().getDrawable(R.drawable.pusto)); 
		
		// Picks a category, then an item within that category's row length, so the pair always
		// indexes valid cells of `mass_image` and `mass_id`.
		int perem1 = r.nextInt(4);
    	int perem2=0;
    	switch(perem1) {
    		case 0: perem2 = r.nextInt(14); break;
    		case 1: perem2 = r.nextInt(10); break;
    		case 2: perem2 = r.nextInt(10); break;
    		case 3: perem2 = r.nextInt(26); break;
    	}
    	
    	// Row 2 holds colour resources, not drawables. The slot is shown as a blank drawable with
    	// a background colour, and the other rows set a drawable with a transparent colour.
    	if(perem1==2) {
    		iv[index].setBackgroundDrawable(getResources().getDrawable(R.drawable.pusto));
    		iv[index].setBackgroundColor(getResources().getColor(mass_image[perem1][perem2]));
    	}
    	else {
    		iv[index].setBackgroundColor(Color.TRANSPARENT);
    		iv[index].setBackgroundDrawable(getResources().getDrawable(mass_image[perem1][perem2]));
    	}
    	
    	this.perem1[index]=perem1;
    	this.perem2[index]=perem2;
    	
    	iv[index].startAnimation(anim);
    }
    public void delImage () {
    	for(int i=0; i<4; i++) {
    		iv[i].setBackgroundColor(Color.TRANSPARENT);
    		iv[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.pusto));
    		iv[i].startAnimation(anim);	
    	}
    }   
    
    public void delFocus () {
    	for(int i=0; i<4; i++) {
    		ll[i].startAnimation(animgreenKon);
    	}
    }
    
    //анимация выделение элемента
    public void setFocus0(int c) {
    	// Plays the end highlight on the old slot and the start highlight on the new one. When `c`
    	// equals `focus`, both run on the same layout.
    	ll[focus].startAnimation(animgreenKon);
		ll[c].startAnimation(animgreenNach);
		focus = c;
    }
    
    
    //для паузы засыпалки
  	public void ojidanie(final int sec, final int STATUS){
  	    // Runs on the UI thread. Each call makes every earlier pending wait stale: if a restart
  	    // schedules wait 5 and a dialog cancel then schedules wait 6, wait 5 wakes, finds 5 ≠ 6
  	    // and sends nothing.
  	    final int ojid = ++tekush_ojidanie;
  	    new Thread  (new Runnable(){
  	        public void run() {
  	           try {  		        	   
  	        	   TimeUnit.MILLISECONDS.sleep(sec);
  	           }
  	           catch (InterruptedException e) {
  		           e.printStackTrace();
  	           }
  	           
  	           // Messages are sent only while is_focus is true, so a timer that expires while a
  	           // dialog is open is dropped rather than starting a round behind it. Every code path
  	           // that closes a dialog sets is_focus back to true before calling ojidanie again,
  	           // and that newer wait drops a timer still pending from before the dialog.
  	           if(is_focus & ojid == tekush_ojidanie){
  	        	   handler.sendEmptyMessage(STATUS);
  	           }
  	        }
  	    }).start();
  	}

  	public void onClick(View v){
  		int id = v.getId();
  		boolean obrabotano = false;
  		//общий вход для настроек и чтение указание
  		
  		if (id == R.id.zapomni_figury_nastr) {
  			obrabotano = true;
  			showDialog(DIALOG_NASTR);
  		}
  		// A tap on a slot layout only moves the focus there, unless that slot is already answered.
  		if (is_clicked){
  			switch(v.getId()) {
				case R.id.zapomni_figuru_ll1:
					if (!hod[0]) {
						setFocus0(0);
					}
					obrabotano = true;
		            break;
				case R.id.zapomni_figuru_ll2:
					if (!hod[1]) {
						setFocus0(1);
					}
					obrabotano = true;
		            break;
				case R.id.zapomni_figuru_ll3:
					if (!hod[2]) {
						setFocus0(2);
					}
					obrabotano = true;
		            break;
				case R.id.zapomni_figuru_ll4:
					if (!hod[3]) {
						setFocus0(3);
					}
					obrabotano = true;
		            break;
  			}
  			// Any other view is taken as an answer button and compared with the picture that was
  			// in the focused slot.
  			if(!obrabotano) {
  				if (isStartOtschet) {
  					count+=4;
  					isStartOtschet = false;
  				}
  				LinearLayout ll_oshibca = (LinearLayout)findViewById(R.id.zapomni_figuru_ll_oshibka);
  				// A correct answer reveals the hidden picture again, using the same
  				// colour-or-drawable rule as `zamena_image`, and marks the slot as done.
  				if(id==mass_id[perem1[focus]][perem2[focus]]) {
  					verno++;
  					is_verno = true;
  					hod[focus] = true;
  					if(perem1[focus] != 2) {
			    		iv[focus].setBackgroundColor(Color.TRANSPARENT);
			    		iv[focus].setBackgroundDrawable(getResources().getDrawable(mass_image[perem1[focus]][perem2[focus]]));
			    	}
			    	else {
			    		iv[focus].setBackgroundDrawable(getResources().getDrawable(R.drawable.pusto));
			    		iv[focus].setBackgroundColor(getResources().getColor(mass_image[perem1[focus]][perem2[focus]]));
			    	}
					
					ll[focus].startAnimation(animgreenKon);
					iv[focus].startAnimation(anim);
					
					//поиск нового фокуса
					boolean uslovie = true;
					// Focus goes to the lowest-numbered slot still unanswered. `uslovie` stays
					// true only if all four are done.
					for (int i=0; i<4; i++) {
						if (uslovie & !hod[i]) {
							ll[i].startAnimation(animgreenNach);
							focus = i;
							uslovie = false;
						}
					}
					if (uslovie) { // все четыре нажати
						// Choosing the step: while `uslPopr` holds, an error-free round uses 1000
						// ms steps from 3000 ms up and 500 ms below. Any error drops the step to
						// 500 until a later round has no errors. This step is the one
						// `STATUS_RETRY` subtracts.
						if(uslPopr) {
							if (count_oshibok == 0) { //не было ошибка - увеличить шаг 
								popr = (time>=3000)?1000:500;
							}
							else { //надо минемезировать шаг до 500
								uslPopr = false;
								popr = 500;
							}
						}
						else { //все сделано - возврашаем обычный шаг
							popr = 500;
							if (count_oshibok == 0){
								uslPopr = true;
							}
						}
						// All four answers are in, so the next round is scheduled and no more
						// answers are taken; the short delay lets the last green flash play before
						// the pictures change.
						is_clicked = false;
						ojidanie(500, STATUS_RETRY);
					}					
				}
  				else {
  					// A wrong press does not move the focus. It only counts against this round,
  					// which blocks the time reduction in `STATUS_RETRY`.
  					oshibki++;
  					is_verno = false;
  					count_oshibok++;
  				}
  				// Plays for both right and wrong answers; the colour comes from `is_verno` set
  				// just above.
  				ll_oshibca.startAnimation(animoshibka);
  			}
  		}
  	}
  	
  	// ДИАЛОГОВЫЕ ОКНА1ый
  	
  	//Создание диалоговых окошков runtime 
  	@SuppressWarnings("deprecation")
  	protected Dialog onCreateDialog(int id) {
  		// The Activity calls this only the first time each id is shown and reuses the dialog
  		// afterwards, so the `onShow` listener below is what blocks timers on later showings.
  		is_focus = false;
  		AlertDialog.Builder adb = new AlertDialog.Builder(this);
  		switch(id) {  		
	  		case DIALOG_START:
	  			adb.setTitle(R.string.zapomni_fig);
				adb.setMessage(R.string.koment_2_0);
				adb.setPositiveButton(R.string.da, myClickListener_start);
				adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						is_focus = true;
	  	  	    		ojidanie(500, STATUS_START);
					}
				});
			break;
	  		case DIALOG_NASTR:
	  	  		// Item 0 opens the display-time dialog. Item 1 restarts the current round.
	  	  		String[] data = {getResources().getString(R.string.vrem_otobr), getResources().getString(R.string.obnovit)};
	  	  		adb.setTitle(R.string.nastr);
	  			adb.setItems(data, myClickListener_nastr);
	  			adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						is_focus = true;
	  	  	    		ojidanie(500, STATUS_RETRY_DIALOG);
					}
				});
	  			break;
	  		case DIALOG_TIME:
	  	  		String sec = getResources().getString(R.string.sek);
	  	  		
	  	  		// Item index maps to a time in `myClickListener_kolvo_sec`, from 6000 ms at index
	  	  		// 0 down to 1000 ms at index 5.
	  	  		String[] data_kolvo_sec = {"6 "+sec,"5 "+sec,"4 "+sec,"3 "+sec, "2 "+sec, "1 "+sec};
	  	  		adb.setTitle(R.string.vrem_otobr);
	  			adb.setItems(data_kolvo_sec, myClickListener_kolvo_sec);
	  			adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						is_focus = true;
	  	  	    		ojidanie(500, STATUS_RETRY_DIALOG);
					}
				});
	  			break;
	  		
  		}// end switch
  		Dialog dialog = adb.create();
  		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
  			public void onShow(DialogInterface dialog) {
  				is_focus = false;
  			}
  		});
  		return dialog;
  	}// end onCreateDialog	
  	
  	//ловим нажатие на кнопки dialog старта
  	DialogInterface.OnClickListener myClickListener_start = new DialogInterface.OnClickListener() {		
  		public void onClick(DialogInterface dialog, int which) {
  	  		switch (which) {
  	  	    	case Dialog.BUTTON_POSITIVE:
  	  	    		// положительная кнопка
  	  	    		is_focus = true;
  	  	    		ojidanie(500, STATUS_START);
  	  	    		break;
  	  	    	
  	  	    }
  		}
  	};
  	
  	//ловим нажатие на кнопки настроек dialog
  	DialogInterface.OnClickListener myClickListener_nastr = new DialogInterface.OnClickListener() {		
  		public void onClick(DialogInterface dialog, int which) {
  	  		switch (which) {
  	  	    	case 0:
  	  	    		// `is_focus` stays false here, because the next dialog takes over and resumes
  	  	    		// the game itself.
  	  	    		showDialog(DIALOG_TIME);
  	  	    		break;
  	  	    	case 1:
  	  	    		is_focus = true;
  	  	    		ojidanie(500, STATUS_RETRY_DIALOG);
  	  	    		break;
  	  	    	
  	  	    }
  		}
  	};
  	
  	//ловим нажатие на кнопки время сел
  	DialogInterface.OnClickListener myClickListener_kolvo_sec = new DialogInterface.OnClickListener() {		
  		public void onClick(DialogInterface dialog, int which) {
  	  		switch (which) {
  	  	    	case 0:
  	  	    		time = 6000;
  	  	    		break;
  	  	    	case 1:
  	  	    		time = 5000;
  	  	    		break;
  	  	    	case 2:
  	  	    		time = 4000;
  	  	    		break;
  	  	    	case 3:
  	  	    		time = 3000;
  	  	    		break;
  	  	    	case 4:
  	  	    		time = 2000;
  	  	    		break;
  	  	    	case 5:
  	  	    		time = 1000;
  	  	    		break;
  	  	    }
  	  		// The new time takes effect from the restarted round. `popr` and `uslPopr` keep their
  	  		// current values.
  	  		is_focus = true;
  	  		ojidanie(500, STATUS_RETRY_DIALOG);
  		}
  	}; 	
  	@Override
  	protected void onDestroy() {
  		super.onDestroy();
  		// Clearing `is_focus` makes any sleeper thread still pending send nothing once the
  		// activity is gone.
  		is_focus = false;
  		if (!isNoReklama) {
  			// Only an ad whose loading finished is shown; `onCreate` requests one on every third
  			// launch.
  			if (interstitial.isLoaded()) {
  				interstitial.show();
  			}
  		}
    }
  	@Override
	public void onDialogRestart() {
  		// Restores every game value to its starting state, including the totals and recorded
  		// times, before scheduling a fresh first round.
  		time = 6000;
  		popr = 1000; //шаг улучшения в мС
  		uslPopr = true; //true - подбор шага улушения
  		is_clicked = false; // true - можно выбирать ответы
  		is_verno = false; //какой по цвету будать сигнал клик
  		hod = new boolean[] {false,false,false,false};
  		is_focus = true; //выбор запуска - ожидание или нет, в момент диалоговых окошках Таймер не запускается для сбора результатов
  		focus = 0; //куда сейчас находится фокус для анимации
  		count_oshibok = 0; //для выичсление надо менять шаг улучшения или нет
  		rez_one.clear();
  		count = 0;
  		verno = 0;
  		oshibki = 0;
  		is_focus = true;
  		ojidanie(500, STATUS_START);
	}
  	@Override
	public void onDialogFinish() {
  		// Closes the activity; `onDestroy` then shows a loaded ad.
  		finish();
	}
}
