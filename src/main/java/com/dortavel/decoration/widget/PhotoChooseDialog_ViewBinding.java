/*
 * Connects PhotoChooseDialog's three row fields to views in a given layout, and later clears them.
 * The constructor looks up each view by id and type and fails if any is absent. unbind releases
 * the target, and a second call to unbind throws.
 */
package com.dortavel.decoration.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class PhotoChooseDialog_ViewBinding<T extends PhotoChooseDialog> implements Unbinder {
    protected T target;

    public PhotoChooseDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.mTakePhotoTv = Utils.findRequiredViewAsType(source, R.id.tv_dcp_take_photo, "field 'mTakePhotoTv'", TextView.class);
        target.mChoosePhotoTv = Utils.findRequiredViewAsType(source, R.id.tv_dcp_choose_photo, "field 'mChoosePhotoTv'", TextView.class);
        target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.tv_dcp_cancel, "field 'mCancelTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, so this check catches a repeated call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTakePhotoTv = null;
        target.mChoosePhotoTv = null;
        target.mCancelTv = null;

        this.target = null;
    }
}
