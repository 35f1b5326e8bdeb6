/*
 * Runs a ten-answer direction exercise in which each of four buttons is checked against
 * strelkiView.vernoe_napr. Every answer logs the time since corrTime into intervaly and counts as
 * a hit or a miss. After each answer the view is refreshed with obnovit and the clock restarts. On
 * the tenth answer, or on back, the counts go to FragmentDialogEnd, whose callbacks restart or
 * close the screen. A banner ad loads unless the no-advertising preference is set, in which case
 * the ad view is removed from the layout.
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

import java.util.ArrayList;

public class SlediZaStrelkoiActivity extends Activity implements
		FragmentDialogEnd.OnDialogEndListener{
	
	AdView mAdView;
	SharedPreferences sp;

	StrelkiView strelkiView;
	
	/**
	 * Id of the instruction dialog built in onCreateDialog.
	 */
	int DIALOG = 0;
	
	AdRequest adRequest;
	
	LinearLayout ll_oshibca;
	Animation animBlink;
	boolean is_verno = false;
	Long corrTime;
	ArrayList<Integer> intervaly = new ArrayList<Integer>();
	/**
	 * Answers given so far, right or wrong; the round ends at 10.
	 */
	int count = 0;
	int verno = 0;
	int oshibki = 0;

	public static final String VNIMANIE = "vnimanie";
	public static final String NASTR_NO_REKLAMA = "no_reklama";
	boolean isNoReklama = false;

	FragmentDialogEnd dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sledi_za_strelkoi);
		
		strelkiView = findViewById(R.id.viewStrelki);
		// The first item is prepared before the instruction dialog opens.
		strelkiView.obnovit();
		
		ll_oshibca = findViewById(R.id.ll_oshibka);
		
		animBlink = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.blink1);
		// A repeat count of 2 makes the flash play three times before onAnimationEnd clears the
		// colour.
		animBlink.setRepeatCount(2);
		animBlink.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				int col = Color.GREEN;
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
				ll_oshibca.setBackgroundColor(Color.TRANSPARENT);
				
			}
		});

		showDialog(DIALOG);

		//открываем настройки для получения статуса "no_reklama"
		sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);

		// A missing key leaves the banner enabled.
		if( sp.contains(NASTR_NO_REKLAMA)) {
			isNoReklama = sp.getBoolean(NASTR_NO_REKLAMA, false);
		}

		//загрузка баннера
		if( !isNoReklama ) {
				// Get a reference to the AdView
				mAdView = findViewById(R.id.adView);

				// Create an ad request.
				adRequest = new AdRequest.Builder().build();

				mAdView.loadAd(adRequest);

		} else {

			// With ads off, the ad view is looked up only so it can be taken out of the layout.
			try {
				mAdView = findViewById(R.id.adView);
			} catch (Exception e) {
			}

			if( mAdView != null ) {

				LinearLayout ll_vsp = findViewById(R.id.ll_glavn);
				int x = mAdView.getId();
				int count = ll_vsp.getChildCount();
				// Scans the direct children of ll_glavn for the ad view's id and removes the
				// match.
				for (int i = 0; i < count; i++) {
					if (ll_vsp.getChildAt(i).getId() == x) {
						ll_vsp.removeViewAt(i);
					}
				}
			}
		}


	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
			Dialog dialog = null;
				// Only this id gets the instruction dialog; any other id falls back to the
				// default.
				if( id == DIALOG ) {
				AlertDialog.Builder adb = new AlertDialog.Builder(this);
				adb.setTitle(R.string.upr_strelki);
				adb.setMessage(R.string.koment_1_2);
				adb.setPositiveButton(R.string.da, myClickListener_start);
				adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface arg0) {
						corrTime = System.currentTimeMillis();
					}
				});
				dialog = adb.create();
			}
			else {
				dialog = super.onCreateDialog(id);
			}

		return dialog;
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

	public void onClick(View v) {
		// Код обработки нажатий

		count++;

		//получение интервала времени между нажатиями
		long time = System.currentTimeMillis();
		// The interval is logged for every answer, right or wrong, measured from the last refresh
		// or from the dismissal of the dialog.
		long delta_time = time - corrTime;

		int int_delta_time = (int)delta_time;

		intervaly.add(int_delta_time);

		// Button-to-value mapping: up is 2, left is 0, down is 3 and right is 1.
		switch (v.getId()) {
		
		case R.id.strelki_but_up:

			if( strelkiView.vernoe_napr == 2 ) {
				is_verno = true;
			}
			else {
				is_verno = false;
			}

			break;
		case R.id.strelki_but_left:
			
			if( strelkiView.vernoe_napr == 0 ) {
				is_verno = true;
			}
			else {
				is_verno = false;
			}

			break;
		case R.id.strelki_but_down:

			if( strelkiView.vernoe_napr == 3 ) {
				is_verno = true;
			}
			else {
				is_verno = false;
			}

			break;
		case R.id.strelki_but_right:
			
			if( strelkiView.vernoe_napr == 1 ) {
				is_verno = true;
			}
			else {
				is_verno = false;
			}

			break;
		}
		
		if (is_verno) {
			verno++;
		} else {
			oshibki++;
		}
		ll_oshibca.startAnimation(animBlink);
		// Below ten answers a new item appears and timing restarts; at the tenth answer, for
		// example, 7 correct out of 10 gives k_prav 70.
		if (count < 10) {
			
			strelkiView.obnovit();
			corrTime = System.currentTimeMillis();
		}
		else {
			float k_prav = (float)verno / count * 100;

			dialog = FragmentDialogEnd.newInstance(1, 2, oshibki, verno, count, intervaly, null, null, null, null, null, null, 0, (int)k_prav, 0, 0, 0, 0, 0, 0);
			dialog.show(getFragmentManager(), "dialog");
		}

	}
	
	
	@Override
	public void onBackPressed() {
		// Before any answer, count is 0; float 0/0 is NaN and casting NaN to int gives 0, so
		// k_prav reports 0.
		float k_prav = (float)verno / count * 100;

		dialog = FragmentDialogEnd.newInstance(1, 2, oshibki, verno, count, intervaly, null, null, null, null, null, null, 0, (int)k_prav, 0, 0, 0, 0, 0, 0);
		dialog.show(getFragmentManager(), "dialog");
	}

	@Override
	public void onDialogRestart() {
		// Restart resets all counters, shows a new item and restarts the clock, so the next round
		// starts immediately.
		intervaly.clear();
		count = 0;
		verno = 0;
		oshibki = 0;
		strelkiView.obnovit();

		corrTime = System.currentTimeMillis();
	}

	@Override
	public void onDialogFinish() {
		finish();
		
	}
	
}
