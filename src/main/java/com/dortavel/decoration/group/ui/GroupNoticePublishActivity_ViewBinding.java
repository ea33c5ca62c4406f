/*
 * Assigns GroupNoticePublishActivity's view fields from its layout, and sends clicks on the back
 * and action views to its OnClick. A missing id fails at bind time through findRequiredView. Each
 * clickable view gets a debouncing listener that forwards to target. The two clickable views are
 * kept so that unbind can detach their listeners after clearing the fields; unbind then nulls
 * target, so a second call throws IllegalStateException.
 */
package com.dortavel.decoration.group.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class GroupNoticePublishActivity_ViewBinding<T extends GroupNoticePublishActivity> implements Unbinder {
    protected T target;

    private View ivBackView;
    private View tvActionView;

    public GroupNoticePublishActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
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
        // The edit text has no listener, so no separate view reference is kept for it.
        target.etGroupNotice = Utils.findRequiredViewAsType(source, R.id.et_group_notice, "field 'etGroupNotice'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.tvTitle = null;
        target.tvAction = null;
        target.etGroupNotice = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvActionView.setOnClickListener(null);
        tvActionView = null;

        // Clearing target last marks the binding as released for the check at the top.
        this.target = null;
    }
}
