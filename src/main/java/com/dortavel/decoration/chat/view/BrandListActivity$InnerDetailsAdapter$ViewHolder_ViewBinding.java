/*
 * Looks up the brand row's avatar ImageView and name TextView inside the row view and stores them
 * in the ViewHolder's fields; unbind clears both fields and drops the target.
 */
package com.dortavel.decoration.chat.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class BrandListActivity$InnerDetailsAdapter$ViewHolder_ViewBinding<T extends BrandListActivity.InnerDetailsAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public BrandListActivity$InnerDetailsAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mIvHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'mIvHeader'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvHeader = null;
        target.mTvName = null;

        this.target = null;
    }
}
