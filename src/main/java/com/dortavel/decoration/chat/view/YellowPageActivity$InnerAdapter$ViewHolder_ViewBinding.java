/*
 * Fills the yellow-page grid item holder's icon and name fields from its item view and clears them
 * again in unbind; a missing view makes the lookup fail with the quoted field description.
 */
package com.dortavel.decoration.chat.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class YellowPageActivity$InnerAdapter$ViewHolder_ViewBinding<T extends YellowPageActivity.InnerAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public YellowPageActivity$InnerAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mIvHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'mIvHeader'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so calling it twice throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvHeader = null;
        target.mTvName = null;

        this.target = null;
    }
}
