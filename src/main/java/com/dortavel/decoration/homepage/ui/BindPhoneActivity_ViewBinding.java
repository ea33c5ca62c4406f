/*
 * Binds BindPhoneActivity's close icon and fragment container from the source view and forwards
 * close-icon clicks to onClickView through a debouncing listener. unbind nulls both fields,
 * detaches the listener, and throws IllegalStateException if the bindings were already cleared.
 */
package com.dortavel.decoration.homepage.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder
{
    protected T target;

    private View viewIvLoginClose;

    public BindPhoneActivity_ViewBinding(final T target, View source)
    {
        this.target = target;

        View view;
        // The close icon is both a field and a click target, so the found view is cast for the
        // field and kept in viewIvLoginClose for unbind.
        target.mIvLoginClose = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_login_close, "field 'mIvLoginClose' and method 'onClickView'"), R.id.iv_login_close, "field 'mIvLoginClose'", ImageView.class);
        viewIvLoginClose = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClickView(v);
            }
        });
        target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvLoginClose = null;
        target.mFlContainer = null;

        // The listener is detached before the view reference is dropped, so the view no longer
        // calls into the cleared target.
        viewIvLoginClose.setOnClickListener(null);
        viewIvLoginClose = null;

        this.target = null;
    }
}
