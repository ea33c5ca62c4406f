/*
 * Connects MyTuanActivity's list, back icon, title, action text and loading view to a layout, and
 * sends taps on the back icon to the activity's OnClick. Each typed lookup throws if the id is
 * missing or the view has the wrong type. The back view is also kept in this object so that unbind
 * can detach its listener. unbind sets the activity's fields to null, removes the listener and
 * clears target, so calling it again throws IllegalStateException.
 */
package com.dortavel.decoration.wa.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.MRecyclerView;

public class MyTuanActivity_ViewBinding<T extends MyTuanActivity> implements Unbinder {

    protected T target;
    private View backView;

    public MyTuanActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.rclyMyTuan = Utils.findRequiredViewAsType(source, R.id.rcly_my_tuan, "field 'rclyMyTuan'", MRecyclerView.class);

        // Found once and cast separately, since this view is both a field and the source of
        // OnClick.
        View ivBack = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
        target.ivBack = Utils.castView(ivBack, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = ivBack;
        ivBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick();
            }
        });

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
        target.lvLoadView = Utils.findRequiredViewAsType(source, R.id.lv_load_view, "field 'lvLoadView'", LoadingView.class);

    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.rclyMyTuan = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.tvAction = null;
        target.lvLoadView = null;

        // Removing the listener ends the view's hold on the activity through the inner class.
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
