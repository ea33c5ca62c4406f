/*
 * Connects a SearchTopicNoPicDelegate.SubjectViewHolder to the five text views of the text-only
 * topic row. The constructor finds each view by id in the source view and assigns it to the
 * holder, failing on a missing or mistyped view. unbind nulls all five fields and then the target.
 */
package com.dortavel.decoration.search.adapter.delegate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class SearchTopicNoPicDelegate$SubjectViewHolder_ViewBinding<T extends SearchTopicNoPicDelegate.SubjectViewHolder> implements Unbinder {
    protected T target;

    public SearchTopicNoPicDelegate$SubjectViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mTvWoListTitle = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_title, "field 'mTvWoListTitle'", TextView.class);
        target.mTvWoListAuthor = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_author, "field 'mTvWoListAuthor'", TextView.class);
        target.mTvWoListStyle = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_style, "field 'mTvWoListStyle'", TextView.class);
        target.mTvWoListCount = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_count, "field 'mTvWoListCount'", TextView.class);
        target.mTvWoListTime = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_time, "field 'mTvWoListTime'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Once target is cleared, a repeat unbind throws, so each binding can be released only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvWoListTitle = null;
        target.mTvWoListAuthor = null;
        target.mTvWoListStyle = null;
        target.mTvWoListCount = null;
        target.mTvWoListTime = null;

        this.target = null;
    }
}
