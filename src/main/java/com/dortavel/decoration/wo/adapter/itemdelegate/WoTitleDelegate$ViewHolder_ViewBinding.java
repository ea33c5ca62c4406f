/*
 * Fills WoTitleDelegate.ViewHolder.tvTitle from the row by its id when constructed, and clears it
 * in unbind. A second unbind throws IllegalStateException because the target reference has already
 * been dropped.
 */
package com.dortavel.decoration.wo.adapter.itemdelegate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class WoTitleDelegate$ViewHolder_ViewBinding<T extends WoTitleDelegate.ViewHolder> implements Unbinder {
    protected T target;

    public WoTitleDelegate$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the row has no TextView with id tv_title.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;

        this.target = null;
    }
}
