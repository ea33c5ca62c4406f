/*
 * Connects AccountBindPhone to its layout: the constructor looks up the back arrow, title and
 * content frame in the source view, stores them in the target's fields and routes back-arrow
 * clicks to onViewClicked through a debouncing listener. unbind reverses this and may run only
 * once; a second call throws because the target was already cleared.
 */
package com.dortavel.decoration.homepage.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class AccountBindPhone_ViewBinding<T extends AccountBindPhone> implements Unbinder
{
    protected T target;

    private View viewIvBack;

    public AccountBindPhone_ViewBinding(final T target, View source)
    {
        this.target = target;

        View view;
        // The description string is used in the error thrown when the view is missing; the found
        // view is also kept in viewIvBack so unbind can detach its listener.
        target.ivBack = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'"), R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.fylyContent = Utils.findRequiredViewAsType(source, R.id.fyly_content, "field 'fylyContent'", FrameLayout.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.tvTitle = null;
        target.fylyContent = null;

        viewIvBack.setOnClickListener(null);
        viewIvBack = null;

        this.target = null;
    }
}
