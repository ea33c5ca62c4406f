/*
 * Binds CircleFragment's view fields to views found in the inflated layout, and routes clicks on
 * the search and enter views to onClickView through DebouncingOnClickListener. unbind reverses
 * this in one pass: it nulls the fields, removes both listeners and clears target, and a second
 * call throws IllegalStateException.
 */
package com.dortavel.decoration.circle.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;

public class CircleFragment_ViewBinding<T extends CircleFragment> implements Unbinder {
    /**
     * Set to null by unbind, which then serves as the marker that the bindings have been cleared.
     */
    protected T target;

    /**
     * Kept so unbind can remove the click listener that was set on this view.
     */
    private View viewWoSearch;

    private View viewCircleEnter;

    public CircleFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // The description string names the field, and also the method for click views, for the
        // error raised when a required view is missing or has the wrong type.
        target.mIvWoFilter = Utils.findRequiredViewAsType(source, R.id.iv_wo_filter, "field 'mIvWoFilter'", ImageView.class);
        target.mTvWoTitle = Utils.findRequiredViewAsType(source, R.id.tv_wo_title, "field 'mTvWoTitle'", TextView.class);
        viewWoSearch = Utils.findRequiredView(source, R.id.iv_wo_search, "field 'mIvWoSearch' and method 'onClickView'");
        target.mIvWoSearch = Utils.castView(viewWoSearch, R.id.iv_wo_search, "field 'mIvWoSearch'", ImageView.class);
        // The debouncing listener drops repeated clicks that arrive in quick succession before
        // they reach onClickView.
        viewWoSearch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.mRclvHomeCircleList = Utils.findRequiredViewAsType(source, R.id.rclv_home_circle_list, "field 'mRclvHomeCircleList'", XRecyclerView.class);
        target.mLvEmptyView = Utils.findRequiredViewAsType(source, R.id.lv_empty_view, "field 'mLvEmptyView'", LoadingView.class);
        viewCircleEnter = Utils.findRequiredView(source, R.id.tv_circle_enter, "field 'mTvCircleEnter' and method 'onClickView'");
        target.mTvCircleEnter = Utils.castView(viewCircleEnter, R.id.tv_circle_enter, "field 'mTvCircleEnter'", TextView.class);
        viewCircleEnter.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice is rejected, because target has already been cleared.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mIvWoFilter = null;
            target.mTvWoTitle = null;
            target.mIvWoSearch = null;
            target.mRclvHomeCircleList = null;
            target.mLvEmptyView = null;
            target.mTvCircleEnter = null;
            this.viewWoSearch.setOnClickListener(null);
            this.viewWoSearch = null;
            this.viewCircleEnter.setOnClickListener(null);
            this.viewCircleEnter = null;
            this.target = null;
        }
    }
}
