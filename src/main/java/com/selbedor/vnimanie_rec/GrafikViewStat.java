/*
 * Draws a window of up to 18 consecutive values from a list as a polyline over a grid of square
 * cells, with index labels along the bottom and ten value labels down the left, and lets the user
 * drag the window sideways. indexStart is the first value shown and otstupX is a pixel offset
 * applied to every point. smashen turns drag distance into changes of both, recomputes the
 * window's extremes with perebExtrem and redraws the curve layer with drawPole. The grid is
 * painted into an opaque bitmap on each size change, and the curve and labels into a transparent
 * one that onDraw lays over it. tipe selects how value labels are formatted.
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
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class GrafikViewStat extends View {
	private static final String TAG = "myLogs";
	
	
	private Bitmap bitmap, bitmap_graf;
    private Canvas bitmapCanvas, bitmapCanvas_graf;
    private Paint paintScreen, paintPole, paintPolosa, pText;
    
    float lastX;
    
    ArrayList<Integer> intervaly = new ArrayList<Integer>();
    /**
     * Index of the first shown value; smashen keeps it from 0 to size - 18 when the list has more
     * than 18 values.
     */
    int indexStart = 0;
    
    RectF rectF[][] = new RectF[20][12];
   
    int color_null[][] = new int[20][12];
    
    int tipe = 0;
    
    /**
     * otstup reserves two cells at the left for the value labels; otstupX is the drag offset in
     * pixels added to every point's x.
     */
    float x, y, otstup, otstupX, max, min, hodExtem, shagInterval;
    float shag;
    
    int textSize, tolshinaLinePole, size = 0;
    
    int col;
    
    public GrafikViewStat(Context context, ArrayList<Integer> inter, int tip) {
        super(context);
        
        intervaly = inter;
        
        tipe = tip;
        
        size = intervaly.size();
        
        otstupX = 0;
        
        // Starts on the last 18 values: for example, 25 values give indexStart 7, so indexes 7 to
        // 24 are shown.
        if(size>18) { indexStart = size-18; }
        
        paintScreen = new Paint();
        
        paintPole = new Paint();
        paintPole.setAntiAlias(true);
    }
    
    
    /**
     * Opens the new list on its last 18 values, as the constructor does. Needs the bitmaps from
     * onSizeChanged.
     */
    public void obnovit(ArrayList<Integer> inter , int tip) {
    	intervaly = inter;
    	
    	tipe = tip;
    	
    	size = intervaly.size();
    	
    	otstupX = 0;
    	indexStart = (size>18) ? size-18 : 0;
        
        if(size>0) {
        	perebExtrem();
        }
    	
    	bitmap_graf.eraseColor(Color.TRANSPARENT);
    	
    	drawPole();
    	
    	invalidate();
    
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// The height follows the width, as onSizeChanged draws it: 12 square cells.
    	int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
    	setMeasuredDimension(w, (int) (((w-23)/20f)*12+4+12));
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    	
    	x = getWidth();
    	y = x/2;
    	
    	// Cells are square. Twenty columns of width shag plus 1 px gaps and 2 px edges fill the
    	// width, and the height fits 12 rows plus the extra 2 px gap after row 5. For x = 623,
    	// shag = 30 and y = 376.
    	shag = (x-23)/20;
    	
    	y = (shag*12)+4+12;
    	
    	otstup = 2*shag;
    	
    	// perebExtrem runs again here because shagInterval depends on shag, which is only known at
    	// this point.
    	if(size>0) {
    		perebExtrem();
    	}
    	
        textSize = (int) shag;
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
    
    public void perebExtrem() {
    	
		long c;
		
		min = intervaly.get(indexStart);
		max = intervaly.get(indexStart);
		
		// Scans min(size, 18) values from indexStart, the same window that drawPole draws.
		int cout = (size<18)?size:18;
		
		for(int i=0; i<cout; i++) {
			
			c = intervaly.get(indexStart+i);
			
			if (c < min) {min = c;}
			if (c > max) {max = c;}
		}
			
		// With a flat window, type 0 scales from 0 to the value and the other types, or a flat
		// window of zeros, use a fixed 0 to 100 range.
		if(min==max) {
			
			if(tipe==0 && max!=0) {
				min = 0;
				hodExtem = max;
			} else {
				min = 0;
				max = 100;
				hodExtem = 100;
			}
			
		} else
		hodExtem = max - min;
		
		if(size>0) {
			// The value range is spread over 10 cell heights: with shag 30 and a range of 60, each
			// unit is 5 px.
			shagInterval = (shag*10)/hodExtem;
		}
		
    }
    
    public void createPole(Canvas canvas) {
    	    	
    	canvas.drawColor(Color.BLACK);
    	
    	float prom_x;
    	float prom_y;
    	
        for(int i=0; i<20; i++) { 
        	
        	prom_x = 2 + shag*i + 1*i;
        	
        	if(i%2==0) { 
        		paintPole.setColor(0xFFccffff); col = 0xFFccffff;} else {paintPole.setColor(0xFF00bfff); col = 0xFF00bfff;}
        	
            for(int z=0; z<12; z++) {
            	prom_y = 2 + shag*z + 1*z;
            	
            	if(z==6){ 
            		if(i%2==0) {paintPole.setColor(0xFF00bfff); col = 0xFF00bfff;} else {paintPole.setColor(0xFFccffff); col = 0xFFccffff;}
            		
            	}
            	
            	if (z>5) prom_y += 2;
            	
            	rectF[i][z] = new RectF(prom_x, prom_y, prom_x + shag, prom_y + shag);
            	
            	color_null[i][z] = col; 
            	
            	canvas.drawRect(rectF[i][z], paintPole);
     
            }
        }
        
    }
    
    public void drawPole() {
    	
		bitmap_graf.eraseColor(Color.TRANSPARENT);
    	
    	if(size>0) {
    		
    		Path path = new Path();
    		
    		path.reset();
    		
    		float Prom_x;
    		
    		// Point i sits at the left edge of column i after the two label columns, shifted by
    		// otstupX. Vertically, min is one cell above the bottom and max is ten cells higher.
    		Prom_x = otstup + 2 + otstupX;
    		
    		path.moveTo(Prom_x, y-shag-(intervaly.get(indexStart)-min)*shagInterval);
    		
    		// The 1-based index is printed under the first point when the window starts at the
    		// beginning of the list, and under every point whose index is a multiple of 5.
    		if(indexStart==0 | (indexStart+1)%5==0) { 
    			bitmapCanvas_graf.drawText(Integer.toString(indexStart+1), otstup + 2 + otstupX, y-textSize*0.1f, pText);
    		}
    		
    		int c = (size>18)?18:size;
    		
    		for (int i=1; i<c; i++) {
    			
    			Prom_x = otstup + shag*i + 2 + 1*i + otstupX;
    			
    			path.lineTo(Prom_x, y-shag-(intervaly.get(indexStart+i)-min)*shagInterval);
    			
    			int a = indexStart+i+1;
    			
    			if(a%5==0)
    				bitmapCanvas_graf.drawText(Integer.toString(a), Prom_x, y-textSize*0.1f, pText);
    			
        	}
    		
    		bitmapCanvas_graf.drawPath(path, paintPolosa);
    		
    		float Prom;
    		float Prom_y;
    		
    		for (int i = 0; i<10; i++) {
    			
    			if(tipe==0) {
        			// Labels rise in tenths of the range from min, and for type 0 every label
        			// value is divided by 1000. Example: type 0 with min 2000 and max 12000 gives
        			// 2.0, 3.0 and so on, with the last label forced to max, 12.0. "%(.2f" prints
        			// them as "2.00 ", with negatives in parentheses.
        			Prom = (hodExtem/10000)*i;
        		} else {
        			Prom = (hodExtem/10)*i;
        		}
    			
    			if(tipe==0) {
    				Prom += min/1000;
    			} else {
    				Prom += min;
    			}
    			
    			if(i==0) {
    				if(tipe==0) {
        				Prom = min/1000;
        			} else {
        				Prom = min;
        			}
    			}
    			
    			if(i==9) {
    				if(tipe==0) {
        				Prom = max/1000;
        			} else {
        				Prom = max;
        			}
    			}
    			
    			// Label i is placed one cell above grid row i counted from the bottom, with the
    			// same 1 px and 2 px gaps as the cells.
    			Prom_y = shag+(shag*i)+2+(1*i);
    			
    			if(i>4) Prom_y += 2;
    			
    			if(tipe==0) {
    				bitmapCanvas_graf.drawText(String.format("%(.2f ",Prom), textSize*0.1f, y-(textSize*0.1f + Prom_y), pText);
    			} else if(tipe==1) {
    				bitmapCanvas_graf.drawText(getTextTime((int) Prom), textSize*0.1f, y-(textSize*0.1f + Prom_y), pText);
    			} else {
    				// For other types only whole-number values are printed: min 0 and max 25 step
    				// by 2.5, so every second label is skipped.
    				if(Prom%1==0) bitmapCanvas_graf.drawText(Integer.toString((int) Prom), textSize*0.1f, y-(textSize*0.1f + Prom_y), pText);
    			}
        		
        	}
    		
    	}
    }
    public boolean onTouchEvent(MotionEvent event) {

	    // получить тип события
	    int action = event.getActionMasked();
	    
	    // Only the x coordinate is used, and events from every pointer feed the same lastX.
	    int prx = (int) event.getX();
	    
	    switch (action) {
	      case MotionEvent.ACTION_DOWN:
	      case MotionEvent.ACTION_POINTER_DOWN:
	        {
	          // A new touch only sets the reference point, so the first move is measured from it.
	          lastX = prx;
	          break;
	        }
	      case MotionEvent.ACTION_MOVE:
	      case MotionEvent.ACTION_UP:
	      case MotionEvent.ACTION_POINTER_UP:
	        {
	          smashen(prx);
	          break;
	        }
	      default:
	    	  smashen(prx);
	    	  break;
	    }
	    
	    // Returning true keeps the view receiving the rest of the gesture.
	    invalidate();
	    return true;
	  }
    
	  public void smashen(float x) {
		  // p is the horizontal movement since the previous event. Positive p drags the curve
		  // right to reveal earlier values; negative p drags it left to reveal later ones.
		  float p = x - lastX;
		  
		  lastX = x;
		  if(p>0) {
			  if(indexStart>0) {
				  if(otstupX==0) {
					  // Sliding right from offset 0 brings in the previous value: indexStart drops
					  // by one and the offset becomes p minus one cell. For example, shag 30 and p
					  // 10 give -20, so the new value enters partly to the left.
					  otstupX = -shag+p;
					  indexStart--;
					  perebExtrem();
					  drawPole();
				  } else {
					  if(otstupX+p<=0) {
						  otstupX += p;
						  drawPole();
					  } else {
						  if(otstupX+p>shag) {
							  // A drag past a whole cell steps back c cells at once; if that would
							  // pass the start of the list, the view stops at index 0 with offset
							  // 0.
							  int c = (int) ((otstupX+p)/shag);
							  if(indexStart-c>=0) {
								  otstupX = -(shag*c)+otstupX+p;
								  indexStart -= c;
								  perebExtrem();
								  drawPole();
							  } else {
								  otstupX = 0;
								  indexStart = 0;
								  perebExtrem();
								  drawPole();
							  }
						  } else {
							  otstupX = -shag+otstupX+p;
							  indexStart--;
							  perebExtrem();
							  drawPole();
						  }
					  }
				  }
			  } else {
				  if(otstupX<0) {
					  if(otstupX+p<=0) {
						  otstupX += p;
						  drawPole();
					  } else {
						  otstupX = 0;
						  drawPole();
					  }
				  }
			  }
		  } else {
			  if(p<0) {
				  // Moving left changes the window only while later values remain beyond it; with
				  // 18 or fewer values this condition never holds.
				  if(indexStart<size-18) {
					  if(otstupX==0) {
						  otstupX = p;
						  indexStart++;
						  perebExtrem();
						  drawPole();
					  } else {
						  if(otstupX+p>=-shag) {
							  otstupX += p;
							  drawPole();
						  } else {
							  if(otstupX+p<-shag) {
								  // c is the number of whole cells the offset passed; if that
								  // would go past the last window, the view stops at size - 18
								  // with offset 0.
								  int c = Math.abs((int) ((otstupX+p)/shag));
								  if(indexStart+c<size-18) {
									  otstupX = (shag*c)+otstupX+p;
									  indexStart += c;
									  perebExtrem();
									  drawPole();
								  } else {
									  otstupX = 0;
									  indexStart = size-18;
									  perebExtrem();
									  drawPole();
								  }
							  } else {
								  otstupX = shag+otstupX+p;
								  indexStart++;
								  perebExtrem();
								  drawPole();
							  }
						  }
					  }
				  } else {
					  // The last values are already shown: the curve goes back to offset 0 and
					  // slides no further left.
					  if(otstupX<0) {
						  otstupX = 0;
						  drawPole();
					  }
				  }
			  }
		  }
	  }
	  
	  public String getTextTime(int time) {
			
			// Formats seconds as mm:ss with zero padding: 125 gives "02:05" and 600 gives "10:00",
			// and minutes above 99 keep all their digits.
			int min = time/60;
			int sec = time - min*60;
			
			String text = "";
			
			if(sec>9) {
				if(min>9) {
					text = min+":"+sec;
				} else 
					text = 0+""+min+":"+sec;
			} else {
				if(min>9) {
					text = min+":"+0+""+sec;
				} else 
					text = 0+""+min+":"+0+""+sec;
			}
			return text;
		}
    
}
