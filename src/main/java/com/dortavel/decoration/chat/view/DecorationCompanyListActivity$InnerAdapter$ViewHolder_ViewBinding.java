/*
 * Connects a company list row's header image, name and creation-time views to its view holder
 * fields by id, and clears those fields again on unbind.
 */
package com.dortavel.decoration.chat.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

/**
 * Bindings for {@code DecorationCompanyListActivity$InnerAdapter$ViewHolder}.
 */
public class DecorationCompanyListActivity$InnerAdapter$ViewHolder_ViewBinding<T extends DecorationCompanyListActivity.InnerAdapter.ViewHolder>
        implements Unbinder {
    protected T target;

    public DecorationCompanyListActivity$InnerAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mIvHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'mIvHeader'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvCreatetime = Utils.findRequiredViewAsType(source, R.id.tv_createtime, "field 'mTvCreatetime'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvHeader = null;
        target.mTvName = null;
        target.mTvCreatetime = null;

        this.target = null;
    }
}
