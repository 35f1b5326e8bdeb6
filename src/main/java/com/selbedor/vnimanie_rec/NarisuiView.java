/*
 * Provides a drawing surface for copying figures. On the first draw after construction or clear(),
 * two randomly chosen red outline figures are painted into an off-screen white bitmap. They are
 * centred at a quarter and three quarters of the width, at mid-height, and most are rotated by a
 * random angle. Each touch pointer builds its own smoothed black Path keyed by pointer id. onDraw
 * paints these live paths over the bitmap, and when a pointer lifts, its path is drawn into the
 * bitmap and reset. onSizeChanged must run before onDraw, clear or touchEnded, because they use
 * the bitmap and its canvas.
 */
package com.selbedor.vnimanie_rec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Random;

public class NarisuiView extends View {

    private static final String TAG = "myLogs";
    /**
     * Stroke width. Every shape method sets it to width/80 and copies it into paintLine, so finger
     * strokes match the figure outlines once figures have been drawn.
     */
    int sizeLine = 5;
    /**
     * When true, the next onDraw paints two new figures into the bitmap. The constructor and
     * clear() set it, and onDraw resets it.
     */
    boolean is_figuri = true;

    Random r;

    /**
     * Minimum movement in pixels along either axis before a new segment is added. Smaller moves
     * are ignored, which filters jitter.
     */
    private static final float TOUCH_MIN = 10;

    private Paint paintScreen = new Paint();
    private Paint paintLine = new Paint();
    private Bitmap bitmap;
    private Canvas bitmapCanvas;

    /**
     * Maps a pointer id to its in-progress path. pointMap holds the last accepted point for the
     * same id.
     */
    private HashMap<Integer, Path> pathMap;
    private HashMap<Integer, Point> pointMap;

    public NarisuiView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paintLine.setAntiAlias(true);
        paintLine.setColor(Color.BLACK);
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setStrokeWidth(sizeLine);
        paintLine.setStrokeCap(Paint.Cap.ROUND);

        pathMap = new HashMap<Integer, Path>();
        pointMap = new HashMap<Integer, Point>();

