/*
 * Draws a two-bar chart comparing a budget with an expense. Across the top runs a 0–100% scale;
 * below it sits a budget bar above an expense bar, each with its label and amount inside. A marker
 * line, a tip bitmap and a percentage mark the end of the shorter bar. The larger value fills the
 * full usable width and the smaller one is scaled against it; both values start from XML
 * attributes and change through setBudget and setOutgo, which trigger a redraw. onDraw reuses one
 * Paint and writes margin and the rectangles' right edges, which the marker step then reads, so
 * the bar step must run first.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dortavel.decoration.R;

import java.util.ArrayList;

public class HistoView extends View {
    //默认值
    float budgetValue = 0;	//预算
    /**
     * Defaults only until the constructor reads the styled attributes, which fall back to 100000
     * and 36000.
     */
    float outgoValue = 36000;	//支出

    /**
     * Horizontal inset in pixels. It stays 0 until onDraw sets it to 10dp, and getHistoViewWidth
     * subtracts it.
     */
    int margin = 0;
    Context mContext;

    private Paint paint;

    /**
     * Palette by index: 0 is the scale, 1 the budget bar, 2 the expense bar and percentage text, 3
     * the labels on a bar and the marker line, and 4 the expense label when the expense is under
     * 20% of the budget.
     */
    private ArrayList<Integer> colors;

    /**
     * Bar bounds in pixels, built from dp in the constructor. onDraw overwrites the right edge of
     * whichever bar is shorter, and that edge persists into later draws.
     */
    RectF budgetRectF;
    RectF outgoRectF;

    /**
     * Tip images under the marker: tipsImage is drawn starting just left of the line, while
     * tipsImage2 is shifted left by its own width for markers near the right end.
     */
    Bitmap tipsImage;
    Bitmap tipsImage2;

    public HistoView(Context context) {
        this(context, null);
    }

    public HistoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by position in the HistoView styleable, index 0 as the budget and
        // index 1 as the expense, both as integers.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HistoView);
        budgetValue = a.getInteger(0, 100000);
        outgoValue = a.getInteger(1, 36000);

        a.recycle();

        mContext = context;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10f);

        colors = new ArrayList<Integer>();
        colors.add(Color.rgb(181, 181, 181));
        colors.add(Color.rgb(62, 208, 252));
        colors.add(Color.rgb(255, 83, 1));
        colors.add(Color.rgb(255, 255, 255));
        colors.add(Color.parseColor("#d2d2d2"));

        final float density = getResources().getDisplayMetrics().density;
        // The budget bar spans 24–79dp down and the expense bar 92–147dp, both starting 10dp from
        // the left. The drawing code relies on their left, top and bottom edges, and on right
        // edges only where onDraw has just set them.
        budgetRectF = new RectF(density * 10, density * 24, density * 100, density * 79);
        outgoRectF = new RectF(density *  10, density * 92, density *  80, density * 147);

        tipsImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.account_histo_tips);
        tipsImage2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.account_histo_tips_2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        final float density = getResources().getDisplayMetrics().density;
        // Must be set before the first getHistoViewWidth call below, which subtracts it.
        margin = (int) (density * 10);

        // Tick spacing over the usable width. At density 2 on a 1000px view, margin is 20,
        // getHistoViewWidth returns 980, and distance is (980 - 20) / 10 = 96.
        final int distance = (getHistoViewWidth(this) - margin) / 10;
        String s;

        paint.setColor(colors.get(0));
        paint.setTextSize(density * 6);

        s = "|";
        // Eleven ticks for i = 0..10, each drawn 2px left of margin + i * distance.
        for(int i= 0; i <= 10; i++) {
            canvas.drawText(s, margin + i * distance - 2, margin + density * 9, paint);
        }

        paint.setTextSize(density * 9);
        // A label appears only every 20%. Because i / 10 is integer division, the multiplier is 0,
        // 2, ... 10, so with the numbers above the 20% label sits at 10 + 2 * 94 = 198.
        for(int i = 0; i <= 100; i++) {
            if(i % 20 == 0) {
                s = String.format("%d%%", i);
                canvas.drawText(s, margin / 2 + i / 10 * (distance - 2), margin, paint);
            }
        }

        // When both values are zero, 11px stubs replace the bars, and the labels take the bar
        // colours because they lie on the background rather than on a bar.
        if(budgetValue == 0 && outgoValue == 0){
            paint.setColor(colors.get(1));
            canvas.drawRect(budgetRectF.left, budgetRectF.top, budgetRectF.left + 11, budgetRectF.bottom, paint);

            paint.setColor(colors.get(2));
            canvas.drawRect(outgoRectF.left, outgoRectF.top, budgetRectF.left + 11, outgoRectF.bottom, paint);

            s = "预算";
            paint.setColor(colors.get(1));
            paint.setTextSize(density * 13);
            canvas.drawText(s, budgetRectF.left + density * 11, budgetRectF.top + density * 26, paint);

            s = String.format("%.0f元", budgetValue);
            canvas.drawText(s, budgetRectF.left + density * 11, budgetRectF.top + density * 40, paint);

            s = "支出";
            paint.setColor(colors.get(2));
            canvas.drawText(s, outgoRectF.left + density * 11, outgoRectF.top + density * 26, paint);

            s = String.format("%.0f元", outgoValue);
            canvas.drawText(s, outgoRectF.left + density * 11, outgoRectF.top + density * 40, paint);
        }

        else if(budgetValue > outgoValue) {
            // Budget is larger, so its bar runs from its left edge to getHistoViewWidth, the full
            // usable width.
            paint.setColor(colors.get(1));
            canvas.drawRect(budgetRectF.left, budgetRectF.top, getHistoViewWidth(this), budgetRectF.bottom, paint);

            paint.setColor(colors.get(2));

            // Expense is scaled to the same span: a budget of 100000 and an expense of 36000 over
            // a 960px span give 345.6px.
            float width = outgoValue * (getHistoViewWidth(this) - margin) / budgetValue;

            // A zero or tiny expense still gets a 4dp bar, and the marker below sits on its edge.
            if(width < density * 4) {
                width = density * 4;
            }

            // The right edge written here is the one the marker step reads.
            outgoRectF.right = outgoRectF.left + width;
            canvas.drawRect(outgoRectF, paint);

            s = "预算";
            paint.setColor(colors.get(3));
            paint.setTextSize(density * 13);
            canvas.drawText(s, budgetRectF.left + density * 11, budgetRectF.top + density * 26, paint);

            s = String.format("%.0f元", budgetValue);
            canvas.drawText(s, budgetRectF.left + density * 11, budgetRectF.top + density * 40, paint);

            s = "支出";
            double per = outgoValue * 100.0 / budgetValue;
            // Below 20% of the budget, the expense label uses colour 4 instead of colour 3, which
            // was set for the budget text.
            if(per < 20) {
                paint.setColor(colors.get(4));
            }
            canvas.drawText(s, outgoRectF.left + density * 11, outgoRectF.top + density * 26, paint);

            s = String.format("%.0f元", outgoValue);
            canvas.drawText(s, outgoRectF.left + density * 11, outgoRectF.top + density * 40, paint);
        }

        else if (budgetValue < outgoValue){	//支出大于预算
            // Expense is larger: this mirrors the case above, with the expense bar at full width
            // and the budget bar scaled against it.
            paint.setColor(colors.get(2));
            canvas.drawRect(outgoRectF.left, outgoRectF.top, getHistoViewWidth(this), outgoRectF.bottom, paint);

            paint.setColor(colors.get(1));

            // A zero budget reaches this branch whenever the expense is positive and is clamped to
            // a 4dp bar; the marker step skips it.
            float width = budgetValue * (getHistoViewWidth(this) - margin) / outgoValue;
            if(width < density * 4) {
                width = density * 4;
            }

            budgetRectF.right = budgetRectF.left + width;
            canvas.drawRect(budgetRectF, paint);

            s = "预算";
            paint.setColor(colors.get(2));
            paint.setTextSize(density * 13);
            canvas.drawText(s, budgetRectF.left + density * 11, budgetRectF.top + density * 26, paint);

            s = String.format("%.0f元", budgetValue);
            canvas.drawText(s, budgetRectF.left + density * 11, budgetRectF.top + density * 40, paint);

            s = "支出";
            paint.setColor(colors.get(3));
            canvas.drawText(s, outgoRectF.left + density * 11, outgoRectF.top + density * 26, paint);

            s = String.format("%.0f元", outgoValue);
            canvas.drawText(s, outgoRectF.left + density * 11, outgoRectF.top + density * 40, paint);
        }

        else {
            // Equal non-zero values: both bars are drawn at full width with no scaling.
            paint.setColor(colors.get(1));
            canvas.drawRect(budgetRectF.left, budgetRectF.top, getHistoViewWidth(this), budgetRectF.bottom, paint);
            paint.setColor(colors.get(2));
            canvas.drawRect(outgoRectF.left, outgoRectF.top, getHistoViewWidth(this), outgoRectF.bottom, paint);

            s = "预算";
            paint.setColor(colors.get(3));
            paint.setTextSize(density * 13);
            canvas.drawText(s, budgetRectF.left + density * 11, budgetRectF.top + density * 26, paint);

            s = String.format("%.0f元", budgetValue);
            canvas.drawText(s, budgetRectF.left + density * 11, budgetRectF.top + density * 40, paint);

            s = "支出";
            canvas.drawText(s, outgoRectF.left + density * 11, outgoRectF.top + density * 26, paint);

            s = String.format("%.0f元", outgoValue);
            canvas.drawText(s, outgoRectF.left + density * 11, outgoRectF.top + density * 40, paint);
        }

        // The marker and percentage need a non-zero budget; when it is zero, nothing more is
        // drawn.
        if(budgetValue != 0) {
            paint.setColor(colors.get(3));
            paint.setStrokeWidth(1 * density);
            if(budgetValue < outgoValue){
                // Vertical line from the expense bar's bottom to the budget bar's top, at the end
                // of the scaled budget bar set in the branch above.
                canvas.drawLine(budgetRectF.right, outgoRectF.bottom, budgetRectF.right, budgetRectF.top, paint);

                // Budget as a share of expense; for example, 30000 of 40000 gives 75.00%.
                float per = budgetValue * 100/ outgoValue;
                s = String.format("%.2f%%", per);
                // Above 80%, the tip image and text are placed to the left of the line, offset by
                // the image width.
                if(per > 80) {
                    canvas.drawBitmap(tipsImage2, budgetRectF.right - tipsImage2.getWidth() + density * 12, outgoRectF.bottom, paint);
                    paint.setColor(colors.get(2));
                    canvas.drawText(s, budgetRectF.right - tipsImage2.getWidth() + density * 15,outgoRectF.bottom + density*25, paint);
                }

                else {
                    canvas.drawBitmap(tipsImage, budgetRectF.right - density * 10, outgoRectF.bottom, paint);
                    paint.setColor(colors.get(2));
                    canvas.drawText(s, budgetRectF.right, outgoRectF.bottom + density*25, paint);
                }
            }

            else if(budgetValue > outgoValue){
                canvas.drawLine(outgoRectF.right, outgoRectF.bottom, outgoRectF.right, budgetRectF.top, paint);

                // Expense as a share of budget; with the numbers above this is 36.00%.
                float per = outgoValue * 100/ budgetValue;
                s = String.format("%.2f%%", per);
                // Exactly 80% takes tipsImage2 here, while the branch above sends exactly 80% to
                // tipsImage.
                if(per < 80) {
                    canvas.drawBitmap(tipsImage, outgoRectF.right - density * 12, outgoRectF.bottom, paint);
                    paint.setColor(colors.get(2));
                    canvas.drawText(s, outgoRectF.right, outgoRectF.bottom + density*25, paint);
                }

                else {
                    canvas.drawBitmap(tipsImage2, outgoRectF.right - tipsImage2.getWidth() + density * 10, outgoRectF.bottom, paint);
                    paint.setColor(colors.get(2));
                    canvas.drawText(s, outgoRectF.right - tipsImage2.getWidth() + density*15, outgoRectF.bottom + density*25, paint);
                }
            }

            else {
                // Equal values: the marker sits at the right end and the text is fixed at 100%.
                canvas.drawLine(getHistoViewWidth(this), outgoRectF.bottom, getHistoViewWidth(this), budgetRectF.top, paint);
                canvas.drawBitmap(tipsImage2, getHistoViewWidth(this) - tipsImage2.getWidth() + density * 8, outgoRectF.bottom, paint);
                paint.setColor(colors.get(2));
                canvas.drawText("100%", getHistoViewWidth(this) - tipsImage2.getWidth() + density*15, outgoRectF.bottom + density*25, paint);
            }
        }
        // Pairs with the save at the top. The Paint keeps its 1dp stroke and its last colour and
        // text size into the next draw.
        canvas.restore();
    }

    /**
     * 设置预算
     * @param b 预算
     */
    public void setBudget(float b){
        // invalidate schedules onDraw, which recomputes both bars from the new value.
        budgetValue = b;
        invalidate();
    }

    /**
     * 设置支出
     * @param o 支出
     */
    public void setOutgo(float o){
        outgoValue = o;
        invalidate();
    }

    /**
     * 获取宽度（减去边距）
     */
    private int getHistoViewWidth(View view){
        // Right edge of the usable area, the view width less one margin; the left inset comes
        // separately from margin and the 10dp rectangle lefts.
        return view.getWidth() - margin;
    }

}
