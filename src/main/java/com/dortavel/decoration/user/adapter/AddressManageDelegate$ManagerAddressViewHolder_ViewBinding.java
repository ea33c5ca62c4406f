/*
 * Connects ManagerAddressViewHolder's eight view fields to the views with their ids under source,
 * and nulls all of them on unbind. The fields are the name, phone and address texts, the default
 * icon and label, and the default, delete and edit layouts. Each lookup is required and typed, so
 * a missing id or a view of another class fails at construction.
 */
package com.dortavel.decoration.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class AddressManageDelegate$ManagerAddressViewHolder_ViewBinding<T extends AddressManageDelegate.ManagerAddressViewHolder> implements Unbinder {
    protected T target;

    public AddressManageDelegate$ManagerAddressViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_ima_name, "field 'mNameTv'", TextView.class);
        target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_ima_phone, "field 'mPhoneTv'", TextView.class);
        target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_ima_address, "field 'mAddressTv'", TextView.class);
        target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_ima_default, "field 'mCheckIv'", ImageView.class);
        target.mCheckTv = Utils.findRequiredViewAsType(source, R.id.tv_ima_default, "field 'mCheckTv'", TextView.class);
        // The view under rlyt_ima_default must be a LinearLayout, like the delete and edit views
        // below.
        target.mCheckLyt = Utils.findRequiredViewAsType(source, R.id.rlyt_ima_default, "field 'mCheckLyt'", LinearLayout.class);
        target.mDelLyt = Utils.findRequiredViewAsType(source, R.id.llyt_ima_del, "field 'mDelLyt'", LinearLayout.class);
        target.mEdtLyt = Utils.findRequiredViewAsType(source, R.id.llyt_ima_edt, "field 'mEdtLyt'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, since target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mNameTv = null;
        target.mPhoneTv = null;
        target.mAddressTv = null;
        target.mCheckIv = null;
        target.mCheckTv = null;
        target.mCheckLyt = null;
        target.mDelLyt = null;
        target.mEdtLyt = null;

        this.target = null;
    }
}
