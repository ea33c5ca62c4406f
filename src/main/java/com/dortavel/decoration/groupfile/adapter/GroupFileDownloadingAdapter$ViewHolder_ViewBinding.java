/*
 * Binds the downloading list's row holder to its row layout. The constructor looks up five
 * required views by id and stores each one in the holder, cast to its widget type. unbind nulls
 * them and rejects a second call.
 */
package com.dortavel.decoration.groupfile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class GroupFileDownloadingAdapter$ViewHolder_ViewBinding<T extends GroupFileDownloadingAdapter.ViewHolder> implements Unbinder {
    /**
     * Non-null until unbind; its null state is what makes a repeated unbind throw.
     */
    protected T target;

    public GroupFileDownloadingAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the row layout lacks this id or holds a different widget type there.
        target.ivFileImg = Utils.findRequiredViewAsType(source, R.id.iv_file_img, "field 'ivFileImg'", ImageView.class);
        target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
        target.tvFileInfo = Utils.findRequiredViewAsType(source, R.id.tv_file_info, "field 'tvFileInfo'", TextView.class);
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
        target.pgbSchedule = Utils.findRequiredViewAsType(source, R.id.pgb_schedule, "field 'pgbSchedule'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivFileImg = null;
        target.tvFileName = null;
        target.tvFileInfo = null;
        target.tvStart = null;
        target.pgbSchedule = null;

        this.target = null;
    }
}
