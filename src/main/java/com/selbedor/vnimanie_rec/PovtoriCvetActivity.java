/*
 * Runs a color-memory drill: each round places kolvo_slov color-name words, each drawn in a random
 * ink, into four rows. It waits `time` ms, blanks the words, and the player then presses color
 * buttons for each word in a fixed order. In stadiy 0 the expected answer is the ink color, and in
 * stadiy 1 it is the color the word names; either way it is kept as the TextView's tag. Rounds are
 * chained through ojidanie, which sleeps on a worker thread and posts STATUS_START (blank the
 * words) or STATUS_RETRY (rebuild a round) to the main-thread handler. Correct rounds shorten the
 * delay by 500 ms and later add words, while errors, accuracy and per-round times feed
 * FragmentDialogEnd, whose restart and finish callbacks come back here.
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
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class PovtoriCvetActivity extends Activity implements FragmentDialogEnd.OnDialogEndListener{
/**
 * Preferences file name; it holds the no-ads flag and the launch counter that decides when an
 * interstitial loads.
 */
public static final String VNIMANIE = "vnimanie";
public static final String NASTR_NO_REKLAMA = "no_reklama";
private static final String TAG = "myLogs";
			
Animation animgreenNach, animgreenKon, animoshibka;
LinearLayout ll_vstavka1,ll_vstavka2,ll_vstavka3,ll_vstavka4;
FragmentDialogEnd dialog;

Random r;					//для рандомайза
String[] nazv_color; 		//массив для цветов

boolean is_verno = true;	//переменная для проверки нажатия
int stadiy;

/**
 * Message codes for handler: STATUS_RETRY clears the rows and builds a new round, STATUS_START
 * blanks the shown words and opens the answer phase.
 */
final int STATUS_RETRY = 0, STATUS_START  = 1;

/**
 * Indexed 0..9 by the random cvet value; the same index becomes the tag and is compared with the
 * button numbers in onClick (0 red through 9 pink), so this order must match those buttons and the
 * cveta string array used for stadiy 1.
 */
int[] color = {R.color.krasni, 
		R.color.sini, 
		R.color.zeleni, 
		R.color.jelti,
		R.color.cherni,
		R.color.fioletovi,
		R.color.goluboi,
		R.color.seri,
		R.color.salatovi,
		R.color.rozovi};

int kolvo_slov = 3;			//кол-во слов

int time = 3000;			//текущее время задержки
int time_min = 1000;		//минимаьное время задержки
int time_max = 3000;		//максимальное время задержки

ArrayList<Integer> vseIdv = new ArrayList<Integer>();
/**
 * Position of the word being answered: 1 to 4 are the first words of rows 1 to 4, 5 to 8 the
 * second words of rows 1 to 4; del_text sets it to 1 and each correct answer increments it.
 */
int index = -1;
boolean is_clicked = false;	// флаг для проверки нажатия, что б не могли нажимать когда не закончился анимация
/**
 * Tag of the word now expected, or -1 after the last word is answered, which matches no button.
 */
int verni_cvet = -1;
/**
 * Set by next_view when no further word exists; onClick then closes the round.
 */
boolean konec = false;

/**
 * Ids for onCreateDialog: settings menu, word-count choice, delay-range choice and start screen.
 */
final int DIALOG = 1;
final int DIALOG_TWO = 2;
final int DIALOG_FREE = 3;
final int DIALOG_START = 4;

ArrayList<Integer> rez_one = new ArrayList<Integer>();		//для сохранения времени на 3 прохожение
ArrayList<Integer> rez_two= new ArrayList<Integer>();		//для сохранения времени на 4 прохожение
ArrayList<Integer> rez_three = new ArrayList<Integer>();	//для сохранения времени на 5 прохожение
ArrayList<Integer> rez_four= new ArrayList<Integer>();		//для сохранения времени на 6 прохожение
ArrayList<Integer> rez_five = new ArrayList<Integer>();		//для сохранения времени на 7 прохожение
ArrayList<Integer> rez_six= new ArrayList<Integer>();		//для сохранения времени на 8 прохожение

