/*
 * Animates six horizontal lines that grow one after another down the view, with a pair of circles
 * that swell and settle at each row's start and end. start() runs a worker thread that posts a
 * tick number every 50 ms to the handler, which calls next() on the UI thread. next() extends the
 * current line, switches rows on every 400th tick through add(), advances each circle's growth
 * step and redraws. onSizeChanged must run before any tick or draw, because it sets the geometry
 * and radius tables that next() and onDraw() read. When the ticks run out, the registered
 * OnStopListener is notified.
 */
package com.selbedor.vnimanie_rec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class LiniyView extends View
{
	/**
	 * Message codes for the handler: STATUS_NEXT carries the tick in arg1, STATUS_STOP ends the
	 * animation.
	 */
	final int STATUS_NEXT=0;
	final int STATUS_STOP=1;
	
	/**
	 * Cleared to stop the worker loop in start() before it reaches its last tick.
	 */
	boolean is_risuem=true;
	
	/**
	 * Tick counter written by the worker thread; add_circl() also reads it.
	 */
	int shet=0;
	
	
	/**
	 * Both lists are always appended together, so index i in one pairs with index i in the other
	 * in onDraw().
	 */
	ArrayList<Circle> circle_litle = new ArrayList<>();
	ArrayList<Circle> circle = new ArrayList<>();
	
	ArrayList<Liniy> liniy = new ArrayList<>();


	/**
	 * Radius tables indexed by a circle's growth step 0..20, filled in onSizeChanged().
	 */
	float[] prom_radius2;

	float[] prom_radius1;
	
	private Paint paintLine, paintCircle,paintCircle_litle;
	
	/**
	 * Pen position, view size, row spacing, side margin and per-tick line step, all in pixels.
	 */
	float tekushY; 
	float x;
	float y;
	float shagY;

	float otstup;
	float shagX;
	float tekushX;
	/**
	 * Index in liniy of the line currently being extended.
	 */
	int id_line=0;

	public class Liniy
	{
		int pos;
		float x_nach;
		float x_konec;
		float y; 
		public Liniy(int pos,float x_nach,float x_konec,float y) 
		{
			this.pos=pos;
			this.x_nach=x_nach;
			this.x_konec=x_konec;
			this.y=y;
		}
	}
	public class Circle
	{
		int pos;
		float x;
		float y; 
		public Circle(int pos,float x,float y) 
		{
			this.pos=pos;
			this.x=x;
			this.y=y;
		}
	}

	private static final String TAG = "myLogs";

	public LiniyView(Context context, AttributeSet attrs) 
	{
		super(context,attrs);
		paintLine = new Paint();
		paintCircle = new Paint();
		paintCircle_litle=new Paint();


		paintLine.setAntiAlias(true);
		paintLine.setColor(    getResources().getColor(R.color.blue) );
		paintLine.setStyle(Paint.Style.STROKE);
		paintLine.setStrokeWidth(7);
		paintLine.setStrokeCap(Paint.Cap.ROUND);


		paintCircle.setAntiAlias(true);
		paintCircle.setColor(    getResources().getColor(R.color.blue2) );
		paintCircle.setStrokeWidth(2);
		paintCircle.setStrokeCap(Paint.Cap.ROUND);

		paintCircle_litle.setAntiAlias(true);
		paintCircle_litle.setColor(    getResources().getColor(R.color.blue) );
		paintCircle_litle.setStrokeWidth(2);
		paintCircle_litle.setStrokeCap(Paint.Cap.ROUND);


	}
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		x = getWidth();
		y = getHeight();
		// The stroke width is 1/80 of the width, using integer division: a 1080 px wide view gives
		// 13, so cir1 = 18.2 and cir2 = 33.8.
		float sizeLine=(int)x/80;
		
		float cir1=(float) (sizeLine*1.4);
		float cir2=(float) (sizeLine*2.6);
		
		paintLine.setStrokeWidth(sizeLine);

		// Six rows sit at shagY..6*shagY, leaving a gap of one step above and below.
		shagY = y / 7;

		otstup = x / 10;
		// Keeps the side margin no larger than the row gap: at 1920x1080, otstup 192 exceeds shagY
		// 154.3, so it becomes 138.9.
		if (otstup > shagY) {
			Log.d(TAG, " \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd ");
			otstup = (float) (shagY * 0.9);
		}

		// A line spans x - 2*otstup in 400 ticks, which is the spacing between row switches in
		// next().
		shagX =  (x - otstup * 2) / 400;
		// Twenty-one steps that rise to about cir/0.82 at step 16 and then settle back to cir at
		// step 20, so each circle overshoots before resting.
		prom_radius1=new float[] {cir1/14,cir1/7,cir1/4.5f,cir1/3.5f,cir1/3,cir1/2.5f,cir1/2,
				cir1/1.75f,cir1/1.5f,cir1/1.4f,
				cir1/1.27f,cir1/1.15f,cir1/1.08f,cir1/1,cir1/0.93f,cir1/0.875f,cir1/0.82f,cir1/0.9f,
				cir1/0.9f,cir1/0.875f,cir1/1};


		prom_radius2=new float[] {cir2/14,cir2/7,cir2/4.5f,cir2/3.5f,cir2/3,cir2/2.5f,cir2/2,
				cir2/1.75f,cir2/1.5f,cir2/1.4f,
				cir2/1.27f,cir2/1.15f,cir2/1.08f,cir2/1,cir2/0.93f,cir2/0.875f,cir2/0.82f,cir2/0.9f,
				cir2/0.9f,cir2/0.875f,cir2/1};
	}



	@Override
	protected void onDraw(Canvas canvas)
	{
		int count1=circle.size();
		for (int i=0;i<count1;i++)
		{
			// Steps above 20 are clamped to the last table entry.
			int pos=20;
			if (circle.get(i).pos<20)
			{
				pos=circle.get(i).pos;
			}

			canvas.drawCircle(circle.get(i).x, circle.get(i).y, prom_radius2[pos], paintCircle);
			canvas.drawCircle(circle_litle.get(i).x, circle_litle.get(i).y, prom_radius1[pos], paintCircle_litle);
		}

		int count_l=liniy.size();
		for (int i=0;i<count_l;i++)
		{

			canvas.drawLine(liniy.get(i).x_nach, liniy.get(i).y, liniy.get(i).x_konec, liniy.get(i).y, paintLine);


		}
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
			case STATUS_NEXT:
				next(msg.arg1);
				break;
			case STATUS_STOP:
				onStopListener.onStop();
				break;
			}
		}
	};
	/**
	 * Handles one tick. Tick 0 starts row 0; ticks 400, 800, 1200, 1600 and 2000 close a row and
	 * open the next; tick 2400 closes the sixth line at the right margin. Below 2400 the current
	 * line grows by shagX; below 2440 every circle still under step 20 advances one step.
	 */
	public void next(int shet)
	{
		
		switch (shet) 
		{
		case 0:
			tekushY=shagY;
			tekushX=otstup + shagX;
			
			circle_litle.add(new Circle(-1, otstup,tekushY));
			circle.add(new Circle(-1, otstup,tekushY));

			liniy.add(new Liniy(-1, otstup, tekushX, tekushY));
			id_line=0;
			break;
		case 400:
			add(0);
			break;
		case 800:
			add(1);
			break;
		case 1200:
			add(2);
			break;
		case 1600:
			add(3);
			break;
		case 2000:
			add(4);
			break;
		case 2400:

			circle_litle.add(new Circle(-1, x-otstup,tekushY));
			circle.add(new Circle(-1, x-otstup,tekushY));
			liniy.get(5).x_konec = x - otstup;

			break;
		}
		if (shet<2400)
		{
			tekushX+=shagX;
			liniy.get(id_line).x_konec=tekushX;
			liniy.get(id_line).pos++;
		}
		// The 40 extra ticks let circles added at tick 2400 reach step 20 before the run ends.
		if (shet<2400+40)
		{
			int count=circle.size();
			for (int i=0;i<count;i++)
			{ 



				if (circle.get(i).pos<20)
				{
					circle.get(i).pos++;
					circle_litle.get(i).pos++;
				}
			}
		}
		invalidate();
	}
	/**
	 * Adds a circle pair at the current pen position, starting at step 0, unless the tick count
	 * has reached 2400.
	 */
	public void add_circl()
	{

		if(shet<2400) 
		{
			circle_litle.add(new Circle(0, tekushX, tekushY));
			circle.add(new Circle(0, tekushX, tekushY));
		}
	}
	/**
	 * Caps line pos_liniy at the right margin with a circle pair, moves the pen one row down and
	 * back to the left margin, then starts a new line there with its own pair and makes it
	 * current.
	 */
	public void add(int pos_liniy)
	{
			circle_litle.add(new Circle(-1, x - otstup, tekushY));
			circle.add(new Circle(-1, x - otstup, tekushY));

			liniy.get(pos_liniy).x_konec = x - otstup;
		
		tekushY += shagY;
		tekushX = otstup + shagX;
		
		circle_litle.add(new Circle(-1, otstup, tekushY));
		circle.add(new Circle(-1, otstup, tekushY));
		liniy.add(new Liniy(-1, otstup, tekushX, tekushY));
		id_line=pos_liniy+1;
		

	}
	/**
	 * Runs 2440 ticks, about 122 s at 50 ms each, unless is_risuem is cleared, then posts
	 * STATUS_STOP.
	 */
	public void start()
	{
		Runnable r = new Runnable() 
		{
			public void run() 
			{
				
					while (shet<2400+40 & is_risuem) 
					{
						// next() runs on the UI thread through the handler with the tick it was
						// sent for, while shet is incremented on this worker thread.
						handler.obtainMessage(STATUS_NEXT, shet, 0).sendToTarget();
						try 
						{
							TimeUnit.MILLISECONDS.sleep(50);
						} catch (InterruptedException e) 
						{
							e.printStackTrace();
						}
						shet++;
					}
					
					handler.sendEmptyMessage(STATUS_STOP);
				
			}
		};

		Thread t = new Thread(r);
		t.start();
	}
	OnStopListener onStopListener;
	public interface OnStopListener
	{
		void onStop();
	}

	public void setOnStopListener(OnStopListener listener)
	{
		this.onStopListener=listener;
	}

}
