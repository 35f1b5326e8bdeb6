/*
 * Stand-in for the Google Mobile Ads entry point (the ad service is not rebuilt here).
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