int count = 0;				//общее число предъявленных слов
int verno = 0;				//кол-во правильно ответов
int oshibki = 0; 			//кол-во ошибок
int vernoProm = 0;			//для подсчета кол-во правильных ответов в текущем подходе
int upr = 4;				//правая граница диапозона слов, для корректной вывода результата диалогового окна

/**
 * Accuracy percent of the last saved round for 3 through 8 words respectively, written by
 * sohrTochn and passed to the end dialog.
 */
int tochn1;
int tochn2;
int tochn3;
int tochn4;
int tochn5;
int tochn6;

boolean isNoReklama = false;
SharedPreferences sp;
/**
 * Launch counter cycling 1, 2, 3 through preferences; an interstitial loads when it reaches 3.
 */
int ads = 0;
public static final String VNIMANIE_ADS = "vnimanie_ads";
private InterstitialAd interstitial;
public static final String VNIMANIE_ZAPUSK = "vnimanie_zapusk";


@Override
protected void onCreate(Bundle savedInstanceState) {
 	super.onCreate(savedInstanceState);
 	setContentView(R.layout.activity_povtori_cvet);
 	
 	// getExtras() is null when the Intent carries no extras, so the caller must supply them; a
 	// missing "stadiy" key yields 0.
 	stadiy = getIntent().getExtras().getInt("stadiy");
 	TextView povtori_title = (TextView) findViewById(R.id.povtori_title);
 	
 	// Only stadiy 1 changes anything here: the title text and upr 5 for the result dialog.
 	switch (stadiy){
 	case 0 :
 		break;
 	case 1:
 		povtori_title.setText(getResources().getString(R.string.koment_0_5));
 		upr=5;
 		break;
 	}
 	
 	nazv_color = getResources().getStringArray(R.array.cveta);
 	
 	ll_vstavka1 = (LinearLayout) findViewById(R.id.povtori_ll_vstavka1);
 	ll_vstavka2 = (LinearLayout) findViewById(R.id.povtori_ll_vstavka2);
 	ll_vstavka3 = (LinearLayout) findViewById(R.id.povtori_ll_vstavka3);
 	ll_vstavka4 = (LinearLayout) findViewById(R.id.povtori_ll_vstavka4);
 	
 	r = new Random();
 	//анимация при ошибки
 	animoshibka = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink1);
 	animoshibka.setRepeatCount(2);
 	// onAnimationStart colors the flash strip green or red from is_verno, which onClick sets
 	// before starting this animation; onAnimationEnd makes it transparent again.
 	animoshibka.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				LinearLayout ll_oshibca = (LinearLayout)findViewById(R.id.povtori_ll_oshibka);
				
				int col = Color.GREEN;
				if (!is_verno)
					col = Color.RED;
				
				ll_oshibca.setBackgroundColor(col);
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				LinearLayout ll_oshibca = (LinearLayout)findViewById(R.id.povtori_ll_oshibka);
				ll_oshibca.setBackgroundColor(Color.TRANSPARENT);
				
			}
		});
 	animgreenNach = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
 	animgreenKon = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink2);
 	
 	//хендлер
 	handler = new Handler(){
     	 public void handleMessage(Message msg){
     		 switch (msg.what){
     		 	case STATUS_RETRY:
     		 		remove_views();
     		 		dobavit();
     		 		break;
     		 	case STATUS_START :
     		 		del_text();
     		 		break;
     		 }
     	 }
      };
	
      //диалоговое окно начала игры
     showDialog(DIALOG_START);
     
     
     sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);
 	
 	if (sp.contains(NASTR_NO_REKLAMA)){
 		isNoReklama = sp.getBoolean(NASTR_NO_REKLAMA, false);
 	}
 	
 	if (!isNoReklama){
 	
 		  // Создаем межстраничный рекламный блок.
 	    interstitial = new InterstitialAd(this);
 	    interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

 	    // Создаем запрос объявления.
 	    AdRequest adRequest = new AdRequest.Builder().build();
 	
 		sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);
 		if(sp.contains(VNIMANIE_ADS)){
 			ads = sp.getInt(VNIMANIE_ADS, 0);
 		}
 		// Worked cycle: a stored 2 becomes 3 and loads an ad; on the next launch the stored 3
 		// resets to 0 and becomes 1, so an ad is requested on every third launch.
 		if (ads>=3)
 			ads = 0;
 		
 		ads++;
 	
 		// Начинаем загрузку межстраничного объявления.
 		if (ads >= 3){
 	   		 interstitial.loadAd(adRequest);
 	   	}
 	
 		SharedPreferences.Editor editor = sp.edit();
 		editor.putInt(VNIMANIE_ADS, ads);
 		editor.commit();
 	}
 }

