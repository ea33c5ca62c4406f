package com.dortavel.decoration.chat.adapter.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

/**
 * Fills the holder's five views by id. A missing id or a wrong view type fails as soon as the row
 * is created.
 */
public class NoDealSystemMsgViewHolder_ViewBinding<T extends NoDealSystemMsgViewHolder> implements Unbinder {
    protected T target;

    public NoDealSystemMsgViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.imgvHeader = Utils.findRequiredViewAsType(source, R.id.imgv_header, "field 'imgvHeader'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRefuse = Utils.findRequiredViewAsType(source, R.id.tv_refuse, "field 'tvRefuse'", TextView.class);
        target.tvPass = Utils.findRequiredViewAsType(source, R.id.tv_pass, "field 'tvPass'", TextView.class);
    }

    /**
     * Clears the views, then the target. A second call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTime = null;
        target.imgvHeader = null;
        target.tvTitle = null;
        target.tvRefuse = null;
        target.tvPass = null;

        this.target = null;
    }
}
