/*
 * Draws a pie chart from parallel lists of values and colors, then draws the view's bitmap
 * drawable over it at the origin. Each value gets a sweep proportional to its share of the total.
 * Touches read the pixel under the finger from that bitmap and show a toast for some colors.
 * Callers can replace or edit the lists through the accessors, and only setValues requests a
 * redraw.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

public class PieImageView extends ImageView {
    private Paint paint;
    private ArrayList<Integer> colors;
    private ArrayList<Float> values;
    Bitmap bitmap;
    private int startX;
    private int startY;
    private int radius;
    Context mContext;

    /**
     * 初始化画笔、位置、颜色和占比
     * 
     * @param context
     */
    public void initImageView(Context context) {
        mContext = context;

        paint = new Paint();
        paint.setAntiAlias(true);
        colors = new ArrayList<Integer>();
        values = new ArrayList<Float>();
        // Position and size are given in dp and turned into pixels with the screen density.
        float density = getResources().getDisplayMetrics().density;

        startX = (int) (41 *density);
        startY = (int) (29*density);
        radius = (int) (243*density);

        // Colors are matched to values by index, and onDraw reads one color per value, so this
        // list needs at least as many entries as values.
        colors.add(Color.rgb(225, 102, 237));
        colors.add(Color.rgb(234, 133, 51));
        colors.add(Color.rgb(159, 215, 231));
        colors.add(Color.rgb(76, 187, 246));
        colors.add(Color.rgb(254, 240, 66));
        colors.add(Color.rgb(71, 168, 161));
        colors.add(Color.rgb(145, 145, 216));
        colors.add(Color.rgb(197, 241, 108));
        //占比
        values.add(5f);
        values.add(1f);
        values.add(3f);
        values.add(5f);
        values.add(2f);
        values.add(0f);
        values.add(0f);
        values.add(0f);
    }

    public PieImageView(Context context) {
        super(context);
        initImageView(context);


    }

    public PieImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initImageView(context);

    }

    public PieImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initImageView(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float startAngle = 0f;
        float totalValue = 0f;
        for (int i = 0; i < values.size(); ++i) {
            totalValue = totalValue + values.get(i);
        }
        // Degrees per unit of value; an empty or all-zero list makes the total zero, giving an
        // infinite scale and NaN sweeps.
        float turningValue = 360f / totalValue;
        RectF rectF = new RectF();
        // The bounding square's side is radius, so the pie's diameter is radius pixels, offset by
        // startX and startY.
        rectF.set(getStartX(), getStartY(), getStartX() + getRadius(),
                getStartY() + getRadius());
        for (int i = 0; i < values.size(); ++i) {
            paint.setColor(colors.get(i));
            // Angles start at the 3 o'clock position and grow clockwise; each slice starts where
            // the previous one ended.
            if (i == 0)
                canvas.drawArc(rectF, 0f, values.get(i) * turningValue, true, paint);
            else
                canvas.drawArc(rectF, startAngle, values.get(i) * turningValue,
                        true, paint);
            startAngle += values.get(i) * turningValue;
        }
        
        // Drawn after the slices so the bitmap covers them.
        drawOverlapLayer(canvas);

        canvas.save();
    }

    /**
     * 覆盖图
     */
    protected void drawOverlapLayer(Canvas canvas) {
        // A drawable that is not a BitmapDrawable makes this cast throw ClassCastException.
        BitmapDrawable drawable = (BitmapDrawable) getDrawable();
        if (null != drawable) {
            // Kept in a field for onTouchEvent, so touches have no effect until a draw has found a
            // bitmap.
            bitmap = drawable.getBitmap();
            if (null != bitmap) {
                // Drawn unscaled at the origin, without the ImageView's scale type or matrix.
                canvas.drawBitmap(bitmap ,0, 0,paint);


            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
         if (bitmap != null) {
             //获取触摸点的象素值
             int cp = bitmap.getPixel((int)event.getX(), (int)event.getY());
             // A toast appears only when the pixel equals an entry of colors and also one of these
             // five named constants.
             if (colors.contains(cp)) {
                 if (cp == Color.RED) Toast.makeText(mContext,"Is Red",Toast.LENGTH_SHORT).show();
                 if (cp == Color.CYAN) Toast.makeText(mContext,"Is Cyan",Toast.LENGTH_SHORT).show();
                 if (cp == Color.MAGENTA) Toast.makeText(mContext,"Is MAGENTA",Toast.LENGTH_SHORT).show();
                 if (cp == Color.BLUE) Toast.makeText(mContext,"Is BLUE",Toast.LENGTH_SHORT).show();
                 if (cp == Color.GREEN) Toast.makeText(mContext,"Is GREEN",Toast.LENGTH_SHORT).show();
             }

         }


        return super.onTouchEvent(event);
    }

    public int getStartX() {
        return startX;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public int getStartY() {
        return startY;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * Returns the live list, so edits show up on the next redraw.
     */
    public ArrayList<Integer> getColors() {
        return colors;
    }

    public void setColors(ArrayList<Integer> colors) {
        this.colors = colors;
    }

    public ArrayList<Float> getValues() {
        return values;
    }

    /**
     * Triggers a redraw at once, unlike setColors.
     */
    public void setValues(ArrayList<Float> values) {
        this.values = values;
        invalidate();
    }
}