@Override
protected void onDestroy() {
 	super.onDestroy();
 	
 	// interstitial exists only when isNoReklama is false, so the same flag guards this call; the
 	// ad shown is the one requested in onCreate, if loading has finished.
 	if (!isNoReklama)
 		if (interstitial.isLoaded()){
 			interstitial.show();
 		}
 }


//создание вьюх для текста
public void dobavit(){
	// Row n gets two words once kolvo_slov reaches n+4 (5, 6, 7, 8 for rows 1 to 4), otherwise
	// one; row 4 stays empty at 3 words. Example: 6 words gives rows 1 and 2 two words each and
	// rows 3 and 4 one each. From 8 on every row has two, so 9 and 10 also show 8 words.
	for (int i=0; i<4; i++){
		switch (i) {
		case 0:
			if (kolvo_slov<5){
				vstavka_menche5(ll_vstavka1);
			}else{
				vstavka_bolche5(ll_vstavka1);
			}
			break;
		case 1:
			if (kolvo_slov<6){
				vstavka_menche5(ll_vstavka2);
			}else{
				vstavka_bolche5(ll_vstavka2);
			}
			break;
		case 2:
			if (kolvo_slov<7){
				vstavka_menche5(ll_vstavka3);
			}else{
				vstavka_bolche5(ll_vstavka3);
			}
			break;
		case 3:
			if (kolvo_slov<8){
				if (kolvo_slov>=4)
					vstavka_menche5(ll_vstavka4);
			}else{
				vstavka_bolche5(ll_vstavka4);
			}
			break;
		}
	}
	
	// Words stay visible for time ms, then the handler runs del_text.
	ojidanie(time, STATUS_START);
}

// Для того что б добавить вью с одним текстом
public void vstavka_menche5(LinearLayout ll_vstavka){
	 // Ink and word are drawn independently from 0..9, so a word may or may not name its own ink.
	 int cvet = r.nextInt(10);	//рандомное число для цвета
	 TextView add;
	 View item;
	 //получает обьект лейоутИнфлейтер и направляет на лаиоют
	 item = getLayoutInflater().inflate(R.layout.text1, ll_vstavka, false);
	 add  = (TextView) item.findViewById(R.id.text1);
	 
	 int text = r.nextInt(10);
	 
	 //устанавливаем текст и его цвет
	 add.setText(nazv_color[text]);			
	 add.setTextColor(getResources().getColor(color[cvet]));
	 int tag = cvet;
	 // The tag is the answer key: the ink index in stadiy 0, the named-color index in stadiy 1.
	 if (stadiy == 1)
		 tag = text;
	 //устанавливаем тэг вью в виде номера цвета
	 add.setTag(tag);
	 //добавляет вьюху в нужное место 
	 ll_vstavka.addView(item);
	
}
	
