/*
 * Fills the two @BindView fields of InteractiveMyPraiseFragment, the list and the loading view, by
 * looking them up by id in the given view. On unbind it sets them back to null.
 */
package com.dortavel.decoration.chat.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;

/**
 * 描述：互动-我的赞
 */
public class InteractiveMyPraiseFragment_ViewBinding<T extends InteractiveMyPraiseFragment> implements Unbinder {

    protected T target;

    public InteractiveMyPraiseFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if no view with this id exists or it has the wrong type; the exception message
        // names the field.
        target.xrcvInteractive = Utils.findRequiredViewAsType(source, R.id.xrcv_interactive, "field 'xrcvInteractive'", XRecyclerView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.xrcvInteractive = null;
        target.loadingView = null;

        this.target = null;
    }
}
