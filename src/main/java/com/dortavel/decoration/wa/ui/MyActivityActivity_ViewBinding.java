/*
 * Connects MyActivityActivity's list, back icon, title, action text and loading view to a layout,
 * and sends taps on the back icon to the activity's OnClick. The constructor resolves each id with
 * a typed lookup that fails on a missing view or one of the wrong type. The back view is also kept
 * here so that unbind can remove its listener. unbind sets the activity's fields to null, removes
 * that listener and clears target, after which another unbind throws IllegalStateException.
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

public class MyActivityActivity_ViewBinding<T extends MyActivityActivity> implements Unbinder {

    protected T target;
    private View backView;

    public MyActivityActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.rclyMyActivity = Utils.findRequiredViewAsType(source, R.id.rcly_my_activity, "field 'rclyMyActivity'", MRecyclerView.class);

        // Looked up without a type first because the same view is both a field and the click
        // source for OnClick.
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

        target.rclyMyActivity = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.tvAction = null;
        target.lvLoadView = null;

        // Clearing the listener releases the inner class's reference to the activity.
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
