/*
 * A LinearLayout that inflates view_empty into itself in each constructor and keeps its image and
 * text views. setMode switches the picture and message shown.
 */
package com.dortavel.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.library.R;

public class EmptyView extends LinearLayout {

    private Context context;
    private ImageView imageView;
    private TextView contentView;

    public EmptyView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        initView();
    }

    public EmptyView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    public EmptyView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below find them.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_empty, this);
        imageView = (ImageView) findViewById(R.id.imgv_pic);
        contentView = (TextView) findViewById(R.id.tv_content);
    }

    /**
     * The image is always made visible, whatever the mode. TYPE_EMPTY_OTHER also shows the text
     * view with a fixed message and the no-data drawable.
     */
    public void setMode(Mode mode) {
        imageView.setVisibility(View.VISIBLE);
        switch (mode) {
            case TYPE_EMPTY_OTHER:
                contentView.setVisibility(View.VISIBLE);
                contentView.setText("暂无内容");
                imageView.setImageResource(R.drawable.ic_file_no_data);
                break;
        }
    }

    /**
     * TYPE_EMPTY_OTHER is the only mode setMode handles.
     */
    public static enum Mode {
        TYPE_EMPTY_OTHER
    }
}
