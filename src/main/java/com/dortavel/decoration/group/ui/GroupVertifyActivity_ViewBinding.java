/*
 * Binds GroupVertifyActivity's annotated view fields to views looked up by id in the given source.
 * It sends clicks on both the back icon and the Send text to the same OnClick method, which tells
 * them apart by view id. Every lookup is required and fails at bind time with the quoted
 * description if the layout lacks that id. unbind nulls the fields, detaches both listeners and
 * can run only once.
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

public class GroupVertifyActivity_ViewBinding<T extends GroupVertifyActivity> implements Unbinder {
    protected T target;

    private View ivBackView;
    /**
     * Kept alongside ivBackView so unbind can remove the Send listener after the target's tvAction
     * field has been nulled.
     */
    private View tvActionView;

    public GroupVertifyActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener drops a second click posted in the same frame, so a fast double
        // tap on back or Send reaches OnClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etGroupVertify = Utils.findRequiredViewAsType(source, R.id.et_group_vertify, "field 'etGroupVertify'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'OnClick'");
        target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
        tvActionView = view;
        // Send shares OnClick with back. The activity's switch on the view id decides whether to
        // finish or submit the join request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.tvAfTip = Utils.findRequiredViewAsType(source, R.id.tv_af_tip, "field 'tvAfTip'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Because target is cleared at the end of unbind, calling it again throws instead of
        // touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.tvTitle = null;
        target.etGroupVertify = null;
        target.tvAction = null;
        target.tvAfTip = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvActionView.setOnClickListener(null);
        tvActionView = null;

        this.target = null;
    }
}
