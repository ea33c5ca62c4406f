/*
 * Shows a dialog with a title, a content area filled by the subclass, and negative and positive
 * buttons. Setters store texts and listeners in fields and return the subclass type T, so calls
 * chain. onCreate binds the views and copies the stored texts into them, so setters may be called
 * before the dialog is shown. After onCreate the bound fields are non-null, and setters then also
 * update the views at once. Clicks on either button reach onClickView, which runs the stored
 * listener for that button.
 */
package com.dortavel.decoration.chat.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.decoration.R;
import com.dortavel.decoration.utils.ViewActions;

/**
 * 功能：分享卡片弹窗
 */
public abstract class BaseShareDialog<T extends BaseShareDialog> extends Dialog{

    /**
     * These bound views stay null until onCreate runs ButterKnife.bind. The setters test them to
     * choose between updating a view now and leaving the text for onCreate.
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    @BindView(R.id.tv_negative)
    TextView mTvNegative;
    @BindView(R.id.tv_positive)
    TextView mTvPositive;

    /**
     * Pending values kept across show(). onCreate applies the texts, and onClickView reads the
     * listeners on every click.
     */
    private CharSequence titleText;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public BaseShareDialog(Context context) {
        super(context, R.style.TipDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(getContext(), R.layout.dialog_share_base, null);
        ButterKnife.bind(this, view);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The dialog width is 85% of the screen width and the height wraps its content. For
        // example, a 1080 px wide screen gives (int) 918.0 = 918 px.
        float scale = 0.85f;
        float width = dm.widthPixels * scale;
        setContentView(view, new ViewGroup.LayoutParams((int) width, ViewGroup.LayoutParams.WRAP_CONTENT));

        // createContentView runs after bind, so mFlContainer is already non-null. removeAllViews
        // drops any children the layout put in the container before the subclass view is added to
        // fill it.
        View content = createContentView(getContext(), mFlContainer);
        mFlContainer.removeAllViews();
        mFlContainer.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ButterKnife.apply(mTvPositive, ViewActions.SET_TEXT, positiveText);
        ButterKnife.apply(mTvNegative, ViewActions.SET_TEXT, negativeText);
        ButterKnife.apply(mTvTitle, ViewActions.SET_TEXT, titleText);
    }

    protected abstract View createContentView(Context context, ViewGroup container);

    /**
     * A button whose listener was never set does nothing when tapped. Nothing here dismisses the
     * dialog, so a listener must do that itself if needed.
     */
    @OnClick({R.id.tv_negative, R.id.tv_positive})
    void onClickView(View v){
        switch (v.getId()){
            case R.id.tv_negative:
                if(negativeListener != null){
                    negativeListener.onClick(v);
                }
                break;
            case R.id.tv_positive:
                if(positiveListener != null){
                    positiveListener.onClick(v);
                }
                break;
        }
    }

    /**
     * 设置标题
     *
     * @param titleText
     * @return
     */
    public T setTitleText(CharSequence titleText) {
        this.titleText = titleText;
        if(mTvTitle != null){
            ButterKnife.apply(mTvTitle, ViewActions.SET_TEXT, this.titleText);
        }
        // This is an unchecked cast. It holds only when T is the concrete subclass's own type, as
        // in ShareCardDialog extends BaseShareDialog<ShareCardDialog>.
        return (T) this;
    }

    /**
     * 设置确定按钮
     *
     * @param text
     * @param listener
     * @return
     */
    public T setPositiveButton(CharSequence text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;

        if (mTvPositive != null) {
            ButterKnife.apply(mTvPositive, ViewActions.SET_TEXT, this.positiveText);
        }

        return (T) this;
    }

    /**
     * 设置取消按钮
     *
     * @param text
     * @param listener
     * @return
     */
    public T setNegativeButton(CharSequence text, View.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;

        if (mTvPositive != null) {
            ButterKnife.apply(mTvNegative, ViewActions.SET_TEXT, this.negativeText);
        }

        return (T) this;
    }
}
