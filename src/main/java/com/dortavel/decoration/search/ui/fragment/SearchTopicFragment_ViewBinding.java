/*
 * Sets SearchTopicFragment's list and loading-view fields from the root view, and nulls them again
 * on unbind. Each binding instance can be unbound only once.
 */
package com.dortavel.decoration.search.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;

public class SearchTopicFragment_ViewBinding<T extends SearchTopicFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SearchTopicFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, so the
        // layout must contain both views.
        target.mSearchRv = Utils.findRequiredViewAsType(source, R.id.rv_fst_topic_result, "field 'mSearchRv'", XRecyclerView.class);
        target.mLoadView = Utils.findRequiredViewAsType(source, R.id.lv_fst_loading, "field 'mLoadView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSearchRv = null;
        target.mLoadView = null;

        this.target = null;
    }
}
