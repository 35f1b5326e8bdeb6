/*
 * Runs a timed tap exercise on a FootballView. A start dialog starts the view, and each tap is
 * scored as a hit or a miss with a vibration. When the view reports a stop with three reaction
 * values, the activity opens a FragmentDialogEnd with the counts, the collected values and the hit
 * percentage. That dialog calls back either onDialogRestart, which zeroes the state and restarts
 * the view, or onDialogFinish. Unless the no-ads preference is set, an interstitial is loaded on
 * every third launch and shown when the activity is destroyed.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class FootballActivity extends Activity implements FragmentDialogEnd.OnDialogEndListener {

    private static final String TAG = "myLogs";

    public static final String VNIMANIE = "vnimanie";
    public static final String VNIMANIE_ZAPUSK = "vnimanie_zapusk";
    public static final String VNIMANIE_ADS = "vnimanie_ads";
    public static final String NASTR_NO_REKLAMA = "no_reklama";

    SharedPreferences sp;

    FootballView footballView;

    final int DIALOG_START = 1;

    ArrayList<Integer> rez_one = new ArrayList<>();
    ArrayList<Integer> rez_two = new ArrayList<>();
    ArrayList<Integer> rez_three = new ArrayList<>();
    int count = 0;
    int verno = 0;
    int oshibki = 0;
    /**
     * True until the first tap after a start or restart; that tap sets count to 3.
     */
    boolean isStartOtschet = true;
    int upr = 0;
    boolean isNoReklama = false;
    int ads = 0;

    Vibrator vibrator;

    private InterstitialAd interstitial;

    FragmentDialogEnd dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_football);

        footballView = (FootballView) findViewById(R.id.view_football);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        //метод на запуск показа диалога окончания

        footballView.setOnStopListener(new FootballView.OnStopListener() {
            @Override
            public void onStop(int reakc1, int reakc2, int reakc3) {

                rez_one.add(reakc1);
                rez_two.add(reakc2);
                rez_three.add(reakc3);

                // The percentage is verno over count as a float, truncated: verno 2 and count 3
                // give 66. With no tap, count is 0, and 0f/0 is NaN, which the int cast turns into
                // 0.
                dialog = FragmentDialogEnd.newInstance(3, upr, oshibki, verno, count, rez_one, rez_two, rez_three, null, null, null, null, 1, (int) ((float) verno / count * 100), 0, 0, 0, 0, 0, 0);
                dialog.show(getFragmentManager(), "dialog");
            }
        });

        // showDialog uses the managed-dialog API, so onCreateDialog builds the DIALOG_START dialog
        // on first use.
        showDialog(DIALOG_START);

        sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);
        if (sp.contains(NASTR_NO_REKLAMA))
            isNoReklama = sp.getBoolean(NASTR_NO_REKLAMA, false);
        if (!isNoReklama) {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            sp = getSharedPreferences(VNIMANIE,
                    Activity.MODE_PRIVATE);
            if (sp.contains(VNIMANIE_ADS))
                ads = sp.getInt(VNIMANIE_ADS, 0);
            // The counter cycles 1, 2, 3. A stored 3 resets to 0 and becomes 1, and the ad is
            // loaded only when the counter reaches 3, so on every third launch.
            if (ads >= 3) ads = 0;
            ads++;
            if (ads >= 3) interstitial.loadAd(adRequest);
            SharedPreferences.Editor e = sp.edit();
            e.putInt(VNIMANIE_ADS, ads);
            // commit writes synchronously, so the new count is saved before onCreate returns.
            e.commit();
        }
    }

    public void onClick(View v) {
        if (isStartOtschet) {
            count = 3;
            isStartOtschet = false;
        }

        // footballView.onClick decides whether the tap is a hit; hits get a 70 ms buzz, misses a
        // 300 ms one.
        if (footballView.onClick()) {
            verno++;
            vibrator.vibrate(70);
        } else {
            oshibki++;
            vibrator.vibrate(300);
        }
    }

    DialogInterface.OnClickListener myClickListener_start = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case Dialog.BUTTON_POSITIVE:
                    footballView.start();
                    isStartOtschet = true;
                    break;
            }
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        switch (id) {
            case DIALOG_START:

                adb.setTitle(R.string.poimai_mych);
                adb.setMessage(R.string.koment_3_0);
                adb.setPositiveButton(R.string.da, myClickListener_start);

                // Cancelling the start dialog starts the round just as the positive button does,
                // so the view does not stay idle behind a dismissed dialog.
                adb.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        footballView.start();
                        isStartOtschet = true;
                    }
                });

                break;

            default:
                break;

        }
        return adb.create();
    }


    @Override
    public void onBackPressed() {
        footballView.is_focus = false;
        finish();
    }

    @Override
    public void onDialogRestart() {
        count = 0;
        verno = 0;
        oshibki = 0;
        isStartOtschet = true;
        rez_one.clear();
        rez_two.clear();
        rez_three.clear();
        footballView.start();
    }

    @Override
    public void onDialogFinish() {
        footballView.is_focus = false;
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        footballView.is_perebor = false;
        footballView.is_focus = false;
        // interstitial exists only when ads are enabled, so the isNoReklama check has to come
        // before isLoaded.
        if (!isNoReklama) if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

}
