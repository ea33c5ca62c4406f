/*
 * Wires a RcmdViewHolder to its row layout. The photo, name and talent icon views are each looked
 * up by id and cast into the matching holder field, and the lookup fails if an id is absent or the
 * view has another type. unbind nulls all three fields and the target, and a repeated call throws
 * IllegalStateException.
 */
package com.dortavel.decoration.invite.adapter.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class SearchRcmdDelegate$RcmdViewHolder_ViewBinding<T extends SearchRcmdDelegate.RcmdViewHolder>
        implements Unbinder {

    protected T target;

    public SearchRcmdDelegate$RcmdViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mPhotoIv = Utils.findRequiredViewAsType(source, R.id.iv_isr_photo, "field 'mPhotoIv'", ImageView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_isr_name, "field 'mNameTv'", TextView.class);
        target.mTalentIcon = Utils.findRequiredViewAsType(source, R.id.iv_isr_talent_icon, "field 'mTalentIcon'",
                ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPhotoIv = null;
        target.mNameTv = null;
        target.mTalentIcon = null;

        this.target = null;
    }
}
