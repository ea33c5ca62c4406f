/*
 * Connects AccountListActivity to its layout: the constructor finds the title, action text and
 * account list and assigns them to the activity's fields. Clicks on both the action text and the
 * back arrow go to onClickView, which tells them apart by view id. unbind clears the fields and
 * both listeners, and throws if it is called a second time.
 */
package com.dortavel.decoration.homepage.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class AccountListActivity_ViewBinding<T extends AccountListActivity> implements Unbinder
{
    protected T target;

    private View viewTvAction;

    private View viewIvBack;

    public AccountListActivity_ViewBinding(final T target, View source)
    {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // The action text is both a field and a click target, so the found view is cast for the
        // field and kept in viewTvAction for unbind.
        target.mTvAction = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_action, "field 'mTvAction' and method 'onClickView'"), R.id.tv_action, "field 'mTvAction'", TextView.class);
        viewTvAction = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClickView(v);
            }
        });
        target.mRclvAccountList = Utils.findRequiredViewAsType(source, R.id.rclv_account_list, "field 'mRclvAccountList'", RecyclerView.class);
        // The back arrow has no field on the activity, so only its view is kept, for unbind to
        // detach the listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickView'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClickView(v);
            }
        });
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        target.mTvAction = null;
        target.mRclvAccountList = null;

        viewTvAction.setOnClickListener(null);
        viewTvAction = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;

        this.target = null;
    }
}
