/*
 * A dialog 85% of the screen wide that inflates its layout in onCreate and binds the title,
 * content, icon and button views. It then fills the texts from its fields. The button forwards
 * clicks to the package-visible listener field.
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

import com.dortavel.decoration.R;

public class HelpBargainDialog extends Dialog {
    private float widthRatio = 0.85f;
    private DisplayMetrics metrics;
    private View contentView;
    private String title;
    private String content;
    private String okText;
    private Context context;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_content) TextView tvContent;
    @BindView(R.id.iv_icon) ImageView ivIcon;
    @BindView(R.id.tv_ok) TextView tvOk;
    OnConfirmListener listener;

    /**
     * The constructor is protected, so instances come from subclasses or the same package. The
     * window uses the context's default dialog theme.
     */
    protected HelpBargainDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built only here, so they exist only once the dialog has been created, which
        // happens on the first show.
        init();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    private void init() {
        metrics = context.getResources().getDisplayMetrics();
        contentView = LayoutInflater.from(context).inflate(R.layout.view_help_bargain_dialog,null);
        ButterKnife.bind(this, contentView);
        int width = (int) (metrics.widthPixels * widthRatio);
        // The content fills the window height.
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

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm();
            }
        });
    }
}
