/*
 * Binds the fragment's recycler and loading views by id and clears them again on unbind. A second
 * unbind throws, because the target is already gone.
 */
package com.dortavel.decoration.group.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.MRecyclerView;

public class GroupSearchPositionFragment_ViewBinding<T extends GroupSearchPositionFragment> implements Unbinder {
    protected T target;

    public GroupSearchPositionFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the source or has another type, and the
        // message names the field.
        target.rlcyLoaction = Utils.findRequiredViewAsType(source, R.id.rlcy_loaction, "field 'rlcyLoaction'", MRecyclerView.class);
        target.lvLoadView = Utils.findRequiredViewAsType(source, R.id.lv_load_view, "field 'lvLoadView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlcyLoaction = null;
        target.lvLoadView = null;

        this.target = null;
    }
}
