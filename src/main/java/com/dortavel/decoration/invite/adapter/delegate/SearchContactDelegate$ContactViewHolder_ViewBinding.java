/*
 * Wires a ContactViewHolder to its row layout. The constructor looks up the photo and name views
 * by id and assigns them straight to the holder's fields, failing if a view is missing or of
 * another type. unbind clears both fields and the target, and calling it twice throws
 * IllegalStateException.
 */
package com.dortavel.decoration.invite.adapter.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class SearchContactDelegate$ContactViewHolder_ViewBinding<T extends SearchContactDelegate.ContactViewHolder>
        implements Unbinder {

    protected T target;

    public SearchContactDelegate$ContactViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mPhotoIv = Utils.findRequiredViewAsType(source, R.id.iv_isc_photo, "field 'mPhotoIv'", ImageView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_isc_name, "field 'mNameTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPhotoIv = null;
        target.mNameTv = null;

        this.target = null;
    }
}
