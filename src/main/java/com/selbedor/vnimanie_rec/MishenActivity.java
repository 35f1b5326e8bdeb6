/*
 * Runs an attention exercise on a five-column grid. Circles sit at random cells, a red marker
 * travels a random path across them, and the player taps the circles of that path in order while a
 * green marker follows each correct tap. The red and green movement runs on background threads:
 * they change shared layout params and post message codes to a Handler on the UI thread, which
 * applies them. Rounds, step counts and levels advance through add_celi, hod_pricela, the tap
 * listener and viborHod. Dialogs pause everything by clearing is_focus, which every animation loop
 * polls, and per-level accuracy and best step counts go to FragmentDialogEnd at the end.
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
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class MishenActivity extends Activity implements FragmentDialogEnd.OnDialogEndListener {

    private static final String TAG = "myLogs";

    private InterstitialAd interstitial;

    /**
     * Current level, 0 to 2. It sets how many circles add_celi places (5, 7 or 9) and the step
     * limit used in viborHod.
     */
    int uroven = 0;
    /**
     * Moves in the red path of each round. It starts at 1 on level 0 and at 2 on the other levels,
     * and rises through viborHod.
     */
    int shag = 1;
    /**
     * Correct taps so far in the current round, which is also the index of the move expected next.
     */
    int count = 0;
    int max_shag = 3;
    /**
     * Fully correct rounds completed at the current step count; the third one makes viborHod raise
     * the difficulty.
     */
    int count_podhodov = 0;

    float x; //ширина экрана
    float y; //высота экрана
    /**
     * Cell size in pixels: a fifth of the screen width, used as both column and row pitch so cells
     * are square.
     */
    float shagX;
    float otstupY;
    /**
     * Rows that fit the screen height; the coordinate matrix built in onCreate uses one row fewer.
     */
    int colvoY;

    RelativeLayout rl;

    int shir1; //ширина мишеней
    int shir2;

    Random r; //объект для генерации рандомных чисел

    /**
     * After add_celi it holds 0..n-1, so each entry equals its index and also the view id and
     * tekush_koord index of that circle.
     */
    ArrayList <Integer> list_id = new ArrayList<Integer>(); // массив для хранения сгенерированных id для кружочков
    /**
     * Index into tekush_koord of the circle under the red marker; the red thread updates it after
     * each move.
     */
    int pos_red; //позиция красного прицела
    /**
     * Circle under the green marker; the green thread moves it to each correctly tapped circle.
     */
    int pos_green;

    /**
     * Entry 0 is red's start and entries 1..shag are the moves, all given as circle indexes.
     */
    ArrayList <Integer> posledov_hodov_red = new ArrayList<Integer>(); //массив с последовательностью ходов красного
    /**
     * Circle ids tapped correctly in this round, in order; the green thread waits until entry i
     * exists before making move i.
     */
    ArrayList <Integer> posledov_hodov_green = new ArrayList<Integer>(); //массив с последовательностью ходов зеленого

    /**
     * Every usable grid cell as left and top pixel offsets, built once in onCreate and never
     * changed.
     */
    ArrayList <Index> matrica_koord = new ArrayList<Index>(); // массив координат для установки кружочков
    /**
     * Pixel offsets of the circles on screen; entry k belongs to the circle whose inner view has
     * id k.
     */
    ArrayList <Index> tekush_koord = new ArrayList<Index>(); //массив текущих координат

    ImageView pricel_red; //изображение первого прицела
    RelativeLayout.LayoutParams params_red;
    ImageView pricel_green; //изображение 2 го прицела
    RelativeLayout.LayoutParams params_green;

    /**
     * Outer ring images; add_celi picks one of the four at random for each circle.
     */
    int[] cirk1 = {R.drawable.cirk1_0, R.drawable.cirk1_45, R.drawable.cirk1_90, R.drawable.cirk1_135};

    /**
     * Created on the UI thread in onCreate, so handleMessage runs there; the background threads
     * only send it the codes below.
     */
    Handler handler;//обработчик сообщений для перемещения пприцелов
    final int STATUS_OBNOVIT_RED = 1;
    final int STATUS_OBNOVIT_GREEN = 2;
    final int STATUS_OBNOVIT_HOD = 3;
    final int STATUS_OBNOVIT_POLE = 4;
    Animation mashtab; //анимации
    Animation anim;
    Animation animoshibka;

    /**
     * True while taps are counted. The red thread sets it after showing a move, and a wrong tap or
     * the last correct tap clears it.
     */
    boolean is_clicked = false; //переменная проверки нажатия кнопки
    /**
     * False while a dialog is open or after the results are shown; every animation loop checks it
     * and stops.
     */
    boolean is_focus = true; //переменная проверки фокуса окна
    /**
     * Result of the most recent counted tap. The green thread stops when it turns false, and the
     * field flash colour reads it.
     */
    boolean is_verno = false; //if правильное касание красного

    final int DIALOG_START = 1; //диалоги
    final int DIALOG_NASTR = 2;
    final int DIALOG_LEVEL = 3;

    /**
     * Step counts reached on levels 0, 1 and 2, kept by sohrTime with the highest first.
     */
    ArrayList <Integer> rez_one = new ArrayList<Integer>();
    ArrayList <Integer> rez_two = new ArrayList<Integer>();
    ArrayList <Integer> rez_three = new ArrayList<Integer>();

    FragmentDialogEnd dialog;

    /**
     * Taps expected over the whole session, added once per round when counting starts.
     */
    int countPopit = 0; //количество попыток
    /**
     * verno and oshibki are session totals of correct and wrong taps. vernoProm and countProm hold
     * the same counts for the current level only and feed sohrTochn.
     */
    int verno = 0;
    int oshibki = 0;
    int vernoProm = 0;
    int countProm = 0;
    /**
     * Set when red starts a path and cleared by the first counted tap, so the per-round
     * bookkeeping in the tap listener runs once per round.
     */
    boolean isStartOtschet = true;
    int tochn1; // переменные для хранения точности по уровням
    int tochn2;
    int tochn3;

    /**
     * Wrong taps since the step count or level last changed; on the third one viborHod is called
     * instead of a replay.
     */
    int countOshUr = 0;

    int upr = 4;

    /**
     * Read from preferences. When true no interstitial is created, and onDestroy checks the same
     * flag before touching it.
     */
    boolean isNoReklama = false;

    /**
     * Launch counter kept in preferences that cycles 1, 2, 3, so an ad is loaded on every third
     * launch.
     */
    int ads = 0;

    public final static String VNIMANIE = "vnimanie";
    public final static String VNIMANIE_ZAPUSK = "vnimanie_zapusk";
    public final static String VNIMANIE_ADS = "vnimanie_ads";
    public final static String NASTR_NO_REKLAMA = "no_reklama";
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mishen);

        rl = (RelativeLayout) findViewById(R.id.mishen_rl_add);

        // Reads the screen size in pixels; every position and size below is derived from it.
        WindowManager manager = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        x=metrics.widthPixels;
        y=metrics.heightPixels;
        // Example: a 1080 by 1920 screen gives shagX 216 and colvoY floor(1920 / 216) = 8.
        shagX = x/5; //высчитывание шага для координат x
        colvoY = (int)Math.floor(y/shagX); //колво ячеек по оси y

        // With shagX 216 the outer ring is 183 px and the inner circle 118 px, both centred in a
        // 216 px cell.
        shir1 = (int) (shagX * 0.85); //ширина больших и маленьких кружков
        shir2 = (int) (shagX * 0.55);

        // Makes colvoY - 1 rows of five cells; with the 8 rows above that is 35 cells, each stored
        // as (left, top).
        for (int i = 0; i<colvoY - 1; i++){ // заполнение матрицы координат для добавление мишеней
            matrica_koord.add(new Index(0, i*shagX));
            matrica_koord.add(new Index(shagX, i*shagX));
            matrica_koord.add(new Index(2*shagX, i*shagX));
            matrica_koord.add(new Index(3*shagX, i*shagX));
            matrica_koord.add(new Index(4*shagX, i*shagX));
        }

        r = new Random();

        // Both markers are built once and reused; add_celi removes and re-adds them with each new
        // field, and only their margins change.
        pricel_red = new ImageView(this);// добавить прицелы
        params_red = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_red.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params_red.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        pricel_red.setLayoutParams(params_red);
        pricel_red.setImageDrawable(getResources().getDrawable(R.drawable.target_red));

        pricel_green = new ImageView(this);
        params_green = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_green.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params_green.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        pricel_green.setLayoutParams(params_green);
        pricel_green.setImageDrawable(getResources().getDrawable(R.drawable.target));

        // Maps message codes to UI work, so the layout changes requested by the background threads
        // all happen on the UI thread.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                int state = msg.what;
                switch (state){
                    case STATUS_OBNOVIT_RED:
                        obnovit_red();
                        break;
                    case STATUS_OBNOVIT_GREEN:
                        obnovit_green();
                        break;
                    case STATUS_OBNOVIT_HOD:
                        hod_pricela();
                        break;
                    case STATUS_OBNOVIT_POLE:
                        add_celi();
                        break;
                }
            }
        };

        mashtab = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.mashtab); //загрузка анимаций
        animoshibka = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink1);
        // A repeat count of 2 plays the flash three times in all.
        animoshibka.setRepeatCount(2);
        // While the flash runs, the field is green after a correct tap and red after a wrong one.
        // When it ends, the colour is reset to transparent.
        animoshibka.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                RelativeLayout ll_oshibca = (RelativeLayout) findViewById(R.id.mishen_rl_add);
                int col = Color.GREEN;
                if (!is_verno) col = Color.RED;
                ll_oshibca.setBackgroundColor(col);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RelativeLayout ll_oshibca = (RelativeLayout) findViewById(R.id.mishen_rl_add);
                ll_oshibca.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        // The start dialog comes before any field exists; its button or cancelling it builds the
        // first field.
        showDialog(DIALOG_START); //добавление диалога начала тренировки

        sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);
        if (sp.contains(NASTR_NO_REKLAMA)) isNoReklama = sp.getBoolean(NASTR_NO_REKLAMA, false);

        if (!isNoReklama){

            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            AdRequest adRequest = new AdRequest.Builder().build();

            sp = getSharedPreferences(VNIMANIE, MODE_PRIVATE);

            // Example: a stored 2 becomes 3 and the ad loads; a stored 3 is reset to 0 and becomes
            // 1, so nothing loads.
            if (sp.contains(VNIMANIE_ADS)) ads = sp.getInt(VNIMANIE_ADS, 0);
            if (ads >= 3) ads = 0;
            ads++;

            if (ads >= 3)interstitial.loadAd(adRequest);
            // commit writes synchronously, so the new count is stored before onCreate returns.
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(VNIMANIE_ADS, ads);
            editor.commit();
        }

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isNoReklama){
            // Shows the interstitial only if loading has already finished by the time the activity
            // is destroyed.
            if (interstitial.isLoaded()) interstitial.show();
        }
    }

    public void sohrTochn(){ //сохранение точности тек уровня
        // Truncated percentage of correct taps on this level: 2 correct of 3 expected gives 66.
        // With countProm at 0 the division gives NaN, which the int cast turns into 0.
        int tochn = (int)((vernoProm/(float)countProm)*100);
        Log.d(TAG, " tochn = " + tochn);
        // Only levels 0 to 2 have a slot, and each call overwrites that level's value.
        switch (uroven){
            case 0:
                tochn1 = tochn;
                break;
            case 1:
                tochn2 = tochn;
                break;
            case 2:
                tochn3 = tochn;
                break;
        }
    }

    public void sohrTime(){
        // Keeps each level's list in descending order by inserting at the front only when shag
        // beats the first entry. Example: an empty list and shag 1 give [1], shag 2 then gives [2,
        // 1], and repeating shag 2 adds nothing.
        int t=0;
        ArrayList <Integer> rez = null;
        switch (uroven){
            case 0:
                if (rez_one.size() > 0)t = rez_one.get(0); else t = 0;
                rez = rez_one;
                break;
            case 1:
                if (rez_two.size() > 0)t = rez_two.get(0); else t = 0;
                rez = rez_two;
                break;
            case 2:
                if (rez_three.size() > 0)t = rez_three.get(0); else t = 0;
                rez = rez_three;
                break;
        }
        if (shag > t)rez.add(0, shag);
    }

    /**
     * Builds a new field: it places the level's circles on distinct random cells, puts the red and
     * green markers on two different circles, and starts a round.
     */
    public void add_celi(){
        // Clearing views, ids and coordinates together keeps index k pointing to the same circle
        // in all three lists.
        list_id.clear();
        rl.removeAllViews(); // очистить все круги
        tekush_koord.clear(); //очистить текуший координаты системы

        int colvo = 0;
        switch (uroven){ //определение кол-ва кружков на экране в зависимости от уровня
            case 0:
                colvo = 5;
                break;
            case 1:
                colvo = 7;
                break;
            case 2:
                colvo = 9;
                break;
        }

        // The working copy lets chosen cells be removed, so no two circles share a cell and
        // matrica_koord stays whole for later fields.
        ArrayList <Index> prom_matrica = new ArrayList<Index>();
        prom_matrica.addAll(matrica_koord.subList(0, matrica_koord.size()));

        for (int i = 0; i<colvo; i++){
            // ind indexes the shrinking copy, not matrica_koord.
            int ind = r.nextInt(prom_matrica.size());

            RelativeLayout rl_add = new RelativeLayout(this); //добавление внешней оболочки для зеленого кружочка
            // The wrapper is one cell square and placed by margins at the cell's top-left corner,
            // so both circles centre in the cell.
            RelativeLayout.LayoutParams params_rl = new RelativeLayout.LayoutParams((int)shagX, (int)shagX);

            params_rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params_rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            params_rl.topMargin = (int) prom_matrica.get(ind).index2;
            params_rl.leftMargin = (int) prom_matrica.get(ind).index1;


            rl_add.setLayoutParams(params_rl); //установка параметров слоя
            rl.addView(rl_add);

            // Recorded in creation order, so entry i belongs to circle i.
            tekush_koord.add(new Index(prom_matrica.get(ind).index1, prom_matrica.get(ind).index2));

            ImageView circ1 = new ImageView(this); //добавление первого кружка в дополнительный ралатив лайаут

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(shir1, shir1);
            params1.addRule(RelativeLayout.CENTER_IN_PARENT);
            circ1.setLayoutParams(params1);

            int index = r.nextInt(cirk1.length); //выбор рандомной картинки
            circ1.setImageDrawable(getResources().getDrawable(cirk1[index])); //установка рандомной картинки для аплейс

            circ1.setScaleType(ImageView.ScaleType.MATRIX);
            rl_add.addView(circ1);

            ImageView circ2 = new ImageView(this); //добавление второго кружка
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(shir2, shir2);
            params2.addRule(RelativeLayout.CENTER_IN_PARENT);
            circ2.setLayoutParams(params2);
            circ2.setImageDrawable(getResources().getDrawable(R.drawable.cirk2));

            rl_add.addView(circ2);
            prom_matrica.remove(ind);

            // The id equals the loop index, so the tap listener compares v.getId() directly with
            // path entries.
            circ2.setId(i);
            list_id.add(i);

            // Only the inner circle carries the listener, so taps on the outer ring are not
            // counted.
            circ2.setOnClickListener(listener);
        }
        // Because list_id holds 0..n-1, list_id.get(pos_red) equals pos_red.
        pos_red = r.nextInt(list_id.size());
        params_red.topMargin = (int)tekush_koord.get(list_id.get(pos_red)).index2;
        params_red.leftMargin = (int)tekush_koord.get(list_id.get(pos_red)).index1;

        pricel_red.setLayoutParams(params_red);
        // The markers are added after all circles, so they are drawn on top of them.
        rl.addView(pricel_red);

        pos_green = r.nextInt(list_id.size());
        // Draws again until the two markers start on different circles; with at least five circles
        // this ends.
        while (pos_green == pos_red) {
            pos_green = r.nextInt(list_id.size());
        }
        params_green.topMargin = (int)tekush_koord.get(list_id.get(pos_green)).index2;
        params_green.leftMargin = (int)tekush_koord.get(list_id.get(pos_green)).index1;

        pricel_green.setLayoutParams(params_green);
        rl.addView(pricel_green);

        // Each new field starts a round at once.
        hod_pricela();
    }

    /**
     * This builds the red path for a round: the start position followed by shag moves, so the list
     * holds shag + 1 positions. The player must repeat those moves in order, from the first one.
     */
    public void hod_pricela(){
        posledov_hodov_red.clear();
        posledov_hodov_green.clear();
        count = 0;
        posledov_hodov_red.add(pos_red);

        // Adds shag moves. Each move may not repeat the position just before it and may not land
        // on the circle green occupies now.
        for (int i = 0; i < shag; i++){
            int prom_pos;
            if (i == 0){
                prom_pos = r.nextInt(list_id.size());
                boolean isTrue = ((prom_pos == pos_red)|(prom_pos == pos_green));
                while (isTrue) {
                    prom_pos = r.nextInt(list_id.size());
                    isTrue = ((prom_pos == pos_red)|(prom_pos == pos_green));
                }
                posledov_hodov_red.add(prom_pos);
                Log.d(TAG, " prom_pos = " + prom_pos);
            }
            else {
                prom_pos = r.nextInt(list_id.size());
                // Entry i is the position just before move i + 1, so only that one is excluded and
                // earlier circles can return. Example with 5 circles, red on 1 and green on 4: the
                // path [1, 3, 0, 3] is possible.
                boolean isTrue = ((prom_pos == posledov_hodov_red.get(i))|(prom_pos == pos_green));
                while (isTrue) {
                    prom_pos = r.nextInt(list_id.size());
                    isTrue = ((prom_pos == posledov_hodov_red.get(i))|(prom_pos == pos_green));
                }
                posledov_hodov_red.add(prom_pos);
                Log.d(TAG, " prom_pos = " + prom_pos);
            }
        }
        peremeshen_pricela_red();
    }


    public void peremeshen_pricela_red(){
        // Re-arms the once-per-round bookkeeping in the tap listener before the new path plays.
        isStartOtschet = true;
        new Thread(new Runnable(){
            public void run() {
                try {
                    // Short delay before the first move is shown.
                    TimeUnit.MILLISECONDS.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                float x_nach;
                float y_nach;
                float x_kon;
                float y_kon;

                for (int i = 1; i< posledov_hodov_red.size(); i++){
                    x_nach = tekush_koord.get(pos_red).index1;
                    y_nach = tekush_koord.get(pos_red).index2;

                    x_kon = tekush_koord.get(posledov_hodov_red.get(i)).index1;
                    y_kon = tekush_koord.get(posledov_hodov_red.get(i)).index2;

                    // Duration grows with the larger of the horizontal and vertical distances.
                    // Example: 432 px gives 1728 ms, played as floor(1728 / 50) = 34 frames of 50
                    // ms.
                    float rast = Math.abs(x_kon - x_nach);
                    if (rast < Math.abs(y_kon - y_nach)) rast = Math.abs(y_kon - y_nach);

                    int time = (int)(rast * 4);

                    int hodov = (int)Math.floor(time/50); //высчитывание кол-ва ходов для перемещение.
                    // Offset per frame, so frame z lands z / hodov of the way from start to end.
                    float shag_x = (x_kon - x_nach)/hodov; // узнаем отступы для каждого шага
                    float shag_y = (y_kon - y_nach)/hodov;

                    // The path stops as soon as a dialog opens, checked before and after the
                    // pause.
                    if(!is_focus) break;
                    try {TimeUnit.MILLISECONDS.sleep(200);} catch (InterruptedException e) { e.printStackTrace();} //пауза перед ходом

                    if(!is_focus) break;
                    for (int z = 1; z<=hodov; z++){ //цикл для перемещение во время хода
                        // This thread only changes the margins; the handler applies them to the
                        // view on the UI thread.
                        params_red.topMargin = (int) (y_nach+(shag_y * z));
                        params_red.leftMargin = (int) (x_nach+(shag_x * z));

                        handler.sendEmptyMessage(STATUS_OBNOVIT_RED);

                        try {
                            TimeUnit.MILLISECONDS.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // After the frames red snaps to the exact cell, which removes drift from the
                    // int casts, and the next move starts from there.
                    pos_red = posledov_hodov_red.get(i);

                    params_red.topMargin = (int) (tekush_koord.get(pos_red).index2);
                    params_red.leftMargin = (int) (tekush_koord.get(pos_red).index1);

                    handler.sendEmptyMessage(STATUS_OBNOVIT_RED);
                    // проверка состояния активити
                    if(!is_focus) break;
                    try {TimeUnit.MILLISECONDS.sleep(200);} catch (InterruptedException e) { e.printStackTrace();} //пауза перед ходом
                    // Set once the first move has been shown, so taps count from then on while the
                    // rest of the path still plays.
                    is_clicked = true;
                }
            }
        }).start();
    }

    public void obnovit_red(){
        pricel_red.setLayoutParams(params_red);
    }

    public void obnovit_green(){
        pricel_green.setLayoutParams(params_green);
    }

    /**
     * Started by the first correct tap of a round. It makes one green move for each red move, each
     * only after the matching correct tap has come in, and then decides whether the round repeats
     * or the difficulty rises.
     */
    public void peremeshenie_pricela_green(){
        new Thread(new Runnable() {
            @Override
            public void run() {

                float x_nach;
                float y_nach;
                float x_kon;
                float y_kon;
                boolean isTrue = false;

                // Runs once for each red move, shag times in all.
                for (int i = 0; i< posledov_hodov_red.size()-1; i++){

                    // ожидание хода игрока, затем перемещение зеленого прицела
                    while (true){
                        // Entry i exists once move i has been tapped correctly; until then the
                        // thread checks again every 100 ms.
                        if (posledov_hodov_green.size() >= (i + 1)){
                            // isTrue means stop: a dialog is open or the last counted tap was
                            // wrong.
                            isTrue = (!is_focus | !is_verno);
                            x_nach = tekush_koord.get(pos_green).index1;
                            y_nach = tekush_koord.get(pos_green).index2;

                            // The target is kept here: a new path clears the list while green moves.
                            int cel = posledov_hodov_green.get(i);
                            x_kon = tekush_koord.get(cel).index1;
                            y_kon = tekush_koord.get(cel).index2;

                            float rast = Math.abs(x_kon - x_nach);
                            if (rast < Math.abs(y_kon - y_nach)) rast = Math.abs(y_kon - y_nach);

                            int time = (int)(rast * 4);

                            // Same timing as red: about 4 ms per pixel of the larger axis
                            // distance, in 50 ms frames.
                            int hodov = (int)Math.floor(time/50); //высчитывание кол-ва ходов для перемещение.
                            float shag_x = (x_kon - x_nach)/hodov; // узнаем отступы для каждого шага
                            float shag_y = (y_kon - y_nach)/hodov;

                            // The stop condition is checked before the pause, after it and after
                            // the move, so a wrong tap or a dialog halts green within one move.
                            if (!(isTrue)){

                                try {TimeUnit.MILLISECONDS.sleep(200);} catch (InterruptedException e) { e.printStackTrace();} //пауза перед ходом
                                isTrue = (!is_focus | !is_verno);
                                if (!(isTrue)){
                                    for (int z = 1; z<=hodov; z++){ //цикл для перемещение во время хода
                                        params_green.topMargin = (int) (y_nach+(shag_y * z));
                                        params_green.leftMargin = (int) (x_nach+(shag_x * z));

                                        handler.sendEmptyMessage(STATUS_OBNOVIT_GREEN);

                                        try {
                                            TimeUnit.MILLISECONDS.sleep(50);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // The tapped circle becomes green's position, so the next
                                    // green move starts from there.
                                    pos_green = cel;

                                    params_green.topMargin = (int) (tekush_koord.get(pos_green).index2);
                                    params_green.leftMargin = (int) (tekush_koord.get(pos_green).index1);
                                    handler.sendEmptyMessage(STATUS_OBNOVIT_GREEN);
                                    // проверка состояния активити
                                    isTrue = (!is_focus | !is_verno);
                                    if (!(isTrue)){
                                        try {TimeUnit.MILLISECONDS.sleep(200);} catch (InterruptedException e) { e.printStackTrace();} //пауза перед ходом
                                        break;
                                    }
                                    else break;
                                }
                                else break;
                            }
                            else break;

                        }
                        else{
                            isTrue = (!is_focus | !is_verno);
                            if(isTrue) break;
                            else{
                                try {TimeUnit.MILLISECONDS.sleep(100);} catch (InterruptedException e) { e.printStackTrace();}
                            }
                        }
                    }
                    // Leaves the outer loop as well, so no later moves are waited for after a
                    // stop.
                    if (isTrue) {break;}
                }

                // A full correct run counts as one attempt; a run cut short by a dialog does not.
                // After 3 such runs at the same step count, viborHod raises the difficulty.
                // Otherwise the same number of moves is replayed with a new path.
                if (is_verno & is_focus){
                    // Short pause between rounds.
                    try {TimeUnit.MILLISECONDS.sleep(300);} catch (InterruptedException e) { e.printStackTrace();}
                    count_podhodov++;
                    if (count_podhodov >= 3){
                        viborHod();
                    } else {
                        // Resets the round state and posts STATUS_OBNOVIT_HOD, so the UI thread
                        // builds the next path with the same shag.
                        count = 0;
                        is_verno = false;
                        handler.sendEmptyMessage(STATUS_OBNOVIT_HOD);
                    }
                }
                else{
                    Log.d(TAG, " oshibka ");
                    // In this case the tap listener or a dialog handler starts the next round;
                    // this thread only waits and ends.
                    try {TimeUnit.MILLISECONDS.sleep(400);} catch (InterruptedException e){e.printStackTrace();}
                }
            }
        }).start();
    }

    /**
     * Raises the difficulty. The step limits are 3, 4 and 5 for levels 0, 1 and 2. Below the
     * limit, shag grows by one and a new path plays on the same field. At the limit, the level's
     * accuracy is saved and the next level starts at shag 2 on a new field. Example: level 0 at
     * shag 3 moves to level 1 with 7 circles and 2 moves. After level 2 the results dialog is
     * shown.
     */
    public void viborHod(){
        switch (uroven){
            case 0:
                if (shag < 3){
                    shag++;
                    countOshUr = 0;
                    count_podhodov = 0;
                    count = 0;
                    is_verno = false;
                    handler.sendEmptyMessage(STATUS_OBNOVIT_HOD);
                }
                else{
                    // Accuracy is saved before vernoProm and countProm are cleared, since
                    // sohrTochn reads them.
                    sohrTochn();
                    vernoProm = 0;
                    countProm = 0;
                    countOshUr = 0;
                    uroven++;
                    shag = 2;
                    count_podhodov = 0;
                    count = 0;
                    is_verno = false;
                    // A new level needs more circles, so STATUS_OBNOVIT_POLE rebuilds the field
                    // instead of only making a new path.
                    handler.sendEmptyMessage(STATUS_OBNOVIT_POLE);
                }
                break;
            case 1:
                if (shag < 4){
                    shag++;
                    countOshUr = 0;
                    count_podhodov = 0;
                    count = 0;
                    is_verno = false;
                    handler.sendEmptyMessage(STATUS_OBNOVIT_HOD);
                }
                else{
                    sohrTochn();
                    vernoProm = 0;
                    countProm = 0;
                    countOshUr = 0;
                    uroven++;
                    shag = 2;
                    count_podhodov = 0;
                    count = 0;
                    is_verno = false;
                    handler.sendEmptyMessage(STATUS_OBNOVIT_POLE);
                }
                break;
            case 2:
                if (shag < 5){
                    shag++;
                    countOshUr = 0;
                    count_podhodov = 0;
                    count = 0;
                    is_verno = false;
                    handler.sendEmptyMessage(STATUS_OBNOVIT_HOD);
                }
                else{
                    sohrTochn();
                    vernoProm = 0;
                    countProm = 0;
                    countOshUr = 0;
                    count_podhodov = 0;
                    count = 0;
                    is_verno = false;
                    // Clearing is_focus and is_clicked stops the threads and ignores further taps
                    // while the results dialog is up.
                    is_focus = false;
                    is_clicked = false;

                    // Passes the session totals, the per-level step lists and the accuracies to
                    // the results dialog.
                    dialog = FragmentDialogEnd.newInstance(2, upr, oshibki, verno, countPopit, rez_one, rez_two, rez_three, null, null, null, null, 1, tochn1, tochn2, tochn3, 0, 0, 0, 0);
                    dialog.show(getFragmentManager(), "dialog");// диалог результата
                }
                break;
        }
    }


    /**
     * Sends STATUS to the handler after time ms from a new thread, so the UI thread does not block
     * while waiting.
     */
    public void obnovit(final int STATUS, final int time){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TimeUnit.MILLISECONDS.sleep(time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(STATUS); //отправка сообщения для обновления
            }
        }).start();
    }

    /**
     * Handles taps on the inner circles; a tap counts only while is_clicked is set and the round
     * still has moves left.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (count < shag & is_clicked){

                // On the first counted tap of a round, the best step count is saved and the taps
                // the round accepts, one per move, are added to the attempt totals.
                if (isStartOtschet){sohrTime(); //считывание рез
                    int s = posledov_hodov_red.size() - 1;
                    countProm = countProm + s;
                    countPopit = countPopit + s;
                    isStartOtschet = false;}

                // Plays a scale animation on the tapped circle.
                v.startAnimation(mashtab);

                // count is the index of the move expected next, which lands on path position
                // count + 1 (position 0 is red's start), and the view id equals the circle position.
                if (id == posledov_hodov_red.get(count + 1)){
                    verno++;
                    vernoProm++;
                    is_verno = true;
                    // Recording the tap is what lets the green thread make its matching move.
                    posledov_hodov_green.add(id);
                    // The green thread starts on the first correct tap only; it then waits for the
                    // later taps by itself.
                    if (count == 0) peremeshenie_pricela_green();
                    count++;
                    // After the last move no more taps count until the next path unlocks them.
                    if (count == shag) is_clicked = false;
                }
                else{
                    oshibki++;
                    countOshUr++;
                    is_verno = false;
                    // Blocks further taps, and the green thread sees is_verno false and stops.
                    is_clicked = false;

                    // The first two errors replay the same step count with a new path after 300
                    // ms, and the third calls viborHod. Example: errors 1 and 2 each replay, and
                    // error 3 raises shag or the level.
                    if (countOshUr <= 2) obnovit(STATUS_OBNOVIT_HOD, 300);
                    else viborHod();
                }
                // The field flashes on every counted tap, green or red according to is_verno.
                rl.startAnimation(animoshibka);
            }
        }
    };

    public void onClick(View v){ //вызов диалога настроек
        showDialog(DIALOG_NASTR);
    }

    /**
     * Builds the three managed dialogs. Activity calls this only the first time each id is shown,
     * so the OnShowListener below clears is_focus on every later showing.
     */
    protected Dialog onCreateDialog(int id) {

        // Clearing is_focus makes running red and green threads stop at their next check.
        is_focus = false;
        Dialog dialog;
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        String[] data;
        switch (id) {
            case DIALOG_START: //диалог для начала тренировки

                adb.setTitle(R.string.sledi_za_pricelom);

                adb.setMessage(R.string.koment_2_4);

                adb.setPositiveButton(R.string.da, myClickListener_start);

                // Cancelling the start dialog starts the exercise the same way its button does.
                adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        is_focus = true;
                        add_celi();
                    }
                });
                break;

            case DIALOG_NASTR: //диалог для настроек тренировки

                data = new String[]{getResources().getString(R.string.vibrat_uroven), getResources().getString(R.string.obnovit)};

                adb.setTitle(R.string.nastr);

                adb.setItems(data, myClickListener_nastr);

                adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        is_focus = true;
                        // Cancelling the settings replays the current step count, as refresh does.
                        hod_pricela();
                    }
                });
                break;

            case DIALOG_LEVEL: //диалог выбора уровня

                data = new String[]{"1", "2", "3"};

                adb.setTitle(R.string.vibrat_uroven);
                adb.setItems(data, myClickListener_vibrat_uroven);

                adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        is_focus = true;
                        hod_pricela();
                    }
                });
                break;
        }
        dialog = adb.create();
        // Runs on every showing, including reuse of an already created dialog.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                is_focus = false;
            }
        });
        return dialog;
    }

    DialogInterface.OnClickListener myClickListener_start = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case Dialog.BUTTON_POSITIVE:
                    // is_focus is restored before the field is built, so the new red thread is not
                    // stopped at once.
                    is_focus = true;
                    add_celi();
                    break;
            }
        }
    };

    DialogInterface.OnClickListener myClickListener_nastr = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case 0: //вызов диалога выбора уровня
                    // is_focus stays false until a level is chosen or the level dialog is
                    // cancelled.
                    showDialog(DIALOG_LEVEL);
                    break;
                case 1:
                    // Refresh plays a new path with the same circles and step count.
                    is_focus = true;
                    hod_pricela();
                    break;
            }
        }
    };

    DialogInterface.OnClickListener myClickListener_vibrat_uroven = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Items 1 to 3 map to levels 0 to 2 with their starting step counts.
            switch (which){
                case 0:
                    uroven = 0;
                    shag = 1;
                    break;
                case 1:
                    uroven = 1;
                    shag = 2;
                    break;
                case 2:
                    uroven = 2;
                    shag = 2;
                    break;
            }
            // Only the per-level counters reset; session totals and step lists are kept for the
            // results.
            vernoProm = 0;
            countProm = 0;
            countOshUr = 0;
            is_focus = true;
            count_podhodov = 0;
            count = 0;

            // Builds a field with the circle count of the chosen level.
            add_celi();
        }
    };

    /**
     * Pixel position of a cell: index1 is the left offset and index2 the top offset.
     */
    public class Index{
        float index1;
        float index2;


        public Index(float i1, float i2){
            index1 = i1;
            index2 = i2;
        }
    }

    /**
     * Clears every level and session counter and the step lists, then builds a new level 0 field
     * with one move.
     */
    public void onDialogRestart(){

        uroven = 0;
        shag = 1;
        vernoProm = 0;
        countProm = 0;
        countOshUr = 0;
        is_focus = true;
        count_podhodov = 0;
        count = 0;
        tochn1 = 0;
        tochn2 = 0;
        tochn3 = 0;

        countPopit = 0;
        verno = 0;
        oshibki = 0;
        rez_one.clear();rez_two.clear();rez_three.clear();



        add_celi();
    }

    public void onDialogFinish(){
        // After finish the activity is destroyed, where onDestroy may show a loaded ad.
        finish();
    }

    @Override
    public void onBackPressed() {
        is_clicked = false;
        is_focus = false;

        sohrTochn();


        dialog = FragmentDialogEnd.newInstance(2, upr, oshibki, verno, countPopit, rez_one, rez_two, rez_three, null, null, null, null, 1, tochn1, tochn2, tochn3, 0, 0, 0, 0);
        dialog.show(getFragmentManager(), "dialog");
    }

}