//Для того что б добавить вью со вторым текстом
public void vstavka_bolche5(LinearLayout ll_vstavka){
	
	 int cvet1 = r.nextInt(10);	//рандомное число для цвета первого слова
	 TextView add1,add2;
	  
	 View item;

	 // This layout provides both text1 and text2 ids; del_text, stop_anim and next_view find words
	 // in each row by these ids.
	 item = getLayoutInflater().inflate(R.layout.text2, ll_vstavka, false);
	 add1  = (TextView) item.findViewById(R.id.text1);
	 add2  = (TextView) item.findViewById(R.id.text2);
	 
	 int cvet2 = r.nextInt(10);	//рандомное число для цвета второго слова
	 
	// //////////1-е слово////////////
	 int text = r.nextInt(10);
	 
	 add1.setText(nazv_color[text]);
	 add1.setTextColor(getResources().getColor(color[cvet1]));
	
	 int tag = cvet1;
	 if (stadiy == 1)
		 tag = text;
	 add1.setTag(tag);
	 
	 //////////2-е слово///////////////
	 text = r.nextInt(10);
	 
	 //устанавливаем текст и его цвет
	 add2.setText(nazv_color[text]);			
	 add2.setTextColor(getResources().getColor(color[cvet2]));
	 tag = cvet2;
	 if (stadiy == 1)
		 tag = text;
	 //устанавливаем тэг вью в виде номера цвета
	 add2.setTag(tag);
	 //добавляет вьюху в нужное место 
	 ll_vstavka.addView(item);
}

// Удаление текста
public void del_text(){
	// Uses the same row conditions as dobavit and must stay in step with them, because a row built
	// with one word has no text2 view.
	for (int i=0; i<4; i++){
		switch (i) {
		case 0:
			if (kolvo_slov<5){
				TextView text = (TextView) ll_vstavka1.findViewById(R.id.text1);
				text.setText("");
				text.startAnimation(animgreenNach);

				// The answer phase starts on row 1's first word: it is highlighted, index becomes
				// 1, input is enabled and its tag becomes the expected answer.
				index = 1;

				is_clicked = true;
				verni_cvet = (Integer) text.getTag();
			}else{
				TextView text = (TextView) ll_vstavka1.findViewById(R.id.text1);
				TextView text2 = (TextView) ll_vstavka1.findViewById(R.id.text2);
				text.setText(" ");
				text2.setText(" ");
				
				text.startAnimation(animgreenNach);

				//установка флагов
				index = 1;

				is_clicked = true;
				verni_cvet = (Integer) text.getTag();
			}
			break;
		case 1:
			if (kolvo_slov<6){
				TextView text = (TextView) ll_vstavka2.findViewById(R.id.text1);
				text.setText(" ");
			}else{
				TextView text = (TextView) ll_vstavka2.findViewById(R.id.text1);
				TextView text2 = (TextView) ll_vstavka2.findViewById(R.id.text2);
				text.setText(" ");
				text2.setText(" ");
			}
			break;
		case 2:
			if (kolvo_slov<7){
				TextView text = (TextView) ll_vstavka3.findViewById(R.id.text1);
				text.setText(" ");
			}else{
				TextView text = (TextView) ll_vstavka3.findViewById(R.id.text1);
				TextView text2 = (TextView) ll_vstavka3.findViewById(R.id.text2);
				text.setText(" ");
				text2.setText(" ");
			}
			break;
		case 3:
			if (kolvo_slov<8){
				if (kolvo_slov>=4){
					TextView text = (TextView) ll_vstavka4.findViewById(R.id.text1);
					text.setText(" ");
				}
			}else{
				TextView text = (TextView) ll_vstavka4.findViewById(R.id.text1);
				TextView text2 = (TextView) ll_vstavka4.findViewById(R.id.text2);
				text.setText(" ");
				text2.setText(" ");
			}
			break;
		}
	}

}

/**
 * Ends the highlight on the word at index and paints its background with color[tag], which in
 * stadiy 1 is the color the hidden word named. onClick calls it while index still points at the
 * word just answered.
 */
