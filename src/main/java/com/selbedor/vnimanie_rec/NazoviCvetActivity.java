/*
 * Fills a text view with 30 random colour names. Each word gets its own randomly chosen text
 * colour, independent of the name, so a colour may or may not match its word. Word boundaries are
 * recorded while the string is built, then used to apply one coloured span per word. Unless the
 * shared no-ads preference is set, a banner is loaded. Otherwise the banner view is removed from
 * the main layout.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

public class NazoviCvetActivity extends Activity {

    private static final String TAG = "myLogs";

    /**
     * Colour resource ids picked by nextInt(10). The R.array.cveta name array is also indexed 0 to
     * 9, so it needs at least ten entries.
     */
    int[] color = {R.color.krasni,
            R.color.sini, R.color.zeleni, R.color.jelti,
            R.color.cherni, R.color.fioletovi, R.color.goluboi,
            R.color.seri, R.color.salatovi, R.color.rozovi};

    String[] nazv_color;

    /**
     * End offset of each word, trailing space included, in the final string.
     */
    ArrayList<Integer> mass_znachen = new ArrayList<Integer>();

    AdView mAdView;
    AdRequest adRequest;

    public final static String VNIMANIE = "vnimanie";
    public final static String NASTR_NO_REKLAMA = "no_reklama";

    SharedPreferences sp;
    boolean isNoReklama = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nazovi_cvet);

        nazv_color = getResources().getStringArray(R.array.cveta);

        TextView tv_vstavka = (TextView) findViewById(R.id.tv_vstavka);

        Random r = new Random();
        String text = "";
        int count = 30;

        // If the first two names have 5 and 4 characters, the stored offsets are 6 and 11, since
        // each word adds its name plus one space.
        for (int i = 0; i < count; i++) {
            int c = r.nextInt(10);
            Log.d(TAG, "c = " + c);
            Log.d(TAG, "text = " + text);
            text = text + nazv_color[c] + " ";
            mass_znachen.add(text.length());
        }

        Spannable text_x = new SpannableString(text);

        // Word i occupies the range from the previous offset (0 for the first word) to its own
        // offset. That range includes the trailing space, so consecutive spans touch without
        // overlapping.
        for (int i = 0; i < count; i++) {
            int nach;
            int konec;

            if (i == 0) {
                nach = 0;
                konec = mass_znachen.get(i);
            } else {
                nach = mass_znachen.get(i - 1);
                konec = mass_znachen.get(i);
            }

            // The colour is drawn independently of the name chosen in the first loop.
            int c = r.nextInt(10);

            Log.d(TAG, "c = " + c);
            Log.d(TAG, "nach = " + nach);
            Log.d(TAG, "konec = " + konec);

            Log.d(TAG, "c = " + c);

            text_x.setSpan(
                    new ForegroundColorSpan(getResources()
                            .getColor(color[c])), nach, konec,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv_vstavka.setText(text_x);

        // считывание настроечного файла
        sp = getSharedPreferences(VNIMANIE, Context.MODE_PRIVATE);
        if (sp.contains(NASTR_NO_REKLAMA)) {
            isNoReklama = sp.getBoolean(NASTR_NO_REKLAMA, false);
        }

        // The ad view exists in the layout whether or not ads are enabled. This branch only loads
        // it.
        if (!isNoReklama) {
            mAdView = (AdView) findViewById(R.id.adView);

            // создание adRequest
            adRequest = new AdRequest.Builder().build();

            // загрузка рекламы
             mAdView.loadAd(adRequest);
        } else {
            try {
                mAdView = (AdView) findViewById(R.id.adView);
            } catch (Exception e) {
            }

            // Removes the banner from ll_glavn by matching ids among the layout's direct children.
            // No space is then left for an ad that will never load.
            if (mAdView != null) {
                LinearLayout ll_vsp = (LinearLayout) findViewById(R.id.ll_glavn);
                int x = mAdView.getId();
                int count_x = ll_vsp.getChildCount();

                for (int i = 0; i < count_x; i++) {
                    if (ll_vsp.getChildAt(i).getId() == x) {
                        ll_vsp.removeViewAt(i);
                    }
                }
            }
        }
    }


}
