/*
 * Connects a CircleViewHolder to the four views of its row layout. The constructor looks up each
 * view by id in the source view and stores it in the matching holder field, and it fails if a view
 * is missing or has the wrong type. unbind later clears those fields and the target reference.
 */
package com.dortavel.decoration.search.adapter.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class SearchCircleDelegate$CircleViewHolder_ViewBinding<T extends SearchCircleDelegate.CircleViewHolder> implements Unbinder {
    protected T target;

    public SearchCircleDelegate$CircleViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_isc_title, "field 'mTitleTv'", TextView.class);
        target.mPhotoIv = Utils.findRequiredViewAsType(source, R.id.iv_isc_photo, "field 'mPhotoIv'", ImageView.class);
        target.mTopicTv = Utils.findRequiredViewAsType(source, R.id.tv_isc_topic_count, "field 'mTopicTv'", TextView.class);
        target.mAttentionTv = Utils.findRequiredViewAsType(source, R.id.tv_isc_attention_count, "field 'mAttentionTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // After the first unbind, target is null, so any later call throws. Each binding can
        // therefore be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleTv = null;
        target.mPhotoIv = null;
        target.mTopicTv = null;
        target.mAttentionTv = null;

        this.target = null;
    }
}
