/*
 * Binds EnrollMembersActivity's four view fields to its layout and routes taps on the back view to
 * onViewClicked through a debounced listener. Only the back view is kept here, so unbind can
 * detach its listener after nulling the activity's fields. Calling unbind twice throws
 * IllegalStateException.
 */
package com.dortavel.decoration.group.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;

public class EnrollMembersActivity_ViewBinding<T extends EnrollMembersActivity> implements Unbinder {
    protected T target;
    private View ivBackView;

    public EnrollMembersActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
        // The cast requires the layout to use XRecyclerView for this id, or the lookup fails when
        // the binding is built.
        target.xrcvEnrollmembers = Utils.findRequiredViewAsType(source, R.id.xrcv_enrollmembers, "field 'xrcvEnrollmembers'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.tvTitle = null;
        target.tvAction = null;
        target.xrcvEnrollmembers = null;

        // The listener is removed through the kept view because the activity's ivBack field is
        // already null.
        ivBackView.setOnClickListener(null);
        ivBackView = null;

        this.target = null;
    }
}
