/*
 * A dialog 85% of the screen wide that shows a title, message, button text and icon, all passed to
 * its constructor. For BARGAIN style the icon is a bundled drawable. Otherwise, when a URL is
 * given, the icon is loaded from it with Glide. Pressing the button calls the listener given to
 * setListener.
 */
package com.dortavel.decoration.wa.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;

public class BargainDialog extends Dialog {
    private float widthRatio = 0.85f;
    private DisplayMetrics metrics;
    private View contentView;
    private String title = "";
    private String content = "";
    private String okText = "";
    private String iconUrl;
    private BargainStyle style;
    private Context context;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_content) TextView tvContent;
    @BindView(R.id.iv_icon) ImageView ivIcon;
    @BindView(R.id.tv_ok) TextView tvOk;
    OnConfirmListener listener;

    public BargainDialog(Context context,int themeResId,String title,String content,String imgUrl,BargainStyle style,String btnText) {
        super(context, themeResId);
        this.context = context;
        this.title = title;
        this.content = content;
        this.okText = btnText;
        this.iconUrl = imgUrl;
        this.style = style;
        // init runs here and again from onCreate. Each run inflates a fresh layout, rebinds the
        // views and replaces the content view.
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * The listener is read at click time, so it can be set at any point before the button is
     * pressed.
     */
    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    private void init() {
        metrics = context.getResources().getDisplayMetrics();
        contentView = LayoutInflater.from(context).inflate(R.layout.view_bargain_dialog,null);
        ButterKnife.bind(this, contentView);
        int width = (int) (metrics.widthPixels * widthRatio);
        // The content fills the window height. A 1080px-wide screen gives a
        // width of 918px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(contentView, params);
        // These lookups reassign the same four fields that ButterKnife.bind just filled from the
        // same view.
        tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        tvOk = (TextView) contentView.findViewById(R.id.tv_ok);
        ivIcon = (ImageView) contentView.findViewById(R.id.iv_icon);
        tvTitle.setText(title);
        tvContent.setText(content);
        tvOk.setText(okText);

        // Any style other than BARGAIN, including BARGAIN_BOTTOM or null, takes the URL branch.
        // With no URL, Glide is not called and the icon is not set here.
        if (style == BargainStyle.BARGAIN) {
            ivIcon.setImageResource(R.drawable.ic_bargain_knife);
        }else {
            if (!StringUtils.isEmpty(iconUrl)) Glide.with(context).load(iconUrl).into(ivIcon);
        }
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm();
            }
        });
    }

    public enum BargainStyle {
        BARGAIN_BOTTOM,
        BARGAIN//砍价
    }
}
