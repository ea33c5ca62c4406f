/*
 * Looks up the company list screen's title bar, list and loading views by id and assigns them to
 * the activity's fields. Taps on the left title image are routed to onClickView, and that view is
 * kept so unbind can remove its listener.
 */
package com.dortavel.decoration.chat.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;

/**
 * Bindings for {@code DecorationCompanyListActivity}.
 */
public class DecorationCompanyListActivity_ViewBinding<T extends DecorationCompanyListActivity>
        implements Unbinder {
    protected T target;

    private View filterView;

    public DecorationCompanyListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View filterClick = Utils.findRequiredView(source, R.id.iv_wo_filter,
                "field 'mIvWoFilter' and method 'onClickView'");
        target.mIvWoFilter = Utils.castView(filterClick, R.id.iv_wo_filter, "field 'mIvWoFilter'", ImageView.class);
        filterView = filterClick;
        // The debouncing listener filters repeated taps before calling onClickView.
        filterClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        target.mTvWoTitle = Utils.findRequiredViewAsType(source, R.id.tv_wo_title, "field 'mTvWoTitle'", TextView.class);
        target.mIvWoSearch = Utils.findRequiredViewAsType(source, R.id.iv_wo_search, "field 'mIvWoSearch'", ImageView.class);
        target.mRclvContent = Utils.findRequiredViewAsType(source, R.id.rclv_content, "field 'mRclvContent'", XRecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_load_view, "field 'mLoadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, since the first call clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvWoFilter = null;
        target.mTvWoTitle = null;
        target.mIvWoSearch = null;
        target.mRclvContent = null;
        target.mLoadingView = null;

        // The listener is removed so the view no longer calls into the activity.
        filterView.setOnClickListener(null);
        filterView = null;

        this.target = null;
    }
}
