/*
 * Binds the layout's views into DailyBreakListActivity's fields and routes back-button clicks to
 * its onBack method. The constructor looks up each required view in source and assigns it to
 * target. unbind clears those fields and the click listener, and can run only once.
 */
package com.dortavel.decoration.wa.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.MRecyclerView;

public class DailyBreakListActivity_ViewBinding<T extends DailyBreakListActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the click listener it set.
     */
    private View backView;

    public DailyBreakListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the view is absent, and the description string is used in that
        // error message.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBack'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so onBack cannot fire twice in
        // quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rclyHotStyle = Utils.findRequiredViewAsType(source, R.id.rcly_hot_style, "field 'rclyHotStyle'", MRecyclerView.class);
        target.activityDayHotStyle = Utils.findRequiredViewAsType(source, R.id.activity_day_hot_style, "field 'activityDayHotStyle'", LinearLayout.class);
        target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
        target.lvLoadView = Utils.findRequiredViewAsType(source, R.id.lv_load_view, "field 'lvLoadView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.tvTitle = null;
        target.rclyHotStyle = null;
        target.activityDayHotStyle = null;
        target.tvAction = null;
        target.lvLoadView = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
