/*
 * Draws a list of integers as one polyline over a striped grid whose height is half the view
 * width. The constructor and obnovit store the list and find its extremes with perebExtrem.
 * onSizeChanged derives every size from the width and paints two bitmaps: the grid with max and
 * min labels through createPole, and the curve through drawPole. onDraw stacks the two bitmaps.
 * obnovit repaints both bitmaps, so onSizeChanged must run first, since it creates them.
 */
package com.selbedor.vnimanie_rec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import java.util.ArrayList;

public class GrafikView extends View {
	private static final String TAG = "myLogs";
	
	
	/**
	 * bitmap holds the opaque grid and labels; bitmap_graf holds only the curve on a transparent
	 * background, so onDraw can lay it over the grid.
	 */
	private Bitmap bitmap, bitmap_graf;
    private Canvas bitmapCanvas, bitmapCanvas_graf;
    private Paint paintScreen, paintPole, paintPolosa, pText;
    
    
    ArrayList<Integer> intervaly = new ArrayList<Integer>();
    
    RectF rectF[][] = new RectF[20][10];
   
    int color_null[][] = new int[20][10];
    
    /**
     * When true, createPole divides the max and min labels by 1000.
     */
    boolean usl = false;
    
    float x, y, max, min, hodExtem, shag_x_gragik, shag_y_gragik;
    float shag_x, shag_y;
    
    int textSize, tolshinaLinePole, size = 0;
    
    int col;
    
    public GrafikView(Context context, ArrayList<Integer> inter, boolean us) {
        super(context);
        
        intervaly = inter;
        
        usl = us;
        
        size = intervaly.size();
        
        // The extremes are skipped for an empty list because perebExtrem reads the first element;
        // with size 0, createPole and drawPole draw no labels and no curve.
        if(size>0) {
        	perebExtrem();
        }
        
        paintScreen = new Paint();
        
        paintPole = new Paint();
        paintPole.setAntiAlias(true);
    }
    
    public void obnovit(ArrayList<Integer> inter ,boolean us) {
    	intervaly = inter;
    	
    	usl = us;
    	
    	size = intervaly.size();
        
        if(size>0) {
        	perebExtrem();
        }
    	
    	bitmap.eraseColor(Color.BLACK);
    	bitmap_graf.eraseColor(Color.TRANSPARENT);
    	
    	createPole(bitmapCanvas);
    	
    	drawPole();
    	
    	invalidate();
    
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// The height follows the width, as onSizeChanged draws it.
    	int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
    	setMeasuredDimension(w, w/2);
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    	
    	x = getWidth();
    	y = x/2;
    	
        // Example: a 600 px wide view gives y = 300, textSize = 50 and a line width of 10.
        textSize = (int) y/6;
        tolshinaLinePole = (int) x/60;
        paintPolosa = new Paint();
        paintPolosa.setAntiAlias(true);           
        paintPolosa.setStrokeWidth(tolshinaLinePole);
        paintPolosa.setColor(0xff3f51b5);
        paintPolosa.setStyle(Paint.Style.STROKE);
        paintPolosa.setStrokeCap(Paint.Cap.ROUND);
        
        pText = new Paint();
        pText.setAntiAlias(true);
        pText.setColor(0xff3f51b5);
        pText.setTextSize((int) (textSize*0.9));
        
        pText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
        pText.setShadowLayer(tolshinaLinePole/2, 2, 2, 0xffabb7b7);
           
    	bitmap = Bitmap.createBitmap((int)x, (int)y, Bitmap.Config.ARGB_8888);
    	bitmapCanvas = new Canvas(bitmap);
    	bitmap.eraseColor(Color.BLACK);
    	
    	bitmap_graf = Bitmap.createBitmap((int)x, (int)y, Bitmap.Config.ARGB_8888);
    	bitmapCanvas_graf = new Canvas(bitmap_graf);
    	bitmap_graf.eraseColor(Color.TRANSPARENT);
    	
    	createPole(bitmapCanvas);
    	
    	drawPole();
    	
    }
 
