package com.dortavel.decoration.chat.adapter.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

/**
 * Fills the holder's fields by view id. Each lookup fails at once if the layout lacks that id or
 * the view is of another type.
 */
public class DynamicMsgViewHolder_ViewBinding<T extends DynamicMsgViewHolder> implements Unbinder {
    protected T target;

    public DynamicMsgViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.imgvHeader = Utils.findRequiredViewAsType(source, R.id.imgv_header, "field 'imgvHeader'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.imgvZan = Utils.findRequiredViewAsType(source, R.id.imgv_zan, "field 'imgvZan'", ImageView.class);
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
        target.llytReson = Utils.findRequiredViewAsType(source, R.id.llyt_reson, "field 'llytReson'", LinearLayout.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.llytContent = Utils.findRequiredViewAsType(source, R.id.llyt_content, "field 'llytContent'", LinearLayout.class);
    }

    /**
     * Nulls every bound view so the holder stops referencing the layout. target is cleared last,
     * so a second call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgvHeader = null;
        target.tvName = null;
        target.tvTime = null;
        target.imgvZan = null;
        target.tvReason = null;
        target.llytReson = null;
        target.tvContent = null;
        target.llytContent = null;

        this.target = null;
    }
}
