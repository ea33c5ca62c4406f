/*
 * Binds GroupTypeActivity's annotated view fields to views found by id in the given source, and
 * sends back-icon clicks to the activity's OnClick. Each lookup is required, so a layout lacking
 * one of these ids fails at bind time with the quoted field description. unbind nulls the fields
 * and detaches the listener.
 */
package com.dortavel.decoration.group.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;

public class GroupTypeActivity_ViewBinding<T extends GroupTypeActivity> implements Unbinder {
    protected T target;

    /**
     * The back view is kept here so unbind can remove its click listener after the target's field
     * is cleared.
     */
    private View ivBackView;

    public GroupTypeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks posted in the same frame,
        // so a double tap calls OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
        target.lvGroupType = Utils.findRequiredViewAsType(source, R.id.lv_group_type, "field 'lvGroupType'", ExpandableListView.class);
        target.lvLoadView = Utils.findRequiredViewAsType(source, R.id.lv_load_view, "field 'lvLoadView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.tvTitle = null;
        target.tvAction = null;
        target.lvGroupType = null;
        target.lvLoadView = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;

        this.target = null;
    }
}
