/*
 * Connects a ModelRoomApplySuccessActivity's group card, description, content area and close icon
 * to the views in a layout. Taps on the group action text and on the close icon both go to the
 * activity's single onClick(View). The constructor looks up each view by id and casts it to the
 * field's type. It keeps the two clickable views in its own fields so that unbind can remove their
 * listeners. unbind sets the activity's view fields and both listeners to null and then clears
 * target, so a second call throws.
 */
package com.dortavel.decoration.wa.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.decoration.R;

public class ModelRoomApplySuccessActivity_ViewBinding<T extends ModelRoomApplySuccessActivity> implements Unbinder {

    /**
     * The activity whose fields are filled. It is null after unbind, which is how a repeated
     * unbind is detected.
     */
    protected T target;
    /**
     * Kept only so that unbind can remove the click listener from the group action view.
     */
    private View groupActionView;
    private View closeView;

    public ModelRoomApplySuccessActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted description if the id is missing or the
        // view has another type, so a layout mismatch shows up at bind time.
        target.ivGroupFace = Utils.findRequiredViewAsType(source, R.id.iv_group_face, "field 'ivGroupFace'", RoundedImageView.class);
        target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
        target.tvGroupMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_group_member_count, "field 'tvGroupMemberCount'", TextView.class);
        target.llGroupInfo = Utils.findRequiredViewAsType(source, R.id.ll_group_info, "field 'llGroupInfo'", LinearLayout.class);
        target.tvGroupDesc = Utils.findRequiredViewAsType(source, R.id.tv_group_desc, "field 'tvGroupDesc'", TextView.class);

        // Looked up without a type first because this view is both a field and a click source; the
        // description names both uses.
        View tvGroupAction = Utils.findRequiredView(source, R.id.tv_group_action, "field 'tvGroupAction' and method 'onClick'");
        target.tvGroupAction = Utils.castView(tvGroupAction, R.id.tv_group_action, "field 'tvGroupAction'", TextView.class);
        groupActionView = tvGroupAction;
        // Both listeners call the same onClick and pass the tapped view as its argument.
        tvGroupAction.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.llytContent = Utils.findRequiredViewAsType(source, R.id.llyt_content, "field 'llytContent'", LinearLayout.class);

        View ivClose = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
        target.ivClose = Utils.castView(ivClose, R.id.iv_close, "field 'ivClose'", ImageView.class);
        closeView = ivClose;
        ivClose.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run. Failing here stops the code from touching
        // listener views that were already set to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.ivGroupFace = null;
        target.tvGroupName = null;
        target.tvGroupMemberCount = null;
        target.llGroupInfo = null;
        target.tvGroupDesc = null;
        target.tvGroupAction = null;
        target.llytContent = null;
        target.ivClose = null;

        // Removing the listener drops the inner class's reference to target, so the view no longer
        // holds the activity.
        groupActionView.setOnClickListener(null);
        groupActionView = null;

        closeView.setOnClickListener(null);
        closeView = null;

        this.target = null;
    }
}
