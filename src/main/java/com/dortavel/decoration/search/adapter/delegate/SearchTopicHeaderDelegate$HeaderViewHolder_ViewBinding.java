/*
 * Connects a HeaderViewHolder to its title TextView. The constructor finds tv_isth_title in the
 * source view and stores it in name; unbind clears name and the target, and it throws if called a
 * second time.
 */
package com.dortavel.decoration.search.adapter.delegate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class SearchTopicHeaderDelegate$HeaderViewHolder_ViewBinding<T extends SearchTopicHeaderDelegate.HeaderViewHolder> implements Unbinder {
    protected T target;

    public SearchTopicHeaderDelegate$HeaderViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.tv_isth_title, "field 'name'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.name = null;

        this.target = null;
    }
}
