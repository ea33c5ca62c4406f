/*
 * Binds the cancel and bind TextViews to AccountBindNavActivity's fields and sends clicks on both
 * to its single onClickView handler. The handler receives the clicked view so it can branch on its
 * id. Each view is looked up once, cast to TextView for the field, and kept for unbind. unbind
 * clears the fields and listeners and refuses to run a second time.
 */
package com.dortavel.decoration.user.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class AccountBindNavActivity_ViewBinding<T extends AccountBindNavActivity> implements Unbinder {
    protected T target;

    private View cancelView;
    private View bindView;

    public AccountBindNavActivity_ViewBinding(final T target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws if the id is absent from the layout, and this description names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClickView'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bind, "field 'mTvBind' and method 'onClickView'");
        target.mTvBind = Utils.castView(view, R.id.tv_bind, "field 'mTvBind'", TextView.class);
        bindView = view;
        // A separate debouncing listener per view, but both forward the view itself so onClickView
        // sees which one was tapped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvCancel = null;
        target.mTvBind = null;


        cancelView.setOnClickListener(null);
        cancelView = null;

        bindView.setOnClickListener(null);
        bindView = null;

    }
}
