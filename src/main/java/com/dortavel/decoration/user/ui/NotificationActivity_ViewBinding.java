/*
 * Binds NotificationActivity's back button, title and list views by id into its fields, and routes
 * back-button clicks to onBackClick. unbind, allowed once, clears those fields and detaches the
 * click listener.
 */
package com.dortavel.decoration.user.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class NotificationActivity_ViewBinding<T extends NotificationActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the back button's click listener.
     */
    private View backView;

    public NotificationActivity_ViewBinding(final T target, View view) {
        this.target = target;

        View view1 = Utils.findRequiredView(view, R.id.iv_ith_back, "field 'mBackIv' and method 'onBackClick'");
        target.mBackIv = Utils.castView(view1, R.id.iv_ith_back, "field 'mBackIv'", ImageView.class);
        backView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
        target.mTitleTv = Utils.findRequiredViewAsType(view, R.id.tv_ith_title, "field 'mTitleTv'", TextView.class);
        target.mInfoRv = Utils.findRequiredViewAsType(view, R.id.rv_ans_info, "field 'mInfoRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mBackIv = null;
        target.mTitleTv = null;
        target.mInfoRv = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