public void stop_anim(){
	TextView text = null; 
	switch (index) {
	case 1:
		text = (TextView) ll_vstavka1.findViewById(R.id.text1);
		break;
	case 2:
		text = (TextView) ll_vstavka2.findViewById(R.id.text1);
		break;
	case 3:
		text = (TextView) ll_vstavka3.findViewById(R.id.text1);
		break;
	case 4:
		text = (TextView) ll_vstavka4.findViewById(R.id.text1);
		break;
	case 5:
		text = (TextView) ll_vstavka1.findViewById(R.id.text2);
		break;
	case 6:
		text = (TextView) ll_vstavka2.findViewById(R.id.text2);
		break;
	case 7:
		text = (TextView) ll_vstavka3.findViewById(R.id.text2);
		break;
	case 8:
		text = (TextView) ll_vstavka4.findViewById(R.id.text2);
		break;
	}
	
 	text.startAnimation(animgreenKon);
 	text.setBackgroundColor(getResources().getColor(color[(Integer) text.getTag()]));
}

/**
 * Moves the highlight to the word after index: first words of rows 1 to 4, then second words of
 * rows 1 to 4, each guarded by kolvo_slov. With 5 words, index 4 leads to row 1's second word and
 * index 5 finds nothing, setting konec. Index 8 has no case, so 9 and 10 words also end after the
 * eighth.
 */
public void next_view(){
	TextView text2 = null;
	switch (index) {
	case 1:
		text2 = (TextView) ll_vstavka2.findViewById(R.id.text1);
		break;
	case 2:
		text2 = (TextView) ll_vstavka3.findViewById(R.id.text1);
		break;
	case 3:
		if (kolvo_slov > 3)
			text2 = (TextView) ll_vstavka4.findViewById(R.id.text1);
		break;
	case 4:
		if (kolvo_slov>4)
			text2 = (TextView) ll_vstavka1.findViewById(R.id.text2);
		break;
	case 5:
		if (kolvo_slov>5)
			text2 = (TextView) ll_vstavka2.findViewById(R.id.text2);
		break;
	case 6:
		if (kolvo_slov>6)
			text2 = (TextView) ll_vstavka3.findViewById(R.id.text2);
		break;
	case 7:
		if (kolvo_slov>7)
			text2 = (TextView) ll_vstavka4.findViewById(R.id.text2);
		break;
	}
	
	if (text2!=null){
		text2.startAnimation(animgreenNach);

		verni_cvet = (Integer) text2.getTag();
	}else{
		verni_cvet = -1;
		konec = true;
	}
}

Handler handler;
/**
 * Sleeps sec milliseconds on a new thread, then posts STATUS to handler; an interruption only cuts
 * the wait short. Each call is independent, so two pending calls deliver two messages.
 */
public void ojidanie(final int sec, final int STATUS) {
	new Thread(new Runnable() {          
        @Override
        public void run() {
                try {
					TimeUnit.MILLISECONDS.sleep(sec);
				} catch (InterruptedException e) {
					
					e.printStackTrace();
				}

                handler.sendEmptyMessage(STATUS);
        }
    }).start();
}

