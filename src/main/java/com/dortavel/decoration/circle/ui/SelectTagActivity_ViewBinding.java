/*
 * Connects SelectTagActivity's view fields to views found in the given source and sends back and
 * action clicks to its onClickView. Build it once per bound activity. unbind nulls each field and
 * detaches both click listeners, and a second unbind throws IllegalStateException because target
 * is then null.
 */
package com.dortavel.decoration.circle.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.circle.widget.tagflow.TagFlowLayout;
import com.dortavel.decoration.widget.LoadingView;

public class SelectTagActivity_ViewBinding<T extends SelectTagActivity> implements Unbinder {
    protected T target;
    /**
     * Kept only so unbind can remove the listeners set on these two views.
     */
    private View viewImgbtnBack;
    private View viewTvAction;

    public SelectTagActivity_ViewBinding(final T target, View source) {
        this.target = target;
        View view;
        // findRequiredView fails with this description when the id is absent from the layout, and
        // castView then checks the view's type.
        view = Utils.findRequiredView(source, R.id.imgbtn_back, "field 'imgbtnBack' and method 'onClickView'");
        target.imgbtnBack = Utils.castView(view, R.id.imgbtn_back, "field 'imgbtnBack'", ImageButton.class);
        viewImgbtnBack = view;
        // Back and action share onClickView, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'onClickView'");
        target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
        viewTvAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.tvTagHint = Utils.findRequiredViewAsType(source, R.id.tv_tag_hint, "field 'tvTagHint'", TextView.class);
        target.tflyTagSelect = Utils.findRequiredViewAsType(source, R.id.tfly_tag_select, "field 'tflyTagSelect'", TagFlowLayout.class);
        target.flSelTag = Utils.findRequiredViewAsType(source, R.id.fl_sel_tag, "field 'flSelTag'", FrameLayout.class);
        target.tflyTagRepository = Utils.findRequiredViewAsType(source, R.id.tfly_tag_repository, "field 'tflyTagRepository'", TagFlowLayout.class);
        target.proView = Utils.findRequiredViewAsType(source, R.id.pro_view, "field 'proView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means this binding was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.imgbtnBack = null;
        target.tvTitle = null;
        target.tvAction = null;
        target.tvTagHint = null;
        target.tflyTagSelect = null;
        target.flSelTag = null;
        target.tflyTagRepository = null;
        target.proView = null;
        // Removing the listeners drops the views' reference to the anonymous classes, which hold
        // the activity.
        viewImgbtnBack.setOnClickListener(null);
        viewImgbtnBack = null;
        viewTvAction.setOnClickListener(null);
        viewTvAction = null;
        this.target = null;
    }
}
