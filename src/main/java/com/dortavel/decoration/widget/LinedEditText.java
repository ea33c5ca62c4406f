/*
 * Draws ruled lines under an EditText's text. After the normal text drawing, it paints a pair of
 * horizontal lines one pixel apart at every multiple of the line height, inset 10px from each side
 * of the clip bounds. It draws at least enough rows to fill the padded content height, so even an
 * empty field is ruled.
 */
package com.dortavel.decoration.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dortavel.decoration.R;

public class LinedEditText extends EditText{
	 private Rect mRect;  
     private Paint mPaint1,mPaint2;  
  
     @SuppressLint("Recycle")
	public LinedEditText(Context context, AttributeSet attrs) {  
         super(context, attrs);  
         // Index 0 gives the upper line's colour and index 1 the lower one's, each with its own
         // default.
         TypedArray a=context.obtainStyledAttributes(attrs,R.styleable.mytext);   
         mRect = new Rect();  
         mPaint1 = new Paint();  
         mPaint1.setStyle(Paint.Style.FILL);  
         mPaint1.setStrokeWidth(2);  
         mPaint1.setColor(a.getColor(0, Color.parseColor("#e9eef1")));
         a.getBoolean(2, true);  
         mPaint2 = new Paint();  
         mPaint2.setStyle(Paint.Style.FILL);  
         mPaint2.setStrokeWidth(2);  
         mPaint2.setColor(a.getColor(1, 16777215));  
         a.recycle();  
     }  
   
@SuppressLint("DrawAllocation")
	@Override  
     protected void onDraw(Canvas canvas) {  
         super.onDraw(canvas);  
            Rect r = mRect;  
         Layout layout = getLayout();  
         if(canvas.getClipBounds(r))  
         {  
             float startX=r.left+10;  
            float stopX=r.right-10;  
                int count = layout.getLineCount(); 
                int lineH=this.getLineHeight();
            int contenHeight=this.getHeight()-this.getPaddingBottom()-this.getPaddingTop();
            // 至少画满整个内容区域的行数
            int lines=contenHeight%lineH==0?contenHeight/lineH:contenHeight/lineH+1;
            if(count<lines)
            	count=lines;
         
            for (int i = 1; i <= count; i++) {  
              // Baselines are measured from the view's top, without the top padding.
              int baseline = lineH * i;  
             canvas.drawLine(startX, baseline, stopX, baseline, mPaint1); 
             canvas.drawLine(startX, baseline+1, stopX, baseline+1, mPaint2); 
            }  
         } 
     }  
}