public void onClick(View v) {
	
	boolean ne_menu = true;			//флаг проверки меню
	// Buttons, the menu included, respond only while is_clicked is true, from del_text until a
	// wrong answer or a finished round clears it.
	if (is_clicked){
		
		LinearLayout ll_oshibca = (LinearLayout)findViewById(R.id.povtori_ll_oshibka);
		
		switch (v.getId()){
		case R.id.povtori_menu:
			showDialog(DIALOG);
			ne_menu = false;
			break;
		// Each color button stands for its index in the color array; a match advances the
		// highlight, and a mismatch only marks the answer wrong.
		case R.id.povtori_but_krasni:
			if (verni_cvet == 0){
				is_verno = true;
				next_view();
			}else
				is_verno = false;
			break;
		case R.id.povtori_but_sini:
			if (verni_cvet == 1){
				is_verno = true;
				next_view();
			}else 
				is_verno = false;
			break;
		case R.id.povtori_but_zeleni:
			if (verni_cvet == 2){
				is_verno = true;
				next_view();
			}else
				is_verno = false;
			break;
		case R.id.povtori_but_jelti:
			if (verni_cvet == 3){
				is_verno = true;
				next_view();
			}else
				is_verno = false;
			break;
		case R.id.povtori_but_cherni:
			if (verni_cvet == 4){
				is_verno = true;
				next_view();
			}else 
				is_verno = false;
			break;
		case R.id.povtori_but_fioletovi:
			if (verni_cvet == 5){
				is_verno = true;
				next_view();
			}else 
				is_verno = false;
			break;
		case R.id.povtori_but_goluboi:
			if (verni_cvet == 6){
				is_verno = true;
				next_view();
			}else 
				is_verno = false;
			break;
		case R.id.povtori_but_seri:
			if (verni_cvet == 7){
				is_verno = true;
				next_view();
			}else 
				is_verno = false;
			break;
		case R.id.povtori_but_salatovi:
			if (verni_cvet == 8){
				is_verno = true;
				next_view();
			}else 
				is_verno = false;
			break;
		case R.id.povtori_but_rozovi:
			if (verni_cvet == 9){
				is_verno = true;
				next_view();
			}else 
				is_verno = false;
			break;

		}
		
		// The menu button is no answer: the word keeps its highlight and no flash plays.
		if (ne_menu){
			// Runs before index moves, so it reveals the word just answered, right or wrong.
			stop_anim();
			ll_oshibca.startAnimation(animoshibka);
			// A wrong answer ends the round: words are counted if none were right yet, accuracy so
			// far is saved, and the same time and kolvo_slov are replayed after 1 s.
			if (!is_verno){
				Log.d(TAG, " neverno ");
				oshibki++;
				
				is_clicked = false;
				
				if (vernoProm == 0)
					count = count + kolvo_slov;
				sohrTochn();
				
				vernoProm = 0;
				
				ojidanie(1000, STATUS_RETRY);
			}
			else{
				// count grows by kolvo_slov once per round, at the round's first answer, whether
				// right or wrong.
				if (vernoProm == 0)
					count = count + kolvo_slov;
				vernoProm++;
				verno++;
				index++;
				Log.d(TAG, " verno ");
				if (konec){
					is_clicked = false;				//убираем проверку нажатия кнопки, что б не могли сразу нажимать
						
					sohrTime();
					sohrTochn();
					
					vernoProm = 0;
					// Worked run with the default 1000-3000 range: rounds at 3000, 2500, 2000,
					// 1500, 1000 and 500 ms each lower time by 500. After the 500 ms round, time
					// is below time_min, so the next branch adds a word and resets time to
					// time_max.
					if (!(time<time_min)){
						time = time - 500;
						ojidanie(1000, STATUS_RETRY);
						konec = false;
					}else					
						if (!(kolvo_slov>=10)){
							kolvo_slov++;
							time = time_max;
							ojidanie(1000, STATUS_RETRY);
							konec = false;
						}else{
								dialog = FragmentDialogEnd.newInstance(0, upr, oshibki, verno, count, rez_one, rez_two, rez_three, rez_four, 
										rez_five, rez_six, null, 1, 
										tochn1, tochn2, tochn3, tochn4, tochn5, tochn6,0);
								dialog.show(getFragmentManager(), "dialog");
						}
				}				
			}
		}
	}
}

//сохранение точности
public void sohrTochn(){
	// Percent right in the current round, truncated: 2 of 3 gives (int) 66.67 = 66. Each call
	// overwrites the slot for the current word count, so the last round at that count is reported;
	// 9 and 10 words have no slot.
	int tochn=0;
	
	if (tochn == 0)
		tochn = (int) ((float) vernoProm/(float) kolvo_slov*100);
	else
		tochn = (tochn+(int) ((float) vernoProm/(float) kolvo_slov*100))/2;
	
	switch (kolvo_slov) {
	case 3:
		tochn1 = tochn;
		break;
	case 4:
		tochn2 = tochn;
		break;
	case 5:
		tochn3 = tochn;
		break;
	case 6:
		tochn4 = tochn;
		break;
	case 7:
		tochn5 = tochn;
		break;
	case 8:
		tochn6 = tochn;
		break;
	}
	
}

