/*
 * Draws a square crop window whose side is the view width minus 100, inset 50 pixels from each
 * side and centred vertically. Four translucent black rectangles dim everything outside the
 * square, and a red 2-pixel outline traces its edges.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class HeadClipView extends View {

	private Paint mPaint = new Paint();
	
	public HeadClipView(Context context) {
		this(context,null);
	}

	public HeadClipView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public HeadClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int w = this.getWidth();
		// For a 600×800 view the side is 500, so the window spans x 50–550 and y 150–650.
		int length = w -100;
		int h = this.getHeight();
		mPaint.setColor(0xAA000000);
		//top
		canvas.drawRect(0, 0, w, (h-length)/2, mPaint);
		
		//bottom
		canvas.drawRect(0, (h+length)/2, w, h, mPaint);
		
		//left
		canvas.drawRect(0, (h-length)/2, 50, (h+length)/2, mPaint);

		//right
		canvas.drawRect(50+length, (h-length)/2, w, (h+length)/2, mPaint);
		
		mPaint.setColor(0xffff0000);
		mPaint.setStrokeWidth(2);
		canvas.drawLine(50, (h-length)/2, w-50, (h-length)/2, mPaint);
		canvas.drawLine(50, (h+length)/2, w-50, (h+length)/2, mPaint);
		canvas.drawLine(50, (h-length)/2, 50, (h+length)/2, mPaint);
		canvas.drawLine(w-50, (h-length)/2, w-50, (h+length)/2, mPaint);
	}
}
