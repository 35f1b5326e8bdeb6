/*
 * Hosts a LiniyView exercise. It shows an intro dialog first, starts the view only once that
 * dialog is confirmed or cancelled, and closes itself when the view reports that it has stopped. A
 * stored preference decides whether a banner ad is loaded or the ad view is removed from the
 * layout. Each onClick flashes an error strip red.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LiniyActivity extends Activity {
	public static final String VNIMANIE = "vnimanie";
	
	public static final String NASTR_NO_REKLAMA = "no_reklama";

	LiniyView liniyView;
	LinearLayout ll_oshibca;
	Animation animBlink;
	
	/**
	 * Id passed to showDialog and matched in onCreateDialog for the intro dialog.
	 */
	int DIALOG = 0;
	
	AdView mAdView;
	
	AdRequest adRequest ;
	
	SharedPreferences sp;
	boolean isNoReklama = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liniy);
		
		liniyView = (LiniyView) findViewById(R.id.view_liniy);
		
		// The view calls back through this listener when it stops, and the activity then finishes.
		liniyView.setOnStopListener( new LiniyView.OnStopListener() {
		@Override
			public void onStop() {
				LiniyActivity.this.finish();
			}
		});
		
		ll_oshibca = (LinearLayout) findViewById(R.id.ll_oshibka);
		
		// showDialog builds the dialog through onCreateDialog with this id, so the view does not
		// start until the dialog is answered.
		showDialog(DIALOG);
		
		sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);
		
		// A missing preference leaves isNoReklama false, so the ad is loaded by default.
		if(sp.contains(NASTR_NO_REKLAMA)) {
			isNoReklama = sp.getBoolean(NASTR_NO_REKLAMA, false);
		}
		
		if(!isNoReklama) {
			// Создание рекламного банера.
			mAdView = (AdView) findViewById(R.id.adView);
			// Создаем запрос.
			adRequest = new AdRequest.Builder().build();
			// Загружаем баннер (начинаем показывать рекламу).
			mAdView.loadAd(adRequest);
		} else {
			
			try{
				mAdView = (AdView) findViewById(R.id.adView);
			}catch (Exception ex){
				
			}
			
			if(mAdView!=null) {
				
				LinearLayout ll_vsp = (LinearLayout) findViewById(R.id.ll_oshibka);
				int x = mAdView.getId();
				
				int count = ll_vsp.getChildCount();
				
				// The ad view is removed only if it is a direct child of ll_oshibka, and the loop
				// stops at the first child with a matching id.
				for(int i=0; i<count;i++) {
		        	 if(ll_vsp.getChildAt(i).getId() == x) {
			        	 ll_vsp.removeViewAt(i);
			        	 break;
			         }
		         }
			}
		}
		
		animBlink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink1);
		// Two repeats make the blink play three times; the strip turns red when it starts and
		// transparent when it ends.
		animBlink.setRepeatCount(2);
		animBlink.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				int col = Color.RED;
				ll_oshibca.setBackgroundColor(col);
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				ll_oshibca.setBackgroundColor(Color.TRANSPARENT);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}
		});
	}
	
	public void onClick(View v) {
		// Calls the view's add_circl, then restarts the red blink on the error strip.
		liniyView.add_circl();
		ll_oshibca.startAnimation(animBlink);
	}
	
	DialogInterface.OnClickListener myClickListener_start = new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) {
	      switch (which) {
	      case Dialog.BUTTON_POSITIVE:
	    	  liniyView.start();
	    	  break;
	      }
	    }   
	  };
	  
	protected Dialog onCreateDialog(int id) {
		    
	    Dialog dialog = null;
	    
	    if (id == DIALOG) {
	    	AlertDialog.Builder adb = new AlertDialog.Builder(this);
			    	  	
			adb.setTitle(R.string.upr_liniy);
			adb.setMessage(R.string.koment_1_1);
			
			// Both this button and cancelling the dialog start the view, so every way of closing
			// the intro begins the exercise.
			adb.setPositiveButton("Ok", myClickListener_start);
			
			adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
							
				public void onCancel(DialogInterface arg0) {
					liniyView.start();
				}
			});
			
			dialog = adb.create();
	    } else {
	    	dialog = super.onCreateDialog(id);
	    }
		    
	    return dialog;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the view's is_risuem flag once the activity is being destroyed.
		liniyView.is_risuem = false;
	}
}
