/*
 * Connects GroupHotViewHolder's six view fields to views in an item layout by resource id, and
 * later clears them. The constructor looks up each view and casts it to the field's type; the
 * quoted field name is used in the error if that view is missing. unbind nulls every field and the
 * stored holder.
 */
package com.dortavel.decoration.team.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.FixedRatioImageView;

public class GroupHotAdapter$GroupHotViewHolder_ViewBinding<T extends GroupHotAdapter.GroupHotViewHolder>
        implements Unbinder {
    protected T target;

    public GroupHotAdapter$GroupHotViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The holder must already contain the inflated item layout, because each id is looked up
        // under source.
        target.ivGroupImage = Utils.findRequiredViewAsType(source, R.id.imgv_group_img, "field \'ivGroupImage\'", FixedRatioImageView.class);
        target.tvGroupTitle = Utils.findRequiredViewAsType(source, R.id.tv_group_title, "field \'tvGroupTitle\'", TextView.class);
        target.tvGroupSummary = Utils.findRequiredViewAsType(source, R.id.tv_group_summary, "field \'tvGroupSummary\'", TextView.class);
        target.tvGroupMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_group_membercount, "field \'tvGroupMemberCount\'", TextView.class);
        target.tvGroupActionCount = Utils.findRequiredViewAsType(source, R.id.tv_group_actioncount, "field \'tvGroupActionCount\'", TextView.class);
        target.tvGroupGroupCount = Utils.findRequiredViewAsType(source, R.id.tv_group_groupcount, "field \'tvGroupGroupCount\'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivGroupImage = null;
        target.tvGroupTitle = null;
        target.tvGroupSummary = null;
        target.tvGroupMemberCount = null;
        target.tvGroupActionCount = null;
        target.tvGroupGroupCount = null;

        // Dropping the holder reference is what marks this binding as cleared.
        this.target = null;
    }
}