//просто сохранение времени
public void sohrTime(){
	// Stores the delay of a completed round in the list for the current word count, newest first
	// by inserting at index 0. onClick calls it before lowering time, so the value is the delay
	// the round was played with.
	ArrayList<Integer> rez = null;
	switch (kolvo_slov) {
	case 3:
		rez = rez_one;
		break;
	case 4:
		rez = rez_two;
		break;
	case 5:
		rez = rez_three;
		break;
	case 6:
		rez = rez_four;
		break;
	case 7:
		rez = rez_five;
		break;
	case 8:
		rez = rez_six;
		break;
	}
	
	// для 9 и 10 слов списка результатов нет
	if (rez != null)
		rez.add(0, time);
}

@SuppressWarnings("deprecation")
@Override
protected Dialog onCreateDialog(int id) {
	// Managed dialogs: the activity calls this once per id and reuses the result on later
	// showDialog calls, so the stadiy-dependent text is fixed when a dialog first appears.
	AlertDialog.Builder adb = new AlertDialog.Builder(this);
	switch (id){
		case DIALOG:
			String data[] = {
					getResources().getString(R.string.kolvo_cvetov),
					getResources().getString(R.string.vrem_otobr),
					getResources().getString(R.string.obnovit)};
			adb.setTitle(R.string.nastr);
			adb.setItems(data, myClickListener);
			break;
		case DIALOG_TWO:
			// Item positions map to 3 through 8 words in myClickListener_kolvo_cvetov.
			String data_kolvo_cvetov[] = {"3","4","5","6","7","8"};
			adb.setTitle(R.string.kolvo_cvetov);
			adb.setItems(data_kolvo_cvetov, myClickListener_kolvo_cvetov);
			// The dialog is reached from the menu while input is on, so cancelling turns input off
			// and replays a round with unchanged settings.
			adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					is_clicked = false;				//убираем проверку нажатия кнопки, что б не могли сразу нажимать
					
					ojidanie(1000,STATUS_RETRY);
				}
			});
			break;
		case DIALOG_FREE:
			String ot = getResources().getString(R.string.ot);
			String doo = getResources().getString(R.string.doo);
			String sec = getResources().getString(R.string.sek);
			// Labels for the ranges myClickListener_kolvo_sec applies: 3 to 1 s, 5 to 1 s, 8 to 3
			// s.
			String data_vrem [] = { ot+" 3 "+doo+" 1 "+sec, 
					ot+" 5 "+doo+" 1 "+sec, 
					ot+" 8 "+doo+" 3 "+sec};
			adb.setTitle(R.string.kolvo_cvetov);
			adb.setItems(data_vrem, myClickListener_kolvo_sec);
			adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					is_clicked = false;				//убираем проверку нажатия кнопки, что б не могли сразу нажимать
					
					ojidanie(1000, STATUS_RETRY);
				}
			});
			break;
		case DIALOG_START:
				String title = getResources().getString(R.string.povtori_cvet);
				if(stadiy ==1 )
					title = getResources().getString(R.string.povtori_cvet2);
				String mess = getResources().getString(R.string.koment_0_4);
				if(stadiy ==1 )
					mess = getResources().getString(R.string.koment_0_5);
				adb.setTitle(title);
				adb.setMessage(mess);
				adb.setPositiveButton("Ok", myClickListener_start);
				adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						dobavit();
					}
				});
		break;
	}
	return adb.create();
}

//слушатели диалоговых окон
DialogInterface.OnClickListener myClickListener = new DialogInterface.OnClickListener() {
// Menu items: word count, delay range, or replay the round. The menu dialog itself has no cancel
// listener, so cancelling it leaves is_clicked true and the current round continues.
public void onClick(DialogInterface dialog, int item) {
	switch (item) {
		case 0:
			showDialog(DIALOG_TWO);
			break;
		case 1:
			showDialog(DIALOG_FREE);
			break;
		case 2:
			is_clicked = false;				//убираем проверку нажатия кнопки, что б не могли сразу нажимать
			ojidanie(1000, STATUS_RETRY);
			break;
	}
};};

