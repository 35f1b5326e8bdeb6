/*
 * Runs a one-minute drawing round and then offers to repeat it. A start dialog opens first.
 * Confirming or cancelling it starts a background thread that lowers `time` once per second and
 * posts messages to a Handler on the UI thread, which formats the countdown. When the count passes
 * zero, the handler opens an end dialog: "yes" clears the canvas and starts a new round, while
 * "no" or cancel finishes the activity. Unless the no-ads preference is set, a launch counter
 * stored in the same preferences file loads an interstitial on every third creation, and onDestroy
 * shows it if it has loaded.
 */
package com.selbedor.vnimanie_rec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.TimeUnit;

public class NarisuiActivity extends Activity {

    /**
     * Preferences file name. NazoviCvetActivity declares the same file name and no-ads key, so
     * both screens read one setting.
     */
    public final static String VNIMANIE = "vnimanie";
    public final static String VNIMANIE_ADS = "vnimanie_ads";
    public final static String NASTR_NO_REKLAMA = "no_reklama";
    public final static String VNIMANIE_ZAPUSK = "vnimanie_zapusk";
    /**
     * Handler message codes: STATUS_NEXT redraws the countdown text and STATUS_DIALOG opens the
     * end dialog.
     */
    final int STATUS_NEXT = 0;
    final int STATUS_DIALOG = 1;
    /**
     * Ids passed to showDialog and matched in onCreateDialog.
     */
    final int DIALOG_START = 0;
    final int DIALOG_END = 1;
    NarisuiView narisuiView;
    TextView timer;
    /**
     * Seconds left in the round. It is set to 60 before each round and lowered by the worker
     * thread, and -1 marks the end of the round.
     */
    int time = 60;
    Handler handler;
    /**
     * Checked by the countdown thread on every pass. onDestroy clears it so the thread stops and
     * does not ask for the end dialog.
     */
    boolean potok = false;
    SharedPreferences sp;
    boolean isNoReklama = false;
    /**
     * Launch counter persisted under VNIMANIE_ADS. It runs 1, 2, 3 and then wraps back to 1.
     */
    int ads = 0;
    // межштативная реклама
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_narisui);

        narisuiView = (NarisuiView) findViewById(R.id.view_narisui);
        timer = (TextView) findViewById(R.id.text_timer);
        potok = true;
        // The Handler is created on the main thread, so handleMessage runs there and may touch the
        // TextView.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case STATUS_NEXT:
                        // Pads single digits: 7 gives "0:07" and 42 gives "0:42". The final
                        // decrement leaves -1, which shows "1:00" again.
                        if (time < 10 && time != -1) {
                            timer.setText("0:0" + time);
                        } else if (time == -1) {
                            timer.setText("1:00");
                        } else {
                            timer.setText("0:" + time);
                        }
                        break;
                    case STATUS_DIALOG:
                        showDialog(DIALOG_END);
                        break;
                }

            }
        };

        // Opened before the preferences are read. The countdown begins only from this dialog's Ok
        // or cancel handlers.
        showDialog(DIALOG_START);

        // считывание настроечного файла
        sp = getSharedPreferences(VNIMANIE, Context.MODE_PRIVATE);
        if (sp.contains(NASTR_NO_REKLAMA)) {
            isNoReklama = sp.getBoolean(NASTR_NO_REKLAMA, false);
        }

        if (!isNoReklama) {
            // Create the interstitial.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            // создание adRequest
            AdRequest adRequest = new AdRequest.Builder().build();

            // настроечный файл
            sp = getSharedPreferences(VNIMANIE, Context.MODE_PRIVATE);
            if (sp.contains(VNIMANIE_ADS)) {
                ads = sp.getInt(VNIMANIE_ADS, 0);
            }

            // A stored 3 means an ad was requested last time. Resetting it to 0 makes this launch
            // count as 1. So stored 0 becomes 1, 1 becomes 2, and 2 becomes 3, which loads an ad.
            if (ads >= 3) {
                ads = 0;
            }

            ads++;

            if(ads>=3) {
                // Begin loading your interstitial.
                interstitial.loadAd(adRequest);
            }

            // запись в настроечный файл
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(VNIMANIE_ADS, ads);
            // commit writes synchronously, so the new count is stored before onCreate returns.
            editor.commit();
        }
    }

    /**
     * Shared by both dialogs. Positive starts a fresh round: it resets time, wipes the drawing and
     * starts a new countdown thread. Only the end dialog has a negative button.
     */
    OnClickListener myClickListener = new OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                // положительная кнопка
                case Dialog.BUTTON_POSITIVE:
                    time = 60;
                    narisuiView.clear();
                    ojidanie();
                    break;
                // негативная кнопка
                case Dialog.BUTTON_NEGATIVE:
                    finish();
                    break;
            }
        }
    };

    /**
     * Activity-managed dialogs are created once per id and cached, so later showDialog(DIALOG_END)
     * calls reuse the same instance.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        if (id == DIALOG_START) {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle(R.string.narisui_figurki);
            adb.setMessage(R.string.koment_0_3);
            adb.setPositiveButton("Ok", myClickListener);
            // Dismissing the start dialog with back behaves exactly like pressing Ok.
            adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    time = 60;
                    narisuiView.clear();
                    ojidanie();
                }
            });
            dialog = adb.create();
        } else if (id == DIALOG_END) {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle(R.string.povtorit);
            adb.setMessage(R.string.poprobovat_eshe);
            adb.setPositiveButton(R.string.da, myClickListener);
            adb.setNegativeButton(R.string.net, myClickListener);
            // Dismissing the end dialog with back leaves the screen, like pressing "no".
            adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            dialog = adb.create();
        } else {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /**
     * Starts a new thread for each round. From 60, the loop sleeps and decrements until time
     * reaches -1, which takes 61 one-second steps and posts one STATUS_NEXT per step.
     */
    public void ojidanie() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (time > -1 & potok) {

                    try {
                        TimeUnit.SECONDS.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    time--;
                    handler.sendEmptyMessage(STATUS_NEXT);

                }
                // Asks for the end dialog only if the activity has not been destroyed meanwhile.
                if (potok) {
                    handler.sendEmptyMessage(STATUS_DIALOG);
                }
            }
        }).start();
    }

    protected void onDestroy() {
        super.onDestroy();

        potok = false;

        // показать рекламу
        if (!isNoReklama) {
            // The interstitial exists only when ads are enabled, so the outer check guards against
            // a null field.
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }

}
