/*
 * A themed dialog with a content text and left and right text buttons, configured through
 * chainable setters that work before or after creation. Each setter writes straight to its view
 * once ButterKnife has bound it, and otherwise keeps the value in a field. onCreate inflates and
 * binds the layout, sizes it to a fraction of the screen width, then replays the stored values
 * through the same setters.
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

public class SimpleDialog extends Dialog {

    @BindView(R.id.tv_ds_content)
    TextView mContentTv;
    @BindView(R.id.tv_ds_left)
    TextView mLeftBtn;
    @BindView(R.id.tv_ds_right)
    TextView mRightBtn;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private String leftText;
    private String rightText;
    private String contentText;

    private int leftTextColor, rightTextColor, contentTextColor;

    private Context context;
    private DisplayMetrics metrics;
    /**
     * Fraction of the screen width used for the dialog. On a 1080 px wide screen, (int) (1080 *
     * 0.85) gives 918 px.
     */
    private float widthRatio = 0.85f;

    /**
     * The context is kept because inflation and display metrics are only read later, in onCreate.
     */
    public SimpleDialog(Context context) {
        super(context, R.style.TipDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        metrics = context.getResources().getDisplayMetrics();
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_simple, null);
        // Binding must come before the replay below, because the setters reach the views only once
        // these fields are non-null.
        ButterKnife.bind(this, contentView);
        int width = (int) (metrics.widthPixels * widthRatio);
        // The width is fixed from the metrics and the height is MATCH_PARENT; the dialog style
        // decides how that height is finally laid out.
        setContentView(contentView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));

        // Apply values that were set before the views were bound
        setLeftClickListener(leftClickListener);
        setRightClickListener(rightClickListener);
        // An empty string or a colour of 0 counts as unset and is not replayed, so a 0 colour set
        // before creation never reaches the view.
        if (!TextUtils.isEmpty(leftText))
            setLeftText(leftText);
        if (!TextUtils.isEmpty(rightText))
            setRightText(rightText);
        if (!TextUtils.isEmpty(contentText))
            setContentText(contentText);
        if (leftTextColor != 0) {
            setLeftTextColor(leftTextColor);
        }
        if (rightTextColor != 0) {
            setRightTextColor(rightTextColor);
        }
        if (contentTextColor != 0) {
            setContentTextColor(contentTextColor);
        }
    }

    public SimpleDialog setLeftClickListener(final View.OnClickListener listener) {
        // A null listener is only stored in the field and never replaces a listener already on the
        // button. Before binding, it overwrites any listener stored earlier.
        if (listener != null && mLeftBtn != null)
            mLeftBtn.setOnClickListener(listener);
        else
            this.leftClickListener = listener;
        return this;
    }

    public SimpleDialog setRightClickListener(final View.OnClickListener listener) {
        if (listener != null && mRightBtn != null)
            mRightBtn.setOnClickListener(listener);
        else
            this.rightClickListener = listener;
        return this;
    }

    public SimpleDialog setLeftText(String leftText) {
        if (mLeftBtn != null)
            mLeftBtn.setText(leftText);
        else
            this.leftText = leftText;
        return this;
    }

    public SimpleDialog setRightText(String rightText) {
        if (mRightBtn != null)
            mRightBtn.setText(rightText);
        else
            this.rightText = rightText;
        return this;
    }

    public SimpleDialog setContentText(String contentText) {
        if (mContentTv != null)
            mContentTv.setText(contentText);
        else
            this.contentText = contentText;
        return this;
    }

    public SimpleDialog setLeftTextColor(int leftTextColor) {
        if (mLeftBtn != null)
            mLeftBtn.setTextColor(leftTextColor);
        else
            this.leftTextColor = leftTextColor;
        return this;
    }

    public SimpleDialog setRightTextColor(int rightTextColor) {
        if (mRightBtn != null)
            mRightBtn.setTextColor(rightTextColor);
        else
            this.rightTextColor = rightTextColor;
        return this;
    }

    public SimpleDialog setContentTextColor(int contentTextColor) {
        if (mContentTv != null)
            mContentTv.setTextColor(contentTextColor);
        else
            this.contentTextColor = contentTextColor;
        return this;
    }

}
