/*
 * Wires a HeaderViewHolder of the contact header delegate to its layout. The title view is looked
 * up by id and stored in mTitleTv, failing if it is absent or not a TextView. unbind clears it
 * once, and a second call throws IllegalStateException.
 */
package com.dortavel.decoration.invite.adapter.delegate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class SearchContactHeaderDelegate$HeaderViewHolder_ViewBinding<T extends SearchContactHeaderDelegate.HeaderViewHolder>
        implements Unbinder {

    protected T target;

    public SearchContactHeaderDelegate$HeaderViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_isch_title, "field 'mTitleTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleTv = null;

        this.target = null;
    }
}
