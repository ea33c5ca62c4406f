/*
 * Draws a two-state toggle by hand from a thumb bitmap and two labels, with the chosen side's
 * label in the selected color. Attributes give the texts, the two colors and a mode flag,
 * ishorizontal. The flag picks the thumb images, the text size and every drawing position. Each
 * touch down asks the optional listener whether to switch. If it returns true, or no listener is
 * set, mIsLeft flips and the view redraws.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dortavel.decoration.R;

/**
 * Two-state switch widget with customizable text and colors.
 */
public class CustomSwitchView extends View {

	Bitmap mThumbBitmapLeft;
	Bitmap mThumbBitmapRight;
	Paint mPaint;
	Paint mPaintText;

	String mLeftText;
	String mRightText;

	int mNormalColor;
	int mSelectedColor;

	/**
	 * True means the left state, in which onDraw uses mThumbBitmapLeft and gives mLeftText the
	 * selected color.
	 */
	public boolean mIsLeft = true;
	/**
	 * The value 1 (the default) selects the wide layout. Any other value selects the stacked
	 * layout, with smaller text and thumbs scaled to a third.
	 */
	int ishorizontal = 1;

	public CustomSwitchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		float density = getResources().getDisplayMetrics().density;

		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.CustomSwitchView);
		mLeftText = a.getString(0);
		mRightText = a.getString(1);
		// The normal color comes from index 3 (default grey) and the selected color from index 2
		// (default black), the reverse of the field order.
		mNormalColor = a.getColor(3, 0xff888888);
		mSelectedColor = a.getColor(2, 0xff000000);
		ishorizontal = a.getInt(4, 1);
		a.recycle();
		if (ishorizontal == 1) {
			mThumbBitmapLeft = BitmapFactory.decodeResource(
					context.getResources(),
					R.drawable.article_details_sw_thumb_left);
			mThumbBitmapRight = BitmapFactory.decodeResource(
					context.getResources(),
					R.drawable.article_details_sw_thumb_right);
		}else {
			mThumbBitmapLeft = BitmapFactory.decodeResource(
					context.getResources(),
					R.drawable.zhuangxiuba_zuire);
			mThumbBitmapRight = BitmapFactory.decodeResource(
					context.getResources(),
					R.drawable.zhuangxiuba_zuixin);
		}

		mPaint = new Paint();
		mPaintText = new Paint();
		mPaintText.setAntiAlias(true);
		if (ishorizontal == 1) {
			// Text size is in pixels scaled by screen density, so a density of 2 gives 32 px here
			// and 22 px in the stacked layout.
			mPaintText.setTextSize(16*density);
		}else {
			mPaintText.setTextSize(11*density);
		}
	}
	
	public interface OnCustomSwitchEventListener {
		boolean onCustomSwitchEvent(CustomSwitchView view, int chooseIndex);
	}

	protected OnCustomSwitchEventListener mListener;

	public void setOnCustomSwitchEventListener(
			OnCustomSwitchEventListener listener){
		mListener = listener;
	}
	
	public CustomSwitchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean notifyActionEvent = false;
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Only ACTION_DOWN can toggle the switch. Up, move, cancel and outside events are
			// consumed without effect.
			notifyActionEvent = true;
			break;
		case MotionEvent.ACTION_UP:
			notifyActionEvent = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			notifyActionEvent = false;
			break;
		case MotionEvent.ACTION_MOVE:
			notifyActionEvent = false;
			break;
		case MotionEvent.ACTION_OUTSIDE:
			notifyActionEvent = false;
			break;
		}

		if (notifyActionEvent) {
			boolean needredraw = true;
			if(mListener != null){
				// The listener gets the raw action code (ACTION_DOWN) as chooseIndex, not the
				// side, and its return value decides whether the toggle happens.
				needredraw = mListener.onCustomSwitchEvent(this, action);
			}
			if(needredraw){
				mIsLeft = !mIsLeft;
				invalidate();
			}
		}
		// Returning true for every event keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Bitmap thumbBitmap = mThumbBitmapRight;

		if (mIsLeft) {
			thumbBitmap = mThumbBitmapLeft;
		}

		// In the layout editor preview nothing beyond the base drawing is done.
		if (!isInEditMode()) {
			float density = getResources().getDisplayMetrics().density;

			canvas.save();

			int width = thumbBitmap.getWidth();
			int height = thumbBitmap.getHeight();
			
			// The wide layout scales the thumb to a fixed 128×60 pixels whatever the density. A
			// 64×30 bitmap gets a scale of 2 on both axes. It is drawn 10 pixels from the left
			// edge, or 10 pixels from the right edge, and 10 pixels from the top.
			int newWidth = 128;
			int newHeight = 60;
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			if (ishorizontal == 1) {
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				thumbBitmap = Bitmap.createBitmap(thumbBitmap, 0, 0, width, height, matrix, true);
				canvas.drawBitmap(thumbBitmap, mIsLeft ? 10 : getWidth()
						- thumbBitmap.getWidth()-10, 10, mPaint);
			}else {
				Matrix matrix = new Matrix();
				// The stacked layout shrinks the thumb to a third and draws it at the origin in
				// both states.
				matrix.postScale(0.3333f, 0.3333f);
				thumbBitmap = Bitmap.createBitmap(thumbBitmap, 0, 0, width, height, matrix, true);
				canvas.drawBitmap(thumbBitmap, 0, 0, mPaint);
			}

			mPaintText.setColor(mIsLeft ? mSelectedColor : mNormalColor);

			
			if (ishorizontal == 1) {
				canvas.drawText(mLeftText, 21*density, 25*density, mPaintText);
			}else {
				canvas.drawText(mLeftText, 16*density, 14*density, mPaintText);
			}

			// The right label always takes the opposite color from the left one.
			mPaintText.setColor(mIsLeft ? mNormalColor : mSelectedColor);

			if (ishorizontal == 1) {
				canvas.drawText(mRightText, 84*density, 25*density, mPaintText);
			}else {
				canvas.drawText(mRightText, 16*density, 30*density, mPaintText);
			}

			canvas.restore();
		}
	}
}
