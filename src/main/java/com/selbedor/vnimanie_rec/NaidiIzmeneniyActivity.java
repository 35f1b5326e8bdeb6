/*
 * Runs a five-round tap test on a grid of circle pairs sized to the screen: in each round one
 * cell's outer circle spins, and the player must tap that cell's inner circle. start() builds the
 * grid and opens input, and the shared listener scores each tap. A hit's scale animation ends in
 * obnovit(), which waits 1.2 s on a worker thread and then posts STATUS_START to the handler. The
 * handler moves study to the next round with the next rotation resource and rebuilds the grid, or
 * after the fifth round shows the end dialog with the counters and per-round times. The start
 * dialog and a restart both begin at round 0, and every third launch without the no-ads setting
 * loads an interstitial that is shown on destroy.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class NaidiIzmeneniyActivity extends Activity implements FragmentDialogEnd.OnDialogEndListener{
    public static final String VNIMANIE = "vnimanie";
    public static final String VNIMANIE_ADS = "vnimanie_ads";
    public static final String NASTR_NO_REKLAMA = "no_reklama";
    public static final String VNIMANIE_ZAPUSK = "vnimanie_zapusk";

    private static final String TAG = "myLogs";

    final int DIALOG = 1;
    final int STATUS_START = 1;

    SharedPreferences sp;
    private InterstitialAd interstitial;

    /**
     * Screen size in pixels, and the side of one square cell, which is a fifth of the width so
     * that exactly five cells fill a row.
     */
    float x, y, shagX, otstupY;
    /**
     * Number of rows: as many whole cells as fit down the screen height.
     */
    int colvoY;
    /**
     * Diameters of the outer circle (85% of a cell) and the inner, tappable circle (55%).
     */
    int shir1, shir2;
    FragmentDialogEnd dialog;
    Animation anim, mashtab, animoshibka;
    LinearLayout ll;
    Handler handler;
    /**
     * Time in milliseconds when the current grid was built; the reaction time of a hit is measured
     * from here.
     */
    Long corrTime;
    /**
     * Four still outer-circle images; each cell gets one at random.
     */
    int[] cirk1 = new int[] {R.drawable.cirk1_0, R.drawable.cirk1_45, R.drawable.cirk1_90, R.drawable.cirk1_135 };
    /**
     * One rotation per round, indexed by study.
     */
    int[] resAnim = new int [] {R.anim.rot5, R.anim.rot10, R.anim.rot15, R.anim.rot20, R.anim.rot30};
    /**
     * Result of the last tap. Both animation listeners read it: mashtab's end advances only on a
     * hit, and the blink picks green or red from it.
     */
    boolean is_verno = false;
    /**
     * Input gate: true only from the end of start() until a hit or a back press.
     */
    boolean is_clicked = false;
    /**
     * Current round, 0 to 4. It selects both the rotation and the list that receives the hit time.
     */
    int study = 0;
    Random r;
    /**
     * Hit times in milliseconds, one list per round, newest first.
     */
    ArrayList<Integer> rez_one = new ArrayList<Integer>();
    ArrayList<Integer> rez_two = new ArrayList<Integer>();
    ArrayList<Integer> rez_three = new ArrayList<Integer>();
    ArrayList<Integer> rez_four = new ArrayList<Integer>();
    ArrayList<Integer> rez_five = new ArrayList<Integer>();

    /**
     * Totals over all rounds: every tap, hits and misses.
     */
    int count = 0;
    int verno = 0;
    int oshibki = 0;
    boolean isNoReklama = false;
    /**
     * Launch counter kept in preferences, used to load an ad every third launch.
     */
    int ads = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_naidi_izmeneniy);

        ll = (LinearLayout) findViewById(R.id.naidi_izmenen_ll);

        WindowManager manager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
        Display display=manager.getDefaultDisplay();
        DisplayMetrics dm=new DisplayMetrics();
        display.getMetrics(dm);
        x = dm.widthPixels;  y = dm.heightPixels;

        Log.d(TAG, " x = " + x);
        Log.d(TAG, " y = " + y);

        // Example: 1080 x 1920 gives shagX 216, colvoY floor(8.88) = 8 rows, shir1 (int) 183.6 =
        // 183 and shir2 (int) 118.8 = 118.
        shagX = x/5;
        colvoY = (int) Math.floor(y/shagX);
        shir1 = (int) (shagX * 0.85);
        shir2 = (int) (shagX * 0.55);

        mashtab =  AnimationUtils.loadAnimation(getApplicationContext(), R.anim.mashtab);
        mashtab.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // A miss also plays this animation, but with is_verno false it ends here, so the
                // same grid stays and input stays open.
                if (is_verno) {
                    is_clicked = false;
                    is_verno = false;
                    obnovit();
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        // The first round's rotation is replaced before use by the start dialog's button or cancel
        // handler, which load it again with the same endless repeat.
        anim = AnimationUtils.loadAnimation(getApplicationContext(), resAnim[0]);
        anim.setRepeatCount(Animation.INFINITE);

        animoshibka = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink1);
        // Two repeats make the blink play three times in all.
        animoshibka.setRepeatCount(2);

        animoshibka.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                LinearLayout ll_oshibca = (LinearLayout) findViewById(R.id.naidi_izmenen_ll);
                ll_oshibca.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onAnimationStart(Animation animation) {
                LinearLayout ll_oshibca = (LinearLayout) findViewById(R.id.naidi_izmenen_ll);
                int col = Color.GREEN;
                // The colour is fixed at the start of the blink from the tap result, and cleared
                // to transparent when the blink ends.
                if (!is_verno) col = Color.RED;

                ll_oshibca.setBackgroundColor(col);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        r = new Random();
        // The grid is first built only once this start dialog is confirmed or cancelled.
        showDialog(DIALOG);

        // Created in onCreate, so it runs on the main thread; obnovit's worker thread goes through
        // it because the views can only be rebuilt there.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case STATUS_START:
                        // study names the round just finished, so each case loads the following
                        // rotation, e.g. after round 0 resAnim[1] with study 1.
                        switch (study) {
                            case 0:
                                anim = AnimationUtils.loadAnimation(getApplicationContext(), resAnim[1]);
                                anim.setRepeatCount(Animation.INFINITE);
                                study = 1;
                                start();
                                break;
                            case 1:
                                anim = AnimationUtils.loadAnimation(getApplicationContext(), resAnim[2]);
                                anim.setRepeatCount(Animation.INFINITE);
                                study = 2;
                                start();
                                break;
                            case 2:
                                anim = AnimationUtils.loadAnimation(getApplicationContext(), resAnim[3]);
                                anim.setRepeatCount(Animation.INFINITE);
                                study = 3;
                                start();
                                break;
                            case 3:
                                anim = AnimationUtils.loadAnimation(getApplicationContext(), resAnim[4]);
                                anim.setRepeatCount(Animation.INFINITE);
                                study = 4;
                                start();
                                break;
                            case 4:
                                // A hit in round 4 ends the test: no further grid is built.
                                dialog = FragmentDialogEnd.newInstance(1,4 , oshibki, verno, count, rez_one, rez_two, rez_three, rez_four, rez_five, null, null, 1, -1, -1, -1, -1, -1, -1, -1);
                                dialog.show(getFragmentManager(), "dialog");
                                break;
                        }
                        break;
                }
            };
        };
        sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);
        if (sp.contains(NASTR_NO_REKLAMA)){
            // When the no-ads setting is true, no interstitial is created, so the same flag guards
            // it again in onDestroy.
            isNoReklama = sp.getBoolean(NASTR_NO_REKLAMA, false);
        }
        if (!isNoReklama) {
            interstitial = new InterstitialAd(this);

            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);
            if (sp.contains(VNIMANIE_ADS)) {
                ads = sp.getInt(VNIMANIE_ADS, 0);
            }
            // Cycle trace: stored 0 becomes 1, 1 becomes 2, 2 becomes 3 and loads; stored 3 wraps
            // to 0 and becomes 1. So an ad loads on one launch in three.
            if (ads >= 3) ads = 0;
            ads++;

            if (ads >= 3) interstitial.loadAd(adRequest);

            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(VNIMANIE_ADS, ads);
            editor.commit();
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if (!isNoReklama) {
            // The ad is shown only if loading finished before the activity is destroyed.
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closing input first stops taps on the grid still visible behind the end dialog.
        is_clicked = false;
        dialog = FragmentDialogEnd.newInstance(1,4 , oshibki, verno, count, rez_one, rez_two, rez_three, rez_four, rez_five, null, null, 1, -1, -1, -1, -1, -1, -1, -1);
        dialog.show(getFragmentManager(), "dialog");
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        switch (id) {
            case DIALOG:
                adb.setTitle(R.string.naidi_izmeneniy);
                adb.setMessage(R.string.koment_1_4);
                adb.setPositiveButton(R.string.da, myClickListener_start);

                // Cancelling the start dialog starts round 0 exactly as the positive button does.
                adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        anim = AnimationUtils.loadAnimation(getApplicationContext(), resAnim[0]);
                        anim.setRepeatCount(Animation.INFINITE);
                        study = 0;
                        start();
                    }
                });
                break;
        }

        return adb.create();
    }

    DialogInterface.OnClickListener myClickListener_start = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case Dialog.BUTTON_POSITIVE:
                    anim = AnimationUtils.loadAnimation(getApplicationContext(), resAnim[0]);
                    anim.setRepeatCount(Animation.INFINITE);
                    study = 0;
                    start();
                    break;
                default:
                    break;
            }
        }
    };

    View.OnClickListener listener = new View.OnClickListener() {
        // Only the inner circle of the rotating cell carries a tag, so any untagged circle counts
        // as a miss. Every tap, hit or miss, raises count, until the hit ends the round: taps
        // until the next round is built are not taken.
        @Override
        public void onClick(View v) {

            // Taps before a grid is ready, after a hit, or after back is pressed are ignored and
            // not counted.
            if (!is_clicked) return;
            count++;
            if (v.getTag()!=null){
                is_clicked = false;
                is_verno = true;
                verno++;
                // study still holds the round just hit, since the handler steps it only after the
                // animation and the 1.2 s wait.
                sohrTime();
                Log.d(TAG, " verno = " );
            } else {
                oshibki++;
                is_verno = false;
            }
            v.startAnimation(mashtab);
            // The whole grid blinks, not only the tapped cell.
            ll.startAnimation(animoshibka);
        }
    };




    public void obnovit(){
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Pause so the player sees the result before the grid changes; if interrupted,
                    // the round still advances at once.
                    TimeUnit.MILLISECONDS.sleep(1200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                handler.sendEmptyMessage(STATUS_START);
            }
        }).start();
    }


    public void start(){
        // Drops the previous grid, whose circles and tag would otherwise stay tappable.
        ll.removeAllViews();

        // Picks the target cell; nextInt needs colvoY of at least 1, which holds while the screen
        // height is at least a fifth of its width.
        int vibor_i = r.nextInt(colvoY);
        int vibor_z = r.nextInt(5);
        Log.d(TAG, " vibor_i = " + vibor_i);
        Log.d(TAG, " vibor_z = " + vibor_z);

        // Builds colvoY rows, each a horizontal strip of height shagX holding five square cells.
        for (int i = 0; i< colvoY; i++){
            LinearLayout ll_add = new LinearLayout(this);
            LinearLayout.LayoutParams params_ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) shagX);
            ll_add.setGravity(Gravity.CENTER_HORIZONTAL);
            ll_add.setLayoutParams(params_ll);
            ll_add.setOrientation(LinearLayout.HORIZONTAL);
            ll.addView(ll_add);

            for (int z = 0; z<5; z++){

                RelativeLayout rl_add = new RelativeLayout(this);
                RelativeLayout.LayoutParams params_rl = new RelativeLayout.LayoutParams((int) shagX, (int) shagX);
                rl_add.setGravity(Gravity.CENTER);
                rl_add.setLayoutParams(params_rl);

                ll_add.addView(rl_add);

                ImageView circ1 = new ImageView(this);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(shir1, shir1);
                params1.addRule(RelativeLayout.CENTER_IN_PARENT);
                circ1.setLayoutParams(params1);

                // Every outer circle gets a random still angle; only the target's circle is also
                // animated below.
                int index = r.nextInt(cirk1.length);
                circ1.setImageDrawable(getResources().getDrawable(cirk1[index]));
                circ1.setScaleType(ImageView.ScaleType.MATRIX);
                rl_add.addView(circ1);

                ImageView circ2 = new ImageView(this);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(shir2, shir2);
                params2.addRule(RelativeLayout.CENTER_IN_PARENT);
                circ2.setLayoutParams(params2);
                circ2.setImageDrawable(getResources().getDrawable(R.drawable.cirk2));
                rl_add.addView(circ2);

                // Every inner circle takes taps, so a tap anywhere in the grid counts as a hit or
                // a miss.
                circ2.setOnClickListener(listener);

                if (vibor_i == i && vibor_z == z) {
                    circ1.startAnimation(anim);
                    circ2.setTag(1);
                }
            }
        }

        // Timing and input begin only after the whole grid exists, so building time is not
        // counted.
        corrTime = System.currentTimeMillis();
        is_clicked = true;
    }

    public void sohrTime(){
        // Example: grid built at corrTime, hit 850 ms later, so 850 is stored.
        int intervall = (int) (System.currentTimeMillis() - corrTime);
        ArrayList<Integer> rez = null;
        switch (study){
            case 0:
                rez = rez_one;
                break;
            case 1:
                rez = rez_two;
                break;
            case 2:
                rez = rez_three;
                break;
            case 3:
                rez = rez_four;
                break;
            case 4:
                rez = rez_five;
                break;
        }
        // Insert at index 0 keeps the newest time first.
        rez.add(0,intervall);
    }


    @Override
    public void onDialogRestart() {
        // Resets study before start() so the new run opens at round 0 and its first hit is filed
        // in rez_one.
        study = 0;
        // A restart clears all five rounds of times and the counters, then starts again from round
        // 0 with endless rotation.
        rez_one.clear();rez_two.clear();rez_three.clear();rez_four.clear();rez_five.clear();
        count = 0;verno = 0;oshibki = 0;
        is_clicked = false;
        anim = AnimationUtils.loadAnimation(getApplicationContext(), resAnim[0]);
        anim.setRepeatCount(Animation.INFINITE);
        start();
    }

    @Override
    public void onDialogFinish() {
        finish();
    }
}
