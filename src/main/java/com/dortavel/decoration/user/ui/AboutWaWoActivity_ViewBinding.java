/*
 * Connects AboutWaWoActivity to its layout. The constructor finds the title and version TextViews
 * by id and stores them in the activity's fields, and routes clicks on the back icon to
 * onBackClick. unbind undoes this once, and a second call throws.
 */
package com.dortavel.decoration.user.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class AboutWaWoActivity_ViewBinding<T extends AboutWaWoActivity> implements Unbinder {
    protected T target;

    private View backView;

    public AboutWaWoActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_ith_title, "field 'mTitleTv'", TextView.class);
        target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.tv_aaww_tip, "field 'mVersionTv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_ith_back, "method 'onBackClick'");
        backView = view;
        // The debouncing listener drops clicks that arrive before its posted re-enable runs, so a
        // fast double tap on back calls onBackClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTv = null;
        target.mVersionTv = null;


        backView.setOnClickListener(null);
        backView = null;

    }
}