DialogInterface.OnClickListener myClickListener_kolvo_cvetov = new DialogInterface.OnClickListener() {
	// Sets kolvo_slov directly and starts a new round after 1 s; time, statistics and saved
	// results are kept.
	public void onClick(DialogInterface dialog, int item) {
		switch (item) {
			case 0:
				kolvo_slov = 3;
				break;
			case 1:
				kolvo_slov = 4;
				break;
			case 2:
				kolvo_slov = 5;
				break;
			case 3:
				kolvo_slov = 6;
				break;
			case 4:
				kolvo_slov = 7;
				break;
			case 5:
				kolvo_slov = 8;
				break;
		}
		
		is_clicked = false;				//убираем проверку нажатия кнопки, что б не могли сразу нажимать
		
		ojidanie(1000, STATUS_RETRY);
		
	};};

DialogInterface.OnClickListener myClickListener_kolvo_sec = new DialogInterface.OnClickListener() {
		// Changes only the bounds; time keeps its value until it falls below the new time_min and
		// is reset to the new time_max.
		public void onClick(DialogInterface dialog, int item) {
			switch (item) {
				case 0:
					time_min = 1000;
					time_max = 3000;
					break;
				case 1:
					time_min = 1000;
					time_max = 5000;
					break;
				case 2:
					time_min = 3000;
					time_max = 8000;
					break;
			}
			
			is_clicked = false;				//убираем проверку нажатия кнопки, что б не могли сразу нажимать
			
			ojidanie(1000, STATUS_RETRY);
	};};

DialogInterface.OnClickListener myClickListener_start = new DialogInterface.OnClickListener() {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case Dialog.BUTTON_POSITIVE:
				// Confirming builds the first round at once; cancelling does the same through the
				// start dialog's cancel listener.
				dobavit();
				break;
		}
		
	}
};

//удаление всех вьюх с текстом
public void remove_views(){
	// Clears every word view so dobavit rebuilds the rows from scratch instead of appending to the
	// last round's words.
	ll_vstavka1.removeAllViews();
	ll_vstavka2.removeAllViews();
	ll_vstavka3.removeAllViews();
	ll_vstavka4.removeAllViews();
}

@Override
public void onDialogRestart() {
	// Called from the end dialog: puts every setting and statistic back to its starting value and
	// begins a new round after 1 s; stadiy and upr are kept.
	kolvo_slov = 3;

	time = 3000;
	time_min = 1000;
	time_max = 3000;
	
	index = -1;
	konec = false;
	
	rez_one.clear();
	rez_two.clear();
	rez_three.clear();
	rez_four.clear();
	rez_five.clear();
	rez_six.clear();

	tochn1 = 0;
	tochn2 = 0;
	tochn3 = 0;
	tochn4 = 0;
	tochn5 = 0;
	tochn6 = 0;
	
	count = 0;
	verno = 0;
	oshibki = 0;
	vernoProm = 0;
	
	is_clicked = false;				//убираем проверку нажатия кнопки, что б не могли сразу нажимать
	
	ojidanie(1000, STATUS_RETRY);
	
}


@Override
public void onDialogFinish() {
	// Closing from the end dialog ends the activity; onDestroy may then show a loaded
	// interstitial.
	finish();
}

@Override
public void onBackPressed() {
	// Back does not leave directly: input is turned off and the results dialog shows the current
	// statistics; leaving goes through onDialogFinish.
	is_clicked = false;
	
	dialog = FragmentDialogEnd.newInstance(0, upr, oshibki, verno, count, rez_one, rez_two, rez_three, rez_four, 
			rez_five, rez_six, null, 1, 
			tochn1, tochn2, tochn3, tochn4, tochn5, tochn6, 0);
	dialog.show(getFragmentManager(), "dialog");
}

}
