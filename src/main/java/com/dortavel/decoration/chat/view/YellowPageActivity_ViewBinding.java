/*
 * Wires YellowPageActivity's header and list fields to views in its layout and routes taps on the
 * filter and search icons to onClickView, undoing both in unbind. Each lookup fails with the
 * quoted field description when the id is absent from the layout.
 */
package com.dortavel.decoration.chat.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class YellowPageActivity_ViewBinding<T extends YellowPageActivity> implements Unbinder {
    protected T target;

    /**
     * Both clickable views are kept so unbind can remove the listeners it set on them.
     */
    private View ivWoFilterView;

    private View ivWoSearchView;

    public YellowPageActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_wo_filter, "field 'mIvWoFilter' and method 'onClickView'");
        target.mIvWoFilter = Utils.castView(view, R.id.iv_wo_filter, "field 'mIvWoFilter'", ImageView.class);
        ivWoFilterView = view;
        // Each listener passes the tapped view itself, which onClickView compares against
        // mIvWoFilter and mIvWoSearch; the debouncing base filters rapid repeated taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mTvWoTitle = Utils.findRequiredViewAsType(source, R.id.tv_wo_title, "field 'mTvWoTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_wo_search, "field 'mIvWoSearch' and method 'onClickView'");
        target.mIvWoSearch = Utils.castView(view, R.id.iv_wo_search, "field 'mIvWoSearch'", ImageView.class);
        ivWoSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mRclvContent = Utils.findRequiredViewAsType(source, R.id.rclv_content, "field 'mRclvContent'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvWoFilter = null;
        target.mTvWoTitle = null;
        target.mIvWoSearch = null;
        target.mRclvContent = null;

        // Listeners are detached through the kept references, since the target's fields were
        // nulled just above.
        ivWoFilterView.setOnClickListener(null);
        ivWoFilterView = null;

        ivWoSearchView.setOnClickListener(null);
        ivWoSearchView = null;

        this.target = null;
    }
}
