/*
 * Fills an account row holder's avatar, name and checkbox fields from the row view, failing if any
 * required view is absent, and unbind nulls them again; a second unbind throws
 * IllegalStateException. No click listeners are attached here, because the holder sets its own
 * listener on the whole row.
 */
package com.dortavel.decoration.homepage.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.decoration.R;

public class AccountListActivity$AccountListAdapter$ViewHolder_ViewBinding<T extends AccountListActivity.AccountListAdapter.ViewHolder>
        implements Unbinder
{
    protected T target;

    public AccountListActivity$AccountListAdapter$ViewHolder_ViewBinding(T target, View source)
    {
        this.target = target;

        target.mIvHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'mIvHeader'", RoundedImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mCbOperateAccount = Utils.findRequiredViewAsType(source, R.id.cb_operate_account, "field 'mCbOperateAccount'", CheckBox.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvHeader = null;
        target.mTvName = null;
        target.mCbOperateAccount = null;

        this.target = null;
    }
}