    protected void onDraw(Canvas canvas) {
    	
        canvas.drawBitmap(bitmap, 0, 0, paintScreen); 
        canvas.drawBitmap(bitmap_graf, 0, 0, paintScreen);
   
    }
    
    /**
     * Finds min and max, and the range later used as the divisor for vertical scaling. When all
     * values are equal the range is set to the value itself, or to 1 when that value is 0, so the
     * divisor is never zero. The list must not be empty.
     */
    public void perebExtrem() {
    	
		long c;
		
		min = intervaly.get(0);
		max = intervaly.get(0);
		
		for (Integer i : intervaly) {
			
			c = i;
			if (c < min) {min = c;}
			if (c > max) {max = c;}
			
		}
		
		if(min==max) {
			hodExtem = (max==0)?1:max;
		} else
		hodExtem = max - min;
		
    }
    
    public void createPole(Canvas canvas) {
    	    	
    	canvas.drawColor(Color.BLACK);
    	
    	// Columns and rows are separated by 1 px gaps with 2 px at the edges, and rows get a
    	// further 2 px gap after row 4; with x = 600 a column is 28.85 px wide and the last one
    	// ends at x - 2.
    	shag_x = (x-23)/20;
    	shag_y = (y-14)/10;
    	
    	if(size>0) {
    		// Points are spread over size + 1 steps, so the first and last sit one step in from
    		// the edges. The vertical step maps the value range onto the height minus two text
    		// rows: with y = 300, textSize = 50 and hodExtem = 100 the step is 1.96, so min lands
    		// at y 250 and max at y 54.
    		shag_x_gragik = (x-4)/(size+1);
    		shag_y_gragik = (y-4-textSize*2)/hodExtem;
    	}
    	
    	float prom_x;
    	float prom_y;
    	
        for(int i=0; i<20; i++) { 
        	
        	prom_x = 2 + shag_x*i + 1*i;
        	
        	// Columns alternate between two colours, and from row 5 down each column takes the
        	// other colour, splitting the grid into two halves.
        	if(i%2==0) { 
        		paintPole.setColor(0xFFccffff); col = 0xFFccffff;} else {paintPole.setColor(0xFF00bfff); col = 0xFF00bfff;}
        	
            for(int z=0; z<10; z++) {
            	prom_y = 2 + shag_y*z + 1*z;
            	
            	if(z==5){ 
            		if(i%2==0) {paintPole.setColor(0xFF00bfff); col = 0xFF00bfff;} else {paintPole.setColor(0xFFccffff); col = 0xFFccffff;}
            		
            	}
            	
            	if (z>4) prom_y += 2;
            	
            	rectF[i][z] = new RectF(prom_x, prom_y, prom_x + shag_x, prom_y + shag_y);
            	
            	color_null[i][z] = col; 
            	
            	canvas.drawRect(rectF[i][z], paintPole);
     
            }
        }
        
        float minProm = 0;
        
        if(size>0) {
        	
        	if(usl) { minProm = min/1000;} else minProm = min;
        	
        	canvas.drawText(Float.toString((usl)?max/1000:max), shag_x, textSize, pText);
        	canvas.drawText(Float.toString(minProm), shag_x, y-textSize*0.1f, pText);
        }
        
    }
    
    public void drawPole() {
    	
		bitmap_graf.eraseColor(Color.TRANSPARENT);
    	
    	if(size>0) {
    		
    		Path path = new Path();
    		
    		path.reset();
    		
    		// A value v sits at y - textSize - (v - min) * shag_y_gragik, so min is one text row
    		// above the bottom; point i is at shag_x_gragik * (i + 1).
    		path.moveTo(shag_x_gragik, y-textSize-(intervaly.get(0)-min)*shag_y_gragik);
    		
    		float Prom_x;
    		
    		for (int i=1; i<size; i++) {
    			
    			Prom_x = shag_x_gragik+shag_x_gragik*i;
    			
    			path.lineTo(Prom_x, y-textSize-(intervaly.get(i)-min)*shag_y_gragik);
    			
        	}
    		
    		bitmapCanvas_graf.drawPath(path, paintPolosa);
    	}
    	
    }
}
