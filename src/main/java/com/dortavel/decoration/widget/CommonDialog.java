/*
 * A prompt dialog with a message and two buttons, using the TipDialogStyle theme and 85% of the
 * screen width. Every setter returns this for chaining and works in two phases. Before onCreate
 * binds the views, it only stores the value, and onCreate replays the stored values onto the
 * views. After that, the setter writes straight to the view.
 */
package com.dortavel.decoration.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.decoration.R;

/**
 * 提示对话框样式
 *
 */

public class CommonDialog extends Dialog {
    /**
     * These stay null until onCreate binds them. The setters test them to choose between storing a
     * value and applying it.
     */
    @BindView(R.id.tv_ds_content) TextView mContentTv;
    @BindView(R.id.tv_ds_left) TextView mLeftBtn;
    @BindView(R.id.tv_ds_right) TextView mRightBtn;

    private Context context;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private String leftText;
    private String rightText;
    private String contentText;
    /**
     * Zero means no color was stored. onCreate skips zero, so a color value of 0 set before
     * creation is never applied.
     */
    private int leftTextColor;
    private int rightTextColor;
    private int contentTextColor;
    private DisplayMetrics metrics;
    private float widthRatio = 0.85f;

    public CommonDialog(Context context) {
        super(context, R.style.TipDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content width is 85% of the screen width, e.g. 612px on a 720px-wide screen, while
        // the height fills the window.
        metrics = context.getResources().getDisplayMetrics();
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_simple, null);
        ButterKnife.bind(this, view);
        int width = (int) (metrics.widthPixels * widthRatio);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view,params);

        // Replays the values stored before creation. Each setter now sees bound views and applies
        // the value directly. A stored null listener is simply stored again.
        setLeftClickListener(leftClickListener);
        setRightClickListener(rightClickListener);
        // Null or empty texts are skipped, so the view keeps the text it already had.
        if (!TextUtils.isEmpty(leftText))
            setLeftText(leftText);
        if (!TextUtils.isEmpty(rightText))
            setRightText(rightText);
        if (!TextUtils.isEmpty(contentText))
            setContentText(contentText);
        if (leftTextColor != 0) setLeftTextColor(leftTextColor);
        if (rightTextColor != 0) setRightTextColor(rightTextColor);
        if (contentTextColor != 0) setContentTextColor(contentTextColor);
    }

    public CommonDialog setLeftClickListener(View.OnClickListener listener) {
        // A null listener never reaches the button: it is only stored, so it cannot clear a
        // listener already attached.
        if (listener != null && mLeftBtn != null) {
            mLeftBtn.setOnClickListener(listener);
        } else {
            this.leftClickListener = listener;
        }
        return this;
    }

    public CommonDialog setRightClickListener(View.OnClickListener listener) {
        if (listener != null && mRightBtn != null) {
            mRightBtn.setOnClickListener(listener);
        } else {
            this.rightClickListener = listener;
        }
        return this;
    }

    /**
     * Unlike the listener setters, the text and color setters apply null or empty values once the
     * views exist.
     */
    public CommonDialog setLeftText(String leftText) {
        if (mLeftBtn != null) {
            mLeftBtn.setText(leftText);
        } else {
            this.leftText = leftText;
        }
        return this;
    }

    public CommonDialog setRightText(String rightText) {
        if (mRightBtn != null) {
            mRightBtn.setText(rightText);
        } else {
            this.rightText = rightText;
        }
        return this;
    }

    public CommonDialog setContentText(String contentText) {
        if (mContentTv != null) {
            mContentTv.setText(contentText);
        } else {
            this.contentText = contentText;
        }
        return this;
    }

    public CommonDialog setLeftTextColor(int color) {
        if (mLeftBtn != null) {
            mLeftBtn.setTextColor(color);
        } else {
            this.leftTextColor = color;
        }
        return this;
    }

    public CommonDialog setRightTextColor(int color) {
        if (mRightBtn != null) {
            mRightBtn.setTextColor(color);
        } else {
            this.rightTextColor = color;
        }
        return this;
    }

    public CommonDialog setContentTextColor(int color) {
        if (mContentTv != null) {
            mContentTv.setTextColor(color);
        } else {
            this.contentTextColor = color;
        }
        return this;
    }
}
