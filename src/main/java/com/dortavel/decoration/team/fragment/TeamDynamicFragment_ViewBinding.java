/*
 * Binds the fragment's three views. The constructor finds each one by id in the source view,
 * throwing if it is missing, and stores it in the target's package-visible field. unbind nulls
 * those fields and the target, so a second call throws IllegalStateException.
 */
package com.dortavel.decoration.team.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.MRecyclerView;

public class TeamDynamicFragment_ViewBinding<T extends TeamDynamicFragment> implements Unbinder {
    protected T target;

    public TeamDynamicFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.pro_view = Utils.findRequiredViewAsType(source, R.id.pro_view, "field 'pro_view'", LoadingView.class);
        target.lv_group_dynamic_list = Utils.findRequiredViewAsType(source, R.id.lv_group_dynamic_list, "field 'lv_group_dynamic_list'", MRecyclerView.class);
        target.iv_post = Utils.findRequiredViewAsType(source, R.id.iv_post, "field 'iv_post'", ImageView.class);

    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pro_view = null;
        target.lv_group_dynamic_list = null;
        target.iv_post = null;
        this.target = null;
    }

}
