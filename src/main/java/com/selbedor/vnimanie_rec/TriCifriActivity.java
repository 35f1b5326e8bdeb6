/*
 * Runs a number-search exercise: a random 15-digit string is shown with a target sum, and the
 * player types each run of three adjacent digits whose digits add up to that sum. sozdanie_chisla
 * builds the string and fills iscomie with the answers, adjusting digits so that at least three
 * such runs exist. onClick takes keypad input, removes matched answers and counts hits, misses and
 * the time between hits. When the answers run out, or refresh or back is pressed, a
 * FragmentDialogEnd shows the results and calls back onDialogRestart for a new round or
 * onDialogFinish to close. Every third launch, counted in SharedPreferences, an interstitial ad is
 * loaded and then shown in onDestroy.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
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

public class TriCifriActivity extends Activity  implements FragmentDialogEnd.OnDialogEndListener {
    TextView chislo, naideno, title, edText;
    Random r;
    int shet, vsego;
    /**
     * Target sums for a round; one of these eight values is picked at random, so the target is
     * always between 12 and 19.
     */
    int[] mass_summ = {12,13,14,15,16,17,18,19};
    /**
     * Answers still to be found, each stored as an Integer, so a run such as 0,3,9 is held as 39
     * and the entries "039" and "39" both match it.
     */
    ArrayList<Integer> iscomie = new ArrayList<Integer>();
    /**
     * Start indices (0..12) of the three-digit windows that sum to the target; used by proverka to
     * keep added windows from overlapping.
     */
    ArrayList<Integer> tck_vhoda = new ArrayList<Integer>();
    String chislo15 = "";
    /**
     * Gates keypad input in onClick; it is true only while a round is in play and is cleared
     * before the results dialog opens.
     */
    boolean is_zapolneno = false;
    /**
     * Result of the last OK press, read by the blink animation listener to choose green or red.
     */
    boolean rezult = false;
    Animation animBlink;
    LinearLayout ll_oshibca;
    FragmentDialogEnd dialog;
    /**
     * Time of the round start or of the last correct answer, so each entry in intervaly is the
     * milliseconds taken to find one answer.
     */
    Long corrTime;
    ArrayList<Integer> intervaly = new ArrayList<Integer>();
    /**
     * Set to the number of answers when a round is built and used as the denominator of the
     * success percentage.
     */
    int countPopit = 3;
    int verno = 0;
    int oshibki = 0;
    int upr = 0;
    SharedPreferences sp;
    public static final String VNIMANIE = "vnimanie";
    public static final String NASTR_NO_REKLAMA = "no_reklama";
    public static final String VNIMANIE_ADS = "vnimanie_ads";
    public static final String VNIMANIE_ZAPUSK = "vnimanie_zapusk";
    boolean isNoReklama = false;
    /**
     * Launch counter kept in preferences. It runs 1, 2, 3 and then wraps, so an ad is requested on
     * every third creation.
     */
    int ads = 0;
    private InterstitialAd interstitial;

    private static final String TAG = "myLogs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tri_cifri);
        r = new Random();
        chislo = (TextView) findViewById(R.id.tri_cifri_cislo15);
        title = (TextView) findViewById(R.id.tri_cifri_title);
        naideno  = (TextView) findViewById(R.id.tri_cifri_naideno);
        edText = (TextView) findViewById(R.id.tri_cifri_edtext);
        sozdanie_chisla();
        // Starts timing the first answer only after the puzzle has been built.
        corrTime = System.currentTimeMillis();
        ll_oshibca = (LinearLayout) findViewById(R.id.ll_oshibka);
        animBlink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink1);
        // Together with the first play, the blink runs three times, colouring the error strip for
        // its whole length and clearing it at the end.
        animBlink.setRepeatCount(2); // Repeat animation two more times
        animBlink.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ((LinearLayout) findViewById(R.id.ll_oshibka)).setBackgroundColor(rezult ? Color.GREEN  : Color.RED);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ((LinearLayout) findViewById(R.id.ll_oshibka)).setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);
        // Ads stay on unless the preference has been explicitly set to true.
        if (sp.contains(NASTR_NO_REKLAMA)) isNoReklama = sp.getBoolean(NASTR_NO_REKLAMA, false);
        if (!isNoReklama){
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest1 = new AdRequest.Builder().build();
            sp =  getSharedPreferences(VNIMANIE, MODE_PRIVATE);
            if (sp.contains(VNIMANIE_ADS)) {
                ads = sp.getInt(VNIMANIE_ADS, 0);
            }
            // Trace: stored 2 becomes 3 and an ad is loaded; the next launch sees 3, resets it to
            // 0 and stores 1.
            if (ads >= 3) ads = 0;
            ads++;
            if (ads >= 3) interstitial.loadAd(adRequest1);
            SharedPreferences.Editor ed = sp.edit();
            ed.putInt(VNIMANIE_ADS, ads);
            ed.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shows an ad only if one was loaded during onCreate, which happens only on launches where
        // the counter reached 3.
        if(!isNoReklama ) if(interstitial.isLoaded()) interstitial.show();
    }

    /**
     * Builds a round in three passes: random digits, forced matches if fewer than three are found,
     * then a fresh scan that yields the final answer list. It expects tck_vhoda and iscomie to be
     * empty on entry, which onDialogRestart ensures.
     */
    public void sozdanie_chisla() {
        int chislo_summa = mass_summ[r.nextInt(8)];
        title.setText(getResources().getString(R.string.koment_6_0) + " " + chislo_summa);
        final int[] mass_chislo = new int[15];
        for (int i = 0; i < 15 ; i++) {
            mass_chislo[i] = r.nextInt(10);
        }
        // Thirteen windows fit in fifteen digits, since the last window starts at index 12.
        for (int i = 0; i < 13 ; i++) {
            if (mass_chislo[i] + mass_chislo[i+1] + mass_chislo[i+2] == chislo_summa) {
                tck_vhoda.add(i);
                String prom_chislo = "" + mass_chislo[i] + mass_chislo[i+1] + mass_chislo[i+2];
                iscomie.add(Integer.valueOf(prom_chislo));
                Log.d(TAG, " prom_chislo = " + prom_chislo);
            }
        }
        // Adds just enough extra windows to reach three, e.g. one natural match means z = 2 added
        // windows.
        if (tck_vhoda.size() < 3){
            int z = 3 - tck_vhoda.size();
            for (int i = 0; i < z ; i++) {
                Log.d(TAG, " i = " + i);
                int dop_tck_vh = r.nextInt(13);
                // Redraws the start until the window overlaps no recorded one, so adjusting its
                // digits cannot break a match already counted.
                while (proverka(dop_tck_vh)) {
                    dop_tck_vh = r.nextInt(13);
                }
                tck_vhoda.add(dop_tck_vh);
                if (mass_chislo[dop_tck_vh] + mass_chislo[dop_tck_vh+1] + mass_chislo[dop_tck_vh+2] < chislo_summa) {
                    while (mass_chislo[dop_tck_vh] + mass_chislo[dop_tck_vh + 1] + mass_chislo[dop_tck_vh + 2] < chislo_summa) {
                        int raznica = chislo_summa - (mass_chislo[dop_tck_vh] + mass_chislo[dop_tck_vh + 1] + mass_chislo[dop_tck_vh + 2]);
                        // A small gap is closed in one step on the smallest digit, e.g. target 15
                        // with 9,1,3 (sum 13): the 1 becomes 3, giving 9,3,3. A larger gap nudges
                        // a random digit by a random amount, and the loop repeats until the sum
                        // matches.
                        if (raznica < 3) {
                            int index = dop_tck_vh;
                            for (int c = 0; c < 3; c++) {
                                if (mass_chislo[index] > mass_chislo[dop_tck_vh + c]) {
                                    index = dop_tck_vh + c;
                                }
                            }
                            mass_chislo[index] = korrekt(raznica, mass_chislo[index], 0);
                        } else {
                            int popr = r.nextInt(3);
                            mass_chislo[dop_tck_vh + popr] = korrekt(raznica, mass_chislo[dop_tck_vh + popr], 0);
                        }
                    }
                } else {
                    while (mass_chislo[dop_tck_vh] + mass_chislo[dop_tck_vh + 1] + mass_chislo[dop_tck_vh + 2] > chislo_summa) {
                        int raznica = mass_chislo[dop_tck_vh] + mass_chislo[dop_tck_vh + 1] + mass_chislo[dop_tck_vh + 2] - chislo_summa;
                        // Mirror case for a sum above the target: a small excess is taken from the
                        // largest digit of the window.
                        if (raznica < 3) {
                            int index = dop_tck_vh;
                            for (int c = 0; c < 3; c++) {
                                if (mass_chislo[index] < mass_chislo[dop_tck_vh + c]) {
                                    index = dop_tck_vh + c;
                                }
                            }
                            mass_chislo[index] = korrekt(raznica, mass_chislo[index], 1);
                        } else {
                            int popr = r.nextInt(3);
                            mass_chislo[dop_tck_vh + popr] = korrekt(raznica, mass_chislo[dop_tck_vh + popr], 1);
                        }
                    }
                }
                String prom_chislo = "" + mass_chislo[dop_tck_vh] + mass_chislo[dop_tck_vh+1] + mass_chislo[dop_tck_vh+2];
                iscomie.add(Integer.valueOf(prom_chislo));
            }
        }
        // Rescans from scratch because the changed digits can also create or alter matches in
        // overlapping windows outside the ones that were forced.
        tck_vhoda.clear();
        iscomie.clear();
        for (int i = 0; i < 13 ; i++) {
            if (mass_chislo[i] + mass_chislo[i+1] + mass_chislo[i+2] == chislo_summa) {
                tck_vhoda.add(i);
                String prom_chislo = "" + mass_chislo[i] + mass_chislo[i+1] + mass_chislo[i+2];
                iscomie.add(Integer.valueOf(prom_chislo));
                Log.d(TAG, " prom_chislo = " + prom_chislo);
            }
        }
        chislo15 = "";
        for (int i = 0; i < 15 ; i++) {
            chislo15 = chislo15 + Integer.toString(mass_chislo[i]);
        }
        vsego = iscomie.size();
        // Each answer counts as one attempt, so finding all of them gives 100%.
        countPopit = vsego;
        shet = 0;
        is_zapolneno = true;
        chislo.setText(chislo15);
        naideno.setText(getResources().getString(R.string.naideno) + " " + shet + " " + getResources().getString(R.string.iz) + " " + vsego);
    }

    /**
     * Returns the digit moved toward the target by c, where c is raznica itself when raznica is
     * below 3 and otherwise random in 0..raznica-1. It returns the digit unchanged if the move
     * would go above 9 or down to 0 or below. Callers only pass raznica of at least 1, and loop
     * until the sum matches.
     */
    public int korrekt (int raznica, int mass_chislo, int rezhim) {
        int c;
        c = r.nextInt(raznica);
        if (raznica < 3) c = raznica;
        if (rezhim == 0) {                  // статус 0 - прибавляем к мин, 1 - вычитаем из макс
            if (mass_chislo + c <= 9) mass_chislo = mass_chislo + c;
        } else {
            if (mass_chislo - c > 0) mass_chislo = mass_chislo - c;
        }
        return mass_chislo;
    }

    // true if a triple starting at dop_tck_vh would overlap an already chosen one
    public boolean proverka(int dop_tck_vh) {
        boolean rezult = false;
        for (int i = 0; i < tck_vhoda.size(); i++) {
            // With a window at 5, starts 3 through 7 are rejected, since they would share at least
            // one digit with 5..7.
            boolean isIn = dop_tck_vh > (tck_vhoda.get(i) - 3) & dop_tck_vh < (tck_vhoda.get(i) + 3);
            if (isIn) rezult = true;
        }
        return rezult;
    }

    /**
     * Handles the refresh button and, while a round is active, the keypad. The refresh button ends
     * the round at once through the results dialog.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.tri_cifri_obnovit) {
            is_zapolneno = false;
            dialog = FragmentDialogEnd.newInstance(6, upr, oshibki, verno, countPopit, intervaly, null,
                    null, null, null, null,
                    null, 0, (int) (((float) verno) / (countPopit) * 100), 0, 0, 0, 0, 0, 0);
            dialog.show(getFragmentManager(), "dialog");
        }
        if (is_zapolneno) {
            String text = edText.getText().toString();
            // Digits are appended only while the entry has fewer than three characters; delete and
            // OK are still handled.
            if (text.length() < 3) {
                switch (v.getId()) {
                    case R.id.b1:
                        edText.setText(text + "1");
                        break;
                    case R.id.b2:
                        edText.setText(text + "2");
                        break;
                    case R.id.b3:
                        edText.setText(text + "3");
                        break;
                    case R.id.b4:
                        edText.setText(text + "4");
                        break;
                    case R.id.b5:
                        edText.setText(text + "5");
                        break;
                    case R.id.b6:
                        edText.setText(text + "6");
                        break;
                    case R.id.b7:
                        edText.setText(text + "7");
                        break;
                    case R.id.b8:
                        edText.setText(text + "8");
                        break;
                    case R.id.b9:
                        edText.setText(text + "9");
                        break;
                    case R.id.b0:
                        edText.setText(text + "0");
                        break;
                    default:
                        break;
                }
            }
            if (v.getId() == R.id.tri_cifri_del) {
                if (text.length() > 1) {
                    text = text.substring(0, (text.length() - 1));
                    edText.setText(text);
                } else if (text.length() == 1) {
                    text = "";
                    edText.setText(text);
                }
            }
            if (v.getId() == R.id.b_ok && edText.getText().length() > 0) {
                // The entry holds only keypad digits and at most three of them, so the parse
                // cannot overflow or meet a non-digit.
                int edChislo = Integer.valueOf(edText.getText().toString());
                rezult = false;
                for (int i = 0; i < iscomie.size(); i++) {
                    // Removing a found answer means the same entry cannot score twice. Equal
                    // answers appear twice in the list, and one press can remove both only if they
                    // are not adjacent, because after a removal the next element moves into the
                    // current index; verno counts each removed answer, as shet does.
                    if (edChislo == iscomie.get(i)) {
                        iscomie.remove(i);
                        rezult = true;
                        shet++;
                        verno++;
                        naideno.setText(getResources().getString(R.string.naideno) + " " + shet + " " + getResources().getString(R.string.iz) + " " + vsego);
                    }
                }
                if (rezult) {
                    // Only a hit records an interval and restarts the clock; a miss leaves the
                    // time running toward the next hit.
                    intervaly.add((int) (System.currentTimeMillis() - corrTime));
                    corrTime = System.currentTimeMillis();
                } else oshibki++;
                // The blink shows green or red according to rezult, which the listener reads when
                // the animation starts.
                ll_oshibca.startAnimation(animBlink);
                edText.setText(null);
                // The round ends once every answer has been removed; the percentage is verno over
                // countPopit, e.g. 4 of 4 gives 100.
                if (iscomie.size() == 0) {
                    is_zapolneno = false;
                    dialog = FragmentDialogEnd.newInstance(6, upr, oshibki, verno, countPopit, intervaly, null,
                            null, null, null, null,
                            null, 0, (int) (((float) verno) / (countPopit) * 100), 0, 0, 0, 0, 0, 0);
                    dialog.show(getFragmentManager(), "dialog");
                }
            }
        }
    }

    /**
     * Back does not leave directly; it ends the round through the same results dialog, which then
     * decides between restart and finish.
     */
    @Override
    public void onBackPressed() {
        is_zapolneno = false;
        dialog = FragmentDialogEnd.newInstance(6, upr, oshibki, verno, countPopit, intervaly, null,
                null, null, null, null,
                null, 0, (int) (((float) verno) / (countPopit) * 100), 0, 0, 0, 0, 0, 0);
        dialog.show(getFragmentManager(), "dialog");
    }

    /**
     * Clears the stats and the lists before rebuilding, since sozdanie_chisla appends to both
     * lists; shet is reset inside sozdanie_chisla.
     */
    @Override
    public void onDialogRestart() {
        intervaly.clear();
        verno = 0;
        oshibki = 0;
        iscomie.clear();
        tck_vhoda.clear();
        sozdanie_chisla();
        corrTime = System.currentTimeMillis();
    }

    /**
     * Closes the activity, which triggers onDestroy and any loaded ad.
     */
    @Override
    public void onDialogFinish() {
        finish();
    }
}
