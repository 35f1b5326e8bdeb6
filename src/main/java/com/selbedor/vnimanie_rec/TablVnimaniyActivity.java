/*
 * Shows the start instruction dialog for this screen. Unless the stored no-ads flag is true, it
 * counts launches in shared preferences, loads an interstitial on every third launch and shows
 * that ad when the activity is destroyed, if it has finished loading.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class TablVnimaniyActivity extends Activity {
	
	final int DIALOG_START = 1;
	SharedPreferences sp;
	
	public final static String VNIMANIE = "vnimanie";
	public final static String VNIMANIE_ZAPUSK = "vnimanie_zapusk";
	public final static String VNIMANIE_ADS = "vnimanie_ads";
	public final static String NASTR_NO_REKLAMA = "no_reklama";
	
	//реклама
	boolean isNoReklama = false;
	/**Хранилище кол-во запусков для редкого показа рекламы.*/
	int ads = 0;
	/** The interstitial. */
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabl_vnimaniy);
		
		//показать диалоговое окно
        showDialog(DIALOG_START);
        
        //запросы к SharePref
     	sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);
     	// The flag defaults to false, so ads stay on unless the flag was stored as true.
     	if (sp.contains(NASTR_NO_REKLAMA))
     			isNoReklama = sp.getBoolean(NASTR_NO_REKLAMA, false);
     	
		if (!isNoReklama){
			// Create the interstitial.
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

			// Create ad request.
			AdRequest adRequest = new AdRequest.Builder().build();
			
			//реклама
			sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);
			if (sp.contains(VNIMANIE_ADS))
					ads = sp.getInt(VNIMANIE_ADS, 0);
			// The stored count cycles 1, 2, 3: a stored 3 is reset to 0 and becomes 1, while a
			// stored 2 becomes 3 and triggers the load.
			if (ads>=3) ads = 0;
			ads++;
			if (ads>=3){
				// Begin loading your interstitial.
				interstitial.loadAd(adRequest);
			}
			SharedPreferences.Editor editor = sp.edit();
    		editor.putInt(VNIMANIE_ADS, ads);
    		// The count is saved even when no ad loads, so it carries over to the next launch.
    		editor.commit();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// interstitial is only created when isNoReklama is false, so this same check keeps it from
		// being used when it was never created.
		if (!isNoReklama){
			if (interstitial.isLoaded()) interstitial.show();
		}
	}

	// описание диалоговых окон
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		// выбираем нужное окно
		
		switch (id) {
		
		case DIALOG_START:
			adb.setTitle(getResources().getString(R.string.tbl_vnim));
			adb.setMessage(getResources().getString(R.string.koment_4_0));
			// An empty listener is enough, because an AlertDialog button closes its dialog after
			// the click.
			adb.setPositiveButton("Ok", myClickListener_start);
			break;
		
		// Any other id still gets a dialog, built with no title, message or buttons.
		default:
			break;
		}
		return adb.create();
	}

	// обработчики нажатий на кнопки диалогов
	// пустое закрытие начального диалогового окна
	DialogInterface.OnClickListener myClickListener_start = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	};
	
}
