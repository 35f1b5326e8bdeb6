/*
 * Runs a ten-item yes/no colour matching test, in a swatch form (stadiy 0) or a colour-word form
 * (stadiy 1) chosen by the launching intent. obnovit() shows a new pair, counts it and restarts
 * the timer; onClick records the answer time, scores da or net against whether the two colour
 * indexes match, and starts a blink whose colour shows the result. When the blink ends, the next
 * pair follows until ten pairs have been shown, and then the end dialog opens with the times, the
 * counters and the percentage right. A banner ad loads unless the no-ads setting is on, in which
 * case its view is taken out of the layout.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

public class NaidiSovpadenActivity extends Activity implements FragmentDialogEnd.OnDialogEndListener{


    public static final String VNIMANIE = "vnimanie";
    public static final String NASTR_NO_REKLAMA = "no_reklama";

    SharedPreferences sp;
    AdRequest adRequest;
    AdView mAdView;

    /**
     * Ten colours; an index 0 to 9 picks both a colour here and its name in nazv_color, so that
     * array needs at least ten entries.
     */
    int[] color = { R.color.krasni, R.color.sini, R.color.zeleni, R.color.jelti, R.color.cherni, R.color.fioletovi,
    R.color.goluboi, R.color.seri, R.color.salatovi, R.color.rozovi};
    String[] nazv_color;
    TextView text1, text2;
    FragmentDialogEnd dialog;
    Random r;
    int cvet1 = 0;
    int cvet2 = 0;
    boolean is_verno = true;
    Animation animBlink;
    int stadiy = 0;
    ArrayList<Integer> intervaly = new ArrayList<Integer>();
    Long corrTime;
    int count = 0;
    int verno = 0;
    int oshibki = 0;
    /**
     * Value passed to the end dialog: 1 for the swatch form, 2 for the word form.
     */
    int upr = 1;
    boolean isNoReklama = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_naidi_sovpaden);

        Bundle extras = getIntent().getExtras();
        // Any stadiy other than 1 leaves the swatch form and upr 1.
        stadiy = extras.getInt("stadiy");

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        if (stadiy == 1) {
            tv_title.setText(getResources().getString(R.string.koment_0_2));
            upr = 2;
        }

        nazv_color = getResources().getStringArray(R.array.cveta);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);

        animBlink =  AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink1);
        animBlink.setRepeatCount(2);
        animBlink.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                LinearLayout ll_oshibca = (LinearLayout) findViewById(R.id.ll_oshibka);
                ll_oshibca.setBackgroundColor(Color.TRANSPARENT);
                // count is the number of pairs shown, so after the tenth answer the dialog opens
                // instead of an eleventh pair.
                if (count < 10) {
                    obnovit();
                } else {
                    dialog = FragmentDialogEnd.newInstance(0, upr,  oshibki, verno, count, intervaly, null, null, null, null, null, null, 0,
                            (int) (((float)verno/count)*100), 0, 0, 0, 0, 0, 0);
                    dialog.show(getFragmentManager(), "dialog");
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationStart(Animation animation) {
                LinearLayout ll_oshibca = (LinearLayout) findViewById(R.id.ll_oshibka);
                int col = Color.GREEN;
                if (!is_verno) col = Color.RED;
                ll_oshibca.setBackgroundColor(col);
            }
        });

        r = new Random();
        obnovit();
        sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);
        if (sp.contains(NASTR_NO_REKLAMA)){
            isNoReklama = sp.getBoolean(NASTR_NO_REKLAMA, false);
        }
        if (!isNoReklama) {
            mAdView = (AdView) findViewById(R.id.adView);
            adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            try {
                mAdView = (AdView) findViewById(R.id.adView);
            }catch (Exception e){}
            if (mAdView != null) {
                LinearLayout ll_vsp = (LinearLayout) findViewById(R.id.ll_glavn);
                int x = mAdView.getId();
                int count = ll_vsp.getChildCount();
                // Finds the banner among the main layout's children by its id and removes it.
                for (int i = 0; i < count; i++) {
                    if (ll_vsp.getChildAt(i).getId() == x) {
                        ll_vsp.removeViewAt(i);
                    }
                }
            }
        }
        // Restarts the first pair's timer after the ad setup, so that setup time is not counted.
        corrTime = System.currentTimeMillis();
    }

    public void obnovit(){
        cvet1 = r.nextInt(10);
        if (stadiy == 0) {
            text1.setBackgroundColor(getResources().getColor(color[cvet1]));
        } else {
            // Word form: the word names colour cvet1 but is drawn in a random ink, so only its
            // meaning is compared.
            text1.setTextColor(getResources().getColor(color[r.nextInt(10)]));
            text1.setText(nazv_color[cvet1]);
        }
        count++;
        // Half the time the pair is forced to match; otherwise cvet2 is random and equals cvet1
        // one time in ten, so about 55% of pairs match.
        int c = r.nextInt(2);
        if (c == 0) {
            cvet2 = r.nextInt(10);
            // Only text2's ink colour carries cvet2; its word is random and is never compared.
            text2.setTextColor(getResources().getColor(color[cvet2]));
            text2.setText(nazv_color[r.nextInt(10)]);
        } else {
            cvet2 = cvet1;
            text2.setTextColor(getResources().getColor(color[cvet2]));
            text2.setText(nazv_color[r.nextInt(10)]);
        }

        corrTime = System.currentTimeMillis();
    }


    public void onClick(View v) {
        LinearLayout ll_oshibca = (LinearLayout) findViewById(R.id.ll_oshibka);

        // Time since the current pair was shown, stored for every answer, right or wrong.
        int intervall = (int) (System.currentTimeMillis() - corrTime);
        intervaly.add(intervall);
        switch (v.getId()) {
            case R.id.da:
                // Yes is right only when both indexes match; no is right only when they differ.
                if (cvet1 == cvet2) {
                    is_verno = true;
                    verno++;

                } else
                {
                    is_verno = false;
                    oshibki++;
                }
                ll_oshibca.startAnimation(animBlink);
                break;
            case R.id.net:
                if (cvet1 != cvet2) {
                    is_verno = true;
                    verno++;
                } else
                {
                    is_verno = false;
                    oshibki++;
                }
                ll_oshibca.startAnimation(animBlink);
                break;
        }
    }


    @Override
    public void onBackPressed() {

        dialog = FragmentDialogEnd.newInstance(0, upr, oshibki, verno, count, intervaly, null, null, null, null, null, null, 0,
                (int) (((float)verno/count)*100), 0, 0, 0, 0, 0, 0);
        dialog.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onDialogRestart() {
        // Clears all results; obnovit then shows a new pair and brings count back to 1.
        corrTime = System.currentTimeMillis();
        intervaly.clear();
        count = 0;
        verno = 0;
        oshibki = 0;
        obnovit();
    }

    @Override
    public void onDialogFinish() {
        finish();
    }
}
