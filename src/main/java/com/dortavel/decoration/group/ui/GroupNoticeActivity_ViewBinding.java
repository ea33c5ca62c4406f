/*
 * Connects GroupNoticeActivity's annotated fields to the views in its layout, and routes clicks on
 * the back and action views to its OnClick. The constructor finds each view by id in source, casts
 * it to the field's type and assigns it on target. The two clickable views are kept so that unbind
 * can remove their listeners. unbind clears every field and listener and then target, so it can
 * run only once.
 */
package com.dortavel.decoration.group.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.MRecyclerView;

public class GroupNoticeActivity_ViewBinding<T extends GroupNoticeActivity> implements Unbinder {
    protected T target;

    private View ivBackView;
    private View tvActionView;

    public GroupNoticeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception naming the field when the id is missing from
        // source.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener is ButterKnife's listener that ignores rapid repeat clicks
        // before forwarding the click to OnClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'OnClick'");
        target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
        tvActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.lvLoadView = Utils.findRequiredViewAsType(source, R.id.lv_load_view, "field 'lvLoadView'", LoadingView.class);
        target.rclyGroupNotice = Utils.findRequiredViewAsType(source, R.id.rcly_group_notice, "field 'rclyGroupNotice'", MRecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.tvTitle = null;
        target.tvAction = null;
        target.lvLoadView = null;
        target.rclyGroupNotice = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvActionView.setOnClickListener(null);
        tvActionView = null;

        this.target = null;

    }
}
