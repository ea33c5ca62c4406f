/*
 * Wires MoreViewHolder's title TextView and icon ImageView to the views with those ids under
 * source, and clears them on unbind. Both lookups are required, so a layout missing either id
 * fails in the constructor instead of leaving a null field.
 */
package com.dortavel.decoration.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class AddressDelDelegate$MoreViewHolder_ViewBinding<T extends AddressDelDelegate.MoreViewHolder> implements Unbinder {
    protected T target;

    public AddressDelDelegate$MoreViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_iead_title, "field 'mTitleTv'", TextView.class);
        target.mIconIv = Utils.findRequiredViewAsType(source, R.id.iv_iead_icon, "field 'mIconIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding is cleared once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleTv = null;
        target.mIconIv = null;

        this.target = null;
    }
}
