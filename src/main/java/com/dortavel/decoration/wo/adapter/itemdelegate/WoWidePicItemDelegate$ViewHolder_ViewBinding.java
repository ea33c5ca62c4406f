/*
 * Binds and unbinds the view fields of WoWidePicItemDelegate.ViewHolder. The constructor looks up
 * each of eight child views by resource id and stores it on the holder, and unbind sets all eight
 * back to null. unbind then drops its target, so a second call throws IllegalStateException
 * instead of clearing again.
 */
package com.dortavel.decoration.wo.adapter.itemdelegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class WoWidePicItemDelegate$ViewHolder_ViewBinding<T extends WoWidePicItemDelegate.ViewHolder> implements Unbinder {
    protected T target;

    public WoWidePicItemDelegate$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row or names a view of another class.
        // The wide layout must therefore supply all eight views, including iv_wo_list_wide and
        // iv_wo_list_type.
        target.mIvWoListWide = Utils.findRequiredViewAsType(source, R.id.iv_wo_list_wide, "field 'mIvWoListWide'", ImageView.class);
        target.mIvWoListType = Utils.findRequiredViewAsType(source, R.id.iv_wo_list_type, "field 'mIvWoListType'", ImageView.class);
        target.mTvWoListTitle = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_title, "field 'mTvWoListTitle'", TextView.class);
        target.mTvWoListAuthor = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_author, "field 'mTvWoListAuthor'", TextView.class);
        target.mTvWoListStyle = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_style, "field 'mTvWoListStyle'", TextView.class);
        target.mTvWoListCount = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_count, "field 'mTvWoListCount'", TextView.class);
        target.tvWoListTime = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_time, "field 'tvWoListTime'", TextView.class);
        target.ivToTop = Utils.findRequiredViewAsType(source, R.id.iv_to_top, "field 'ivToTop'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvWoListWide = null;
        target.mIvWoListType = null;
        target.mTvWoListTitle = null;
        target.mTvWoListAuthor = null;
        target.mTvWoListStyle = null;
        target.mTvWoListCount = null;
        target.tvWoListTime = null;
        target.ivToTop = null;

        this.target = null;
    }
}
