/*
 * Runs a timed reaction test on a drawn football pitch. start() launches a worker thread that
 * posts messages to the handler; each message repaints the offscreen bitmap and invalidates the
 * view, and onDraw copies that bitmap to the screen. A run has a 2000 ms intro, three rounds and a
 * 1200 ms outro, then the listener receives three reaction times. Each round plays a random list
 * of zero to two feints followed by one shot toward the goal. The host calls onClick on a tap,
 * which records the elapsed shot time if a shot is flying and sets flags that the worker reads to
 * end the round.
 */
package com.selbedor.vnimanie_rec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class FootballView extends View {



    float diametr; // диаметр поля
    float shir_prym; // ширина прямоугольника у ворот
    float x,y; // ширина и высота View
    /**
     * shagPole is the width of one of the 15 stripes; otstupPole (height/15) is both the border
     * inset and the side length of every ball sprite.
     */
    float shagPole; // shag sozdaniyıa polosî v Canvase
    float otstupPole;// otstup ot kraya
    private static final String TAG = "myLogs";

    /*STATUS*/

    final int STATUS_OBNOVIT_SHARY = 0;
    final int STATUS_FINT = 1;
    final int STATUS_BROSOK = 2;
    final int STATUS_STOP = 3;
    /**
     * Handled like STATUS_BROSOK but passes time -1, so brosok draws no moving ball and only
     * clears is_brosok.
     */
    final int STATUS_BROSOK_OK = 4;

     /*TIPE_ALG*/
    final int FINT = 0;
    final int BROSOK = 1;

    /*Keadri*/
    Rect rect_shar; //kadr mıcha
    Rect rect_shar_na_pole; //kadr mıcha na pole


    /*Canvas*/
    private Canvas bitmapCanvas; //На этом Canvas мы рисуем
    private Bitmap bitmap; //Переносим его на наш основной Canvas
    private Paint paintScreen; //перо для отрисовки всего кроме поля

    /*Bitmap*/
    Bitmap shar; // изображение shara
    Bitmap shar_ser;
    /*Paint*/
    private Paint paintPole; //Paint для полос поля
    private Paint paintPolosa;




    /*FINT*/
    float fint_y;//нужно для фенга

    /*Brosok*/
    float brosok_kon_x; //coordinatyi no kotorıe brosok
    float brosok_kon_y;

    float brosok_tekuch_x; // текущий росок по x
    float brosok_tekuch_y; // текущий бросок по y
    float shag_brosok_x; //шаг графика бросок по x
    float shag_brosok_y; //шаг броска по y

    /**
     * arg1 of the latest STATUS_BROSOK frame handled, i.e. milliseconds since the current shot
     * began in 25 ms steps; onClick stores it as the reaction time.
     */
    int last_time;
    /**
     * Index 0..2 of the current round; it picks the shot target in brosok and the slot onClick
     * writes in reakciy and result_broskov.
     */
    int coutn_broskov=0;



    /**
     * 31 delays from 1000 to 4000 ms in 100 ms steps; alg draws the wait before each feint and
     * before the shot from here.
     */
    int[]mass_interval= new int[]{1000,1100,1200,1300,
            1400,1500,1600,1700,1800,1900,
            2000,2100,2200,2300,2400,2500,
            2600,2700,2800,2900,3000,3100,
            3200,3300,3400,3500,3600,3700,
            3800,3900,4000};

    ArrayList<Algoritm>algoritm1 = new ArrayList<>();
    ArrayList<Algoritm>algoritm2 = new ArrayList<>();
    ArrayList<Algoritm>algoritm3 = new ArrayList<>();
    /**
     * For these balls x is not a position but the sine phase offset used by draw_shari.
     */
    ArrayList<Mychi>mychi_20 = new ArrayList<Mychi>(); //массив с координатами шаров 
    /**
     * Top-left corners of grey balls that mark where shots stopped; start clears it.
     */
    ArrayList<Mychi>mychi_ser = new ArrayList<Mychi>(); //массив с координатами серых шаров 


    float otstup_prym; //отступ прямоугольника от верха

    //nas vızvali ili net?

    boolean is_focus = true;
    boolean is_brosok = false;
    boolean is_stop_brosok = false;
    OnStopListener onStopListener;

    boolean[] result_broskov = new boolean[]{false, false, false};

    //пpoверт переборки
    boolean is_perebor = true;
    boolean is_stop_fint = false;
    /**
     * Reaction time per round in ms; a round with no hit keeps the 0 that start wrote.
     */
    int[]reakciy = new int[3];

    Random random = new Random();
    /*Handler */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every drawing case rebuilds the whole frame: the pitch first covers the previous
            // frame and grey balls go last so they sit on top. The handler is bound to the looper
            // of the thread that built the view, so bitmapCanvas is drawn only there.
            switch(msg.what){
                case STATUS_OBNOVIT_SHARY:
                    drawPole(bitmapCanvas);
                    draw_shari(bitmapCanvas);
                    draw_shari_ser(bitmapCanvas);
                    invalidate();
                    break;
                case STATUS_FINT:
                    drawPole(bitmapCanvas);
                    draw_shari(bitmapCanvas);
                    drawFint(bitmapCanvas,msg.arg1);
                    draw_shari_ser(bitmapCanvas);
                    invalidate();
                    break;
                case STATUS_BROSOK:
                    drawPole(bitmapCanvas);
                    draw_shari(bitmapCanvas);
                    brosok(bitmapCanvas, msg.arg1);
                    // Set after the frame is drawn, so a tap reads the elapsed time of the shot
                    // position currently on screen.
                    last_time = msg.arg1;
                    draw_shari_ser(bitmapCanvas);
                    invalidate();
                    break;
                case STATUS_STOP:
                    // The listener is called without a null check, so setOnStopListener must be
                    // called before a run ends while is_focus is true.
                    if(is_focus ==true)onStopListener.onStop(reakciy[0],reakciy[1],reakciy[2]);
                    break;
                case STATUS_BROSOK_OK:
                    drawPole(bitmapCanvas);
                    draw_shari(bitmapCanvas);
                    brosok(bitmapCanvas,-1);
                    draw_shari_ser(bitmapCanvas);
                    invalidate();
                    break;

            }

        }
    };

    /*Конструктор*/
    public FootballView(Context context, AttributeSet attrs) {
        // Only paints are prepared here; bitmaps, canvas and sizes come from onSizeChanged, so
        // start must not run before the first layout.
        super(context, attrs);
        paintScreen = new Paint();
        paintPole= new Paint(); //Paint для полос поля
        paintPolosa = new Paint();
        paintPole.setAntiAlias(true);
        paintPole.setColor(getResources().getColor(R.color.green));
        paintPole.setStrokeWidth(7f);
        paintPolosa.setAntiAlias(true);
        paintPolosa.setColor(Color.WHITE);
        paintPolosa.setStrokeWidth(7f);
        paintPolosa.setStyle(Paint.Style.STROKE);
        paintPolosa.setStrokeCap(Paint.Cap.ROUND);

    }

     // вызывается при изменении размеров
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
       /*Инициализируем поля*/
        x = getWidth();
        y = getHeight();
        shagPole = x/15;
        otstupPole=y/15;
        diametr =y/3; // диаметр поля
        shir_prym = x/6;
        // Example for a 1500×900 view: shagPole 100, otstupPole 60, diametr 300, shir_prym 250,
        // otstup_prym (900−575)/2 = 162.5.
        otstup_prym = (float) ((y-(2.3*shir_prym))/2); //отступ прямоугольника от верха
    /*Выгружаем изображение мяча*/
        shar = BitmapFactory.decodeResource(getResources(), R.drawable.football);
        shar_ser = BitmapFactory.decodeResource(getResources(), R.drawable.football_ser);
        rect_shar = new Rect(0,0,shar.getWidth(),shar.getHeight());
        rect_shar_na_pole = new Rect(0,0,(int)otstupPole,(int)otstupPole);



    /*Инициализируем bitmap и canvas*/
        bitmap = Bitmap.createBitmap(getWidth(),getHeight(),Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        bitmap.eraseColor(Color.WHITE); //сделать фон белым
        /*Начальные координаты мячей в левом поле*/
          float x_prom,y_prom,shag_y;
       // Each loop adds 21 balls for i = −1..19, spaced height/20 apart and starting one step
       // above the top. The first loop uses phase +y and the second −y, so each pair shares a
       // height but sways differently. draw_shari reads only indexes 0..39, so the last two
       // entries of the second loop are stored but not drawn.
       for(int i=-1;i<20;i++){
            shag_y=y/20;
            y_prom = shag_y*i;
            x_prom = shag_y*i;
            mychi_20.add(new Mychi(x_prom,y_prom));
        }
        for(int i=-1;i<20;i++){
            shag_y=y/20;
            y_prom = shag_y*i;
            x_prom= -shag_y*i;

            mychi_20.add(new Mychi(x_prom, y_prom));
        }




    }

    /*метод  onDraw*/
    @Override
    protected void onDraw(Canvas canvas) {
        // All painting happens in the handler; this only copies the finished bitmap.
        canvas.drawBitmap(bitmap, 0, 0, paintScreen); //выводит на всю canvas bitmap
    }


    /*Рисуем поле*/
    public void drawPole(Canvas canvas){

        /*Самое поле*/
        for(int i=0;i<15;i++){
            if(i%2==0)paintPole.setColor(getResources().getColor(R.color.green));
            else paintPole.setColor(getResources().getColor(R.color.zeleni)); //меняем цыет и рисуем полосы
            // With the 1500-wide example, stripe i covers x from 100·i to 100·(i+1), alternating
            // two greens.
            canvas.drawRect(i*shagPole,0,(i+1)*(shagPole),y,paintPole);
        }
        canvas.drawRect(otstupPole,otstupPole,x-otstupPole,y-otstupPole,paintPolosa);
        /*самое поле*/

        /*диаметр середины поля*/
        RectF rectf  = new RectF(otstupPole-diametr/2,y/2-(diametr/2),otstupPole+diametr/2,y/2+(diametr/2));
        canvas.drawArc(rectf, 270, 180, true, paintPolosa);
        /*диаметр середины поля*/
        /*Углы  поля*/
        RectF rect_ugol= new RectF(x-(otstupPole*2),0,x,(otstupPole*2));// правый верхний угол
        // A square of side 2·otstupPole centred on the top-right border corner; sweeping 90° to
        // 180° draws the quarter that points into the pitch. The bottom corner below uses 180° to
        // 270°.
        canvas.drawArc(rect_ugol, 90, 90, true, paintPolosa);
        rect_ugol.offsetTo(x-(otstupPole*2),y-(otstupPole*2)); //правый нижний угол
        canvas.drawArc(rect_ugol, 180, 90, true, paintPolosa);
        /*Углы  поля*/

        /*Ворота*/
        canvas.drawRect(x-(otstupPole  + shir_prym),otstup_prym+otstupPole,
                x-otstupPole,y-(otstup_prym + otstupPole),paintPolosa); //перекладина ворот

        // A narrower box diametr/3 wide and 0.9·diametr tall, centred vertically.
        canvas.drawRect(x-(otstupPole + (diametr / 3)),(float)(y/2-diametr*0.45),
                x-(otstupPole),(float)(y/2+diametr*0.45),paintPolosa); //сатойка ворот

        Path path= new Path(); //кривая части
        path.reset(); //очищаем кривую
        path.moveTo(x-(otstupPole + shir_prym),(float)(y/2-diametr*0.45));
        // A quadratic curve from the larger box's left edge, bulging diametr/3 further left at
        // mid-height, between the heights of the smaller box.
        path.quadTo(x-(otstupPole  + shir_prym+diametr/3)
                ,y/2,x-(otstupPole  + shir_prym)
                ,(float)(y/2+diametr*0.45));

        canvas.drawPath(path, paintPolosa); //рисуем кривую
    }


    //Рисуем шары в левом поле
    public void draw_shari(Canvas canvas){

        float y_prom,x_prom,otstup; //переменная значентий проползновения и шага между шарами по x

        // Draws and also advances: each call moves every ball down 0.3 px, so balls fall twice as
        // fast during shots, when frames come every 25 ms instead of 50 ms.
        for(int i=0;i<40;i++){
            y_prom=mychi_20.get(i).y; //инициализируем проползновение по y
            otstup=mychi_20.get(i).x; //сдвиг фазы синусоиды
            // sin ranges over −1..1, so x stays within 0..otstupPole and the balls sway inside the
            // left margin; the pixel y feeds the sine as radians.
            x_prom = (otstupPole / 2) + (float)((otstupPole / 2)*(Math.sin(2*y_prom-otstup)));
            rect_shar_na_pole= new Rect((int) x_prom, (int) y_prom, (int) (otstupPole + x_prom), (int) (otstupPole + y_prom)); //переносим часть картинки x y координаты- высота ширина
            canvas.drawBitmap(shar, rect_shar, rect_shar_na_pole, paintScreen); //вывод изображения shara по координатам точки , ползунки  sdesya proishodit perenos cказначения
            // A ball that reaches the bottom restarts at −otstupPole, one sprite height above the
            // top, so it slides in rather than popping up.
            if (y_prom+0.3 < y) mychi_20.get(i).y = (float)(y_prom+0.3); // если мяч не дошёл до низа, сдвигаем по y на 0.3
            else  mychi_20.get(i).y =-otstupPole; // если нет, возвращаем наверх

        }
    }
        /*конец обновления координат*/

