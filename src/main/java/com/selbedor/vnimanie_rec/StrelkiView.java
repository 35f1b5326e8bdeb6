/*
 * Draws one trial of an arrow-attention picture: a filled background with five arrow bitmaps
 * placed on a grid in one of ten shapes, around a randomly chosen centre cell. onSizeChanged must
 * run first, because it sets the grid step, the cell counts, the centring margins and the ten
 * offset patterns that onDraw uses. Each onDraw reseeds the shared Random with zerno and then
 * calls izmen_napr and izmen_shem and picks the cell, in that fixed order, so every redraw shows
 * the same picture. obnovit changes the seed and forces a new picture.
 */
package com.selbedor.vnimanie_rec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class StrelkiView extends View {
	
	private static final String TAG = "myLogs";
	
	/**
	 * Indexed by direction code 0 to 3, the values izmen_napr writes into napr; the constructor
	 * loads the four drawables in that order.
	 */
	Bitmap[] bitmap = new Bitmap[4];
	
	/**
	 * The active pattern: izmen_shem points these at one of the ten pairs below without copying
	 * them, so they stay all-zero arrays until the first onDraw.
	 */
	float[] posledovatX = new float[5], posledovatY = new float[5];
	/**
	 * Bitmap index for each of the five arrows, matched by position to the offsets in posledovatX
	 * and posledovatY.
	 */
	int[] napr = {0, 0, 0, 0, 0};
	int countX, countY;
	float otstupX, otstupY, x, y;
	float shagX, shagY;
	/**
	 * Set by izmen_napr; in each of its eleven cases it equals napr[2], the direction of the
	 * centre arrow.
	 */
	int vernoe_napr = 0;
	boolean ferst = true;
	// The trial's seed: every redraw draws the same arrows from it until obnovit starts a new trial.
	long zerno = new Random().nextLong();
	
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Random r;
	
	//последовательность строк, столбцов в центре и массивы pos из которых в них берется
	float[] posledovatX1 = new float[5], posledovatY1 = new float[5], posledovatX2 = new float[5], posledovatY2 = new float[5],
			posledovatX3 = new float[5], posledovatY3 = new float[5], posledovatX4 = new float[5], posledovatY4 = new float[5],
			posledovatX5 = new float[5], posledovatY5 = new float[5], posledovatX6 = new float[5], posledovatY6 = new float[5],
			posledovatX7 = new float[5], posledovatY7 = new float[5], posledovatX8 = new float[5], posledovatY8 = new float[5],
			posledovatX9 = new float[5], posledovatY9 = new float[5], posledovatX10 = new float[5], posledovatY10 = new float[5];

	public StrelkiView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		bitmap[0] = BitmapFactory.decodeResource(getResources(), R.drawable.left);
        bitmap[1] = BitmapFactory.decodeResource(getResources(), R.drawable.right);
        bitmap[2] = BitmapFactory.decodeResource(getResources(), R.drawable.top);
        bitmap[3] = BitmapFactory.decodeResource(getResources(), R.drawable.bottom);
        
        r = new Random();
        
    }
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		x = getWidth();
		y = getHeight();
		
		// One grid cell is the bitmap size plus a 4-pixel gap, and every bitmap is assumed to have
		// the size of bitmap[0].
		shagY = bitmap[0].getHeight()+4;
		shagX = bitmap[0].getWidth()+4;
		
		//количество целых строк и столбцов
		countX = (int) Math.floor(x/shagX);
		// Only whole cells count: a width of 500 with a step of 52 gives floor(9.6) = 9 columns.
		countY = (int) Math.floor(y/shagY);
		
		//расчет отступов
		otstupX = (x-shagX*countX)/2;
		// The leftover space is split evenly, so 500 - 52*9 = 32 leaves a 16-pixel margin on each
		// side and centres the grid.
		otstupY = (y-shagY*countY)/2;
		
		/*последовательность строк, столбцов в центре и массивы pos из которых в них берется*/
		//0
		posledovatX1 = new float[] {-2*shagX, -shagX, 0, shagX, 2*shagX};
		// Each pattern gives five offsets from the centre cell in whole cells. Index 2 is always
		// 0,0, so the middle arrow sits on the chosen cell, and no offset goes beyond two cells.
		posledovatY1 = new float[] {0, 0, 0, 0, 0};
		//1
		posledovatX2 = new float[] {0, 0, 0, 0, 0};
		posledovatY2 = new float[] {-2*shagY, -shagY, 0, shagY, 2*shagY};
		//2
		posledovatX3 = new float[] {-2*shagX, -shagX, 0, shagX, 2*shagX};
		// For example, this pattern places arrows at cells (-2,-2), (-1,-1), (0,0), (1,-1) and
		// (2,-2), a V with its point at the centre.
		posledovatY3 = new float[] {-2*shagY, -shagY, 0, -shagY, -2*shagY};
		//3
		posledovatX4 = new float[] {-2*shagX, -shagX, 0, -shagX, -2*shagX};
		posledovatY4 = new float[] {-2*shagY, -shagY, 0, shagY, 2*shagY};
		//4
		posledovatX5 = new float[] {-2*shagX, -shagX, 0, shagX, 2*shagX};
		posledovatY5 = new float[] {2*shagY, shagY, 0, shagY, 2*shagY};
		//5
		posledovatX6 = new float[] {2*shagX, shagX, 0, -shagX, -2*shagX};
		posledovatY6 = new float[] {-2*shagY, -shagY, 0, shagY, 2*shagY};
		//6
		posledovatX7 = new float[] {-2*shagX, -shagX, 0, shagX, 2*shagX};
		posledovatY7 = new float[] {-2*shagY, -shagY, 0, 0, 0};
		//7
		posledovatX8 = new float[] {-2*shagX, -shagX, 0, shagX, 2*shagX};
		posledovatY8 = new float[] {0, 0, 0, -shagY, -2*shagY};
		//8
		posledovatX9 = new float[] {-2*shagX, -shagX, 0, shagX, 2*shagX};
		posledovatY9 = new float[] {2*shagY, shagY, 0, 0, 0};
		//9
		posledovatX10 = new float[] {-2*shagX, -shagX, 0, shagX, 2*shagX};
		posledovatY10 = new float[] {0, 0, 0, shagY, 2*shagY};
	
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		canvas.drawColor(getResources().getColor(R.color.blue2));
		// Reseeding makes the calls below draw the same numbers on every redraw, so only obnovit
		// changes the picture; reordering those calls would change which picture a seed gives.
		r.setSeed(zerno);
		//обновление направлений
		izmen_napr();
		//обновление схемы
		izmen_shem();
		//сгенерируем ячейку для отрисовки
		int c = countX - 2, z = countY - 2, c1 = r.nextInt(c), z1 = r.nextInt(z);
		//если c1 < 2 то c1 = 2; если z1 < 2 то z1 = 2;
		if (c1 < 2) c1 = 2; 
		// nextInt needs countX and countY of at least 3. c1 falls in 0..countX-3 and is raised to
		// at least 2, which keeps the ±2-cell offsets inside the grid; with 9 columns c1 ends up
		// between 2 and 6, and 6+2 reaches the last column, 8.
		if (z1 < 2) z1 = 2;
		//определить позицию левого верхнего края
		float tekushX = otstupX+shagX*c1, tekushY = otstupY+shagY*z1;
		
		for (int i=0; i<5; i++){
			// Offsets are added to the top-left corner of the centre cell, so each arrow is drawn
			// at the top-left corner of its own cell.
			canvas.drawBitmap(bitmap[napr[i]], posledovatX[i]+tekushX, posledovatY[i]+tekushY, paint);
		}
		
	}
	
	public void obnovit(){
		// invalidate schedules onDraw, which reseeds with this new value and so picks new
		// directions, a new pattern and a new cell.
		zerno = r.nextLong();
		invalidate();
	}
	
	public void izmen_shem (){
		// Uniform choice among the ten patterns; the arrays are shared rather than copied and are
		// rebuilt on each size change.
		int c = r.nextInt(10);
		switch (c) {
		case 0: posledovatX = posledovatX1; posledovatY = posledovatY1; break;
		case 1: posledovatX = posledovatX2; posledovatY = posledovatY2; break;
		case 2: posledovatX = posledovatX3; posledovatY = posledovatY3; break;
		case 3: posledovatX = posledovatX4; posledovatY = posledovatY4; break;
		case 4: posledovatX = posledovatX5; posledovatY = posledovatY5; break;
		case 5: posledovatX = posledovatX6; posledovatY = posledovatY6; break;
		case 6: posledovatX = posledovatX7; posledovatY = posledovatY7; break;
		case 7: posledovatX = posledovatX8; posledovatY = posledovatY8; break;
		case 8: posledovatX = posledovatX9; posledovatY = posledovatY9; break;
		case 9: posledovatX = posledovatX10; posledovatY = posledovatY10; break;
		}
	}
	
	public void izmen_napr (){
		//1 или 2 - "true" стрелочки -- составные, значения == номер массива изображений
		int c = r.nextInt(11), napr1 = r.nextInt(4), napr2 = r.nextInt(4);
		switch (c) {
		case 0: napr = new int[] {napr1,napr1,napr1,napr1,napr1}; vernoe_napr = napr1; break;
		case 1: napr = new int[] {napr1,napr1,napr2,napr1,napr1}; vernoe_napr = napr2; break;
		case 2: napr = new int[] {napr1,napr1,napr1,napr2,napr1}; vernoe_napr = napr1; break;
		case 3: napr = new int[] {napr1,napr2,napr2,napr1,napr1}; vernoe_napr = napr2; break;
		case 4: napr = new int[] {napr1,napr2,napr2,napr2,napr1}; vernoe_napr = napr2; break;
		case 5: napr = new int[] {napr2,napr2,napr2,napr1,napr1}; vernoe_napr = napr2; break;
		case 6: napr = new int[] {napr1,napr1,napr2,napr2,napr2}; vernoe_napr = napr2; break;
		case 7: napr = new int[] {napr1,napr1,napr2,napr2,napr1}; vernoe_napr = napr2; break;
		case 8: napr = new int[] {napr1,napr2,napr2,napr1,napr1}; vernoe_napr = napr2; break;
		case 9: napr = new int[] {napr2,napr2,napr1,napr1,napr1}; vernoe_napr = napr1; break;
		case 10: napr = new int[] {napr1,napr1,napr1,napr2,napr2}; vernoe_napr = napr1; break;
		}	
		
	}
}
