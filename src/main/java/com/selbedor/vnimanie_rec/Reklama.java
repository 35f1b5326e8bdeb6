package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The full-screen ad of an exercise, loaded as its siblings load it: the shared launch counter
 * runs 1, 2, 3 and the ad loads on every third opening; with ads turned off there is none.
 */
class Reklama {
	public static final String VNIMANIE = "vnimanie";
	public static final String VNIMANIE_ADS = "vnimanie_ads";
	public static final String NASTR_NO_REKLAMA = "no_reklama";

	static InterstitialAd zagruzit(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences(VNIMANIE, Activity.MODE_PRIVATE);
		// With ads off, null is returned and the counter does not move.
		if (sp.getBoolean(NASTR_NO_REKLAMA, false)) return null;
		InterstitialAd interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		int ads = sp.getInt(VNIMANIE_ADS, 0);
		// A stored 3 wraps to 0, so the counter runs 1, 2, 3.
		if (ads >= 3) ads = 0;
		ads++;
		// The ad loads only when the counter reaches 3, on every third opening.
		if (ads >= 3) interstitial.loadAd(new AdRequest.Builder().build());
		// commit writes at once, so the next exercise reads the new count.
		sp.edit().putInt(VNIMANIE_ADS, ads).commit();
		return interstitial;
	}

	static void pokazat(InterstitialAd interstitial) {
		// This is called from onDestroy; null or a not yet loaded ad shows nothing.
		if (interstitial != null && interstitial.isLoaded()) interstitial.show();
	}
}
