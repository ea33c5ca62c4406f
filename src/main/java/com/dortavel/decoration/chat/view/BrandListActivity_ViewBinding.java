/*
 * Connects BrandListActivity's bound fields and its click handler to the views of the inflated
 * layout, and undoes this in unbind. Each lookup is required, so a missing id or a wrong view type
 * fails at once with a message naming the field.
 */
package com.dortavel.decoration.chat.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;

public class BrandListActivity_ViewBinding<T extends BrandListActivity> implements Unbinder {
    protected T target;

    private View filterView;

    public BrandListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The left header icon is both a field and the click source for onClickView, so it is
        // looked up once and kept in filterView.
        view = Utils.findRequiredView(source, R.id.iv_wo_filter, "field 'mIvWoFilter' and method 'onClickView'");
        target.mIvWoFilter = Utils.castView(view, R.id.iv_wo_filter, "field 'mIvWoFilter'", ImageView.class);
        filterView = view;
        // Clicks reach onClickView through DebouncingOnClickListener, with the clicked view passed
        // along.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickView(clicked);
            }
        });
        target.mTvWoTitle = Utils.findRequiredViewAsType(source, R.id.tv_wo_title, "field 'mTvWoTitle'", TextView.class);
        target.mIvWoSearch = Utils.findRequiredViewAsType(source, R.id.iv_wo_search, "field 'mIvWoSearch'", ImageView.class);
        target.mRclvCatetory = Utils.findRequiredViewAsType(source, R.id.rclv_catetory, "field 'mRclvCatetory'", RecyclerView.class);
        target.mRclvDetails = Utils.findRequiredViewAsType(source, R.id.rclv_details, "field 'mRclvDetails'", XRecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_load_view, "field 'mLoadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvWoFilter = null;
        target.mTvWoTitle = null;
        target.mIvWoSearch = null;
        target.mRclvCatetory = null;
        target.mRclvDetails = null;
        target.mLoadingView = null;

        // filterView is kept only so its listener can be removed here, since the matching field on
        // target was already set to null above.
        filterView.setOnClickListener(null);
        filterView = null;

        this.target = null;
    }
}
