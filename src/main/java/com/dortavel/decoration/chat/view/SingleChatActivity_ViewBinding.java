/*
 * Binds SingleChatActivity's four view fields by id and routes clicks on the back and action icons
 * to onViewClicked through debouncing listeners. unbind clears the fields and both listeners, then
 * nulls target, so calling it twice throws IllegalStateException.
 */
package com.dortavel.decoration.chat.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class SingleChatActivity_ViewBinding<T extends SingleChatActivity> implements Unbinder {
    protected T target;

    /**
     * These are held only so unbind can detach their click listeners.
     */
    private View viewIvBack;
    private View viewImgvAction;

    public SingleChatActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The chat container has no click handler, so lookup and cast happen in one step with no
        // stored view.
        target.llytChat = Utils.findRequiredViewAsType(source, R.id.llyt_chat, "field 'llytChat'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imgv_action, "field 'imgvAction' and method 'onViewClicked'");
        target.imgvAction = Utils.castView(view, R.id.imgv_action, "field 'imgvAction'", ImageView.class);
        viewImgvAction = view;
        // Both clickable views share onViewClicked, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llytChat = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.imgvAction = null;

        // Detaching the listeners drops their references to the activity.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewImgvAction.setOnClickListener(null);
        viewImgvAction = null;

        this.target = null;
    }
}