        r = new Random();
    }

    /**
     * Replaces the bitmap with a new white one sized to the view, discarding anything drawn
     * before.
     */
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        bitmap.eraseColor(Color.WHITE);
    }

    /**
     * Removes all live strokes, whitens the bitmap and requests new figures on the next draw.
     */
    public void clear() {
        pathMap.clear();
        pointMap.clear();
        bitmap.eraseColor(Color.WHITE);
        is_figuri = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Figures are drawn here rather than in the constructor because bitmapCanvas exists only
        // after onSizeChanged.
        if (is_figuri) {

            figuri(bitmapCanvas, 0.25f);
            figuri(bitmapCanvas, 0.75f);

            is_figuri = false;
        }

        canvas.drawBitmap(bitmap, 0, 0, paintScreen);

        // Live strokes are not in the bitmap yet, so they are drawn on top in every frame.
        for (Integer key : pathMap.keySet())
            canvas.drawPath(pathMap.get(key), paintLine);
    }

    /**
     * nextInt(6) yields 0 to 5, picking one of six shape methods with equal chance. The `znamY`
     * argument is the centre's fraction of the width.
     */
    public void figuri(Canvas canvas, float znamY) {
        int uslovie = r.nextInt(6);

        switch (uslovie) {
            case 0:
                drawKvadr(canvas, znamY);
                Log.d(TAG, " kvadrat ");
                break;
            case 1:
                drawDuga(canvas, znamY);
                Log.d(TAG, " duga ");
                break;
            case 2:
                drawKrug(canvas, znamY);
                Log.d(TAG, " kruf ");
                break;
            case 3:
                drawOval(canvas, znamY);
                Log.d(TAG, " oval ");
                break;
            case 4:
                drawTreug(canvas, znamY);
                Log.d(TAG, " treug ");
                break;
            case 5:
                drawTreugDuga(canvas, znamY);
                Log.d(TAG, " treugDuga ");
                break;
        }
    }

    /**
     * All shape methods use a b-by-b box, with b = width/3, centred at (width*znamY, height/2).
     * For a 720-pixel width and znamY 0.25: b = 240, x = 180, the square spans x 60 to 300, and
     * the stroke is 9.
     */
    public void drawKvadr(Canvas canvas, float znamY) {
        int sizeX = canvas.getWidth();
        int sizeY = canvas.getHeight();
        int b = sizeX / 3;
        int x = (int) (sizeX * znamY);
        int y = sizeY / 2;

        sizeLine = sizeX / 80;

        paintLine.setStrokeWidth(sizeLine);

        Path path = new Path();
        Matrix matrix = new Matrix();
        Paint p = new Paint();
        p.setColor(Color.RED);
        p.setStrokeWidth(sizeLine);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeCap(Paint.Cap.ROUND);


        path.reset();

        path.addRect(x - b / 2, y - b / 2, b / 2 + x,
                b / 2 + y, Path.Direction.CW);


        // nextInt(361) gives 0 to 360 degrees, applied about the figure's centre so the figure
        // stays in place.
        int gradus = r.nextInt(361);
        matrix.reset();
        matrix.setRotate(gradus, x, y);
        path.transform(matrix);

        canvas.drawPath(path, p);
    }

    /**
     * Circle of radius b/2, with no rotation step.
     */
    public void drawKrug(Canvas canvas, float znamY) {
        int sizeX = canvas.getWidth();
        int sizeY = canvas.getHeight();
        int b = sizeX / 3;
        int x = (int) (sizeX * znamY);
        int y = sizeY / 2;

        sizeLine = sizeX / 80;

        paintLine.setStrokeWidth(sizeLine);

        Paint p = new Paint();
        p.setColor(Color.RED);
        p.setStrokeWidth(sizeLine);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeCap(Paint.Cap.ROUND);

        canvas.drawCircle(x, y, b / 2, p);
    }

    /**
     * Adds an oval inscribed in the b-by-b box, then rotates the path about its centre.
     */
    public void drawOval(Canvas canvas, float znamY) {
        int sizeX = canvas.getWidth();
        int sizeY = canvas.getHeight();
        int b = sizeX / 3;
        int x = (int) (sizeX * znamY);
        int y = sizeY / 2;

        sizeLine = sizeX / 80;

        paintLine.setStrokeWidth(sizeLine);

        Path path = new Path();
        Matrix matrix = new Matrix();
        RectF rectf = new RectF(x - b / 2, y - b / 2, b / 2 + x,
                b / 2 + y);

        Paint p = new Paint();
        p.setColor(Color.RED);
        p.setStrokeWidth(sizeLine);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeCap(Paint.Cap.ROUND);

        path.reset();

        path.addOval(rectf, Path.Direction.CW);

        int gradus = r.nextInt(361);
        matrix.reset();
        matrix.setRotate(gradus, x, y);
        path.transform(matrix);

        canvas.drawPath(path, p);
    }

    /**
     * Screen angles grow clockwise, so the 0-to-180 arc is the lower half of the circle. The
     * straight line then draws its diameter.
     */
    public void drawDuga(Canvas canvas, float znamY) {
        int sizeX = canvas.getWidth();
        int sizeY = canvas.getHeight();
        int b = sizeX / 3;
        int x = (int) (sizeX * znamY);
        int y = sizeY / 2;

        sizeLine = sizeX / 80;

        paintLine.setStrokeWidth(sizeLine);

        Path path = new Path();
        Matrix matrix = new Matrix();
        RectF rectf = new RectF(x - b / 2, y - b / 2, b / 2 + x,
                b / 2 + y);

        Paint p = new Paint();
        p.setColor(Color.RED);
        p.setStrokeWidth(sizeLine);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeCap(Paint.Cap.ROUND);

        path.reset();

        path.addArc(rectf, 0, 180);
        path.moveTo(x - b / 2, y);
        path.lineTo(b / 2 + x, y);

        int gradus = r.nextInt(361);
        matrix.reset();
        matrix.setRotate(gradus, x, y);
        path.transform(matrix);

        canvas.drawPath(path, p);
    }

    /**
     * Closed triangle with its apex at the top centre of the box and its base along the bottom
     * edge.
     */
    public void drawTreug(Canvas canvas, float znamY) {
        int sizeX = canvas.getWidth();
        int sizeY = canvas.getHeight();
        int b = sizeX / 3;
        int x = (int) (sizeX * znamY);
        int y = sizeY / 2;

        sizeLine = sizeX / 80;

        paintLine.setStrokeWidth(sizeLine);

        Path path = new Path();
        Matrix matrix = new Matrix();
        Paint p = new Paint();
        p.setColor(Color.RED);
        p.setStrokeWidth(sizeLine);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeCap(Paint.Cap.ROUND);

        path.reset();
        path.moveTo(x, y - b / 2);
        path.lineTo(x - b / 2, b / 2 + y);
        path.lineTo(b / 2 + x, b / 2 + y);
        path.close();

        int gradus = r.nextInt(361);
        matrix.reset();
        matrix.setRotate(gradus, x, y);
        path.transform(matrix);

        canvas.drawPath(path, p);
    }

    /**
     * Two triangle sides without a base, plus a quadratic curve between the base corners. The
     * control point sits b below the centre, so the curve's lowest point is at y + 3b/4.
     */
    public void drawTreugDuga(Canvas canvas, float znamY) {
        int sizeX = canvas.getWidth();
        int sizeY = canvas.getHeight();
        int b = sizeX / 3;
        int x = (int) (sizeX * znamY);
        int y = sizeY / 2;

        sizeLine = sizeX / 80;

        paintLine.setStrokeWidth(sizeLine);

        Path path = new Path();
        Matrix matrix = new Matrix();
        Paint p = new Paint();
        p.setColor(Color.RED);
        p.setStrokeWidth(sizeLine);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeCap(Paint.Cap.ROUND);

        path.reset();
        path.moveTo(x - b / 2, b / 2 + y);
        path.lineTo(x, y - b / 2);
        path.lineTo(b / 2 + x, b / 2 + y);

        path.moveTo(x - b / 2, b / 2 + y);
        // Starts a separate subpath at the bottom-left corner, so the curve is not joined to the
        // right side.
        path.quadTo(x, y + b, b / 2 + x, b / 2 + y);

        int gradus = r.nextInt(361);
        matrix.reset();
        matrix.setRotate(gradus, x, y);
        path.transform(matrix);

        canvas.drawPath(path, p);
    }

    /**
     * The action index identifies the pointer that went down or up. Every other action, including
     * move and cancel, goes to touchMoved, which walks all pointers. Returning true keeps the rest
     * of the gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int actionIndex = event.getActionIndex();

        if (action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_POINTER_DOWN) {
            touchStarted(event.getX(actionIndex), event.getY(actionIndex),
                    event.getPointerId(actionIndex));
        } else if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_POINTER_UP) {
            touchEnded(event.getPointerId(actionIndex));
        } else {
            touchMoved(event);
        }
        invalidate();

        return true;
    }

    /**
     * A reused pointer id reuses its Path and Point objects. The path is reset so the old stroke,
     * already in the bitmap, is not redrawn.
     */
    private void touchStarted(float x, float y, int lineId) {
        Path path;
        Point point;

        if (pathMap.containsKey(lineId)) {
            path = pathMap.get(lineId);
            path.reset();
            point = pointMap.get(lineId);
        } else {
            path = new Path();
            pathMap.put(lineId, path);
            point = new Point();
            pointMap.put(lineId, point);
        }

        path.moveTo(x, y);
        point.x = (int) x;
        point.y = (int) y;
    }

    /**
     * Smooths the stroke by curving to the midpoint between the last point and the new one, using
     * the last point as the control. From (100,100) to (120,104): deltaX is 20, which is at least
     * 10, so the curve ends at (110,102) and the point becomes (120,104).
     */
    private void touchMoved(MotionEvent event) {
        for (int i = 0; i < event.getPointerCount(); i++) {
            int pointerId = event.getPointerId(i);
            int pointerIndex = event.findPointerIndex(pointerId);

            // Pointers without a path in the map are skipped.
            if (pathMap.containsKey(pointerId)) {
                float newX = event.getX(pointerIndex);
                float newY = event.getY(pointerIndex);

                Path path = pathMap.get(pointerId);
                Point point = pointMap.get(pointerId);

                float deltaX = Math.abs(newX - point.x);
                float deltaY = Math.abs(newY - point.y);

                if (deltaX >= TOUCH_MIN || deltaY >= TOUCH_MIN) {
                    path.quadTo(point.x, point.y, (newX + point.x) / 2,
                            (newY + point.y) / 2);
                    point.x = (int) newX;
                    point.y = (int) newY;
                }
            }
        }
    }

    /**
     * Draws the finished stroke into the bitmap with the finger paint, then resets it so onDraw
     * stops drawing it separately. The Path object stays in the map for reuse.
     */
    private void touchEnded(int lineId) {
        Path path = pathMap.get(lineId);
        bitmapCanvas.drawPath(path, paintLine);
        path.reset();
    }

}
