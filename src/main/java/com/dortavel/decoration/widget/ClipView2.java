/*
 * Draws a crop overlay that dims the top and bottom fifths with translucent black and leaves the
 * middle three fifths clear. A white 2-pixel outline marks the clear band's edges, and one Paint
 * is reused for every shape.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dortavel.decoration.R;

public class ClipView2 extends View {

	private Paint mPaint = new Paint();
	
	public ClipView2(Context context) {
		this(context,null);
	}

	public ClipView2(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public ClipView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// For a 500-pixel-high view the masks cover 0–100 and 400–500, and the outlined window
		// spans 100–400.
		int width = this.getWidth();
		int height = this.getHeight();
		mPaint.setColor(0xAA000000);
		//top mask
		canvas.drawRect(0, 0, width, height/5, mPaint);
		
		//bottom mask
		canvas.drawRect(0, height*4/5, width, height, mPaint);
		
		mPaint.setColor(getResources().getColor(R.color.white));
		mPaint.setStrokeWidth(2);
		canvas.drawLine(0, height/5, width, height/5, mPaint);
		canvas.drawLine(0, height*4/5, width, height*4/5, mPaint);
		canvas.drawLine(0, height/5, 0, height*4/5, mPaint);
		canvas.drawLine(width, height/5, width, height*4/5, mPaint);
	}
}
