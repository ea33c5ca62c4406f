/*
 * Connects TeamListSecondViewHolder's six view fields to views in an item layout by resource id,
 * and later clears them. The constructor finds each view and casts it to the field's type, naming
 * the field in the error if the view is absent; unbind nulls the fields and the stored holder.
 */
package com.dortavel.decoration.team.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class TeamListSecondAdapter$TeamListSecondViewHolder_ViewBinding<T extends TeamListSecondAdapter.TeamListSecondViewHolder>
        implements Unbinder {
    protected T target;

    public TeamListSecondAdapter$TeamListSecondViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup searches under source, so the holder's item layout must already be inflated
        // and must contain every one of these ids.
        target.imgv_team_img = Utils.findRequiredViewAsType(source, R.id.imgv_team_img, "field \'imgv_team_img\'", ImageView.class);
        target.tv_team_title = Utils.findRequiredViewAsType(source, R.id.tv_team_title, "field \'tv_team_title\'", TextView.class);
        target.tv_team_member = Utils.findRequiredViewAsType(source, R.id.tv_team_member, "field \'tv_team_member\'", TextView.class);
        target.tv_team_action = Utils.findRequiredViewAsType(source, R.id.tv_team_action, "field \'tv_team_action\'", TextView.class);
        target.tv_team_group = Utils.findRequiredViewAsType(source, R.id.tv_team_group, "field \'tv_team_group\'", TextView.class);
        target.tv_team_summary = Utils.findRequiredViewAsType(source, R.id.tv_team_summary, "field \'tv_team_summary\'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgv_team_img = null;
        target.tv_team_title = null;
        target.tv_team_member = null;
        target.tv_team_action = null;
        target.tv_team_group = null;
        target.tv_team_summary = null;

        // Clearing this reference is what makes any later unbind fail.
        this.target = null;
    }
}
