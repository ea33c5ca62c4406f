/*
 * Binds and releases the title view of SettingsExitDelegate.MoreViewHolder: the constructor finds
 * tv_ise_title in the row and stores it in mTitleTv, and unbind sets it back to null.
 */
package com.dortavel.decoration.user.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class SettingsExitDelegate$MoreViewHolder_ViewBinding<T extends SettingsExitDelegate.MoreViewHolder>
        implements Unbinder {
    protected T target;

    public SettingsExitDelegate$MoreViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_ise_title, "field 'mTitleTv'",
                TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleTv = null;

        this.target = null;
    }
}
