/*
 * Runs a cipher puzzle in which two random words are shown as strings of digits, each digit being
 * the position of a letter in a row of ten shuffled letters on screen. podbor_slov picks each word
 * from a randomly chosen resource array and keeps only words with at most ten distinct letters. It
 * pads the set to ten with other letters of the alphabet, deals them into the text views and
 * encodes the word. The button and the back key reveal both plain words through setOtvet; obnovit
 * then waits 1.5 seconds on a worker thread and posts to the handler, which either builds new
 * words or closes the activity. Launch counting and the interstitial work as in
 * SekStrelkaActivity, through the same preferences keys.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class Shifr_1Activity extends Activity {
	
	private static final String TAG = "myLogs";
	
	/**
	 * Message codes sent by obnovit and handled on the main thread: STATUS_OBNOVIT builds new
	 * words, STATUS_STOP closes the screen.
	 */
	final int STATUS_OBNOVIT = 1;
	final int STATUS_STOP = 2;
	Random r;
	Handler handler;
	
	//Массивы слов по буквам и id полей для букв
	int [] mass_ssilok = {R.array.bukva_a, R.array.bukva_b, R.array.bukva_v, R.array.bukva_g, R.array.bukva_d,
						R.array.bukva_j, R.array.bukva_z, R.array.bukva_i, R.array.bukva_k, R.array.bukva_l,
						R.array.bukva_m, R.array.bukva_n, R.array.bukva_o};
	/**
	 * Letter cells of the row that encodes the second word (i == 1); mass_id below holds the row
	 * for the first word (i == 0).
	 */
	int [] mass_id_1 = {R.id.shifr_1_bukva_1, R.id.shifr_1_bukva_2, R.id.shifr_1_bukva_3, R.id.shifr_1_bukva_4,
						R.id.shifr_1_bukva_5, R.id.shifr_1_bukva_6, R.id.shifr_1_bukva_7, R.id.shifr_1_bukva_8,
						R.id.shifr_1_bukva_9, R.id.shifr_1_bukva_10};
	int [] mass_id = {R.id.shifr_1_bukva_11, R.id.shifr_1_bukva_12, R.id.shifr_1_bukva_13, R.id.shifr_1_bukva_14,
						R.id.shifr_1_bukva_15, R.id.shifr_1_bukva_16, R.id.shifr_1_bukva_17, R.id.shifr_1_bukva_18,
						R.id.shifr_1_bukva_19, R.id.shifr_1_bukva_110};
	/**
	 * slova holds the two plain words for setOtvet; bukvi_1 and bukvi_2 are scratch lists of each
	 * word's ten letters, emptied as the letters are dealt to the cells.
	 */
	String [] slova = new String[2];
	ArrayList<String> bukvi_1 = new ArrayList<String> ();
	ArrayList<String> bukvi_2 = new ArrayList<String> ();
	/**
	 * Thirty-two letters used to pad a word's letter set; padding letters differ from the word's
	 * own letters because matching entries are removed from a copy first.
	 */
	String [] alfavit = {"а", "б", "в", "г", "д", "е", "ж", "з", "и", "й",
						"к", "л", "м", "н", "о", "п", "р", "с", "т", "у",
						"ф", "х", "ц", "ч", "ш", "щ", "ь", "ы", "ъ", "э",
						"ю", "я"};
	
	TextView text1, text3;
	
	//Имя файла настроек
	public static final String VNIMANIE = "vnimanie";
	public static final String VNIMANIE_ZAPUSK = "vnimanie_zapusk";
		
	//Переменные для проверки покупки
	public static final String NASTR_NO_REKLAMA = "no_reklama";
	boolean isNoReklama = false;
	SharedPreferences sp;
		
	final int DIALOG_START = 1;
	
	//Проверяем, однократное нажатие
	boolean is_stop = false;
	boolean is_click_back = false;
		
	//Реклама
	private InterstitialAd interstitial;
	public static final String VNIMANIE_ADS = "vnimanie_ads";
	int ads = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shifr_1);
		
		text1 = (TextView) findViewById(R.id.shifr_1_text1);
		text3 = (TextView) findViewById(R.id.shifr_1_text3);
		
		r = new Random();
		// Created on the main thread, so handleMessage runs there and may touch views even though
		// obnovit posts from a worker thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case STATUS_OBNOVIT:
					podbor_slov();
					break;

				case STATUS_STOP:
					if (!is_stop) {
						is_stop = true;
						finish();
					}
					break;
				}
			}
		};
		
		// The explanation dialog covers the screen while the first pair of words is already filled
		// in beneath it.
		showDialog(DIALOG_START);
		podbor_slov();
		
		//Получаем настройки
		sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);
		if (sp.contains(NASTR_NO_REKLAMA)) {
			isNoReklama = sp.getBoolean(NASTR_NO_REKLAMA, false);
		}
		
		//Если куплено без рекламы, то не показываем совсем
		if (!isNoReklama){
			// Create the interstitial.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            // Create ad request.
            AdRequest adRequest = new AdRequest.Builder().build();
            
            //Получаем счётчик запусков
    		sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);
    		if (sp.contains(VNIMANIE_ADS)) {
    			ads = sp.getInt(VNIMANIE_ADS, 0);
    		}
    		
    		//Если больше допустимого - сбрасываем
    		if (ads>=3) ads = 0;
    		
    		//Прибавляем
    		ads++;
    		
    		//Если 3 - Загружаем рекламу
    		if (ads>=3) interstitial.loadAd(adRequest);
    		
    		//Сохраняем
    		SharedPreferences.Editor ed = sp.edit();
    		ed.putInt(VNIMANIE_ADS, ads);
    		ed.commit();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//Если куплено без рекламы, то не показываем совсем
		if (!isNoReklama){
			// Show the ad if it's ready.
			if (interstitial.isLoaded()) interstitial.show();
		}
	}
	
	//Выбор 10 букв и вывод на экран, создание строки с закодированным словом
	public void podbor_slov() {
		// A fresh array and cleared lists on each call, so a refresh never mixes in letters from
		// the previous pair.
		slova = new String[2];
		bukvi_1.clear();
		bukvi_2.clear();
		
		for (int i=0; i<2; i++){
			String [] mass_slovo;
			String slovo_prom;
			ArrayList<String> bukvi_prom;
			
			// One word array is chosen per word and kept for the retry loop below; only the word
			// within it is redrawn.
			int index = r.nextInt(mass_ssilok.length);
			
			mass_slovo = getResources().getStringArray(mass_ssilok[index]);
			Log.d (TAG, "index = " + index);
			
			if (i==0){
				//слово				
				slovo_prom = mass_slovo[r.nextInt(mass_slovo.length)];
				bukvi_prom = perebor_bukv(slovo_prom);
				
				Log.d (TAG, "i = " + i);
				Log.d (TAG, "slovo_prom = " + slovo_prom);
				Log.d (TAG, "bukvi_prom.size() = " + bukvi_prom.size());
				
				// Each row has ten cells, so a word with more than ten distinct letters is redrawn
				// from the same array until a short enough one comes up.
				while (bukvi_prom.size()>10){
					slovo_prom = mass_slovo[r.nextInt(mass_slovo.length)];
					bukvi_prom.clear();
					bukvi_prom = perebor_bukv(slovo_prom);
					
					Log.d (TAG, "i = " + i);
					Log.d (TAG, "slovo_prom = " + slovo_prom);
					Log.d (TAG, "bukvi_prom.size() = " + bukvi_prom.size());
				}
				//список букв
				bukvi_1.addAll(bukvi_prom);
				
				Log.d (TAG, "bukvi.size() = " + bukvi_1.size());

				slova[i] = slovo_prom;
				
				
			}else {
				//слово				
				slovo_prom = mass_slovo[r.nextInt(mass_slovo.length)];
				bukvi_prom = perebor_bukv(slovo_prom);
				
				Log.d (TAG, "i = " + i);
				Log.d (TAG, "slovo_prom = " + slovo_prom);
				Log.d (TAG, "bukvi_prom.size() = " + bukvi_prom.size());
				
				while (bukvi_prom.size()>10){
					slovo_prom = mass_slovo[r.nextInt(mass_slovo.length)];
					bukvi_prom.clear();
					bukvi_prom = perebor_bukv(slovo_prom);
					
					Log.d (TAG, "i = " + i);
					Log.d (TAG, "slovo_prom = " + slovo_prom);
					Log.d (TAG, "bukvi_prom.size() = " + bukvi_prom.size());
				}
				//список букв
				bukvi_2.addAll(bukvi_prom);
				
				Log.d (TAG, "bukvi.size() = " + bukvi_2.size());
				
				slova[i] = slovo_prom;
			}
			
			//Если букв меньше 10, ищем отсутствующие и добавляем
			int l;
			
			if (i==0) l = bukvi_1.size();
			else l = bukvi_2.size();
			
			// Example: for distinct letters [м, а], l is 2; removing those two leaves 30 alphabet
			// entries, and 8 of them are drawn at random, giving ten.
			if (l<10){
				ArrayList<String> alf = new ArrayList<String>(Arrays.asList(alfavit)); 
				for (int v=0; v<l; v++){
					for (int z=0; z<alf.size(); z++)
						if (i==0){
							if (bukvi_1.get(v).equals(alf.get(z))){
								// Alphabet entries are unique, so one removal per word letter is
								// enough and break skips the rest of the scan.
								alf.remove(z);
								break;
							}
						}else if (bukvi_2.get(v).equals(alf.get(z))){
							alf.remove(z);
							break;
						}
				}
				
				l = 10-l;
				for (int v=0; v<l; v++){
					if (i==0){
						int c = r.nextInt(alf.size());
						bukvi_1.add(alf.get(c));
						// Removing each drawn letter keeps the padding letters distinct from one
						// another.
						alf.remove(c);
					}else {
						int c = r.nextInt(alf.size());
						bukvi_2.add(alf.get(c));
						alf.remove(c);
					}
				}
			}				
			
			//испульзуем для упорядочивания букв и замены слова
			ArrayList<String> porydok_bukv = new ArrayList<String>();
			
			//выбираем случайно 10 букв и добавляем в массив порядка блуквы (что бы знать, как кодировать)
			for (int v=0; v<10; v++){
				if (i==0){
					TextView tv = (TextView) findViewById(mass_id[v]);
					int c = r.nextInt(bukvi_1.size());
					tv.setText(bukvi_1.get(c));
					porydok_bukv.add(bukvi_1.get(c));
					bukvi_1.remove(c);
				}else {
					TextView tv = (TextView) findViewById(mass_id_1[v]);
					int c = r.nextInt(bukvi_2.size());
					tv.setText(bukvi_2.get(c));
					porydok_bukv.add(bukvi_2.get(c));
					bukvi_2.remove(c);
				}
			}
			
			//Создаем переменную для хранения слова с цифрами (закодированного)
			String slova_prom = new String(slova[i]);
			
			//Заменяем буквы на числа
			for (int v=0; v<10; v++){
				// replace changes every occurrence, and digits never match a later letter.
				// Example: with cells [о, к, т, ...], "кот" becomes "102".
				if (slova_prom.contains(porydok_bukv.get(v))){
					Log.d (TAG, "ind shifr = " + v);
					Log.d (TAG, "porydok_bukv.get(v) = " + porydok_bukv.get(v));
					slova_prom = slova_prom.replace(porydok_bukv.get(v), Integer.toString(v));
				}
			}
			
			Log.d (TAG, "slova_prom = " + slova_prom);
			
			//ну и выводим на экран
			if (i==0)
				text1.setText(slova_prom);
			else 
				text3.setText(slova_prom);
		}
	}
	
	
	//Перебор букв в слове и их возвращение в массиве
	public ArrayList<String> perebor_bukv(String slovo){
		// Returns the word's distinct characters in order of first appearance; "мама" gives [м,
		// а], and an empty word gives an empty list.
		ArrayList<String> bukvi_prom = new ArrayList<String>();
		
		for (int i=0; i<slovo.length(); i++){
			String bukva = slovo.substring(i, i+1);
			boolean sovpadenie = false;
			
			for (int z=0; z<bukvi_prom.size(); z++){
				if (bukva.equals(bukvi_prom.get(z))) sovpadenie = true;
			}
			
			if (!sovpadenie) bukvi_prom.add(bukva);
		}
		
		return bukvi_prom;
	}
	
	//Выполняем обновление или остановку
	public void obnovit(final int STATUS) {
		// Sleeping on a new thread keeps the main thread free during the 1.5 second pause while
		// the revealed answer stays visible; the message then reaches the handler on the main
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					TimeUnit.MILLISECONDS.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(STATUS);
			}
		}).start();
	}
	
	
	//действия при нажатие на кнопку увидел
	public void onClick(View v) {
		// Shows the answers first; new words replace them 1.5 seconds later.
		setOtvet();
		obnovit(STATUS_OBNOVIT);
	}
	
	//Выполнение операций при нажатие на кнопку телефоне назад
	public void onBackPressed() {
		// The first press reveals the answers and schedules closing after the pause; a second
		// press closes at once, and is_stop keeps the delayed STATUS_STOP from calling finish
		// again.
		if (!is_click_back) {
			is_click_back = true;
			setOtvet();
			
			obnovit(STATUS_STOP);					
			
		}else if (!is_stop){
			is_stop = true;
			finish();
		}
	}
	
	public void setOtvet(){
		// Overwrites the digit strings with the plain words.
		text1.setText(slova[0]);
		text3.setText(slova[1]);
	}
	
	//Создание диалоговых окон
	protected Dialog onCreateDialog(int id) {
		
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
	    
		
		//В зависимости от id создаются разные диалоги
		switch (id) {
		
		//Пояснение - как играть
		case DIALOG_START:
			adb.setTitle(R.string.prochitai_slova);
			adb.setMessage(R.string.koment_5_0);
			adb.setPositiveButton(R.string.da, myClickListener_start);
			break;
		
		}
	    
		// Any id other than DIALOG_START yields an empty dialog from the bare builder.
		return adb.create();
	}
	
	//обработчик
	DialogInterface.OnClickListener myClickListener_start = new DialogInterface.OnClickListener() {
		// The empty body is enough, because the positive button already dismisses the dialog by
		// default.
		public void onClick(DialogInterface dialog, int item) {
		}
	};

}
