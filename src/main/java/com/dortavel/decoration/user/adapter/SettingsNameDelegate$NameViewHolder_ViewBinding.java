/*
 * Binds and releases the views of SettingsNameDelegate.NameViewHolder: the constructor finds
 * tv_isn_title and tv_isn_hint in the row and assigns mTitleTv and mHintTv, and unbind nulls both.
 */
package com.dortavel.decoration.user.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class SettingsNameDelegate$NameViewHolder_ViewBinding<T extends SettingsNameDelegate.NameViewHolder>
        implements Unbinder {
    protected T target;

    public SettingsNameDelegate$NameViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_isn_title, "field 'mTitleTv'",
                TextView.class);
        target.mHintTv = Utils.findRequiredViewAsType(source, R.id.tv_isn_hint, "field 'mHintTv'",
                TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleTv = null;
        target.mHintTv = null;

        this.target = null;
    }
}
