/*
 * Binds AddressAddActivity's title, action and list views by id, and sends clicks on the action
 * text to onSaveClick and on the back icon to onBackClick. The action view is both a field and a
 * click target, so it is looked up once and then cast for the field. unbind clears the three
 * fields and removes both listeners. It throws if called again after the bindings are cleared.
 */
package com.dortavel.decoration.user.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class AddressAddActivity_ViewBinding<T extends AddressAddActivity> implements Unbinder {
    protected T target;

    private View actionView;

    private View backView;

    public AddressAddActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_itah_title, "field 'mTitleTv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_itah_action, "field 'mActionTv' and method 'onSaveClick'");
        target.mActionTv = Utils.castView(view, R.id.tv_itah_action, "field 'mActionTv'", TextView.class);
        actionView = view;
        // Debouncing drops a second tap that arrives before the listener re-enables, so a quick
        // double tap on save calls onSaveClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveClick();
            }
        });
        target.mInfoRv = Utils.findRequiredViewAsType(source, R.id.rv_aaa_info, "field 'mInfoRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_itah_back, "method 'onBackClick'");
        backView = view;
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
        // Clearing target first makes a repeated unbind fail on the check above rather than touch
        // the fields again.
        this.target = null;

        target.mTitleTv = null;
        target.mActionTv = null;
        target.mInfoRv = null;


        actionView.setOnClickListener(null);
        actionView = null;

        backView.setOnClickListener(null);
        backView = null;

    }
}