//рисуем серые мячи, которые поставил игрок
    public void draw_shari_ser(Canvas canvas){
        for(int i=0;i<mychi_ser.size();i++) {
            rect_shar_na_pole = new Rect((int) mychi_ser.get(i).x, (int) mychi_ser.get(i).y, (int) (mychi_ser.get(i).x+otstupPole), (int) (mychi_ser.get(i).y+otstupPole)); //переносим часть картинки x y координаты- высота ширина
            canvas.drawBitmap(shar_ser, rect_shar, rect_shar_na_pole, paintScreen); //вывод изображения shara по координатам точки , ползунки  sdesya proishodit perenos cказначения
        }
    }
    public void drawFint(Canvas canvas,int time){
        float x_prom;
        // A new feint picks one of 40 rows, fint_y = ind·height/40 with ind 0..39.
        if(time==0) {
            float c = y/40;

            int ind = random.nextInt(40);
            fint_y = ind*c;

        }
        int popr=time/50;
        // For times 0, 50 … 300, popr is 0,1,2,3,2,1,0. From 200 ms on, (150−(time−150))/50
        // mirrors the step count so the ball returns.
        if (popr>3) popr = (150-(time-150))/50;
        // With otstupPole 60, x goes 120,150,180,210,180,150,120.
        x_prom= otstupPole*2 +(otstupPole/2)*popr;

        rect_shar_na_pole = new Rect((int) x_prom, (int) fint_y, (int) (otstupPole + x_prom), (int) (otstupPole + fint_y)); //переносим часть картинки x y координаты- высота ширина
        canvas.drawBitmap(shar, rect_shar, rect_shar_na_pole, paintScreen);
    }

    public void brosok(Canvas canvas,int time){
        if(time==0){ //если новый бросок
            is_brosok=true;
            // Targets lie 2·otstupPole from the right edge, at mid-height and 1.5·otstupPole above
            // or below it, one per round.
            switch (coutn_broskov){ // koordinatyi konechnoy tochki broska
                case 0:
                    brosok_kon_x= x- (otstupPole*2);
                    brosok_kon_y= (float)(y/2-(otstupPole*1.5));
                    break;
                case 1:
                    brosok_kon_x= x- (otstupPole*2);
                    brosok_kon_y= y/2;
                    break;
                case 2:
                    brosok_kon_x= x- (otstupPole*2);
                    brosok_kon_y= (float)(y/2+(otstupPole*1.5));
                    break;
            }

            float c = y/40;

            int ind = random.nextInt(40);
            brosok_tekuch_y = ind*c;
            brosok_tekuch_x = otstupPole; // начальные кординаты броска
            // The worker sends times 0..800 in 25 ms steps. Frames 0..775 each move one step,
            // giving 32 moves that land exactly on the target.
            shag_brosok_x = (brosok_kon_x-brosok_tekuch_x)/32;
            shag_brosok_y = (brosok_kon_y-brosok_tekuch_y)/32;

        }


        // Movement stops once onClick sets is_stop_brosok; the ball is then not drawn, and its
        // grey copy from onClick shows instead.
        if(time!=-1 & time <800 & (!is_stop_brosok)){
            float x_prom = brosok_tekuch_x+shag_brosok_x;
            float y_prom = brosok_tekuch_y+shag_brosok_y;
            rect_shar_na_pole = new Rect((int) x_prom, (int) y_prom, (int) (otstupPole + x_prom), (int) (otstupPole + y_prom)); //переносим часть картинки x y координаты- высота ширина
            canvas.drawBitmap(shar, rect_shar, rect_shar_na_pole, paintScreen); //вывод изображения shara по координатам точки , ползунки  sdesya proishodit perenos cказначения
            brosok_tekuch_y = y_prom;
            brosok_tekuch_x = x_prom; //обновляем x y координаты пути мяча

        }

        // The shot ended without a hit: a grey ball marks the target and the round's reaction
        // stays 0.
        if(time==800){
            mychi_ser.add(new Mychi(brosok_kon_x,brosok_kon_y));
            is_brosok=false;
        }
        if(time==-1)is_brosok=false; //если мяч не вышел
    }

    /**
     * Builds a round as 0–2 FINT entries (nextInt(3)) followed by exactly one BROSOK, each with a
     * random delay from mass_interval.
     */
    public ArrayList<Algoritm> alg(){

        ArrayList<Algoritm> alg = new ArrayList<>();
        int c = random.nextInt(3); //количество фентов
        for(int z=0;z<c;z++){
            int index = random.nextInt(mass_interval.length); //позиция случайной задержки фента
            alg.add(new Algoritm(FINT,mass_interval[index]));
        }
        int index = random.nextInt(mass_interval.length);
        alg.add(new Algoritm(BROSOK,mass_interval[index]));


        return alg;
    }

    public void start(){
        coutn_broskov=0;
        // Resets per-run results so a new run starts from round 0 with no grey balls.
        reakciy = new int[]{0,0,0}; //обнулить время рекции
        result_broskov = new boolean[]{false,false,false}; //обнулить правельность бросков
        mychi_ser.clear();
        algoritm1 = alg();
        algoritm2 = alg();
        algoritm3 = alg();

        new Thread(new Runnable() {
            @Override
            public void run() {
                int shet=0;
                // Intro of 41 idle frames (0..2000 ms) that ends early if is_focus turns false.
                while((shet<=2000)&(is_focus)){
                    handler.sendEmptyMessage(STATUS_OBNOVIT_SHARY);
                    try {
                        TimeUnit.MILLISECONDS.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    shet=shet+50;
                }
                for(int i=0;i<3;i++) {
                    // Flags are reset before each round so a tap in one round does not end the
                    // next.
                    is_perebor = true;
                    is_stop_fint = false;
                    is_stop_brosok=false;
                    switch (i){
                        // Round 0 uses the coutn_broskov value of 0 written at the top of start.
                        case 0:
                            startPereb(algoritm1);
                            break;
                        case 1:
                            coutn_broskov=1;
                            startPereb(algoritm2);
                            break;
                        case 2:
                            coutn_broskov=2;
                            startPereb(algoritm3);
                            break;
                    }

                }
                shet=0;


                // Outro frames, then STATUS_STOP asks the handler to report the three reaction
                // times.
                while((shet<=1200)&(is_focus)){
                    handler.sendEmptyMessage(STATUS_OBNOVIT_SHARY);
                    try {
                        TimeUnit.MILLISECONDS.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    shet=shet+50;
                }
                handler.sendEmptyMessage(STATUS_STOP);
            }
        }).start();

    }

    /*Cоздание класса тело*/
    public class Mychi {
        /**
         * Meaning depends on the list: a phase offset plus y for mychi_20, and a top-left corner
         * for mychi_ser.
         */
        float x,y;
        public Mychi(float X,float Y){
            x=X;
            y=Y;
        }
    }
    public class Algoritm {
        /**
         * tipe is FINT or BROSOK; time is the wait in ms before that step plays.
         */
        int tipe,time;
        public Algoritm(int tipe,int time){
            this.tipe=tipe;
            this.time=time;
        }
    }

    //колбек когда пройдут три броски
    public interface OnStopListener {
        public void onStop(int reaction1,int reaction2,int reaction3);
    }

    /**
     * Returns true only when a shot is in flight during the tap. The three cases differ only in
     * the round index they write.
     */
    public boolean onClick(){
        boolean is_verno = false;

        switch (coutn_broskov){
            case 0:
                if(is_brosok==true){
                    result_broskov[0]=true;
                    is_stop_brosok=true;
                    reakciy[coutn_broskov]=last_time;
                    Log.d(TAG,"last_time = "+last_time);
                    Log.d(TAG,"coutn_broskov = "+coutn_broskov);
                    // The grey ball goes where the shot was last drawn, which is where it appears
                    // to stop.
                    mychi_ser.add(new Mychi(brosok_tekuch_x,brosok_tekuch_y));
                    is_verno = true;
                }
                // This is set on every tap. startPereb checks it only after a wait or feint
                // finishes, then clears is_perebor, so every later step of the round, including
                // the shot, is skipped. That round keeps reaction 0.
                is_stop_fint=true;
                break;
            case 1:
                if(is_brosok==true){
                    result_broskov[1]=true;
                    is_stop_brosok=true;
                    reakciy[coutn_broskov]=last_time;
                    Log.d(TAG,"last_time = "+last_time);
                    Log.d(TAG,"coutn_broskov = "+coutn_broskov);
                    mychi_ser.add(new Mychi(brosok_tekuch_x,brosok_tekuch_y));
                    is_verno = true;
                }
                is_stop_fint=true;

                break;
            case 2:
                if(is_brosok==true){
                    result_broskov[2]=true;
                    is_stop_brosok=true;
                    reakciy[coutn_broskov]=last_time;
                    Log.d(TAG,"last_time = "+last_time);
                    Log.d(TAG,"coutn_broskov = "+coutn_broskov);
                    mychi_ser.add(new Mychi(brosok_tekuch_x,brosok_tekuch_y));
                    is_verno = true;
                }
                is_stop_fint=true;
                break;
        }

        return is_verno;
    }
    public void setOnStopListener(OnStopListener listener) {

        onStopListener = listener;
    }


    /**
     * Plays one round on the worker thread, sending a message per frame and sleeping between them.
     * is_perebor gates every loop, so once it is false the remaining steps are skipped.
     */
    public void startPereb(ArrayList<Algoritm>alg){

        int shet = 0 ;
        Message msg;
        for(int i=0;i<alg.size();i++){
            shet=0;
            // A wait runs from 0 to time inclusive in 50 ms steps; for time 1000 that is 21
            // frames, about 1050 ms.
            while((shet<=alg.get(i).time)&(is_perebor)){
                handler.sendEmptyMessage(STATUS_OBNOVIT_SHARY);
                try {
                    TimeUnit.MILLISECONDS.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                shet=shet+50;

            }
            if(is_stop_fint==true)is_perebor=false; //если нажали на экран то
            if (alg.get(i).tipe==FINT){

                shet=0;



                // A feint is 7 frames, with times 0..300, that drawFint maps to an out-and-back
                // move.
                while((shet<=300)&(is_perebor)){
                    msg = handler.obtainMessage(STATUS_FINT,shet,0);

                    handler.sendMessage(msg);
                    try {
                        TimeUnit.MILLISECONDS.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    shet=shet+50;
                }

                if(is_stop_fint==true)is_perebor=false;

            }else {
                if(is_stop_fint==true)is_perebor=false;
                shet=0;
                while((shet<=800)&(is_perebor)){

                    // After a hit, one STATUS_BROSOK_OK frame is sent and the loop ends; otherwise
                    // up to 33 frames at 25 ms carry the shot to its target.
                    if(is_stop_brosok==true){ // если нажали на экран

                        msg = handler.obtainMessage(STATUS_BROSOK_OK,shet,0);
                        handler.sendMessage(msg);
                        is_perebor=false;
                    }
                    else {

                        msg = handler.obtainMessage(STATUS_BROSOK,shet,0);
                        handler.sendMessage(msg);
                    }
                    try {
                        TimeUnit.MILLISECONDS.sleep(25);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    shet=shet+25;

                }


            }
        }
    }

}
