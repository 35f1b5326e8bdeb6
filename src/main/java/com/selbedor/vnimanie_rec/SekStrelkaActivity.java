/*
 * Lets the user pick one of the device's videos from a list and plays it while an image spins,
 * closing the screen when the spin ends. onCreate reads every video's id and title from the media
 * store into two parallel arrays. It then opens an explanation dialog whose OK leads to the
 * picker, or a no-video dialog when the query fails or returns no rows. Picking a row starts both
 * the video and the animation, and the is_anim flag makes the video loop until the animation ends
 * and finish() runs. onCreate also advances a launch counter in shared preferences, and onDestroy
 * shows the interstitial if it has loaded.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SekStrelkaActivity extends Activity {
	
	//Тег для логов
	private static final String TAG = "myLogs";
	
	//id диалоговых окон
	int DIALOG = 0;
	/**
	 * Ids passed to showDialog and dispatched in onCreateDialog: DIALOG is the video list,
	 * DIALOG_START the explanation, DIALOG_END the no-video message.
	 */
	int DIALOG_START = 1;
	int DIALOG_END = 2;
	
	VideoView mVideo;
	ImageView iv;
	
	/**
	 * Parallel arrays filled in one cursor pass, so title[k] is shown as list row k and id[k] is
	 * the media store id played when that row is picked; both stay null when no video rows are
	 * found.
	 */
	String [] title = null;
	long [] id = null;
	Animation anim = null;
	/**
	 * True from the start of the spin until its end; while it is set, the completion listener
	 * restarts the video, so a short clip loops until the spin finishes.
	 */
	boolean is_anim = false;
	
	SharedPreferences sp;
	
	//Имя файла настроек
	public static final String VNIMANIE = "vnimanie";
	public static final String VNIMANIE_ZAPUSK = "vnimanie_zapusk";
	
	//Переменные для проверки покупки
	public static final String NASTR_NO_REKLAMA = "no_reklama";
	boolean isNoReklama = false;
	
	//Реклама
	private InterstitialAd interstitial;
	public static final String VNIMANIE_ADS = "vnimanie_ads";
	/**
	 * Launch counter kept under the VNIMANIE_ADS key; it cycles 1, 2, 3, and an ad is requested
	 * only on the launch that reaches 3.
	 */
	int ads = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sek_strelka);
		
		mVideo = (VideoView) findViewById(R.id.videoViewSec);
		MediaController mc = new MediaController(this);
		mVideo.setMediaController(mc);
		mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (is_anim) mVideo.start();
			}
		});
		
		iv = (ImageView) findViewById(R.id.imageViewSec);
		anim = AnimationUtils.loadAnimation(this, R.anim.rot);
		// A repeat count of 2 means the rotation plays three times in all before onAnimationEnd
		// clears is_anim and closes the activity.
		anim.setRepeatCount(2);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				is_anim = true;
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				is_anim = false;
				finish();
			}
		});
		
		ContentResolver contentResolver = getContentResolver();
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor videoCursor = contentResolver.query(videoUri, null, null, null, null);
		if (videoCursor==null) { 										//Если ошибка
			Log.d(TAG, " oshibka ");
			showDialog(DIALOG_END);
		}else {
			if (!videoCursor.moveToFirst()) { 	 						//Если видео нет
				Log.d(TAG, " net video ");
				showDialog(DIALOG_END);
			}else {
								
				// Both arrays are sized from getCount() before the loop, and z grows by one per
				// row, so z stays within the last index.
				title = new String[videoCursor.getCount()];
				id = new long[videoCursor.getCount()];
				int z = 0;

				int titleColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.TITLE);
				int idColumn = videoCursor.getColumnIndex(MediaStore.Video.Media._ID);
				
				do {

					id[z] = videoCursor.getLong(idColumn);
					title[z] = videoCursor.getString(titleColumn);
					z++;
					
				} while (videoCursor.moveToNext());
				
				// The explanation comes first; its OK button opens the list built from title.
				showDialog(DIALOG_START);
			}
			videoCursor.close();
		}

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
    		// commit() writes synchronously, so the new count is stored before onCreate returns.
    		ed.commit();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//Если куплено без рекламы, то не показываем совсем
		if (!isNoReklama){
			// Показываем рекламу только если она загружена
			if (interstitial.isLoaded()) interstitial.show();
		}
	}
	
	//Обработчик диалогов
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		//Выбрать видео
		if (id==DIALOG){
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle(R.string.vibrat_video);
		    adb.setItems(title, myClickListener);
		    // Dismissing the list without a choice closes the activity, since nothing would be
		    // played otherwise.
		    adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					//Закрываем при отмене
					finish();
				}
			});
		    dialog = adb.create();
		}else if (id==DIALOG_START){					//Пояснение
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle(R.string.sec_strelka);
			adb.setMessage(R.string.koment_1_0);
			adb.setPositiveButton("Ok", myClickListener_start);
			dialog = adb.create();
		}else if (id==DIALOG_END){						//Нет видео на устройстве
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle(R.string.sec_strelka);
			adb.setMessage(R.string.net_video);
			adb.setPositiveButton("Ok", myClickListener_ebd);
			adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					//Закрываем при отмене
					finish();
				}
			});
			dialog = adb.create();
		}else dialog = super.onCreateDialog(id);
	    return dialog;
	}
	
	//Обрабатываем нажатие на кнопку в диалоговом окне пояснения, переход к выбору видео
	DialogInterface.OnClickListener myClickListener_start = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int item) 
		{
			switch (item) 
	        {
	        case Dialog.BUTTON_POSITIVE:
	        	// Only the positive button leads on; showDialog(DIALOG) builds the picker on first
	        	// use, after title has been filled.
	        	showDialog(DIALOG);
	        	break;
	     
	        default:
	        	break;
	        }
		}
	};
	
	//Обрабатываем нажатие на кнопку в диалоговом окне, нет видео
	DialogInterface.OnClickListener myClickListener_ebd = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int item) {
			finish();
		}
	};
	
	//Обрабатываем нажатие на кнопку в диалоговом окне, выбор видоса
	DialogInterface.OnClickListener myClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int item) {
			// item is the tapped row, the same index used for title, so id[item] gives the URI of
			// the matching media store row.
			Uri x = ContentUris.withAppendedId(
            		MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id[item]);
			
			// Set before starting both, so the completion listener already treats playback as
			// looping; the animation listener clears it at the end and closes the screen.
			is_anim = true;
			mVideo.setVideoURI(x);
			mVideo.start();
			iv.startAnimation(anim);
			
		}
	};
}
